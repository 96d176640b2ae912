/*
 * Draws a thin grey grid in a RecyclerView by giving every item a gap on its right and bottom and
 * filling those gaps with rectangles on each draw.
 */
package com.garrofen.tfbclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每个格子的右边和下边留出并画一条细线。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerSize;

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#e6e6e6"));
        // Line width is one dp truncated to whole pixels and never below one: density 0.75 gives 0
        // and is raised to 1, density 2.75 gives 2.
        mDividerSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item reserves the same gap, including those in the last column and row, so the
        // grid also gets a line along its outer right and bottom.
        outRect.set(0, 0, mDividerSize, mDividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // right edge, then bottom edge (with the corner)
            c.drawRect(right, top, right + mDividerSize, bottom + mDividerSize, mPaint);
            c.drawRect(left, bottom, right, bottom + mDividerSize, mPaint);
        }
    }
}
