/*
 * Binds the five annotated views of AddressMannagerActivity's layout to its fields and sends
 * clicks on the back button and the add-address row to its onClick; unbind nulls the same five
 * fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class AddressMannagerActivity$$ViewBinder<T extends AddressMannagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is absent from
    // source, so a layout without R.id.back cannot be bound.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
    // back does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.addaddress, "field 'mAddaddress' and method 'onClick'");
    target.mAddaddress = finder.castView(view, R.id.addaddress, "field 'mAddaddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all, "field 'mLlAll'");
    target.mLlAll = finder.castView(view, R.id.ll_all, "field 'mLlAll'");
  }

  /**
   * Nulls every field set in bind so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mListView = null;
    target.mAddaddress = null;
    target.mLlAll = null;
  }
}
