/*
 * Adds a text header to a PtrFrameLayout pull-to-refresh container and lets a chosen scrolling
 * group keep the touch while it is not at its top. The header is both the header view and a
 * registered UI handler, so the library's state callbacks rewrite its text through reset, prepare,
 * pull, refresh and complete. dispatchTouchEvent decides once per gesture, on ACTION_DOWN, whether
 * the whole gesture skips the pull logic.
 */
package com.garrofen.tfbclient.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 首页的下拉刷新布局：头部是一行提示文字（下拉刷新 / 松开刷新 / 正在刷新... / 刷新完成）。
 * 在XML里只放一个子View（内容），头部由这里加上。
 */
public class JdRefreshLayout extends PtrFrameLayout {

    private ViewGroup mViewGroup;
    private boolean mPassThrough;

    public JdRefreshLayout(Context context) {
        super(context);
        initHeader();
    }

    public JdRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    private void initHeader() {
        JdRefreshHeader header = new JdRefreshHeader(getContext());
        setHeaderView(header);
        // Without this registration the header's text would never change from its first value.
        addPtrUIHandler(header);
    }

    /**
     * A gesture that starts while the given group is scrolled down more than one pixel goes
     * straight to the children, so the pull cannot start before the page is back at its top.
     */
    public void setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Evaluated only on ACTION_DOWN and kept in mPassThrough, so the later moves of that
            // gesture take the same path even if the group scrolls back to 0. During a refresh the
            // normal path is always taken.
            mPassThrough = mViewGroup != null && mViewGroup.getScrollY() > 1 && !isRefreshing();
        }
        if (mPassThrough) {
            // Hands the event to plain ViewGroup dispatch, skipping the pull handling.
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }

    private static class JdRefreshHeader extends TextView implements PtrUIHandler {

        JdRefreshHeader(Context context) {
            super(context);
            int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextColor(Color.parseColor("#787878"));
            setText("下拉刷新");
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            // The text changes only while the finger is down in the prepare state: past the
            // refresh offset it asks to release, pulled back under it asks to pull again.
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
                setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
