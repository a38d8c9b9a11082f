/*
 * Adds an IndexBar to the right edge of a RelativeLayout and links it to a list through its
 * LinearLayoutManager and a map from adapter positions to header letters. Touching a letter shows
 * a centered popup with that letter and scrolls the list to the first position whose header
 * matches. relevanceList must run first, because it creates indexBar and stores the activity, the
 * map and the layout manager that refreshNavBar and the hint methods use. relase dismisses and
 * drops the popup, and the next touch creates it again.
 */
package com.welvivik.motorcade.widget.slidingContact.common;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class IndexBarManager {

    /* 首字母提示的布局 */
    private View mLetterHintView;
    /**
     * Created lazily on the first hint and reused after that; null again after relase.
     */
    private PopupWindow mOperationInfoDialog;
    private LinearLayoutManager mLayoutManager;
    /**
     * Keys are adapter positions and values are letters; iteration follows insertion order, which
     * sets both the navigator order and which position wins a match.
     */
    private LinkedHashMap<Integer, String> mHeaderList;
    private Activity activity;
    private IndexBar indexBar;
    /**
     * The show request that is still waiting, kept so that a newer show or a hide can cancel it
     * first.
     */
    private Runnable mShowHintRunnable;


    /**
     * 显示首字母的解说状态
     */
    private void showLetterHintDialog(String letter, final Activity activity) {

        if (null == mOperationInfoDialog) {
            mLetterHintView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }
        TextView textview = (TextView) mLetterHintView.findViewById(R.id.dialog_letter_hint_textview);
        textview.setText(letter);
        // Cancels any earlier queued show, so only the most recent letter's request stays in the
        // queue.
        if (mShowHintRunnable != null) {
            activity.getWindow().getDecorView().removeCallbacks(mShowHintRunnable);
        }
        mShowHintRunnable = new Runnable() {
            @Override
            public void run() {
                mOperationInfoDialog.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        };
        // The popup is shown from the UI thread's message queue rather than inside the touch
        // callback.
        activity.getWindow().getDecorView().post(mShowHintRunnable);

    }

    /**
     * 隐藏首字母的解说状态
     */
    private void hideLetterHintDialog() {
        // Removing the pending show stops a popup that was queued before the touch ended from
        // appearing after the hide.
        if (mShowHintRunnable != null && activity != null) {
            activity.getWindow().getDecorView().removeCallbacks(mShowHintRunnable);
        }
        mOperationInfoDialog.dismiss();
    }

    /**
     * Keeps references to the map and layout manager rather than copies, so later changes to the
     * map are seen by refreshNavBar and by the scroll lookup.
     */
    public void relevanceList(RelativeLayout parent_content, LinearLayoutManager mLayoutManager, LinkedHashMap<Integer, String> mHeaderList, final Activity activity) {
        this.mLayoutManager = mLayoutManager;
        this.mHeaderList = mHeaderList;
        this.activity = activity;

        /* 构建indexbar */
        indexBar = new IndexBar(activity);

        /* 设置右边的宽度 */
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.indexbar_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar has the width given by indexbar_width, sits against the right edge and is
        // centered vertically.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        /* 增加到视图中 */
        parent_content.addView(indexBar, params);

        /*给indexbar 设置导航数据*/
        indexBar.setNavigators(new ArrayList<String>(mHeaderList.values()));

        /*给indexbar 设置监听 触摸到字母时滚动到对应的位置*/
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s, activity);
                // Scans positions in insertion order and scrolls the first one whose letter equals
                // s to the top. For example, with {0:"A", 5:"B", 9:"C"}, touching "B" scrolls to
                // position 5. A letter with no match shows the hint but does not scroll.
                Iterator<Integer> iterator = mHeaderList.keySet().iterator();
                while (iterator.hasNext()) {
                    int position = iterator.next();
                    if (mHeaderList.get(position).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String s) {
                showLetterHintDialog(s, activity);
            }

            @Override
            public void onTouchingEnd(String s) {
                hideLetterHintDialog();
            }
        });
    }

    /**
     * 用当前的mHeaderList刷新indexbar的导航数据和监听
     */
    public void refreshNavBar() {
        // Call this after the map's contents change. It rebuilds the letters from the current
        // values and replaces the listener with one that reads the manager's fields.
        indexBar.setNavigators(new ArrayList<String>(mHeaderList.values()));

        /*给indexbar 设置监听*/
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s, IndexBarManager.this.activity);
                Iterator<Integer> iterator = mHeaderList.keySet().iterator();
                while (iterator.hasNext()) {
                    int position = iterator.next();
                    if (mHeaderList.get(position).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String s) {
                showLetterHintDialog(s, IndexBarManager.this.activity);
            }

            @Override
            public void onTouchingEnd(String s) {
                hideLetterHintDialog();
            }
        });
    }

    /**
     * Only the popup is released; indexBar and the stored references stay, so a later touch
     * recreates the popup.
     */
    public void relase() {
        if (mOperationInfoDialog != null)
            mOperationInfoDialog.dismiss();
        mOperationInfoDialog = null;
        mLetterHintView = null;
    }
}
