/*
 * Verifies the stored phone number before a password change. The screen masks the number for
 * display, asks the server to text a code on request while a countdown blocks repeat requests, and
 * passes the typed code to SettingPasswordActivity. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, lets another screen close this one by sending HOMEACTIVITYEXIT. The
 * network callback hands the returned code to mHandler, which stores it in mSms_code.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.CommonSms;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证手机号
 */
public class SurePhoneActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.vercode)
    EditText mVercode;
    @Bind(R.id.getvercode)
    TextView mGetvercode;
    @Bind(R.id.vercodesure)
    TextView mVercodesure;
    private String mPhonenumber;
    private CommonSms commonSms;
    //短信验证码
    private String mSms_code;
    /**
     * A private message code, meaningful only within mHandler.
     */
    private static final int VERCODESUCCESS = 101;
    private MyReceiver receiver;
    /**
     * The action this screen listens for; any broadcast with this action finishes the activity.
     */
    public static final String HOMEACTIVITYEXIT = "com.example.exitsystem.homeactivityexit";

    /**验证码判断*/
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case VERCODESUCCESS:
                    mSms_code = commonSms.data.sms_code;
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surephone);
        ButterKnife.bind(this);
        mHeaderTitle.setText("验证手机");
        mPhonenumber = SPUtil.getString(this, "phonenumber");
        // Shows the first three and last four digits of an 11-digit number, so 12345678901 becomes
        // 123****8901. A stored value shorter than 11 characters makes substring throw.
        String startphone = mPhonenumber.substring(0, 3);
        String endphone = mPhonenumber.substring(7, 11);
        mPhone.setText(startphone + "****" + endphone);
        initView();
    }

    private void initView() {
        // Registering here in onCreate gives onDestroy's unregisterReceiver a matching
        // registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction(HOMEACTIVITYEXIT);    //只有持有相同的action的接受者才能接收此广播
        //创建广播接受者对象
        receiver = new MyReceiver();
        //注册广播接受者
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播接受者
        unregisterReceiver(receiver);
    }

    @OnClick({R.id.back,R.id.getvercode, R.id.vercodesure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getvercode:
                // The countdown starts before the request is sent, so the button stays locked even
                // if the request later fails.
                timer.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestVerCode();
                    }
                }).start();

                break;
            case R.id.vercodesure:

                // Whitespace-only input counts as empty after trim. The trimmed code goes to the
                // next screen as the vercode extra, and this screen stays open beneath it until
                // back is pressed or the exit broadcast arrives.
                if (mVercode.getText().toString().trim().length() != 0){
                    //跳转设置密码页面，验证码由服务器在修改密码时校验
                    Intent intent = new Intent(this, SettingPasswordActivity.class);
                    intent.putExtra("vercode",mVercode.getText().toString().trim());
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(this,"请输入验证码");
                }
                break;
        }
    }

    /**
     * 获取验证码网络请求
     */
    private void initRequestVerCode() {
        Map<String,String> map= new HashMap<String, String>();
        //添加请求参数
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("phone",mPhonenumber);
        map.put("type","0");
        String json = GsonUtil.parseMapToJson(map);
        Call<CommonSms> call=RetrofitUtil.createHttpApiInstance().commonSms(json);
        call.enqueue(new Callback<CommonSms>() {
            @Override
            public void onResponse(Call<CommonSms> call, Response<CommonSms> response) {
                // On SUCCESS the returned code is passed on through mHandler, and NODATA is
                // ignored. Other result codes and transport failures show a toast, while a
                // non-successful HTTP response shows nothing.
                if(response.isSuccessful()){
                    commonSms = response.body();
                    if (commonSms.result_code == HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(VERCODESUCCESS);
                    }else if(commonSms.result_code!=HttpUrl.NODATA){
                        ToastUtil.showToast(SurePhoneActivity.this,"发送失败,请稍后重试");
                    }
                }

            }

            @Override
            public void onFailure(Call<CommonSms> call, Throwable t) {
                ToastUtil.showToast(SurePhoneActivity.this,"发送验证码失败,请稍后重试");
            }
        });
    }
    /*
    * 倒计时时间,每隔多少毫秒减去多少
    */
    private CountDownTimer timer = new CountDownTimer(50000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetvercode.setText(millisUntilFinished / 1000 + "秒");
            mGetvercode.setBackgroundResource(R.drawable.selector_btnverificationcode);
            mGetvercode.setTextColor(Color.parseColor("#ffffff"));
            mGetvercode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mGetvercode.setText("重新发送");
            mGetvercode.setTextColor(Color.parseColor("#ffffff"));
            mGetvercode.setBackgroundResource(R.drawable.selector_btn);
            mGetvercode.setEnabled(true);
        }
    };
    /**
     * An inner class, so that it can finish the enclosing activity.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SurePhoneActivity.this.finish();
        }
    }
}
