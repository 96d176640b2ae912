/*
 * Drives a login screen that signs in with a phone number plus either an SMS code or a password,
 * and can also start a WeChat authorization request. onClick checks the phone length and the mode
 * chosen on the SegmentView, then fires one of three Retrofit calls. On a SUCCESS result, a
 * callback stores the parsed body in a field and posts a code to mHandler. For the two login
 * calls, the handler then saves token and user_id via SPUtil, opens HomeActivity and finishes. A
 * 50-second CountDownTimer locks the get-code button once a code is requested, and the activity
 * stays registered on WxToLoginBus between onCreate and onDestroy.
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

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.CommonSms;
import com.garrofen.tfbclient.bean.UserFastLogin;
import com.garrofen.tfbclient.bean.UserLogin;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.WxToLoginBus;
import com.garrofen.tfbclient.eventbus.busbean.WxToLogin;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.garrofen.tfbclient.widget.SegmentView;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能介绍：LoginActivity
 */

public class LoginActivity extends Activity {

    @Bind(R.id.segview)
    SegmentView mSegview;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.get_yanzhengma)
    TextView mGetYanzhengma;
    @Bind(R.id.mes_or_pas)
    ImageView mMesOrPas;
    @Bind(R.id.et_yanzhenma)
    EditText mEtYanzhenma;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.weixin)
    ImageView mWeixin;
    @Bind(R.id.xieyi)
    TextView mXieyi;
    /**
     * Only the trimmed length is compared, not whether the characters are digits. For example,
     * eleven digits followed by a space trims to 11 and passes, while 10 or 12 characters are
     * rejected.
     */
    private static final int PHONELENGTH = 11; //手机号的长度
    private static final int LENGTHNULL = 0;   //手机号或密码为空时的长度
    /**
     * Message codes that the network callbacks post to mHandler. Each one selects which stored
     * response field the handler reads.
     */
    private static final int VERCODESUCCESS = 101; // 获取验证码成功
    private static final int PASSWORDLOGINSUCCESS = 202;  //账号密码登录成功
    private static final int VERCODELOGINSUCCESS = 303;  //验证码登录成功
    /**
     * Written only in the VERCODESUCCESS branch. The code-login request sends the code typed into
     * mEtYanzhenma, not this value.
     */
    private String mSms_code;  //验证码

    /**
     * Each bean is assigned in its callback before the matching message is sent, so the handler
     * reads the response that triggered it.
     */
    private CommonSms commonSms;  //获取验证码
    private UserLogin userLogin;  //账号密码登录bean
    private UserFastLogin userFastLogin;  //验证码登录bean

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main thread's Looper. The preference writes, navigation and finish() therefore
     * run there rather than on a network thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VERCODESUCCESS:
                    mSms_code=commonSms.data.sms_code;
                    break;
                case PASSWORDLOGINSUCCESS:
                    String token=userLogin.data.token;
                    int user_id=userLogin.data.user_id;
                    // Token and user_id are stored before HomeActivity starts. finish() then
                    // removes the login screen, so Back does not return to it.
                    SPUtil.put(LoginActivity.this,"token",token);
                    SPUtil.put(LoginActivity.this,"user_id",user_id);
                    StartActivityUtil.start(LoginActivity.this,HomeActivity.class);
                    finish();
                    break;
                // Same steps as the password branch, but the values come from userFastLogin.
                case VERCODELOGINSUCCESS:
                    String fasttoken=userFastLogin.data.token;
                    int fastuser_id=userFastLogin.data.user_id;
                    SPUtil.put(LoginActivity.this,"token",fasttoken);
                    SPUtil.put(LoginActivity.this,"user_id",fastuser_id);
                    StartActivityUtil.start(LoginActivity.this,HomeActivity.class);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before initView and before any field access, because the bound views are null
        // until this call.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. While registered, a WxToLogin posted on this bus
        // reaches receive.
        WxToLoginBus.getBus().register(this);
        initView();
    }

    private void initView() {
        mSegview.setOnSegmentChangeListener(new SegmentView.OnSegmentChangeListener() {
            @Override
            public void onSegmentChange(boolean isLeftSelected) {
                changeDatas();
            }
        });
    }

    /**
     * Left segment means code mode: the get-code button and code field are shown and the password
     * field is removed from layout. Right segment means password mode: the button becomes
     * INVISIBLE, so it keeps its space, and the code field is removed.
     */
    private void changeDatas() {
        if (mSegview.isLeftSelected()) {
            mGetYanzhengma.setVisibility(View.VISIBLE);
            mEtYanzhenma.setVisibility(View.VISIBLE);
            mEtPassword.setVisibility(View.GONE);
        } else {
            mGetYanzhengma.setVisibility(View.INVISIBLE);
            mEtPassword.setVisibility(View.VISIBLE);
            mEtYanzhenma.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.get_yanzhengma, R.id.login, R.id.weixin,R.id.xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            // The timer starts before the request, so the button stays disabled for 50 s even if
            // sending later fails. Any length other than 11, including 0, shows the same toast.
            case R.id.get_yanzhengma:
                //如果输入手机号不正确，提示手机号不正确，再次输入
                if (mEtPhone.getText().toString().trim().length() == PHONELENGTH) {
                    //获取验证码
                    timer.start();
                    // The request reads mEtPhone from this background thread. Because enqueue is
                    // itself asynchronous, the thread ends right after issuing the call.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestVerificationCode();
                        }
                    }).start();
                } else {
                    ToastUtil.showToast(this, "手机号不正确");
                }
                break;
