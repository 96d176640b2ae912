/*
 * Connects AccountDetailActivity's three annotated view fields to views found in the source by id.
 * It also wires the back view's clicks to the activity's onClick(). unbind clears those same three
 * fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AccountDetailActivity$$ViewBinder<T extends AccountDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description in its message if the id is absent,
		// so a layout missing any of these ids stops binding.
		view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
		target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
		// DebouncingOnClickListener drops clicks that arrive while a previous click is still being
		// handled, so a quick double tap yields one onClick().
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
		target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
		view = finder.findRequiredView(source, R.id.xrlv, "field 'mXRecyclerView'");
		target.mXRecyclerView = finder.castView(view, R.id.xrlv, "field 'mXRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		target.mBack = null;
		target.mHeaderTitle = null;
		target.mXRecyclerView = null;
	}
}
