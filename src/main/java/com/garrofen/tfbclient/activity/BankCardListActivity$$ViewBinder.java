/*
 * Binds BankCardListActivity's four view fields by id with the same required lookup and cast, and
 * wires a click listener to back only.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class BankCardListActivity$$ViewBinder<T extends BankCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // Routes back clicks to target.onClick. play_bing_card_add gets no listener here because the
    // activity attaches a listener to each row it adds.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.play_bing_card_add, "field 'mPlayBingCardAdd'");
    target.mPlayBingCardAdd = finder.castView(view, R.id.play_bing_card_add, "field 'mPlayBingCardAdd'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'mLlAll'");
    target.mLlAll = finder.castView(view, R.id.ll_all, "field 'mLlAll'");
  }

  /**
   * Nulls each field set in bind; the rows added later to mPlayBingCardAdd are not tracked here.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mPlayBingCardAdd = null;
    target.mLlAll = null;
  }
}
