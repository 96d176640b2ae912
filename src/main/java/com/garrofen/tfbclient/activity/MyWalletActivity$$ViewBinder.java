/*
 * Wires MyWalletActivity's views for ButterKnife. bind finds seven required views by id in the
 * source and casts each into its target field. Four of them (back, ll_left, ll_right and
 * accountdetail) also get a debouncing listener that passes the click to target.onClick, which
 * switches on the view id. header_title, myaccount and cardnum are bound only as fields. unbind
 * sets all seven fields to null.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, and ButterKnife uses it in the error
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.myaccount, "field 'mMyaccount'");
    target.mMyaccount = finder.castView(view, R.id.myaccount, "field 'mMyaccount'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'mLlLeft' and method 'onClick'");
    target.mLlLeft = finder.castView(view, R.id.ll_left, "field 'mLlLeft'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on an entry does not start its page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cardnum, "field 'mCardnum'");
    target.mCardnum = finder.castView(view, R.id.cardnum, "field 'mCardnum'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'mLlRight' and method 'onClick'");
    target.mLlRight = finder.castView(view, R.id.ll_right, "field 'mLlRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.accountdetail, "field 'mAccountdetail' and method 'onClick'");
    target.mAccountdetail = finder.castView(view, R.id.accountdetail, "field 'mAccountdetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mMyaccount = null;
    target.mLlLeft = null;
    target.mCardnum = null;
    target.mLlRight = null;
    target.mAccountdetail = null;
  }
}
