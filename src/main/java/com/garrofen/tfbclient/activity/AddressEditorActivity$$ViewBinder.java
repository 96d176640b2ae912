/*
 * Wires the address editor's layout into an AddressEditorActivity. bind looks up each view by id
 * in the given source, casts it and stores it in the matching target field. For the back, area,
 * confirm, home, company and contact views it also attaches a click listener that forwards to the
 * target's single onClick. unbind clears the same twelve fields. bind must run after the layout is
 * in place, because every lookup is required.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class AddressEditorActivity$$ViewBinder<T extends AddressEditorActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
     * with a message built from the description string instead of leaving a field null. The
     * description names both the field and onClick when a listener follows.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap on a view such as the confirm button reaches onClick only
        // once. The same listener shape repeats for the other five clickable views, each passing
        // the clicked view so onClick can switch on its id.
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
        // The id and field names differ here: addresshomenumber fills mAddressnumber, so a rename
        // must update both the id in the lookup and the description text.
        view = finder.findRequiredView(source, R.id.addresshomenumber, "field 'mAddressnumber'");
        target.mAddressnumber = finder.castView(view, R.id.addresshomenumber, "field 'mAddressnumber'");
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
     * Nulls each of the twelve fields that bind set, in the same order; it does not touch the
     * click listeners attached in bind.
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
        target.mSure = null;
        target.home = null;
        target.company = null;
        target.mLLcontact = null;
    }
}
