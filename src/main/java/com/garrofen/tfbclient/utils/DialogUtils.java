/*
 * Builds a simple alert in code. Builder collects optional title, message and two buttons, and
 * create assembles a white vertical layout: the title, then the message, then a row of equal-width
 * buttons.
 */
package com.garrofen.tfbclient.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和调用方设置的按钮（positive 在左，negative 在右；没设置的按钮不显示）
 */
public class DialogUtils extends Dialog {

    public DialogUtils(Context context) {
        super(context);
    }

    /**
     * Holds the parts until create; every setter returns the builder for chaining, and a null
     * title or message is left out.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current fields, so one builder can make several.
         */
        public DialogUtils create() {
            final DialogUtils dialog = new DialogUtils(context);
            // Must come before setContentView, which follows at the end.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            int pad = dp(16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // Bottom padding is half the rest, e.g. 32 px on the other sides and 16 px at the
            // bottom at density 2.
            layout.setPadding(pad, pad, pad, pad / 2);

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.parseColor("#333333"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER);
                layout.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.parseColor("#666666"));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(0, pad, 0, pad);
                layout.addView(messageView);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Adding positive before negative is what places it on the left.
            if (positiveButtonText != null) {
                buttons.addView(createButton(dialog, positiveButtonText, positiveButtonClickListener,
                        DialogInterface.BUTTON_POSITIVE));
            }
            if (negativeButtonText != null) {
                buttons.addView(createButton(dialog, negativeButtonText, negativeButtonClickListener,
                        DialogInterface.BUTTON_NEGATIVE));
            }
            // The row is added even with no buttons set, leaving it empty.
            layout.addView(buttons);

            // Fixes the width at 280 dp, e.g. 560 px at density 2, while the height wraps the
            // content.
            dialog.setContentView(layout, new LinearLayout.LayoutParams(dp(280),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private Button createButton(final DialogUtils dialog, String text,
                                    final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            // Width 0 with weight 1 gives each button an equal share, half each when both are set.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A given listener replaces the default dismiss, so it must dismiss the dialog
                    // itself if it should close; which tells it BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        private int dp(int value) {
            // Converts dp to pixels with the context's display density and truncates, e.g. 16 dp
            // at density 1.5 is 24 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
