package me.torvavio.library.widgit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态布局：把内容View包在一个FrameLayout里，在加载中/内容/空数据/错误四种界面之间切换。
 *
 * The content view is taken out of its parent and put into a FrameLayout that takes its place (same
 * index, same LayoutParams), so the content must already sit in a parent layout. The content shows
 * until onLoading, onEmpty or onError is called; onDone brings it back.
 */
public abstract class SmartLoadingLayout {

    protected Activity mActivity;
    protected View mContentView;
    protected FrameLayout mRootView;
    protected View mLoadingView;
    protected View mEmptyView;
    protected View mErrorView;

    public static DefaultLoadingLayout createDefaultLayout(Activity activity, View contentView) {
        return new DefaultLoadingLayout(activity, contentView);
    }

    protected SmartLoadingLayout(Activity activity, View contentView) {
        mActivity = activity;
        mContentView = contentView;
        mRootView = new FrameLayout(activity);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(mRootView, index, params);
        }
        mRootView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the three state views, hidden. Subclasses call it once their views are built.
     */
    protected void addStateViews(View loadingView, View emptyView, View errorView) {
        mLoadingView = loadingView;
        mEmptyView = emptyView;
        mErrorView = errorView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(loadingView, params);
        mRootView.addView(emptyView, new FrameLayout.LayoutParams(params));
        mRootView.addView(errorView, new FrameLayout.LayoutParams(params));
        show(mContentView);
    }

    private void show(View shown) {
        mContentView.setVisibility(shown == mContentView ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(shown == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(shown == mErrorView ? View.VISIBLE : View.GONE);
    }

    //加载中
    public void onLoading() {
        show(mLoadingView);
    }

    //显示内容
    public void onDone() {
        show(mContentView);
    }

    //空数据
    public void onEmpty() {
        show(mEmptyView);
    }

    //加载错误
    public void onError() {
        show(mErrorView);
    }
}
