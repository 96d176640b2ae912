/*
 * Hooks SuggestionActivity's views up for ButterKnife. bind fetches each required view by id from
 * source, stores it in the target field, and attaches debouncing listeners to back and sure that
 * call target.onClick. unbind releases all four view references by setting them to null.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class SuggestionActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.SuggestionActivity> implements ButterKnife.ViewBinder<T> {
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
    // mEtAdvise gets no listener; the activity reads its text when sure is clicked.
    view = finder.findRequiredView(source, R.id.et_advise, "field 'mEtAdvise'");
    target.mEtAdvise = finder.castView(view, R.id.et_advise, "field 'mEtAdvise'");
    // If the layout lacks this id, the description text goes into the error ButterKnife throws.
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
    target.mEtAdvise = null;
    target.mSure = null;
  }
}
