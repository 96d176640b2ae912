/*
 * Connects a TopUpActivity to the views of its content layout. bind finds each view by id, casts
 * it into the matching field, and gives the back, topupwechat, topupalipay and
 * play_topup_submiting views click listeners that all call the target's single onClick. unbind
 * clears the same fields afterwards. bind must run after the layout has been set, because every
 * lookup is a required one.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

/**
 * T is bounded to TopUpActivity so the package-private m* fields and onClick can be written and
 * called directly.
 */
public class TopUpActivity$$ViewBinder<T extends TopUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description in its message when the id is absent from
    // source, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener drops a further click that arrives before the current one has been
    // handled. It then forwards to the shared onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.accountmoney, "field 'mAccountmoney'");
    target.mAccountmoney = finder.castView(view, R.id.accountmoney, "field 'mAccountmoney'");
    view = finder.findRequiredView(source, R.id.toupmoney, "field 'mToupmoney'");
    target.mToupmoney = finder.castView(view, R.id.toupmoney, "field 'mToupmoney'");
    view = finder.findRequiredView(source, R.id.topupwechatselect, "field 'mTopupwechatselect'");
    target.mTopupwechatselect = finder.castView(view, R.id.topupwechatselect, "field 'mTopupwechatselect'");
    view = finder.findRequiredView(source, R.id.topupwechat, "field 'mTopupwechat' and method 'onClick'");
    target.mTopupwechat = finder.castView(view, R.id.topupwechat, "field 'mTopupwechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topupalipayselect, "field 'mTopupalipayselect'");
    target.mTopupalipayselect = finder.castView(view, R.id.topupalipayselect, "field 'mTopupalipayselect'");
    view = finder.findRequiredView(source, R.id.topupalipay, "field 'mTopupalipay' and method 'onClick'");
    target.mTopupalipay = finder.castView(view, R.id.topupalipay, "field 'mTopupalipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_topup_submiting, "field 'mPlayTopupSubmiting' and method 'onClick'");
    target.mPlayTopupSubmiting = finder.castView(view, R.id.play_topup_submiting, "field 'mPlayTopupSubmiting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners stay on the views, and each still holds the target
   * it captured in bind.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mAccountmoney = null;
    target.mToupmoney = null;
    target.mTopupwechatselect = null;
    target.mTopupwechat = null;
    target.mTopupalipayselect = null;
    target.mTopupalipay = null;
    target.mPlayTopupSubmiting = null;
  }
}
