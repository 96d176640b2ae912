/*
 * Assigns the recycler view found under its required id to the page's field, reporting the field
 * name if the layout lacks that id. unbind sets the field back to null.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garrofen.tfbclient.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YunSongOk$$ViewBinder<T extends YunSongOk> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xrlv, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrlv, "field 'mXRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mXRecyclerView = null;
  }
}
