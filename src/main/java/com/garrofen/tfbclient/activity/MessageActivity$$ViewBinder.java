/*
 * Wires MessageActivity's views for ButterKnife. bind finds each required view by id in the source
 * and casts it into the matching target field. For back and delete it also attaches a debouncing
 * listener that passes the click to target.onClick. unbind sets the same four fields to null, so
 * they hold views only between bind and unbind.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, and ButterKnife puts it in the error
    // when the id is missing from the layout; the same view object then receives the listener.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.xrlv, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrlv, "field 'mXRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mDelete = null;
    target.mHeaderTitle = null;
    target.mXRecyclerView = null;
  }
}
