/*
 * Connects BankCardActivity's five annotated view fields to the inflated layout and wires its two
 * clickable views; ButterKnife.bind(this) in the activity reaches bind, and unbind reverses it.
 * Each lookup goes through findRequiredView, which fails with the given description if the id is
 * absent, and castView then converts the view to the field's declared type.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class BankCardActivity$$ViewBinder<T extends BankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // Clicks on back and addbankcard both go to the single target.onClick, which branches on the
    // view id. The debouncing listener drops a second click that lands before the main thread
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'mLlAll'");
    target.mLlAll = finder.castView(view, R.id.ll_all, "field 'mLlAll'");
    view = finder.findRequiredView(source, R.id.addbankcard, "field 'mAddbankcard' and method 'onClick'");
    target.mAddbankcard = finder.castView(view, R.id.addbankcard, "field 'mAddbankcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  /**
   * Clearing the fields lets the views be collected once unbound; the click listeners set in bind
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mLlAll = null;
    target.mAddbankcard = null;
    target.mListView = null;
  }
}
