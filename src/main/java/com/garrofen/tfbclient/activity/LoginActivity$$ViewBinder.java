/*
 * Wires the login screen's views into a LoginActivity instance. bind looks up each required view
 * by id in the source and casts it into the matching field. It also attaches a debouncing click
 * listener to four of those views, and each listener forwards to the activity's single onClick.
 * unbind clears the same nine fields, so the activity stops holding references to the views.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.widget.SegmentView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted field description in its message, if the id is
    // absent from the source. Every id listed here must therefore exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.segview, "field 'mSegview'");
    target.mSegview = finder.castView(view, R.id.segview, "field 'mSegview'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.get_yanzhengma, "field 'mGetYanzhengma' and method 'onClick'");
    target.mGetYanzhengma = finder.castView(view, R.id.get_yanzhengma, "field 'mGetYanzhengma'");
    // The listener goes on the same view that was just cast. DebouncingOnClickListener drops a
    // second click that arrives before the first has been dispatched, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mes_or_pas, "field 'mMesOrPas'");
    target.mMesOrPas = finder.castView(view, R.id.mes_or_pas, "field 'mMesOrPas'");
    view = finder.findRequiredView(source, R.id.et_yanzhenma, "field 'mEtYanzhenma'");
    target.mEtYanzhenma = finder.castView(view, R.id.et_yanzhenma, "field 'mEtYanzhenma'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin, "field 'mWeixin' and method 'onClick'");
    target.mWeixin = finder.castView(view, R.id.weixin, "field 'mWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xieyi, "field 'mXieyi' and method 'onClick'");
    target.mXieyi = finder.castView(view, R.id.xieyi, "field 'mXieyi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mSegview = null;
    target.mEtPhone = null;
    target.mGetYanzhengma = null;
    target.mMesOrPas = null;
    target.mEtYanzhenma = null;
    target.mEtPassword = null;
    target.mLogin = null;
    target.mWeixin = null;
    target.mXieyi = null;
  }
}
