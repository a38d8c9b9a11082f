/*
 * Full-screen image viewer. It reads image addresses, a start position and a source flag from the
 * launching intent and pages through them with a ViewPager. The inner adapter builds one clickable
 * ImageView per page and loads it with Picasso, either from a local file or from a network address
 * depending on the flag. Page changes update an "n/total" index label. Tapping any image finishes
 * the activity.
 */
package com.welvivik.motorcade.modules.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.PicassoScaleTransformation;

import java.io.File;

/**
 * 全屏查看图片，左右滑动切换，点击图片关闭。
 * extras: imageUrls(String[])，currentPosition 初始显示的序号，flag 来源：FLAG_LOCAL_FILE 时 imageUrls 为本地文件路径，否则为网络地址
 */
public class PhotoDialogActivity extends BaseActivity {
    /**
     * Pass as the "flag" extra to treat every entry in imageUrls as a local file path; any other
     * value, or no flag at all, means network addresses.
     */
    public static final int FLAG_LOCAL_FILE = 101;

    private String[] imageUrls;
    private boolean isLocalFile;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dialog);
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        // A missing extra becomes an empty array, so the adapter reports zero pages and the label
        // stays blank instead of failing on null.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        isLocalFile = getIntent().getIntExtra("flag", 0) == FLAG_LOCAL_FILE;
        tvIndex = (TextView) findViewById(R.id.tv_photo_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_photo);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps an out-of-range position: with 3 images, a currentPosition of 5 opens
        // the last page. Reading getCurrentItem afterwards makes the label show the page actually
        // displayed, here "3/3".
        int position = getIntent().getIntExtra("currentPosition", 0);
        viewPager.setCurrentItem(position, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Converts the zero-based position to a one-based label, so position 0 of 3 images shows
        // "1/3"; an empty array shows nothing.
        tvIndex.setText(imageUrls.length == 0 ? "" : (position + 1) + "/" + imageUrls.length);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for every page instead of being reused; Picasso loads into
            // it asynchronously.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String url = imageUrls[position];
            (isLocalFile ? Picasso.with(PhotoDialogActivity.this).load(new File(url)) : Picasso.with(PhotoDialogActivity.this).load(url))
                    .transform(new PicassoScaleTransformation())
                    .into(imageView);
            // The page must be added to the container before it is returned, or the pager would
            // have a key with no visible view.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView done in instantiateItem when the pager drops a page that is out
            // of range.
            container.removeView((View) object);
        }
    }
}
