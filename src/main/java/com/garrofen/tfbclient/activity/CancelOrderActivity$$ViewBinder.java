/*
 * Wires the cancel-order screen's views into its activity. Each layout id is looked up in the
 * source, cast and stored in the matching target field. The back arrow, the four reason rows and
 * the cancel button get click listeners that all forward to the single target.onClick, which
 * branches on the view id. unbind reverses the field assignments and belongs after bind, on the
 * same target.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class CancelOrderActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.CancelOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is absent from the source, using the quoted description
   * in the message, so the layout must contain all fifteen ids before any field is usable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The listener is attached now, while view still points at the back arrow, because view is
    // reassigned on the next lookup; the debouncing base class ignores a quick repeat click so
    // onClick does not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    // The text and icon of each reason row are bound without listeners; only the enclosing row,
    // for example reason1, receives clicks.
    view = finder.findRequiredView(source, R.id.reasontext1, "field 'mReasontext1'");
    target.mReasontext1 = finder.castView(view, R.id.reasontext1, "field 'mReasontext1'");
    view = finder.findRequiredView(source, R.id.reasonImg1, "field 'mReasonImg1'");
    target.mReasonImg1 = finder.castView(view, R.id.reasonImg1, "field 'mReasonImg1'");
    view = finder.findRequiredView(source, R.id.reason1, "field 'mReason1' and method 'onClick'");
    target.mReason1 = finder.castView(view, R.id.reason1, "field 'mReason1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reasontext2, "field 'mReasontext2'");
    target.mReasontext2 = finder.castView(view, R.id.reasontext2, "field 'mReasontext2'");
    view = finder.findRequiredView(source, R.id.reasonImg2, "field 'mReasonImg2'");
    target.mReasonImg2 = finder.castView(view, R.id.reasonImg2, "field 'mReasonImg2'");
    view = finder.findRequiredView(source, R.id.reason2, "field 'mReason2' and method 'onClick'");
    target.mReason2 = finder.castView(view, R.id.reason2, "field 'mReason2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reasontext3, "field 'mReasontext3'");
    target.mReasontext3 = finder.castView(view, R.id.reasontext3, "field 'mReasontext3'");
    view = finder.findRequiredView(source, R.id.reasonImg3, "field 'mReasonImg3'");
    target.mReasonImg3 = finder.castView(view, R.id.reasonImg3, "field 'mReasonImg3'");
    view = finder.findRequiredView(source, R.id.reason3, "field 'mReason3' and method 'onClick'");
    target.mReason3 = finder.castView(view, R.id.reason3, "field 'mReason3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reasontext4, "field 'mReasontext4'");
    target.mReasontext4 = finder.castView(view, R.id.reasontext4, "field 'mReasontext4'");
    view = finder.findRequiredView(source, R.id.reasonImg4, "field 'mReasonImg4'");
    target.mReasonImg4 = finder.castView(view, R.id.reasonImg4, "field 'mReasonImg4'");
    view = finder.findRequiredView(source, R.id.reason4, "field 'mReason4' and method 'onClick'");
    target.mReason4 = finder.castView(view, R.id.reason4, "field 'mReason4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel button shares the same onClick as the rows; the target tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onClick'");
    target.mTvCancels = finder.castView(view, R.id.tv_cancels, "field 'mTvCancels'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind so the target stops referencing the views; the listeners set on
   * the views themselves are not removed here.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mReasontext1 = null;
    target.mReasonImg1 = null;
    target.mReason1 = null;
    target.mReasontext2 = null;
    target.mReasonImg2 = null;
    target.mReason2 = null;
    target.mReasontext3 = null;
    target.mReasonImg3 = null;
    target.mReason3 = null;
    target.mReasontext4 = null;
    target.mReasonImg4 = null;
    target.mReason4 = null;
    target.mTvCancels = null;
  }
}
