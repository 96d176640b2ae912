/*
 * Wires the address-add screen's views to its fields and its click handler: ButterKnife.bind in
 * the activity's onCreate reaches bind here, which looks up each id in the inflated layout, casts
 * it into the matching field, and routes taps on six of those views to the single onClick, which
 * tells them apart by view id. unbind only nulls the same thirteen fields and leaves the listeners
 * on the views.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class AddressAddActivity$$ViewBinder<T extends AddressAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description when the layout lacks that id, so
   * renaming a layout id without updating this list breaks the screen as soon as bind runs rather
   * than at first use. The one local view is reused for every lookup, so each listener has to be
   * attached right after its own lookup, before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // A debouncing listener ignores a click that follows another too closely, so a quick double
    // tap on back does not call onClick twice. All six listeners pass the tapped view on, so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.addressarea, "field 'mAddressarea' and method 'onClick'");
    target.mAddressarea = finder.castView(view, R.id.addressarea, "field 'mAddressarea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addressdetail, "field 'mAddressdetail'");
    target.mAddressdetail = finder.castView(view, R.id.addressdetail, "field 'mAddressdetail'");
    view = finder.findRequiredView(source, R.id.addresshomenumber, "field 'mAddressnumber'");
    target.mAddressnumber = finder.castView(view, R.id.addresshomenumber, "field 'mAddressnumber'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    // Tapping mSure triggers validation and the network add, so the debounce keeps a rapid double
    // tap from starting two submissions.
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home, "field 'home' and method 'onClick'");
    target.home = finder.castView(view, R.id.home, "field 'home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.company, "field 'company' and method 'onClick'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llcontact, "field 'mLLcontact' and method 'onClick'");
    target.mLLcontact = finder.castView(view, R.id.llcontact, "field 'mLLcontact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set by bind; the click listeners stay attached to the views and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mName = null;
    target.mPhone = null;
    target.mTv = null;
    target.mAddressarea = null;
    target.mAddressdetail = null;
    target.mAddressnumber = null;
    target.checkbox = null;
    target.mSure = null;
    target.home = null;
    target.company = null;
    target.mLLcontact = null;
  }
}