//                登录
            case R.id.login:
                //                 判断手机号是否为空，如果为空提示请输入手机号，不为空则判断手机号是否正确
                if (mEtPhone.getText().toString().trim().length() == LENGTHNULL) {
                    ToastUtil.showToast(this, "请输入手机号");
                } else {
                    // With 11 characters, the segment picks the mode. Left sends the phone and
                    // typed code straight from the click handler; right sends the phone and
                    // password from a new thread. An empty second field only shows a toast and
                    // makes no request.
                    if (mEtPhone.getText().toString().trim().length() == PHONELENGTH) {
                        //手机号正确之后判断左边是验证码登录还是右边密码登录
                        //左边验证码登录
                        if (mSegview.isLeftSelected()) {
                            // 验证码不为空请求网络
                            if (mEtYanzhenma.getText().toString().trim().length() != LENGTHNULL) {
                                //验证码登录请求网络，验证码由服务器校验
                                initRequestVerCodeLogin();

                            } else {
                                ToastUtil.showToast(this, "请输入验证码");
                            }
                        } else {
//                            右边密码登录
                            if (mEtPassword.getText().toString().trim().length() != LENGTHNULL) {
                                //账号密码登录请求网络
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initRequestPassWordLogin();
                                    }
                                }).start();
                            } else {
                                ToastUtil.showToast(this, "请输入密码");
                            }
                        }
                    } else {
                        ToastUtil.showToast(this, " 手机号不正确");
                    }

                }
                break;
            // Starts the WeChat request and leaves the activity open. It is closed later by
            // receive when a WxToLogin event arrives.
            case R.id.weixin:
//                微信登录
                weixinLogin();
                break;
            case R.id.xieyi:
//                协议
                StartActivityUtil.start(LoginActivity.this,XieYiActivity.class);
                break;
        }
    }

    //微信第三方登录
    private void weixinLogin() {
        // The API client is created with signature checking on, and the app id is registered
        // before sendReq. The state string is echoed back by WeChat in the authorization response.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        api.registerApp("WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    ///////////////////////EventBus//////////////////////////////

    @Subscribe
    public void receive(WxToLogin wxToLogin) {
        // Finishes this screen whenever a WxToLogin event is posted on the bus, whatever its
        // contents.
        finish();
    }


    /////////////////系统方法///////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the bus no longer references the destroyed
        // activity.
        WxToLoginBus.getBus().unregister(this);
    }

