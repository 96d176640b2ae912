/*
 * Connects PointActivity's annotated fields and its click handler to the views of the inflated
 * layout. bind looks up each view by id, casts it into the matching field, and for cash, back and
 * pointrule attaches a listener that forwards the tap to target.onClick, which tells the three
 * apart by view id. unbind clears the same six fields, so bind must come first and the activity
 * holds no view references afterwards.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class PointActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.PointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field instead of returning null, so a
    // layout without this id breaks at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.cash, "field 'mCash' and method 'onClick'");
    target.mCash = finder.castView(view, R.id.cash, "field 'mCash'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.point, "field 'mpoint'");
    target.mpoint = finder.castView(view, R.id.point, "field 'mpoint'");
    view = finder.findRequiredView(source, R.id.pointrule, "field 'mPointrule' and method 'onClick'");
    target.mPointrule = finder.castView(view, R.id.pointrule, "field 'mPointrule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mCash = null;
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mpoint = null;
    target.mPointrule = null;
    target.mListView = null;
  }
}
