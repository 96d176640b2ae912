/*
 * Shows the points rules page in a WebView below a header. onCreate binds the views, sets the
 * fixed page address and the title, then initWebView enables JavaScript, starts the load and
 * installs two clients: one keeps followed links inside this WebView, the other drives the
 * progress bar. The back button closes the screen.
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

public class PointRuleActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.progressBar1)
    ProgressBar mProgressBar;
    @Bind(R.id.webview)
    WebView mWebview;
    /**
     * Must be set before initview runs, because initWebView loads it at once.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointrule);
        ButterKnife.bind(this);
        mUrl ="http://m.points.example/common/integralRules";
        mHeaderTitle.setText("积分规则");
        initview();
    }

    private void initview() {
        // Reassigns the two fields from the same ids ButterKnife already bound, so they point to
        // the same views.
        mWebview = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initWebView();
    }
    private void initWebView() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(mUrl);
        // Returning true after loading the url in this WebView keeps every followed link inside
        // the page instead of handing it to another app.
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
                // Activity和Webview根据加载程度决定进度条的进度大小
                // 当加载到100%的时候 进度条自动消失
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
        finish();
    }
}
