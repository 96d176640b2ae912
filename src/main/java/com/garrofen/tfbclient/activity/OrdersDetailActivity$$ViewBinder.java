/*
 * Connects an OrdersDetailActivity's layout views to its fields and sends taps on the back, call
 * and buyer-phone views to its onClick. bind looks up each view by resource ID through the
 * ButterKnife Finder, casts it to the field's type and stores it on the target. unbind sets the
 * same fields back to null. ButterKnife.bind(this) reaches this binder, so it must run after
 * setContentView, once the views exist.
 */
package com.garrofen.tfbclient.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

/**
 * The bound on T lets bind assign the activity's package-private fields directly. A subclass of
 * the activity can be bound too.
 */
public class OrdersDetailActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.OrdersDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root that is searched, here the activity itself. findRequiredView throws if
     * the ID is absent, and its message includes the description string. So a layout that lacks
     * any of these IDs fails here, at bind time.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // The description names both the field and the method, so a lookup failure reports every
      // binding that needed this view.
      view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
      // castView converts a wrong view type into an error that names the field, so the mismatch
      // surfaces here and not later in the activity.
      target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
      // The debouncing listener ignores a click that arrives before clicks are re-enabled on the
      // main looper. A quick double tap therefore calls onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All three listeners forward to the same target.onClick, which chooses its action by
          // the view's ID.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.callphone, "field 'mCallphone' and method 'onClick'");
      target.mCallphone = finder.castView(view, R.id.callphone, "field 'mCallphone'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // From here on the views are assigned to fields only, with no listener attached.
      view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
      target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
      view = finder.findRequiredView(source, R.id.booktime, "field 'mBooktime'");
      target.mBooktime = finder.castView(view, R.id.booktime, "field 'mBooktime'");
      view = finder.findRequiredView(source, R.id.booktimetext, "field 'mBooktimeText'");
      target.mBooktimeText = finder.castView(view, R.id.booktimetext, "field 'mBooktimeText'");
      view = finder.findRequiredView(source, R.id.statusimg, "field 'mStatusImg'");
      target.mStatusImg = finder.castView(view, R.id.statusimg, "field 'mStatusImg'");
      view = finder.findRequiredView(source, R.id.statustext, "field 'mStatustext'");
      target.mStatustext = finder.castView(view, R.id.statustext, "field 'mStatustext'");
      view = finder.findRequiredView(source, R.id.statusdesrc, "field 'mStatusdesrc'");
      target.mStatusdesrc = finder.castView(view, R.id.statusdesrc, "field 'mStatusdesrc'");
      view = finder.findRequiredView(source, R.id.buyerphone, "field 'mBuyerPhone' and method 'onClick'");
      target.mBuyerPhone = finder.castView(view, R.id.buyerphone, "field 'mBuyerPhone'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.contentgood, "field 'mContentgood'");
      target.mContentgood = finder.castView(view, R.id.contentgood, "field 'mContentgood'");
      view = finder.findRequiredView(source, R.id.totlamoney, "field 'mTotlamoney'");
      target.mTotlamoney = finder.castView(view, R.id.totlamoney, "field 'mTotlamoney'");
      view = finder.findRequiredView(source, R.id.addressname, "field 'mAddressname'");
      target.mAddressname = finder.castView(view, R.id.addressname, "field 'mAddressname'");
      view = finder.findRequiredView(source, R.id.addressphone, "field 'mAddressphone'");
      target.mAddressphone = finder.castView(view, R.id.addressphone, "field 'mAddressphone'");
      view = finder.findRequiredView(source, R.id.addressarea, "field 'mAddressarea'");
      target.mAddressarea = finder.castView(view, R.id.addressarea, "field 'mAddressarea'");
      view = finder.findRequiredView(source, R.id.contentimg, "field 'mContentimg'");
      target.mContentimg = finder.castView(view, R.id.contentimg, "field 'mContentimg'");
      view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
      target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
      view = finder.findRequiredView(source, R.id.ordernumber, "field 'mOrdernumber'");
      target.mOrdernumber = finder.castView(view, R.id.ordernumber, "field 'mOrdernumber'");
      view = finder.findRequiredView(source, R.id.ordertime, "field 'mOrdertime'");
      target.mOrdertime = finder.castView(view, R.id.ordertime, "field 'mOrdertime'");
      view = finder.findRequiredView(source, R.id.orderpaytype, "field 'orderpaytype'");
      target.orderpaytype = finder.castView(view, R.id.orderpaytype, "field 'orderpaytype'");
      view = finder.findRequiredView(source, R.id.llcontent, "field 'mLlcontent'");
      target.mLlcontent = finder.castView(view, R.id.llcontent, "field 'mLlcontent'");
      // The swipe layout must be a SwipeRefreshLayout, because the activity registers its refresh
      // listener on it.
      view = finder.findRequiredView(source, R.id.srl, "field 'mSrl'");
      target.mSrl = finder.castView(view, R.id.srl, "field 'mSrl'");
    }

    /**
     * unbind clears every field that bind set, but it leaves the click listeners on the views.
     * Activity code that reads these fields after unbind gets null.
     */
    @Override public void unbind(T target) {
      target.mBack = null;
      target.mCallphone = null;
      target.mHeaderTitle = null;
      target.mBooktime = null;
      target.mBooktimeText = null;
      target.mStatusImg = null;
      target.mStatustext = null;
      target.mStatusdesrc = null;
      target.mBuyerPhone = null;
      target.mContentgood = null;
      target.mTotlamoney = null;
      target.mAddressname = null;
      target.mAddressphone = null;
      target.mAddressarea = null;
      target.mContentimg = null;
      target.mRemark = null;
      target.mOrdernumber = null;
      target.mOrdertime = null;
      target.orderpaytype = null;
      target.mLlcontent = null;
      target.mSrl = null;
    }
  }
