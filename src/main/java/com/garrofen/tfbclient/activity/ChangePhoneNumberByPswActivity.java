/*
 * Checks the user's login password before the bound phone number is changed. A confirm click with
 * non-empty input runs initRequestPsw on a new thread. initRequestPsw sends the token, device ids,
 * typed password and stored phone number as JSON through Retrofit. A SUCCESS result posts
 * REQUESTSUCCESS to mHandler, which opens YanZhengNewPhoneActivity. In onCreate the activity joins
 * BindPhoneActivityCollector and subscribes to BindPhoneBus, so a BindPhone event finishes it;
 * onDestroy unsubscribes.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.garrofen.tfbclient.base.baseactivity.BindPhoneActivityCollector;
import com.garrofen.tfbclient.bean.BindPhone;
import com.garrofen.tfbclient.bean.UserIsPwd;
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

public class ChangePhoneNumberByPswActivity extends Activity {

    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.pwd)
    EditText mPwd;
    @Bind(R.id.pswsure)
    TextView mPswsure;
    @Bind(R.id.back)
    ImageView mBack;

    private String mPhonenumber;//用户手机号
    /**
     * Last parsed response body, written in the Retrofit callback before its result_code is read.
     */
    private UserIsPwd userispwd;

    /**
     * Network callbacks post here so the next screen is started from the main thread. Only message
     * REQUESTSUCCESS is handled; any other what value is ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //密码验证成功，跳转到验证新绑定手机页面
                case HttpUrl.REQUESTSUCCESS:
                    Intent intent = new Intent(ChangePhoneNumberByPswActivity.this,YanZhengNewPhoneActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephonebypsw);
        // Binding must come before mHeaderTitle is used on the next line, because the bound fields
        // stay null until then.
        ButterKnife.bind(this);
        mHeaderTitle.setText("验证登录密码");
        //将当前activity添加进收集器
        BindPhoneActivityCollector.addActivity(this);
        mPhonenumber = SPUtil.getString(this, "phonenumber");
        //注册订阅者
        BindPhoneBus.getBus().register(this);
    }

    @OnClick({R.id.pswsure, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pswsure:
                // An empty field shows a toast and sends nothing. Whitespace-only input counts as
                // non-empty and is sent.
                if(mPwd.getText().toString().length() == 0){
                    ToastUtil.showToast(ChangePhoneNumberByPswActivity.this, "请输入密码");
                    break;
                }
                // The request is built on a worker thread. enqueue runs the call asynchronously,
                // and the outcome comes back as a handler message or a toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestPsw();
                    }
                }).start();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //eventbus订阅者
    @Subscribe
    public void receive(BindPhone bindPhone) {
        // Any BindPhone event closes this screen, whatever it contains.
        finish();
    }

    //验证用户输入的登录密码是否正确
    private void initRequestPsw() {
        // All five fields go into one map, which is turned into the single JSON string that
        // userIsPwd takes.
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this,"token"));
        map.put("password", mPwd.getText().toString());//密码
        map.put("phone", mPhonenumber);//手机号
        String json = GsonUtil.parseMapToJson(map);
        Call<UserIsPwd> userispwdCall= RetrofitUtil.createHttpApiInstance().userIsPwd(json);
        userispwdCall.enqueue(new Callback<UserIsPwd>() {
            @Override
            public void onResponse(Call<UserIsPwd> call, Response<UserIsPwd> response) {
                // A non-2xx HTTP status neither navigates nor shows a toast.
                if(response.isSuccessful()){
                    userispwd = response.body();
                    //密码正确，跳转到验证新手机页面
                    if(userispwd.result_code == HttpUrl.SUCCESS){
                        //发送消息给handler
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(userispwd.result_code != HttpUrl.NODATA){
                        // For codes other than SUCCESS and NODATA, the server message is shown
                        // trimmed. substring(5, length-1) drops the first five characters and the
                        // last one, so a 12-character message keeps indices 5 to 10. NODATA shows
                        // nothing.
                        String str = userispwd.result_msg.toString();
                        //将message修改为自己要的格式
                        String  newmessage = str.substring(5,str.length()-1);
                        ToastUtil.showToast(ChangePhoneNumberByPswActivity.this, newmessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserIsPwd> call, Throwable t) {
                // Transport failures, such as no connection, show a generic failure toast.
                ToastUtil.showToast(ChangePhoneNumberByPswActivity.this, "验证失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除eventbus订阅
        BindPhoneBus.getBus().unregister(this);
    }
}
