/*
 * Wires TextActivity for ButterKnife. It binds the button and the text view by id and forwards
 * clicks on the button to the target's no-argument onClick through a debouncing listener. unbind
 * clears both fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class TextActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.TextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt, "field 'mBt' and method 'onClick'");
    target.mBt = finder.castView(view, R.id.bt, "field 'mBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // tv is only bound; it gets no listener.
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.mBt = null;
    target.tv = null;
  }
}
