/*
 * Builds its whole view in code, with no layout file: a centred vertical column with a spinner
 * above a grey caption.
 */
package com.garrofen.tfbclient.newyonghu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求时显示的加载框：一个ProgressBar和"加载中..."，点外面不会关闭。
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        super(context);
        // Must run before setContentView, since a window feature requested after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 20 dp to pixels; at density 2 that is 40 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.parseColor("#787878"));
        layout.addView(text);
        setContentView(layout);
        // The back key can still cancel it, since only outside touches are blocked.
        setCanceledOnTouchOutside(false);
    }
}
