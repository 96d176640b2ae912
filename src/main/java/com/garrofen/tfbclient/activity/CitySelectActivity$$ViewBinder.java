/*
 * Finds the city picker's seven views in the source and stores them in the activity's fields.
 * Clicks on back, the current-city label, the relocate label and the fixed city option go to the
 * activity's single onClick. unbind nulls all seven fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class CitySelectActivity$$ViewBinder<T extends CitySelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, so each click listener must be attached right
    // after its lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // Debouncing stops a rapid double tap from reaching onClick twice, which for the city labels
    // could post the choice to the bus twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.currentcity, "field 'mCurrentcity' and method 'onClick'");
    target.mCurrentcity = finder.castView(view, R.id.currentcity, "field 'mCurrentcity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.restartlocation, "field 'mRestartlocation' and method 'onClick'");
    target.mRestartlocation = finder.castView(view, R.id.restartlocation, "field 'mRestartlocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon and progress bar get no listener; the activity only switches their visibility while
    // a location is being found.
    view = finder.findRequiredView(source, R.id.locationimg, "field 'mLocationimg'");
    target.mLocationimg = finder.castView(view, R.id.locationimg, "field 'mLocationimg'");
    view = finder.findRequiredView(source, R.id.locationprobar, "field 'mLocationprobar'");
    target.mLocationprobar = finder.castView(view, R.id.locationprobar, "field 'mLocationprobar'");
    view = finder.findRequiredView(source, R.id.shanghai, "field 'mShanghai' and method 'onClick'");
    target.mShanghai = finder.castView(view, R.id.shanghai, "field 'mShanghai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this the activity's fields are null, so any code that touches them later sees null
   * instead of the views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mCurrentcity = null;
    target.mRestartlocation = null;
    target.mLocationimg = null;
    target.mLocationprobar = null;
    target.mShanghai = null;
  }
}
