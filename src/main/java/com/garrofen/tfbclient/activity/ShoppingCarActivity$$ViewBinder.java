/*
 * Binds the ten view fields of ShoppingCarActivity to views looked up by id in the source, and
 * sends clicks on back, imgCart and tvSubmit to the activity's single onClick through debouncing
 * listeners. bind must run after the activity's layout is set, because every lookup searches the
 * source view tree; unbind clears the same fields.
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

// Generated code from Butter Knife. Do not modify!
public class ShoppingCarActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.ShoppingCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source layout, and the quoted text
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener lets rapid repeat taps through only once before passing the click
    // on.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All three clickable views call the same handler, which tells them apart by view id.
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
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCount, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tvCount, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tvCost, "field 'mTvCost'");
    target.mTvCost = finder.castView(view, R.id.tvCost, "field 'mTvCost'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = finder.castView(view, R.id.tvSubmit, "field 'mTvSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recycleleft, "field 'mRecycleleft'");
    target.mRecycleleft = finder.castView(view, R.id.recycleleft, "field 'mRecycleleft'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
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
