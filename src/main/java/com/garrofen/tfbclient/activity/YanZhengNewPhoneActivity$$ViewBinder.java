/*
 * Binds a YanZhengNewPhoneActivity to its layout. Each required view is found by id and cast into
 * its field, and the back, get_yanzhengma and yanzheng views get debounced click listeners that
 * call the target's single onClick. unbind nulls the six fields again.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class YanZhengNewPhoneActivity$$ViewBinder<T extends YanZhengNewPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When bound through ButterKnife.bind(this), source is the activity itself, so the lookups
   * search its content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    // The description names mGetvercode while the id is get_yanzhengma. The text only feeds the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.get_yanzhengma, "field 'mGetvercode' and method 'onClick'");
    target.mGetvercode = finder.castView(view, R.id.get_yanzhengma, "field 'mGetvercode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_yanzhenma, "field 'mEtYanzhenma'");
    target.mEtYanzhenma = finder.castView(view, R.id.et_yanzhenma, "field 'mEtYanzhenma'");
    view = finder.findRequiredView(source, R.id.yanzheng, "field 'mYanzheng' and method 'onClick'");
    target.mYanzheng = finder.castView(view, R.id.yanzheng, "field 'mYanzheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fields only. The listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mEtPhone = null;
    target.mGetvercode = null;
    target.mEtYanzhenma = null;
    target.mYanzheng = null;
  }
}
