/*
 * Builds one equal-width text tab per page of a ViewPager and keeps the highlight in step both
 * ways: a tap calls setCurrentItem, and the pager's page-selected callback calls select, which
 * recolours the tabs, stores the index in mSelected and invalidates so onDraw moves the underline.
 * The underline jumps on selection; it does not follow the scroll offset.
 */
package com.garrofen.tfbclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单页的标签栏：每一页一个等宽的标签，标题取自 adapter.getPageTitle，选中的标签变色并在下面画一条线；
 * 点标签切换到那一页。
 */
public class PagerSlidingTab extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#30b672");
    private static final int NORMAL_COLOR = Color.parseColor("#787878");

    private ViewPager mViewPager;
    private int mSelected;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;

    /**
     * Kept in a field so the same instance can be removed when another pager is attached.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this flag is cleared, and the underline is drawn there.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The adapter must be set on the pager first. Calling it again rebuilds the tabs from the
     * pager's current adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Without this, the old pager would keep moving the selection of tabs that now belong
            // to another pager.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);

        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter leaves the strip with no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: three tabs on a 360 px strip get 120
            // px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Without this the new tabs would keep TextView's default colour until the first page
        // change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the tabs, so nothing is drawn while the
        // strip is empty.
        View tab = getChildAt(mSelected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
