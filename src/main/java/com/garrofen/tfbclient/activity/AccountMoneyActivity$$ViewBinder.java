/*
 * Binds AccountMoneyActivity's six annotated view fields by id. It attaches debounced click
 * listeners to the back, deposit and pay views. All three listeners call the same onClick(View)
 * with the clicked view, so the activity tells them apart by view id. unbind nulls each of the six
 * fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class AccountMoneyActivity$$ViewBinder<T extends AccountMoneyActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// If any of the six ids is missing from the inflated layout, findRequiredView fails with
		// the quoted field description.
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
		view = finder.findRequiredView(source, R.id.mongey, "field 'mMongey'");
		target.mMongey = finder.castView(view, R.id.mongey, "field 'mMongey'");
		view = finder.findRequiredView(source, R.id.mongey_pay, "field 'mMongeyPay'");
		target.mMongeyPay = finder.castView(view, R.id.mongey_pay, "field 'mMongeyPay'");
		view = finder.findRequiredView(source, R.id.deposit, "field 'mDeposit' and method 'onClick'");
		target.mDeposit = finder.castView(view, R.id.deposit, "field 'mDeposit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.pay, "field 'mPay' and method 'onClick'");
		target.mPay = finder.castView(view, R.id.pay, "field 'mPay'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields drops the activity's view references; the click listeners set in
		// bind stay attached to the views.
		target.mBack = null;
		target.mHeaderTitle = null;
		target.mMongey = null;
		target.mMongeyPay = null;
		target.mDeposit = null;
		target.mPay = null;
	}
}
