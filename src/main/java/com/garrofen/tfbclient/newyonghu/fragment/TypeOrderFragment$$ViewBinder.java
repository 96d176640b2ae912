/*
 * Binds the six views of the order fragment's layout to its fields and clears them again. Each
 * view is looked up by id as a required view and cast to the field's type, and unbind sets the
 * same six fields back to null.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.widget.PagerSlidingTab;

public class TypeOrderFragment$$ViewBinder<T extends TypeOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // the source, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.sm_pst, "field 'mSmPst'");
    target.mSmPst = finder.castView(view, R.id.sm_pst, "field 'mSmPst'");
    view = finder.findRequiredView(source, R.id.sm_vp, "field 'mSmVp'");
    target.mSmVp = finder.castView(view, R.id.sm_vp, "field 'mSmVp'");
    view = finder.findRequiredView(source, R.id.sm_ll, "field 'mSmLl'");
    target.mSmLl = finder.castView(view, R.id.sm_ll, "field 'mSmLl'");
    view = finder.findRequiredView(source, R.id.ys_pst, "field 'mYsPst'");
    target.mYsPst = finder.castView(view, R.id.ys_pst, "field 'mYsPst'");
    view = finder.findRequiredView(source, R.id.ys_vp, "field 'mYsVp'");
    target.mYsVp = finder.castView(view, R.id.ys_vp, "field 'mYsVp'");
    view = finder.findRequiredView(source, R.id.ys_ll, "field 'mYsLl'");
    target.mYsLl = finder.castView(view, R.id.ys_ll, "field 'mYsLl'");
  }

  @Override public void unbind(T target) {
    target.mSmPst = null;
    target.mSmVp = null;
    target.mSmLl = null;
    target.mYsPst = null;
    target.mYsVp = null;
    target.mYsLl = null;
  }
}
