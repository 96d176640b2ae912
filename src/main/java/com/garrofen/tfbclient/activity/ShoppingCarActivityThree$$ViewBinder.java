/*
 * Binds the views of the shopping-cart screen into the fields of ShoppingCarActivityThree for
 * Butter Knife. bind looks up each view by id in source, casts it to its field's type and stores
 * it on target. For back, imgCart and tvSubmit it also attaches a debouncing listener that
 * forwards the click to target.onClick. unbind sets the same ten fields back to null, so it is
 * meant to follow a bind on the same target.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.garrofen.tfbclient.R;

public class ShoppingCarActivityThree$$ViewBinder<T extends ShoppingCarActivityThree> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted text names the
        // field and method in that error, so a layout without any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        // castView casts the found view to the field's declared type, naming the field again if
        // the view is of another kind.
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // settled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that only need a field, with no click handling, get just the lookup and the cast.
        view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
        target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
        view = finder.findRequiredView(source, R.id.itemListView, "field 'mItemListView'");
        target.mItemListView = finder.castView(view, R.id.itemListView, "field 'mItemListView'");
        view = finder.findRequiredView(source, R.id.ll_all, "field 'mLlAll'");
        target.mLlAll = finder.castView(view, R.id.ll_all, "field 'mLlAll'");
        view = finder.findRequiredView(source, R.id.bottomSheetLayout, "field 'mBottomSheetLayout'");
        target.mBottomSheetLayout = finder.castView(view, R.id.bottomSheetLayout, "field 'mBottomSheetLayout'");
        // imgCart and tvSubmit follow the same pattern as back: one shared onClick receives all
        // three and tells them apart by view id.
        view = finder.findRequiredView(source, R.id.imgCart, "field 'mImgCart' and method 'onClick'");
        target.mImgCart = finder.castView(view, R.id.imgCart, "field 'mImgCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvCount, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.tvCount, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.tvCost, "field 'mTvCost'");
        target.mTvCost = finder.castView(view, R.id.tvCost, "field 'mTvCost'");
        view = finder.findRequiredView(source, R.id.tvSubmit, "field 'mTvSubmit' and method 'onClick'");
        target.mTvSubmit = finder.castView(view, R.id.tvSubmit, "field 'mTvSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recycleleft, "field 'mRecycleleft'");
        target.mRecycleleft = finder.castView(view, R.id.recycleleft, "field 'mRecycleleft'");
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        // All ten fields set in bind are reset here, in the same order.
        target.mBack = null;
        target.mHeaderTitle = null;
        target.mItemListView = null;
        target.mLlAll = null;
        target.mBottomSheetLayout = null;
        target.mImgCart = null;
        target.mTvCount = null;
        target.mTvCost = null;
        target.mTvSubmit = null;
        target.mRecycleleft = null;
    }
}
