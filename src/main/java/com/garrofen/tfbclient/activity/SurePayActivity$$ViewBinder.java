/*
 * Wires SurePayActivity's views for ButterKnife. bind looks up each required id in the source,
 * casts it into the matching field of the target, and routes clicks on the back, confirm and
 * refuse views to the target's single onClick. unbind clears the same seven fields. The activity's
 * ButterKnife.bind call reaches this class, so it must run after setContentView, or the lookups
 * find nothing.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class SurePayActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.SurePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing wrapper drops a click that arrives in the same frame after another has been
    // handled, so one fast double tap cannot open two dialogs or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.buyeravatar, "field 'mBuyeravatar'");
    target.mBuyeravatar = finder.castView(view, R.id.buyeravatar, "field 'mBuyeravatar'");
    view = finder.findRequiredView(source, R.id.buyername, "field 'mBuyername'");
    target.mBuyername = finder.castView(view, R.id.buyername, "field 'mBuyername'");
    view = finder.findRequiredView(source, R.id.paymoney, "field 'mPaymoney'");
    target.mPaymoney = finder.castView(view, R.id.paymoney, "field 'mPaymoney'");
    view = finder.findRequiredView(source, R.id.surepay, "field 'mSurepay' and method 'onClick'");
    target.mSurepay = finder.castView(view, R.id.surepay, "field 'mSurepay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refusepay, "field 'mRefusepay' and method 'onClick'");
    target.mRefusepay = finder.castView(view, R.id.refusepay, "field 'mRefusepay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mBuyeravatar = null;
    target.mBuyername = null;
    target.mPaymoney = null;
    target.mSurepay = null;
    target.mRefusepay = null;
  }
}
