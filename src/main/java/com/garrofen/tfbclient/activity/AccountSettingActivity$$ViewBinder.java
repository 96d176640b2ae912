/*
 * Binds the account settings screen's views to the target activity's fields and sends taps on
 * seven of them to the activity's single onClick method. bind looks up each id in source through
 * the finder, casts the view to the field's declared type, and attaches a debouncing listener to
 * the clickable rows. unbind nulls every field it set, so bind must run before the activity
 * touches these fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class AccountSettingActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.AccountSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call passes a description naming the field, and the method where one is
   * bound; ButterKnife uses it in the error it throws when that id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener must come right after the
    // lookup of the view it belongs to; moving a block would attach the listener to the wrong
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header title and phone number text are display-only, so they get a field but no
    // listener.
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.phonenum, "field 'mPhonenum'");
    target.mPhonenum = finder.castView(view, R.id.phonenum, "field 'mPhonenum'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'onClick'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settingpsw, "field 'mSettingpsw' and method 'onClick'");
    target.mSettingpsw = finder.castView(view, R.id.settingpsw, "field 'mSettingpsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutus, "field 'mAboutus' and method 'onClick'");
    target.mAboutus = finder.castView(view, R.id.aboutus, "field 'mAboutus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.suggestion, "field 'mSuggestion' and method 'onClick'");
    target.mSuggestion = finder.castView(view, R.id.suggestion, "field 'mSuggestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion' and method 'onClick'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quitout, "field 'mQuitout' and method 'onClick'");
    target.mQuitout = finder.castView(view, R.id.quitout, "field 'mQuitout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // textyanzheng is bound last and has no listener; onResume writes the bind state into it.
    view = finder.findRequiredView(source, R.id.textyanzheng, "field 'textyanzheng'");
    target.textyanzheng = finder.castView(view, R.id.textyanzheng, "field 'textyanzheng'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which the activity no
   * longer references after this.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mPhonenum = null;
    target.mPhone = null;
    target.mSettingpsw = null;
    target.mAboutus = null;
    target.mSuggestion = null;
    target.mVersion = null;
    target.mQuitout = null;
    target.textyanzheng = null;
  }
}
