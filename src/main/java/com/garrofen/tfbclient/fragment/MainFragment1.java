/*
 * Shows the web home page in a WebView inside a pull-to-refresh layout and fetches a category list
 * in the background. A pull-down sets tag and reloads the page; the chrome client's progress
 * callback hides the progress bar and, if tag is set, ends the refresh when progress reaches 100.
 * The category request reports its outcome to mHandler as one of the HttpUrl request codes, and
 * the handler appends the fetched data to list on success. Certain link URLs open GoodListActivity
 * instead of navigating, pages whose title reads as an error are swapped for a bundled asset, and
 * onKeyDown routes back presses to WebView history or a double-press exit.
 */
package com.garrofen.tfbclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.bean.CategoryList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.newyonghu.activity.GoodListActivity;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.garrofen.tfbclient.widget.refresh.JdRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment1 extends Fragment {

    private WebView mWebview;
    /**
     * Time of the last back press that showed the exit toast; 0 until then, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private ProgressBar pg1;
    private CategoryList categoryList;
    private JdRefreshLayout refresh;
    /**
     * Never cleared, so each successful category request appends its data again.
     */
    private List<CategoryList.Data> list=new ArrayList<>();
    /**
     * True only while a pull-to-refresh reload is running, so a plain page load does not call
     * refreshComplete.
     */
    private boolean tag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main1,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化控件
        mWebview = (WebView) view.findViewById(R.id.webview);
        pg1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        refresh = (JdRefreshLayout) view.findViewById(R.id.refresh);

        // The refresh layout is tied to the WebView before the page loads so its pull handling can
        // see the content.
        refresh.setDurationToClose(100);
        refresh.setResistance(3.0f);
        refresh.setViewGroup(mWebview);
        initWebView();

        // enqueue is asynchronous anyway; the result still reaches the UI only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestCategory();
            }
        }).start();

//        滚动布局的监听
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, so dragging
                // mid-page scrolls the page instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Must be set before the reload so the progress callback knows to close the header
                // at 100.
                tag = true;
                initWebView();
            }
        });

    }



    /**
     * Sends the device identity and paging defaults as one JSON string and maps the reply's
     * result_code to a request code: SUCCESS to REQUESTSUCCESS, NODATA to REQUESTNULL, anything
     * else or a network failure to REQUESTERROR.
     */
    private void initRequestCategory() {
        Map<String, Object> map=new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);

        map.put("page_size",HttpUrl.PAGE_SIZE);
        map.put("page_no",HttpUrl.PAGE_NUMBER);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().categoryList(json).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // An unsuccessful HTTP status sends no message at all, so the handler never hears
                // of it.
                if(response.isSuccessful()){
                    // Stored in the field before the message is sent, because the handler reads
                    // categoryList rather than the message.
                    categoryList=response.body();
                    if(categoryList.result_code==HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(categoryList.result_code==HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    }else{
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }
    /**
     * Bound to the Looper of the thread that constructs the fragment, so handleMessage runs there;
     * only REQUESTSUCCESS is acted on, and the other codes are ignored.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    list.addAll(categoryList.data);
                    break;
            }
        }
    };
    /**
     * Reloads the home page and installs both clients; it runs from onViewCreated and again on
     * each pull-to-refresh.
     */
    private void initWebView() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        //加载首页
        mWebview.loadUrl("http://m.app.example/common/home");
        mWebview .setWebViewClient(new WebViewClient() {
            //在webview进行跳转的时候决定网站是否要跳转,可以拦截网址来做各种操作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebview.setWebViewClient(new WebViewClient(){
            // 处理各种通知 & 请求 事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果当前网址是 cid= 这样类型网址则打开商品列表
                String[] split = url.split("=");
                // With no "=" the URL has no cid or banner part, so the WebView loads it normally.
                if (split.length < 2) {
                    return false;
                }
                String cid = split[1];
                if (url.trim().equals("http://m.app.example/cid=" + cid)){
                    Intent intent = new Intent(getActivity(), GoodListActivity.class);
                    startActivity(intent);
                }else if(url.trim().equals("http://m.app.example/banner=appIndex_bn.jpg")){
                }else if(url.trim().equals("http://m.app.example/banner=appIndex_bn1.png")){
                    Intent intent = new Intent(getActivity(), GoodListActivity.class);
                    startActivity(intent);
                }else if(url.trim().equals("http://m.app.example/banner=appIndex_bn2.jpg")){
                }else{
                    // 其他网址由webview自己加载
                    return false;
                }

                // Returning true for any matched URL stops the WebView from navigating to it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        //辅助webview设置处理关于页面跳转,进度显示,标题调用等操作
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 ends a load: the bar is hidden and the header closes only if a pull
                // started this reload.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                    if(tag) {
                        refresh.refreshComplete();//滚动视图加载完就收回来
                    }
                    // Reset at every completed load, so a later plain load does not close the
                    // header again.
                    tag = false;
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);
                }
            }

            //标题是错误页时改为加载本地页面
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                CharSequence pnotfound = "网页无法打开";
                CharSequence pnotfound1 = "找不到网页";
                CharSequence pnotfound2 = "无法连接网络";
                // A title containing any of these three phrases stops loading and shows the
                // bundled asset page instead.
                if (title.contains(pnotfound) || title.contains(pnotfound1) || title.contains(pnotfound2)){
                    view.stopLoading();
                    view.loadUrl("file:///android_asset/test.html");
                }

            }
        });

    }

    /**
     * Back with history steps the WebView back. Otherwise two back presses less than 3000 ms apart
     * finish the host: a press at 10000 ms with mExitTime 0 shows the toast and stores 10000, and
     * one at 11500 ms (gap 1500) finishes. The host must be a HomeActivity or the cast fails, and
     * other keys do nothing.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
        } else  if ((keyCode == KeyEvent.KEYCODE_BACK && !mWebview.canGoBack())){
            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                ToastUtil.showToast(getActivity(), "再按一次退出易回收");
                mExitTime = System.currentTimeMillis();
            } else {
                HomeActivity activity =(HomeActivity) getActivity();
                activity.finish();
            }
        }
    }


}
