/*
 * Builds a titled, non-scrolling block of rows, each with a title, a description and an optional
 * right-hand image. Builder collects the rows and options, and build hands them to create. create
 * inflates the container, binds each row through a QuickAdapter, then has createViews append every
 * row view directly to the container. Each row's click listener reads its position back from a
 * view tag and reports the matching SectionItem to the OnItemClick callback.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的section容器
 */
public class SectionView {


    public static View create(Context context, String title, List<SectionItem> datasource, OnItemClick itemClick, boolean imageGone) {
        View section = LayoutInflater.from(context).inflate(R.layout.mycar_section_container, null);
        ViewGroup sectionDiv = (ViewGroup) section.findViewById(R.id.sectionDiv);
        TextView textview_title = (TextView) section.findViewById(R.id.textview_title);
        textview_title.setText(title);
        // The text is set before the check, so a null or empty title still reaches the TextView
        // but the view is then removed from layout.
        if (TextUtils.isEmpty(title))
            textview_title.setVisibility(View.GONE);

        QuickAdapter<SectionItem> adapter = new QuickAdapter<SectionItem>(context, R.layout.mycar_section_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, SectionItem item) {

                if (item != null) {
                    helper.setText(R.id.textview_title1, item.title);
                    helper.setText(R.id.textview_text2, item.desc);
                    View imageView = helper.getView(R.id.textview_more);
                    // An image of 0 means the row has no image: imageGone picks GONE, which frees
                    // the space, and otherwise INVISIBLE keeps the space empty in the row.
                    if (item.image == 0) {
                        if (imageGone) {
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        helper.setImageResource(R.id.textview_more, item.image);
                    }
                }
            }
        };
        // The items must be in the adapter before createViews runs, because createViews loops up
        // to adapter.getCount().
        adapter.addAll(datasource);
        createViews(context, adapter, sectionDiv, itemClick);


        return section;
    }


    /**
     * Passes a null convertView for every position, so each row is a fresh view and nothing is
     * reused. Every row is followed by a split line, including the last one, so 3 items give 6
     * children in viewGroup.
     */
    private static void createViews(Context context, final QuickAdapter<SectionItem> adapter, ViewGroup viewGroup, final OnItemClick itemClick) {
        View itemview;
        LayoutInflater layoutInflater = LayoutInflater.from(context);


        for (int i = 0; i < adapter.getCount(); i++) {

            itemview = null;
            itemview = adapter.getView(i, itemview, null);

            viewGroup.addView(itemview);
            View line = layoutInflater.inflate(R.layout.split_line, null);
            viewGroup.addView(line);

            // Stores the loop index so one listener pattern can find its item later; the Integer
            // tag is turned back into an int through toString and parseInt.
            itemview.setTag(R.id.tag_position, i);
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag(R.id.tag_position).toString());
                    SectionItem item = adapter.getItem(index);
                    // With no listener set, clicks are accepted but do nothing.
                    if (itemClick != null) {
                        itemClick.onItemClick(item);
                    }
                }
            });


        }
    }


    /**
     * 每一行的数据定义
     */
    public static class SectionItem implements Serializable {

        /**
         * Drawable resource id for the right-hand image; 0, the default left by the two-argument
         * constructor, means no image.
         */
        public int image;

        public String title;

        public String desc;

        /**
         * Not used in rendering; it travels with the item to the click callback.
         */
        public Object tag;

        public SectionItem(String title, String desc, int image) {
            this.image = image;
            this.title = title;
            this.desc = desc;
        }

        public SectionItem(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }

        public SectionItem(String title, String desc, int image, Object tag) {
            this.image = image;
            this.title = title;
            this.desc = desc;
            this.tag = tag;
        }
    }

    public interface OnItemClick {
        public void onItemClick(SectionItem sectionItem);
    }

    public static class Builder {

        private String title;

        /**
         * Rows keep the order in which they were added, and this same list is passed to create.
         */
        private List<SectionItem> listItem_car_info = new ArrayList<SectionItem>();

        private OnItemClick itemClickListener;
        private boolean imageGone;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addItem(String title, String desc, int image, Object tag) {
            listItem_car_info.add(new SectionItem(title, desc, image, tag));
            return this;
        }

        public Builder addItem(String title, String desc, int image) {
            listItem_car_info.add(new SectionItem(title, desc, image));
            return this;
        }

        public Builder addItem(String title, String desc) {
            listItem_car_info.add(new SectionItem(title, desc));
            return this;
        }

        public Builder setOnItemClick(OnItemClick itemClick) {
            this.itemClickListener = itemClick;
            return this;
        }

        public Builder setImageGone(boolean gone) {
            this.imageGone = gone;
            return this;
        }

        /**
         * Each call inflates a new view from the current list, so build may be called again after
         * more items are added.
         */
        public View build(Context context) {
            return SectionView.create(context, title, listItem_car_info, itemClickListener, imageGone);
        }

    }


}
