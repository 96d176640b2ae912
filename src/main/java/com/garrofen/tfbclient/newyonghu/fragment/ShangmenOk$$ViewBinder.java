/*
 * Stores the view with id xrlv, cast to XRecyclerView, in ShangmenOk's mXRecyclerView on bind, and
 * nulls that field on unbind.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garrofen.tfbclient.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ShangmenOk$$ViewBinder<T extends ShangmenOk> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks an xrlv view, so later code does not
    // meet a null list.
    view = finder.findRequiredView(source, R.id.xrlv, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrlv, "field 'mXRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mXRecyclerView = null;
  }
}
