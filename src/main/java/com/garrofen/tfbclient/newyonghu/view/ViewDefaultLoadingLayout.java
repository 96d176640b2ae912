package com.garrofen.tfbclient.newyonghu.view;

import android.app.Activity;
import android.view.View;

import me.torvavio.library.widgit.DefaultLoadingLayout;

/**
 * The newyonghu name of DefaultLoadingLayout; all its state views and setters live there.
 */
public class ViewDefaultLoadingLayout extends DefaultLoadingLayout {

    ViewDefaultLoadingLayout(Activity activity, View contentView) {
        super(activity, contentView);
    }
}
