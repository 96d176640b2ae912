/*
 * Binds the activity's views for ButterKnife: bind looks up each required view by id in the
 * source, casts it and stores it in the matching field of the target, and unbind sets those same
 * fields back to null. Three views, back, imgCart and tvSubmit, also get a click listener that
 * forwards to target.onClick, which tells them apart by view id. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class ShoppingCarActivityToo$$ViewBinder<T extends ShoppingCarActivityToo> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description string when the id is absent from the
        // layout, so the string names the field and the method that needed the view.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // DebouncingOnClickListener is ButterKnife's guard that drops a repeat click arriving
        // before the main thread has handled the previous one, so a quick double tap calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
        target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
        view = finder.findRequiredView(source, R.id.itemListView, "field 'mItemListView'");
        target.mItemListView = finder.castView(view, R.id.itemListView, "field 'mItemListView'");
        view = finder.findRequiredView(source, R.id.ll_all, "field 'mLlAll'");
        target.mLlAll = finder.castView(view, R.id.ll_all, "field 'mLlAll'");
        view = finder.findRequiredView(source, R.id.bottomSheetLayout, "field 'mBottomSheetLayout'");
        target.mBottomSheetLayout = finder.castView(view, R.id.bottomSheetLayout, "field 'mBottomSheetLayout'");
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

    @Override
    public void unbind(T target) {
        // Nulls exactly the ten fields bind set, so the target holds no reference to the view tree
        // after unbinding.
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
