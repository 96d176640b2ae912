// Stand-in for the XRecyclerView library's XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView
// with pull to refresh and load more, reported through its LoadingListener. Only the members the app
// calls. No header or footer rows are added, so adapter positions are the app's own.
// - Refresh: a downward drag of more than 60dp while the list is at its top, then lifting the finger,
//   calls onRefresh() (not again until refreshComplete()).
// - Load more: when scrolling stops with the last item visible on a list longer than the screen,
//   calls onLoadMore() (if loading more is enabled, not already loading, not refreshing; until
//   loadMoreComplete()).
// A run or test can also call the LoadingListener the app registered directly.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mLastY;
    private float mPullDistance;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
    }

    /** Kept for the callers; this stand-in draws no progress indicator. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Kept for the callers; this stand-in draws no progress indicator. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (dy > 0 && !canScrollVertically(-1)) {
                    mPullDistance += dy;
                } else if (dy < 0) {
                    mPullDistance = Math.max(0, mPullDistance + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (mPullDistance > threshold && !mRefreshing && mLoadingListener != null) {
                    mRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPullDistance = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingMore || mRefreshing || getLayoutManager() == null || getChildCount() == 0) {
            return;
        }
        int itemCount = getLayoutManager().getItemCount();
        View last = getChildAt(getChildCount() - 1);
        if (getChildAdapterPosition(last) >= itemCount - 1 && itemCount > getChildCount()) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }
}
