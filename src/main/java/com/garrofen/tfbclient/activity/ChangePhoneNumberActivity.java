/*
 * Verifies the user's current phone number by SMS before moving on to the new-number screen.
 * onCreate shows the stored number masked and registers on the BindPhone bus, so a later BindPhone
 * event closes this screen; onDestroy unregisters. Tapping send starts a countdown that disables
 * the button, then requests a code. The success path hands the response to mHandler, which stores
 * the returned code in mSms_code. The confirm button compares the typed code with it before
 * opening YanZhengNewPhoneActivity.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.garrofen.tfbclient.bean.BindPhone;
import com.garrofen.tfbclient.bean.CommonSms;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.BindPhoneBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePhoneNumberActivity extends Activity {


    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.vercode)
    EditText mVercode;
    @Bind(R.id.getvercode)
    TextView mGetvercode;
    @Bind(R.id.vercodesure)
    TextView mVercodesure;//下一步

    /**
     * Handler message code local to this activity, used only for a successful SMS send.
     */
    private static final int VERCODESUCCESS = 101;
    private String mPhonenumber;
    /**
     * Null until a send succeeds, so confirming before that reports a wrong code for any non-empty
     * input.
     */
    private String mSms_code;
    private CommonSms commonSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surephone);
        ButterKnife.bind(this);
        mHeaderTitle.setText("验证手机");
        mPhonenumber = SPUtil.getString(this, "phonenumber");
        // Masks the middle digits, so a stored number such as 13812345678 becomes 138****5678. The
        // stored value must be non-null and at least 11 characters long, or substring throws.
        String startphone = mPhonenumber.substring(0, 3);
        String endphone = mPhonenumber.substring(7, 11);
        mPhone.setText(startphone + "****" + endphone);
        BindPhoneBus.getBus().register(this);
    }

    @Subscribe
    public void receive(BindPhone bindPhone) {
        finish();
    }
    @OnClick({R.id.getvercode, R.id.vercodesure, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getvercode:
                // The countdown starts before the request, so the button stays locked for the
                // whole countdown even if sending fails.
                timer.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestVerCode();
                    }
                }).start();
                break;
            case R.id.vercodesure:
                // Empty input is rejected first; otherwise the trimmed text must exactly equal the
                // code from the last successful send.
                if (mVercode.getText().toString().trim().length() != 0) {
                    if (mVercode.getText().toString().trim().equals(mSms_code)) {
                        Intent intent=new Intent(this,YanZhengNewPhoneActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(this, "输入的验证码错误");
                    }
                }else{
                    ToastUtil.showToast(this,"请输入验证码");
                }
                break;
            case R.id.back:
                    finish();
                break;
        }
    }

    /**
     * Runs for 50 seconds in 1-second ticks. Each tick shows the remaining whole seconds, for
     * example 49000 ms left shows 49, and keeps the button disabled until onFinish re-enables it
     * with a resend label.
     */
    private CountDownTimer timer = new CountDownTimer(50000, 1000) {
        public void onTick(long millisUntilFinished) {
            mGetvercode.setText(millisUntilFinished / 1000 + "秒");
            mGetvercode.setBackgroundResource(R.drawable.selector_btnverificationcode);
            mGetvercode.setTextColor(Color.parseColor("#ffffff"));
            mGetvercode.setEnabled(false);
        }

        public void onFinish() {
            mGetvercode.setText("重新发送");
            mGetvercode.setTextColor(Color.parseColor("#ffffff"));
            mGetvercode.setBackgroundResource(R.drawable.selector_btn);
            mGetvercode.setEnabled(true);

        }
    };

    private void initRequestVerCode() {
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("phone", mPhonenumber);
        map.put("type", "3");
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().commonSms(json).enqueue(new Callback<CommonSms>() {
            @Override
            public void onResponse(Call<CommonSms> call, Response<CommonSms> response) {
                if (response.isSuccessful()) {
                    commonSms = response.body();
                    if (commonSms.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(VERCODESUCCESS);
                    }else if(commonSms.result_code!=HttpUrl.NODATA){
                        ToastUtil.showToast(ChangePhoneNumberActivity.this,"发送失败,请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonSms> call, Throwable t) {
                ToastUtil.showToast(ChangePhoneNumberActivity.this,"发送验证码失败,请稍后重试");
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VERCODESUCCESS://发送验证码成功
                    // Reads commonSms when the message is handled, which holds the body the
                    // response callback stored just before sending this message.
                    mSms_code = commonSms.data.sms_code;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BindPhoneBus.getBus().unregister(this);
    }
}
