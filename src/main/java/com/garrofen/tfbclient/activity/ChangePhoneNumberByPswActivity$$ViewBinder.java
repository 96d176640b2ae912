/*
 * Finds each view of the change-phone screen in the given source, stores it in the activity's
 * matching field, and sends clicks on the back and confirm views to the activity's onClick. unbind
 * clears those fields so the activity no longer holds the views.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class ChangePhoneNumberByPswActivity$$ViewBinder<T extends ChangePhoneNumberByPswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every bound view must exist.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.pswsure, "field 'mPswsure' and method 'onClick'");
    target.mPswsure = finder.castView(view, R.id.pswsure, "field 'mPswsure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mPwd = null;
    target.mPswsure = null;
  }
}
