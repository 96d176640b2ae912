/*
 * Wires SettingPasswordActivity's back, title, password, confirm-password and sure views through
 * ButterKnife. bind finds each required view by id in source and casts it into the target field.
 * Back and sure also get a debouncing listener that forwards clicks to target.onClick, which is
 * the only click routing for that activity. unbind nulls all five fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class SettingPasswordActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.SettingPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    // The two password fields get no listener; their text is read only when sure is clicked.
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.passwordagain, "field 'mPasswordagain'");
    target.mPasswordagain = finder.castView(view, R.id.passwordagain, "field 'mPasswordagain'");
    // The description string appears in the error ButterKnife throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mPassword = null;
    target.mPasswordagain = null;
    target.mSure = null;
  }
}
