/*
 * Lets the user move the account to a new phone number in two steps. get_yanzhengma asks the
 * server to send a code to the typed number and starts a countdown that locks that button.
 * yanzheng then sends the number, the typed code and the stored token to change the phone. Network
 * callbacks pass success to mHandler as a message code, and the VERCODESUCCESS case reads the
 * response the callback stored in commonSms. On a successful change the handler saves the number,
 * resumes push and posts a BindPhone event before closing the screen.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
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

import cn.jpush.android.api.JPushInterface;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.BindPhone;
import com.garrofen.tfbclient.bean.CommonSms;
import com.garrofen.tfbclient.bean.UserUpdatPhone;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.BindPhoneBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YanZhengNewPhoneActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.get_yanzhengma)
    TextView mGetvercode;
    @Bind(R.id.et_yanzhenma)
    EditText mEtYanzhenma;
    @Bind(R.id.yanzheng)
    TextView mYanzheng;

    /**
     * Message code for a sent verification code. The successful phone change uses the literal
     * 10001 in both the callback and the handler.
     */
    private static final int VERCODESUCCESS = 101;

    private CommonSms commonSms;//发送验证码

    /**
     * Written only in handleMessage under VERCODESUCCESS.
     */
    private String mSms_code;//后台返回验证码

    private UserUpdatPhone userupdatephone; //更换手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzhengnewphone);
        ButterKnife.bind(this);
        mHeaderTitle.setText("绑定新手机");

    }


    @OnClick({R.id.get_yanzhengma, R.id.yanzheng, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_yanzhengma:
                // The phone check is on length only. Empty text gives one toast, any text of
                // exactly 11 characters passes, and other lengths give another toast.
                if (mEtPhone.getText().toString().length() != 0) {
                    if (mEtPhone.getText().toString().length() == 11) {
                        // The countdown starts before the request is sent and keeps running
                        // whatever the reply is, so the button stays disabled for the full 50
                        // seconds.
                        timer.start();
                        // The thread only builds the request and enqueues it. The reply comes back
                        // through the Retrofit callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRequestVerCode();
                            }
                        }).start();
                    } else {
                        ToastUtil.showToast(YanZhengNewPhoneActivity.this, "请输入正确的手机号");
                    }
                } else {
                    ToastUtil.showToast(YanZhengNewPhoneActivity.this, "请输入手机号");
                }
                break;
            case R.id.yanzheng:
                if (mEtPhone.getText().toString().length() != 0) {
                    if (mEtPhone.getText().toString().length() == 11) {
                        // Only the presence of a code is checked. The typed value is sent as
                        // vcode.
                        if (mEtYanzhenma.getText().toString().length() != 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    initRequestBindNewPhone();
                                }
                            }).start();

                        } else {
                            ToastUtil.showToast(YanZhengNewPhoneActivity.this, "请输入验证码");
                        }
                    } else {
                        ToastUtil.showToast(YanZhengNewPhoneActivity.this, "请输入正确的手机号");
                    }
                } else {
                    ToastUtil.showToast(YanZhengNewPhoneActivity.this, "请输入手机号");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //绑定新手机
    private void initRequestBindNewPhone() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(YanZhengNewPhoneActivity.this, "token"));
        map.put("vcode", mEtYanzhenma.getText().toString());
        map.put("phone", mEtPhone.getText().toString());
        String js = GsonUtil.parseMapToJson(map);
        Call<UserUpdatPhone> call = RetrofitUtil.createHttpApiInstance().userUpdatePhone(js);
        call.enqueue(new Callback<UserUpdatPhone>() {
            @Override
            public void onResponse(Call<UserUpdatPhone> call, Response<UserUpdatPhone> response) {
                // A reply with an unsuccessful HTTP status is ignored without a message. A body
                // whose result_code equals HttpUrl.NODATA is also passed over silently, and any
                // other non-SUCCESS code shows a failure toast.
                if (response.isSuccessful()) {
                    userupdatephone = response.body();
                    if (userupdatephone.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(10001);
                    } else if (userupdatephone.result_code != HttpUrl.NODATA)
                        ToastUtil.showToast(YanZhengNewPhoneActivity.this, "绑定失败,请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<UserUpdatPhone> call, Throwable t) {
                ToastUtil.showToast(YanZhengNewPhoneActivity.this, "绑定失败,请稍后重试！");
            }
        });

    }


    //获取验证码倒计时

    private CountDownTimer timer = new CountDownTimer(50000, 1000) {

        // Each tick shows the whole seconds left of the 50000 ms total, counted in 1000 ms steps,
        // by integer division, so 49800 ms remaining reads as 49. It also keeps the button
        // disabled.
        @Override
        public void onTick(long millisUntilFinished) {
            mGetvercode.setText(millisUntilFinished / 1000 + "秒");
            mGetvercode
                    .setBackgroundResource(R.drawable.selector_btnverificationcode);
            mGetvercode.setTextColor(Color.parseColor("#ffffff"));
            mGetvercode.setEnabled(false);
        }

        // Restores the enabled button and its normal background so that a new code can be
        // requested.
        @Override
        public void onFinish() {
            mGetvercode.setText("重新发送");
            mGetvercode.setTextColor(Color.parseColor("#ffffff"));
            mGetvercode.setBackgroundResource(R.drawable.selector_btn);
            mGetvercode.setEnabled(true);
        }
    };


    //获取验证码

    private void initRequestVerCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("phone", mEtPhone.getText().toString());
        map.put("type", "3"); //3.绑定新手机号
        String js = GsonUtil.parseMapToJson(map);
        Call<CommonSms> call = RetrofitUtil.createHttpApiInstance().commonSms(js);
        call.enqueue(new Callback<CommonSms>() {
            @Override
            public void onResponse(Call<CommonSms> call, Response<CommonSms> response) {
                if (response.isSuccessful()) {
                    commonSms = response.body();
                    // commonSms is assigned before the message is sent because the handler reads
                    // its data.sms_code.
                    if (commonSms.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(VERCODESUCCESS);

                    } else if (commonSms.result_code != HttpUrl.NODATA) {
                        ToastUtil.showToast(YanZhengNewPhoneActivity.this, "更换手机号失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonSms> call, Throwable t) {
                ToastUtil.showToast(YanZhengNewPhoneActivity.this, "更换手机号失败");
            }
        });
    }


    //Handler处理事件

    Handler mHandler = new Handler() {

        // mHandler is created along with the activity on the main thread, so these cases run
        // there, where the view changes, toasts and the bus post take place.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case VERCODESUCCESS:
                    mSms_code = commonSms.data.sms_code;
                    break;
                case 10001://绑定新手机成功
                    ToastUtil.showToast(YanZhengNewPhoneActivity.this, "换绑成功");
                    // Push is resumed first. The number is then saved under "phonenumber", an
                    // empty BindPhone event is posted on the bus from BindPhoneBus, and the screen
                    // closes.
                    JPushInterface.resumePush(getApplicationContext());
                    SPUtil.put(YanZhengNewPhoneActivity.this, "phonenumber", mEtPhone.getText().toString());
                    Bus bindphonebus = BindPhoneBus.getBus();
                    BindPhone bindphone = new BindPhone();
                    bindphonebus.post(bindphone);
                    YanZhengNewPhoneActivity.this.finish();
                    break;
            }
        }
    };
}
