/*
 * Wires SurePhoneActivity's views for ButterKnife. bind finds each required id, casts it into the
 * target's field, and routes clicks on back, the code-request view and the submit view to the
 * target's single onClick. unbind clears the six fields. Lookups use the source passed in, so they
 * succeed only after the activity's layout is set.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class SurePhoneActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.SurePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    // castView converts the view to the field's declared type and reports the quoted field name if
    // the layout's view has an incompatible class.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.vercode, "field 'mVercode'");
    target.mVercode = finder.castView(view, R.id.vercode, "field 'mVercode'");
    view = finder.findRequiredView(source, R.id.getvercode, "field 'mGetvercode' and method 'onClick'");
    target.mGetvercode = finder.castView(view, R.id.getvercode, "field 'mGetvercode'");
    // Debounced so that a fast double tap cannot restart the countdown and send two code requests
    // from one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vercodesure, "field 'mVercodesure' and method 'onClick'");
    target.mVercodesure = finder.castView(view, R.id.vercodesure, "field 'mVercodesure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the references are cleared; the listeners remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mPhone = null;
    target.mVercode = null;
    target.mGetvercode = null;
    target.mVercodesure = null;
  }
}
