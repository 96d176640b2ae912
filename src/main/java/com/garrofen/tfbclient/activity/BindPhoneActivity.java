package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.BindPhone;
import com.garrofen.tfbclient.eventbus.BindPhoneBus;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.squareup.otto.Subscribe;

/**
 * Phone binding page, opened from the phone row of the account settings. It shows the bound phone
 * and offers the two ways to change it: an SMS code to the bound phone, or the login password.
 * Both end in YanZhengNewPhoneActivity, whose BindPhone event on BindPhoneBus closes this page.
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private TextView mPhonenum;
    private RelativeLayout mBysms;
    private RelativeLayout mBypsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mPhonenum = (TextView) findViewById(R.id.phonenum);
        mBysms = (RelativeLayout) findViewById(R.id.bysms);
        mBypsw = (RelativeLayout) findViewById(R.id.bypsw);
        mHeaderTitle.setText("绑定手机号");
        mBack.setOnClickListener(this);
        mBysms.setOnClickListener(this);
        mBypsw.setOnClickListener(this);
        //注册订阅者
        BindPhoneBus.getBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phonenumber = SPUtil.getString(this, "phonenumber");
        if (phonenumber.length() >= 11) {
            // Shown masked as in the account settings, e.g. 13812345678 as +86138****5678.
            mPhonenum.setText("+86" + phonenumber.substring(0, 3) + "****" + phonenumber.substring(7, 11));
        } else if (phonenumber.equals("")) {
            mPhonenum.setText("未绑定");
        } else {
            mPhonenum.setText(phonenumber);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bysms:
            case R.id.bypsw:
                // With no bound phone there is nothing to verify, so the new phone is bound
                // directly.
                if (SPUtil.getString(this, "phonenumber").equals("")) {
                    StartActivityUtil.start(this, YanZhengNewPhoneActivity.class);
                } else if (v.getId() == R.id.bysms) {
                    StartActivityUtil.start(this, ChangePhoneNumberActivity.class);
                } else {
                    StartActivityUtil.start(this, ChangePhoneNumberByPswActivity.class);
                }
                break;
        }
    }

    //新手机绑定成功后关闭本页
    @Subscribe
    public void receive(BindPhone bindPhone) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除eventbus订阅
        BindPhoneBus.getBus().unregister(this);
    }
}
