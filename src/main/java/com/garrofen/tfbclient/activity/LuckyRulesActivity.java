/*
 * Shows a rules page in a WebView beneath a fixed header title, with a progress bar that tracks
 * loading. onCreate binds the views, sets the URL and title, then initview finds the WebView and
 * ProgressBar by id and configures them. The back button simply finishes the activity.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;

/**
 * 功能介绍：LuckyRulesActivity
 */

 public class LuckyRulesActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    private WebView mWebview;
    private ProgressBar pg1;
    private String mUrl;
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckyrules);
        ButterKnife.bind(this);
        // Must be set before initview, because initWebView loads mUrl right away.
        mUrl = "http://m.app.example/common/gift";
        mHeaderTitle.setText("抽奖规则");
        initview();
    }

    private void initview() {
        mWebview = (WebView) findViewById(R.id.webview);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        initWebView();
    }

    private void initWebView() {
        WebSettings ws = mWebview.getSettings();
        ws.setJavaScriptEnabled(true);
        mWebview.loadUrl(mUrl);


        // Loading the URL here and returning true keeps link navigation inside this WebView
        // instead of handing it to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100. Any lower value shows it again; for example,
                // a followed link that reports 10 makes it reappear.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }

            }
        });
    }


    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
