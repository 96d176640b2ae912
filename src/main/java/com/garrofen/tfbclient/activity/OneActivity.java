/*
 * Shows a goods detail page in a WebView, with a header title, a progress bar and a back button
 * that closes the screen. onCreate inflates the layout, binds the views, builds the page URL from
 * the stored user id and the intent's "id" extra, and then calls initview. initview looks the
 * WebView and progress bar up again and calls initWebView. initWebView enables JavaScript, starts
 * loading mUrl, keeps followed links in the same WebView and updates the progress bar as the page
 * loads.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.utils.SPUtil;

public class OneActivity extends Activity {

    private String mUrl;

    @Bind(R.id.progressBar1)
    ProgressBar mProgressBar;
    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
        ButterKnife.bind(this);
        // The user id goes into the query string as a decimal number.
        int user_id = SPUtil.getInt(this, "user_id");
        // If the intent has no "id" extra, id is null and the concatenation puts the text null
        // into the URL.
        String id = getIntent().getStringExtra("id");
        mUrl = "https://m.pointsmall.example/common/integralMall/?user_id=" + user_id + "&integral_goods_id=" + id;//获取网页的路径
        mHeaderTitle.setText("商品详情");
        // This call must come after mUrl is assigned, because initWebView loads mUrl straight
        // away.
        initview();
    }

    /**
     * 初始化view的方法
     */
    private void initview() {
        mWebview = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initWebView();
    }

    /**
     * 网页初始化的方法
     */
    private void initWebView() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before the load starts, so the first page can run its scripts.
        mWebview.loadUrl(mUrl);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 40 the bar is shown at 40; at 100 it is hidden
                // until the next page starts loading.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        // Closing the activity returns the user to the screen that opened it.
        finish();
    }


}
