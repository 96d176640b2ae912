package com.garrofen.tfbclient.newyonghu.view;

import android.app.Activity;
import android.view.View;

/**
 * The newyonghu name of me.torvavio.library.widgit.SmartLoadingLayout: same component, see
 * ViewDefaultLoadingLayout.
 */
public class ViewSmartLoadingLayout {

    public static ViewDefaultLoadingLayout createDefaultLayout(Activity activity, View contentView) {
        return new ViewDefaultLoadingLayout(activity, contentView);
    }
}
