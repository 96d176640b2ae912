/*
 * Wires the fragment's record row, point label and recycler view from the inflated view into its
 * fields, and routes clicks on the record row to the fragment's onClick. unbind clears the same
 * three fields.
 */
package com.garrofen.tfbclient.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ShoppingMallFragment$$ViewBinder<T extends ShoppingMallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The record view is looked up once and serves both the field and the click listener.
    // findRequiredView fails with the given description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.record, "field 'mRecord' and method 'onClick'");
    target.mRecord = finder.castView(view, R.id.record, "field 'mRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.point, "field 'mPoint'");
    target.mPoint = finder.castView(view, R.id.point, "field 'mPoint'");
    view = finder.findRequiredView(source, R.id.xrlv, "field 'mXrlv'");
    target.mXrlv = finder.castView(view, R.id.xrlv, "field 'mXrlv'");
  }

  @Override public void unbind(T target) {
    target.mRecord = null;
    target.mPoint = null;
    target.mXrlv = null;
  }
}
