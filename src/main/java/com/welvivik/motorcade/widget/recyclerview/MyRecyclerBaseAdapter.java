/*
 * Base RecyclerView adapter that owns an ArrayList of items and routes row taps to one item-click
 * listener. Each mutator changes the list and then calls notifyDataSetChanged, which rebinds every
 * row. Subclasses must store the row position in itemView's tag and call bindOnClickListener when
 * binding. The shared click listener parses that tag back into a position and looks up the item.
 */
package com.welvivik.motorcade.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MyRecyclerBaseAdapter<T extends Serializable, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> list1 = new ArrayList<>();
    private OnRecyclerViewItemClick<T> mOnItemClickListener;

    /**
     * One listener instance is shared by all rows, so the position comes only from the clicked
     * view's tag; a tag left from an earlier bind reports that older position.
     */
    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                try {
                    // Accepts an Integer or a numeric String tag. With 3 items, tag 2 reaches the
                    // listener, tag 3 fails the range check and is ignored, and tag "abc" only
                    // prints a stack trace.
                    int positon1 = Integer.parseInt("" + v.getTag());
                    if (positon1 >= 0 && positon1 < list1.size()) {
                        T item = getItem(positon1);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(positon1, item);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 添加数据
     *
     * @param item 元数据
     */
    public void add(T item) {
        list1.add(item);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param item 元数据
     */
    public void addAll(Collection<T> item) {
        list1.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * 返回数据
     *
     * @return
     */
    public List<T> getList() {
        // Returns the live list itself, so edits made through it skip notifyDataSetChanged.
        return list1;
    }

    /**
     * 清空数据
     */
    public void clear() {
        list1.clear();
        notifyDataSetChanged();
    }

    /**
     * 数据统计
     *
     * @return
     */
    public int getCount() {
        return list1.size();
    }

    /**
     * 注册短按监听器
     *
     * @param vh
     */
    protected void bindOnClickListener(VH vh) {
        vh.itemView.setOnClickListener(onClickListener1);
    }

    public T getItem(int position) {
        return list1.get(position);
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    /**
     * 添加短按点击事件
     *
     * @param mOnClickListener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClick<T> mOnClickListener) {
        this.mOnItemClickListener = mOnClickListener;
    }

}
