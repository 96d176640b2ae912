/*
 * Fills SmartLoadingLayout with its loading, empty and error views and exposes setters that
 * restyle the empty and error views after construction through the fields kept here.
 */
package me.torvavio.library.widgit;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认的状态界面：加载中是一个ProgressBar，空数据和错误各是一个图标加一行文字，错误界面另有一个按钮。
 * 界面都在代码里创建，不需要布局文件。
 */
public class DefaultLoadingLayout extends SmartLoadingLayout {

    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private ImageView mErrorImage;
    private TextView mErrorText;
    private Button mErrorButton;

    protected DefaultLoadingLayout(Activity activity, View contentView) {
        // The superclass constructor runs first; it sets mActivity, which newStateLayout and
        // newText rely on, and wraps the content view.
        super(activity, contentView);

        LinearLayout loading = newStateLayout();
        loading.addView(new ProgressBar(activity));

        LinearLayout empty = newStateLayout();
        // No image is set, so the icon shows nothing until replaceEmptyIcon gives it one; the same
        // holds for the error icon.
        mEmptyImage = new ImageView(activity);
        mEmptyText = newText("暂无数据");
        empty.addView(mEmptyImage);
        empty.addView(mEmptyText);

        LinearLayout error = newStateLayout();
        mErrorImage = new ImageView(activity);
        mErrorText = newText("加载失败，请稍后再试");
        mErrorButton = new Button(activity);
        mErrorButton.setText("重新加载");
        error.addView(mErrorImage);
        error.addView(mErrorText);
        error.addView(mErrorButton);

        // Must come after the views are built: it adds all three to the wrapper, hidden, and
        // switches to the content.
        addStateViews(loading, empty, error);
    }

    private LinearLayout newStateLayout() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // Swallows taps so they do not reach the hidden content.
        layout.setClickable(true);
        return layout;
    }

    private TextView newText(String text) {
        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        // 10 dp on every side, truncated to whole pixels: 15 px at density 1.5.
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    //空数据界面的文字
    public void setEmptyDescription(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyDescriptionColor(int color) {
        mEmptyText.setTextColor(color);
    }

    //点击空数据界面的文字
    public void setEmptyDescriptionListener(View.OnClickListener listener) {
        // Only the text reacts this way; taps elsewhere on the empty screen are absorbed by the
        // clickable state layout.
        mEmptyText.setOnClickListener(listener);
    }

    //空数据界面的图标
    public void replaceEmptyIcon(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    //错误界面的文字
    public void setErrorDescription(String text) {
        mErrorText.setText(text);
    }

    //错误界面的图标
    public void replaceErrorIcon(int resId) {
        mErrorImage.setImageResource(resId);
    }

    public void setErrorButtonText(String text) {
        mErrorButton.setText(text);
    }

    public void hideErrorButton() {
        // GONE also removes the button's space, so the icon and text stay centred on their own.
        mErrorButton.setVisibility(View.GONE);
    }
}
