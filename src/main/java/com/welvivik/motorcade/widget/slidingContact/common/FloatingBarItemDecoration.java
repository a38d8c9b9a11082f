/*
 * Draws group headers for a RecyclerView. headerList maps the adapter position of each group's
 * first row to its title. getItemOffsets reserves headerHeight above those rows, and onDraw fills
 * that gap with the header. onDrawOver paints a header pinned at the top, taken from the group of
 * the first visible row, and lets the next group push it up.
 */
package com.welvivik.motorcade.widget.slidingContact.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvivik.motorcade.R;

import java.util.Map;

/**
 * 按首字母分组的列表：每组第一行上方画组标题，列表顶部悬浮当前组的标题
 *
 * headerList: 组第一行的位置 -> 组标题
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    private Map<Integer, String> headerList;
    private int headerHeight;
    private int textPaddingLeft;
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context, Map<Integer, String> headerList) {
        this.headerList = headerList;
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.floating_bar_height);
        textPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.floating_bar_padding);
        backgroundPaint.setColor(context.getResources().getColor(R.color.floating_bar_bg));
        textPaint.setColor(context.getResources().getColor(R.color.desc_text_color));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.floating_bar_text_size));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only a group's first row gets the extra top space; every other row gets none.
        outRect.set(0, headerList.containsKey(position) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String header = headerList.get(parent.getChildAdapterPosition(child));
            if (header != null) {
                // The header sits directly above the row's top margin, in the space reserved by
                // getItemOffsets.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawHeader(c, parent, header, bottom - headerHeight, bottom);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // For a position of -1 (a row with no adapter position), the search finds nothing and no
        // pinned header is drawn.
        String header = getHeaderFor(position);
        if (header == null) {
            return;
        }
        int bottom = headerHeight;
        // 下一组的标题把悬浮标题顶上去
        if (headerList.containsKey(position + 1) && first.getBottom() < headerHeight) {
            bottom = first.getBottom();
        }
        drawHeader(c, parent, header, bottom - headerHeight, bottom);
    }

    private String getHeaderFor(int position) {
        // Searches backward to the nearest group start. The work grows with the number of rows
        // since that start.
        for (int p = position; p >= 0; p--) {
            if (headerList.containsKey(p)) {
                return headerList.get(p);
            }
        }
        return null;
    }

    private void drawHeader(Canvas c, RecyclerView parent, String header, int top, int bottom) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
        // Vertically centers the text within headerHeight, measured from top, using the same
        // baseline formula as the other widgets here.
        float y = top + (headerHeight - textPaint.ascent() - textPaint.descent()) / 2;
        c.drawText(header, parent.getPaddingLeft() + textPaddingLeft, y, textPaint);
    }
}
