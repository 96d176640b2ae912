/*
 * Connects DepositResultActivity's view fields to the views in its layout for ButterKnife. bind
 * looks up each required view by id and casts it into the matching target field. The back view
 * also gets a debounced click listener that calls the target's no-argument onClick. unbind clears
 * the same five fields so the activity stops holding the views.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class DepositResultActivity$$ViewBinder<T extends DepositResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in ButterKnife's error message when the id is absent
    // from the layout; findRequiredView fails rather than returning null.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.btback, "field 'btback'");
    target.btback = finder.castView(view, R.id.btback, "field 'btback'");
  }

  /**
   * Nulls exactly the fields bind set, so a field added to bind needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mTime = null;
    target.mMoney = null;
    target.btback = null;
  }
}
