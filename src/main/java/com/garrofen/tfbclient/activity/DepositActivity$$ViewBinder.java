/*
 * Stores the withdrawal screen's six views in the activity's fields. Clicks on back, the card
 * label, the arrow beside it and the confirm button go to the activity's onClick; the title and
 * amount views are bound without listeners. unbind sets all six fields to null.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class DepositActivity$$ViewBinder<T extends DepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView puts this description in its error, naming the field
    // and the method that needed the view.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    // The card label and the arrow get separate listeners, but the activity handles both ids in
    // one case, so either one opens the card list.
    view = finder.findRequiredView(source, R.id.depositcard, "field 'mDepositcard' and method 'onClick'");
    target.mDepositcard = finder.castView(view, R.id.depositcard, "field 'mDepositcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.down, "field 'mDown' and method 'onClick'");
    target.mDown = finder.castView(view, R.id.down, "field 'mDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.depositmoney, "field 'mDepositmoney'");
    target.mDepositmoney = finder.castView(view, R.id.depositmoney, "field 'mDepositmoney'");
    view = finder.findRequiredView(source, R.id.suredeposit, "field 'mSuredeposit' and method 'onClick'");
    target.mSuredeposit = finder.castView(view, R.id.suredeposit, "field 'mSuredeposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this the activity's fields are null, so code that runs later must not use them.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mDepositcard = null;
    target.mDown = null;
    target.mDepositmoney = null;
    target.mSuredeposit = null;
  }
}
