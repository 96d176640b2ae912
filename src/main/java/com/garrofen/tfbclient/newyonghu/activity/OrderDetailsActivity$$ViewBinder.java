/*
 * Wires the order-details screen's views into the matching fields of an OrderDetailsActivity and
 * routes its clicks. bind looks up each required view by resource id in the source, casts it to
 * the field's type and stores it on the target; for six of those ids it also attaches a debouncing
 * click listener that forwards to target.onClick. unbind sets to null every field that bind
 * assigned, so the activity holds no view references afterwards, but it leaves the click listeners
 * on the views. bind must run before any of these fields are read, and unbind only after bind.
 */
package com.garrofen.tfbclient.newyonghu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.newyonghu.view.ObservableScrollView;

public class OrderDetailsActivity$$ViewBinder<T extends com.garrofen.tfbclient.newyonghu.activity.OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once if an id is not in the source's hierarchy, and castView fails
   * if the view is not of the field's type; the quoted description names the field or method in
   * that failure message, so a layout change that drops or retypes an id breaks here rather than
   * later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared local keeps the looked-up view so the same instance can be both cast into the
    // field and given the click listener, which avoids a second lookup.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap on back or the confirm button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one expression because no local reference
    // is needed afterwards.
    target.mcontent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mcontent'"), R.id.content, "field 'mcontent'");
    target.mBeizhu = finder.castView(finder.findRequiredView(source, R.id.beizhu, "field 'mBeizhu'"), R.id.beizhu, "field 'mBeizhu'");
    target.mContact = finder.castView(finder.findRequiredView(source, R.id.contact, "field 'mContact'"), R.id.contact, "field 'mContact'");
    target.mPhone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'mPhone'"), R.id.phone, "field 'mPhone'");
    target.mAddress = finder.castView(finder.findRequiredView(source, R.id.address, "field 'mAddress'"), R.id.address, "field 'mAddress'");
    target.mOrdernumber = finder.castView(finder.findRequiredView(source, R.id.ordernumber, "field 'mOrdernumber'"), R.id.ordernumber, "field 'mOrdernumber'");
    target.mCreatetime = finder.castView(finder.findRequiredView(source, R.id.createtime, "field 'mCreatetime'"), R.id.createtime, "field 'mCreatetime'");
    target.mOrderarea = finder.castView(finder.findRequiredView(source, R.id.orderarea, "field 'mOrderarea'"), R.id.orderarea, "field 'mOrderarea'");
    // Same pattern as the back button: this row is both a field and a click source handled by the
    // activity's single onClick switch.
    view = finder.findRequiredView(source, R.id.rlstartrecycle, "field 'mRlstartrecycle' and method 'onClick'");
    target.mRlstartrecycle = finder.castView(view, R.id.rlstartrecycle, "field 'mRlstartrecycle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOrdertime = finder.castView(finder.findRequiredView(source, R.id.ordertime, "field 'mOrdertime'"), R.id.ordertime, "field 'mOrdertime'");
    view = finder.findRequiredView(source, R.id.llcallxiaoqu, "field 'mLlcallxiaoqu' and method 'onClick'");
    target.mLlcallxiaoqu = finder.castView(view, R.id.llcallxiaoqu, "field 'mLlcallxiaoqu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llstartrecycle, "field 'mLlstartrecycle' and method 'onClick'");
    target.mLlstartrecycle = finder.castView(view, R.id.llstartrecycle, "field 'mLlstartrecycle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAllprice = finder.castView(finder.findRequiredView(source, R.id.allprice, "field 'mAllprice'"), R.id.allprice, "field 'mAllprice'");
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header, the empty-state container mLl and the completion-time row are only stored here;
    // the activity changes their visibility once the order data arrives.
    target.mRlheader = finder.castView(finder.findRequiredView(source, R.id.rlheader, "field 'mRlheader'"), R.id.rlheader, "field 'mRlheader'");
    target.mLl = finder.castView(finder.findRequiredView(source, R.id.ll, "field 'mLl'"), R.id.ll, "field 'mLl'");
    target.mRl = finder.castView(finder.findRequiredView(source, R.id.rl, "field 'mRl'"), R.id.rl, "field 'mRl'");
    target.rl_oktime = finder.castView(finder.findRequiredView(source, R.id.rl_oktime, "field 'rl_oktime'"), R.id.rl_oktime, "field 'rl_oktime'");
    target.mNumber = finder.castView(finder.findRequiredView(source, R.id.number, "field 'mNumber'"), R.id.number, "field 'mNumber'");
    target.sijiname = finder.castView(finder.findRequiredView(source, R.id.sijiname, "field 'sijiname'"), R.id.sijiname, "field 'sijiname'");
    target.sijiphone = finder.castView(finder.findRequiredView(source, R.id.sijiphone, "field 'sijiphone'"), R.id.sijiphone, "field 'sijiphone'");
    target.sijichepaihao = finder.castView(finder.findRequiredView(source, R.id.sijichepaihao, "field 'sijichepaihao'"), R.id.sijichepaihao, "field 'sijichepaihao'");
    target.oktimetext = finder.castView(finder.findRequiredView(source, R.id.oktimetext, "field 'oktimetext'"), R.id.oktimetext, "field 'oktimetext'");
    target.mLlcontent = finder.castView(finder.findRequiredView(source, R.id.llcontent, "field 'mLlcontent'"), R.id.llcontent, "field 'mLlcontent'");
    target.oktime = finder.castView(finder.findRequiredView(source, R.id.oktime, "field 'oktime'"), R.id.oktime, "field 'oktime'");
    // The goods row is the last of the six click sources; onClick is shared by all six, so which
    // action runs depends only on the view id it receives.
    view = finder.findRequiredView(source, R.id.rlgoods, "field 'mRlgoods' and method 'onClick'");
    target.mRlgoods = finder.castView(view, R.id.rlgoods, "field 'mRlgoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the same 27 fields that bind assigned, in the same order; a field added to bind must
   * also be cleared here or the activity keeps that view alive.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mcontent = null;
    target.mBeizhu = null;
    target.mContact = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mOrdernumber = null;
    target.mCreatetime = null;
    target.mOrderarea = null;
    target.mRlstartrecycle = null;
    target.mOrdertime = null;
    target.mLlcallxiaoqu = null;
    target.mLlstartrecycle = null;
    target.mAllprice = null;
    target.mSure = null;
    target.mRlheader = null;
    target.mLl = null;
    target.mRl = null;
    target.rl_oktime = null;
    target.mNumber = null;
    target.sijiname = null;
    target.sijiphone = null;
    target.sijichepaihao = null;
    target.oktimetext = null;
    target.mLlcontent = null;
    target.oktime = null;
    target.mRlgoods = null;
  }
}
