/*
 * Serves as the template for newyonghu screens. onCreate calls the subclass hooks in a fixed order
 * after binding, so views injected by ButterKnife are ready in initView. It also implements
 * View.OnClickListener and offers a loading dialog, a static short toast and shortcuts to finish
 * or open another activity.
 */
package com.garrofen.tfbclient.newyonghu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garrofen.tfbclient.newyonghu.view.LoadDialog;

import butterknife.ButterKnife;

/**
 * newyonghu 页面的基类：设置布局、绑定控件，然后依次调用 initView、initTitle、initdata、setListener
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    private static Context sAppContext;
    public Context mContext;
    private LoadDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Stored statically so showToastShort works without an instance; it stays null until the
        // first BaseActivity's onCreate runs.
        sAppContext = getApplicationContext();
        setContentView(getLyoutId());
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        initView();
        initTitle();
        initdata();
        setListener();
    }

    //返回布局文件
    public abstract int getLyoutId();

    //初始化视图
    public abstract void initView();

    //初始化标题栏
    public abstract void initTitle();

    //初始化数据
    public abstract void initdata();

    public abstract void widgetClick(View v);

    public abstract void setListener();

    //处理请求结果
    public abstract void dealData();

    //show一个loading框
    public void showLoading(Context context) {
        // Each call makes a new dialog and replaces mDialog, so overLoading closes only the latest
        // one.
        mDialog = new LoadDialog(context);
        mDialog.show();
    }

    //关闭dialog
    public void overLoading() {
        // mDialog is null before any showLoading, so overLoading then does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    //显示吐司
    public static void showToastShort(String msg) {
        Toast.makeText(sAppContext, msg, Toast.LENGTH_SHORT).show();
    }

    //关闭页面
    public void finishActivity() {
        finish();
    }

    //页面跳转
    public void startActivity(Class<?> targetActivityClass) {
        startActivity(new Intent(this, targetActivityClass));
    }
}