////////////////////////////网络请求///////////////////

    //    账号密码登录请求网络
    private void initRequestPassWordLogin() {
        //请求json网络
        //1.创建一个集合
        Map<String, String> map = new HashMap<String, String>();
        //2.给map赋值，然后用map转换成json
        map.put("device_code", HttpUrl.DEVICE_CODE);
        // All three requests send device_code and device_sess. type is "1" for both logins and "0"
        // for the code request.
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("phone", mEtPhone.getText().toString().trim());
        map.put("password", mEtPassword.getText().toString().trim());
        map.put("type", "1");
        // The map is serialized into a single JSON string, which becomes the only argument of the
        // API method.
        String json = GsonUtil.parseMapToJson(map);

        Call<UserLogin> call = RetrofitUtil.createHttpApiInstance().userLogin(json);
        call.enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                // Non-2xx responses are dropped without a toast. With a 2xx body, SUCCESS hands
                // off to mHandler, NODATA does nothing, and any other result_code shows the
                // failure toast.
                if (response.isSuccessful()) {
                    userLogin = response.body();
                    System.out.println(userLogin.result_code);
                    if (userLogin.result_code == HttpUrl.SUCCESS) {
                        // userLogin was assigned on the previous lines, so the handler reads this
                        // response.
                        mHandler.sendEmptyMessage(PASSWORDLOGINSUCCESS);
                    }else if (userLogin.result_code == HttpUrl.NODATA){
                    } else {
                        ToastUtil.showToast(LoginActivity.this, "登录失败,请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLogin> call, Throwable t) {
                // Retrofit reports both network errors and body-conversion errors here, and both
                // show the same generic toast.
                System.out.println(t.toString());
                ToastUtil.showToast(LoginActivity.this, "登录失败,请稍后重试");
            }
        });

    }

    //    验证码登录请求网络
    private void  initRequestVerCodeLogin() {
        //请求json网络
        //1.创建一个集合
        Map<String, String> map = new HashMap<String, String>();
        //2.给map赋值，然后用map转换成json
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("phone", mEtPhone.getText().toString().trim());
        map.put("vcode", mEtYanzhenma.getText().toString().trim());
        map.put("type", "1");
        String json = GsonUtil.parseMapToJson(map);
        // This call is issued on the UI thread, unlike the password login. enqueue still performs
        // the request asynchronously.
        Call<UserFastLogin> call = RetrofitUtil.createHttpApiInstance().userFastLogin(json);
        call.enqueue(new Callback<UserFastLogin>() {
            @Override
            public void onResponse(Call<UserFastLogin> call, Response<UserFastLogin> response) {
                if (response.isSuccessful()) {
                    userFastLogin = response.body();
                    // Same branching as the password login, except that any result_code other than
                    // SUCCESS or NODATA is reported as a wrong verification code.
                    if (userFastLogin.result_code == HttpUrl.SUCCESS) {

                        mHandler.sendEmptyMessage(VERCODELOGINSUCCESS);
                    }else if (userFastLogin.result_code == HttpUrl.NODATA){
                    } else {
                        ToastUtil.showToast(LoginActivity.this, "输入的验证码不正确");

                    }
                }
            }

            @Override
            public void onFailure(Call<UserFastLogin> call, Throwable t) {
                ToastUtil.showToast(LoginActivity.this, "登录失败,请稍后重试");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void initRequestVerificationCode() {
        //请求json网络
        //1.创建一个集合
        Map<String, String> map = new HashMap<String, String>();
        //2.给map赋值，然后用map转换成json
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("phone", mEtPhone.getText().toString().trim());
        map.put("type", "0");
        String json = GsonUtil.parseMapToJson(map);
        System.out.println(json);
        // Uses the same JSON-string pattern as the logins, with the commonSms endpoint.
        Call<CommonSms> call = RetrofitUtil.createHttpApiInstance().commonSms(json);
        call.enqueue(new Callback<CommonSms>() {
            @Override
            public void onResponse(Call<CommonSms> call, Response<CommonSms> response) {
                if (response.isSuccessful()) {
                    commonSms = response.body();
                    // On SUCCESS, the handler copies commonSms.data.sms_code into mSms_code.
                    if (commonSms.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(VERCODESUCCESS);

                    }else if (commonSms.result_code == HttpUrl.NODATA){
                    } else {
                        System.out.println(222);
                        ToastUtil.showToast(LoginActivity.this, "发送失败,请稍后重试");

                    }
                }
            }

            @Override
            public void onFailure(Call<CommonSms> call, Throwable t) {
                System.out.println(111);
                ToastUtil.showToast(LoginActivity.this, "发送验证码失败,请稍后重试");

            }
        });
    }

    /*
    验证码获取的计时器
     */
    private CountDownTimer timer = new CountDownTimer(50000, 1000) {
        // Fires roughly once per second for 50 s. Integer division turns, for example, 49,800 ms
        // into "49秒". The button stays disabled for the whole countdown, so no second code request
        // can start.
        @Override
        public void onTick(long millisUntilFinished) {
            //倒计时中
            mGetYanzhengma.setText(millisUntilFinished / 1000 + "秒");
            mGetYanzhengma.setBackgroundResource(R.drawable.selector_btnverificationcode);
            mGetYanzhengma.setTextColor(Color.parseColor("#ffffff"));
            mGetYanzhengma.setEnabled(false);

        }

        // Re-enables the button, changes its label to resend and restores the normal background,
        // so a new code can be requested.
        @Override
        public void onFinish() {
            //倒计时完成
            mGetYanzhengma.setText("重新发送");
            mGetYanzhengma.setTextColor(Color.parseColor("#ffffff"));
            mGetYanzhengma.setBackgroundResource(R.drawable.selector_btn);
            mGetYanzhengma.setEnabled(true);
        }
    };

}
