/*
 * Connects each view in the rating screen's layout to the matching field of an AssessmentActivity,
 * and sends clicks on eleven of those views to its single onClick method. bind looks up every view
 * by id in the given source, casts it to the field's type and stores it, so it can only run after
 * the layout has been set. unbind later clears all sixteen fields. Every listener forwards the
 * same call, so onClick must tell the views apart by their id.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

/**
 * The class is generic over subclasses of AssessmentActivity, so one binder serves any of them; it
 * holds no state of its own, and everything it sets lives in the target's fields.
 */
public class AssessmentActivity$$ViewBinder<T extends AssessmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each id's view is found, cast into its field and, if
    // clickable, given a listener before the next id is handled.
    View view;
    // findRequiredView throws, quoting this description, when the id is absent from the source. A
    // layout missing any of these ids therefore fails at bind time instead of leaving a null field
    // for later code.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener drops further clicks, on this or any other bound view, until the
    // main thread has processed the first one. A quick double tap on back or submit therefore
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, which is what lets onClick switch on its id.
        target.onClick(p0);
      }
    });
    // Header title, avatar and name are display-only, so they get a field but no listener.
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // All five stars forward to the same onClick; the star-filling logic there reads and writes
    // all five fields, so each must be bound.
    view = finder.findRequiredView(source, R.id.starone, "field 'mStarone' and method 'onClick'");
    target.mStarone = finder.castView(view, R.id.starone, "field 'mStarone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startwo, "field 'mStartwo' and method 'onClick'");
    target.mStartwo = finder.castView(view, R.id.startwo, "field 'mStartwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.starthree, "field 'mStarthree' and method 'onClick'");
    target.mStarthree = finder.castView(view, R.id.starthree, "field 'mStarthree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.starfour, "field 'mStarfour' and method 'onClick'");
    target.mStarfour = finder.castView(view, R.id.starfour, "field 'mStarfour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.starfive, "field 'mStarfive' and method 'onClick'");
    target.mStarfive = finder.castView(view, R.id.starfive, "field 'mStarfive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.speedyes, "field 'mSpeedyes' and method 'onClick'");
    target.mSpeedyes = finder.castView(view, R.id.speedyes, "field 'mSpeedyes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.speedno, "field 'mSpeedno' and method 'onClick'");
    target.mSpeedno = finder.castView(view, R.id.speedno, "field 'mSpeedno'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attitudeyes, "field 'mAttitudeyes' and method 'onClick'");
    target.mAttitudeyes = finder.castView(view, R.id.attitudeyes, "field 'mAttitudeyes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attitudeno, "field 'mAttitudeno' and method 'onClick'");
    target.mAttitudeno = finder.castView(view, R.id.attitudeno, "field 'mAttitudeno'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The advice box takes no clicks; its text is only read when the rating is submitted.
    view = finder.findRequiredView(source, R.id.advise, "field 'mAdvise'");
    target.mAdvise = finder.castView(view, R.id.advise, "field 'mAdvise'");
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mAssessment shows the label matching the chosen star count and takes no clicks.
    view = finder.findRequiredView(source, R.id.assessment, "field 'mAssessment'");
    target.mAssessment = finder.castView(view, R.id.assessment, "field 'mAssessment'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mAvatar = null;
    target.mName = null;
    target.mStarone = null;
    target.mStartwo = null;
    target.mStarthree = null;
    target.mStarfour = null;
    target.mStarfive = null;
    target.mSpeedyes = null;
    target.mSpeedno = null;
    target.mAttitudeyes = null;
    target.mAttitudeno = null;
    target.mAdvise = null;
    target.mSure = null;
    target.mAssessment = null;
  }
}
