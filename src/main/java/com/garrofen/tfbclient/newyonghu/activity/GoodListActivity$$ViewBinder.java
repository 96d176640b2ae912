/*
 * Binds GoodListActivity's four views by id to its fields. Clicks on back and goxiadan are sent to
 * target.onClick. findRequiredView fails with the given description when a view id is missing from
 * the layout. unbind sets all four fields back to null.
 */
package com.garrofen.tfbclient.newyonghu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class GoodListActivity$$ViewBinder<T extends GoodListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap on back
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_text, "field 'mHeaderText'");
    target.mHeaderText = finder.castView(view, R.id.header_text, "field 'mHeaderText'");
    view = finder.findRequiredView(source, R.id.xrlv, "field 'mXrlv'");
    target.mXrlv = finder.castView(view, R.id.xrlv, "field 'mXrlv'");
    view = finder.findRequiredView(source, R.id.goxiadan, "field 'mGoxiadan' and method 'onClick'");
    target.mGoxiadan = finder.castView(view, R.id.goxiadan, "field 'mGoxiadan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderText = null;
    target.mXrlv = null;
    target.mGoxiadan = null;
  }
}
