package com.garrofen.tfbclient.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        // getActivity() of a detached fragment gives null; there is nothing to show the toast on.
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
