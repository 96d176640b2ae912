/*
 * A SwipeRefreshLayout that can be given a ViewGroup. While that group is scrolled down by more
 * than one pixel, it refuses touch events, so the refresh gesture only works near the top.
 */
package com.garrofen.tfbclient.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class SwipeRefreshMainFragment extends SwipeRefreshLayout {
	
	private ViewGroup mViewGroup;

	public SwipeRefreshMainFragment(Context context) {
		super(context);
	}

	public SwipeRefreshMainFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewGroup getViewGroup() {
		return mViewGroup;
	}

	public void setViewGroup(ViewGroup mViewGroup) {
		this.mViewGroup = mViewGroup;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewGroup != null) {

            // With scrollY 2 it returns false and leaves the event unconsumed. With scrollY 0 or
            // 1, or with no group set, normal refresh handling runs.
            if (mViewGroup.getScrollY() > 1) {
            	return false;
            }else {
            	return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
	}

}
