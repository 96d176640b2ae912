/*
 * Attaches the place-order screen's views to the fields of a `PlaceOrderActivity` and sends taps
 * on six of them to that activity's single `onClick`. `bind` takes each layout id in turn, finds
 * the view in `source` through the finder, casts it and stores it on `target`. For the clickable
 * ids it also attaches a debouncing listener. `bind` must run before the activity touches any of
 * these fields. `unbind` sets the same fourteen fields back to null, after which any access to
 * them throws.
 */
package com.garrofen.tfbclient.newyonghu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

/**
 * Each entry pairs a layout id with the field it fills, and the quoted text names that field for
 * the finder's error message.
 */
public class PlaceOrderActivity$$ViewBinder<T extends PlaceOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each `setOnClickListener` call applies to the view
    // found just above it.
    View view;
    // A required lookup fails straight away with the quoted description if the layout has no view
    // with this id, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.content_order_submit, "field 'mContentOrderSubmit'");
    target.mContentOrderSubmit = finder.castView(view, R.id.content_order_submit, "field 'mContentOrderSubmit'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // A debouncing listener drops a tap that arrives while an earlier debounced tap is still
    // pending, so a fast double tap reaches `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same `onClick`, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_text, "field 'mHeaderText'");
    target.mHeaderText = finder.castView(view, R.id.header_text, "field 'mHeaderText'");
    view = finder.findRequiredView(source, R.id.image_timeimg, "field 'mImageTimeimg' and method 'onClick'");
    target.mImageTimeimg = finder.castView(view, R.id.image_timeimg, "field 'mImageTimeimg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.text_time, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.text_settingtime, "field 'mTextSettingtime' and method 'onClick'");
    target.mTextSettingtime = finder.castView(view, R.id.text_settingtime, "field 'mTextSettingtime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'mTextPhone'");
    target.mTextPhone = finder.castView(view, R.id.text_phone, "field 'mTextPhone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.text_address, "field 'mTextAddress'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_orderaddress, "field 'mRlOrderaddress' and method 'onClick'");
    target.mRlOrderaddress = finder.castView(view, R.id.rl_orderaddress, "field 'mRlOrderaddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_orderremarks, "field 'mEditOrderremarks'");
    target.mEditOrderremarks = finder.castView(view, R.id.edit_orderremarks, "field 'mEditOrderremarks'");
    // This row gets no listener; `onClick` only changes its visibility when the time checkbox is
    // toggled.
    view = finder.findRequiredView(source, R.id.rl_settingtime, "field 'mRlSettingtime'");
    target.mRlSettingtime = finder.castView(view, R.id.rl_settingtime, "field 'mRlSettingtime'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'mll_address' and method 'onClick'");
    target.mll_address = finder.castView(view, R.id.ll_address, "field 'mll_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in `bind` stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mContentOrderSubmit = null;
    target.mBack = null;
    target.mHeaderText = null;
    target.mImageTimeimg = null;
    target.mTextTime = null;
    target.mTextSettingtime = null;
    target.mTextName = null;
    target.mTextPhone = null;
    target.mTextAddress = null;
    target.sure = null;
    target.mRlOrderaddress = null;
    target.mEditOrderremarks = null;
    target.mRlSettingtime = null;
    target.mll_address = null;
  }
}
