/*
 * Connects DialogActivity's four view fields to its layout for ButterKnife. bind finds each
 * required view by id and casts it into its field. The no and yes buttons each get a debounced
 * listener that passes the clicked view to the target's onClick(View), which tells them apart by
 * id. unbind clears all four fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class DialogActivity$$ViewBinder<T extends DialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.no, "field 'mNo' and method 'onClick'");
    target.mNo = finder.castView(view, R.id.no, "field 'mNo'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yes, "field 'mYes' and method 'onClick'");
    target.mYes = finder.castView(view, R.id.yes, "field 'mYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHead = null;
    target.mContent = null;
    target.mNo = null;
    target.mYes = null;
  }
}
