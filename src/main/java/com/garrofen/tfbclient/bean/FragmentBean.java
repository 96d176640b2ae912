/*
 * Pairs a fragment with a title string; the constructor stores both as given, with no copying or
 * null checks.
 */
package com.garrofen.tfbclient.bean;

import android.support.v4.app.Fragment;

public class FragmentBean {

    public Fragment fragment;
    public String title;

    public FragmentBean(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
