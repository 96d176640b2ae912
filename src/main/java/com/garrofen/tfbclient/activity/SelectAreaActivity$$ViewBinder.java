/*
 * Finds each bound view of SelectAreaActivity in the inflated layout and casts it into the
 * matching field of the target. The back button and the four category tabs also get a click
 * listener that forwards to the target's onClick. bind must run after the layout is set, because
 * every lookup is required. unbind clears the same twelve fields, so the activity stops holding
 * the views.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class SelectAreaActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.SelectAreaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the fields in layout order; source is the object whose view tree holds the ids, here the
   * activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, and the quoted
    // description names the field and method that needed it.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click method are only found and cast. The cast uses the field's declared type,
    // so a layout view of another class fails here.
    view = finder.findRequiredView(source, R.id.etarea, "field 'mEtarea'");
    target.mEtarea = finder.castView(view, R.id.etarea, "field 'mEtarea'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.all, "field 'mAll' and method 'onClick'");
    target.mAll = finder.castView(view, R.id.all, "field 'mAll'");
    // All four tabs share the one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.officebuilding, "field 'mOfficebuilding' and method 'onClick'");
    target.mOfficebuilding = finder.castView(view, R.id.officebuilding, "field 'mOfficebuilding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.housing, "field 'mHousing' and method 'onClick'");
    target.mHousing = finder.castView(view, R.id.housing, "field 'mHousing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.school, "field 'mSchool' and method 'onClick'");
    target.mSchool = finder.castView(view, R.id.school, "field 'mSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.searchlistview, "field 'searchlistview'");
    target.searchlistview = finder.castView(view, R.id.searchlistview, "field 'searchlistview'");
    view = finder.findRequiredView(source, R.id.rledsearch, "field 'rledsearch'");
    target.rledsearch = finder.castView(view, R.id.rledsearch, "field 'rledsearch'");
    view = finder.findRequiredView(source, R.id.noaddress, "field 'noaddress'");
    target.noaddress = finder.castView(view, R.id.noaddress, "field 'noaddress'");
  }

  /**
   * Nulls every field that bind set, so later access sees null rather than a detached view.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mEtarea = null;
    target.mMap = null;
    target.mIv = null;
    target.mAll = null;
    target.mOfficebuilding = null;
    target.mHousing = null;
    target.mSchool = null;
    target.listview = null;
    target.searchlistview = null;
    target.rledsearch = null;
    target.noaddress = null;
  }
}
