/*
 * Account settings screen: shows whether a phone is bound, opens the phone, password, about,
 * feedback and login screens, and logs the user out. onCreate binds views, sets the title, hides
 * the phone and password rows when a wxopen_id is stored, and registers a receiver for the exit
 * broadcast. onDestroy unregisters it. onResume refreshes the phone display every time the screen
 * returns. Logout clears the stored session values, opens the login screen, broadcasts the exit
 * action so listening activities close, and finishes.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

public class AccountSettingActivity extends Activity {

    /**
     * Broadcast action used on logout. Any receiver registered for it closes its activity,
     * including this activity's own MyReceiver.
     */
    public static final String HOMEACTIVITYEXIT = "com.example.exitsystem.homeactivityexit";
    /**
     * Created in initReceiver during onCreate; onDestroy unregisters this same instance.
     */
    private MyReceiver receiver;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.phonenum)
    TextView mPhonenum;
    @Bind(R.id.phone)
    RelativeLayout mPhone;
    @Bind(R.id.settingpsw)
    RelativeLayout mSettingpsw;
    @Bind(R.id.aboutus)
    RelativeLayout mAboutus;
    @Bind(R.id.suggestion)
    RelativeLayout mSuggestion;
    @Bind(R.id.version)
    RelativeLayout mVersion;
    @Bind(R.id.quitout)
    TextView mQuitout;
    private String mWxopen_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsetting);
        // Must run before initView, which writes to mHeaderTitle, mPhone and mSettingpsw.
        ButterKnife.bind(this);
        initView();
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HOMEACTIVITYEXIT);
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
    }

    private void initView() {
        mHeaderTitle.setText("账户设置");
        mWxopen_id = SPUtil.getString(this,"wxopen_id");
        // Both null and empty count as no wxopen_id. Only then do the phone and password rows stay
        // visible.
        if(mWxopen_id!=null&&!mWxopen_id.equals("")){
            mPhone.setVisibility(View.GONE);
            mSettingpsw.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.back, R.id.phone,R.id.settingpsw,R.id.aboutus,R.id.suggestion,R.id.version,R.id.quitout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phone:
                StartActivityUtil.start(AccountSettingActivity.this,BindPhoneActivity.class);
                break;
            case R.id.settingpsw:
                // An empty stored phone number means none is bound, so the user gets a toast and
                // SurePhoneActivity is not opened.
                if (SPUtil.getString(AccountSettingActivity.this,"phonenumber").equals("")){
                    ToastUtil.showToast(AccountSettingActivity.this,"请先绑定手机号");
                    return;
                }
                StartActivityUtil.start(AccountSettingActivity.this,SurePhoneActivity.class);
                break;
            case R.id.aboutus:
                StartActivityUtil.start(AccountSettingActivity.this,AboutUsActivity.class);
                break;
            case R.id.suggestion:
                StartActivityUtil.start(AccountSettingActivity.this,SuggestionActivity.class);
                break;
            case R.id.version:
                ToastUtil.showToast(AccountSettingActivity.this,"当前版本号v2.3.0");
                break;

            case R.id.quitout:
                // Logout order: clear the stored session, open the login screen, then broadcast
                // the exit action. This activity's own receiver also catches the broadcast and
                // calls finish, on top of the finish below.
                cleanUserdata();
                StartActivityUtil.start(AccountSettingActivity.this, LoginActivity.class);
                 Intent intent =  new Intent();
                 intent.setAction(HOMEACTIVITYEXIT);
                 sendBroadcast(intent);
                finish();
                break;
        }
    }

    public void cleanUserdata(){
        //退出登录，清空本地用户数据
        SPUtil.put(getApplicationContext(), "token", "");
        // user_id is reset to the integer 0; the other keys are reset to empty strings.
        SPUtil.put(getApplicationContext(), "user_id", 0);
        SPUtil.put(getApplicationContext(), "uuid","");
        SPUtil.put(getApplicationContext(), "easemob", "");
        SPUtil.put(getApplicationContext(), "easepas", "");
        SPUtil.put(getApplicationContext(), "wxopen_id", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播接受者
        unregisterReceiver(receiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter matches only HOMEACTIVITYEXIT, so any broadcast that reaches this
            // receiver closes the screen.
            finish();
        }
    }

    @Bind(R.id.textyanzheng)
    TextView textyanzheng;

    @Override
    protected void onResume() {
        super.onResume();
       // Read again on every resume, so the label updates when the user comes back after binding a
       // phone.
       String phonenumber=SPUtil.getString(this,"phonenumber");
       if(phonenumber.equals("")){
           // With no number, only the label changes; mPhonenum keeps whatever text it already
           // shows.
           textyanzheng.setText("去绑定");
       }else{
           textyanzheng.setText("已绑定 ");
           // The number must have at least 11 characters. For "13812345678": "138" + "****" +
           // "5678" gives "+86138****5678", which hides characters 3 to 6.
           String startphone = phonenumber.substring(0,3);
           String endphone = phonenumber.substring(7,11);
           mPhonenum.setText("+86"+startphone+"****"+endphone);
       }
    }
}
