/*
 * Sets a new password for the logged-in user, using a verification code passed in the intent extra
 * "vercode". A sure click runs checkPassword, and only if it passes does a new thread build the
 * JSON request with the stored token and phone number and enqueue it through Retrofit. On a
 * success result code the callback messages mHandler, which shows a toast, opens LoginActivity,
 * broadcasts an exit action for the home screen, wipes the saved user data and finishes. Result
 * codes other than SUCCESS and NODATA, and network failures, only show a failure toast.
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
import com.garrofen.tfbclient.bean.UserPassword;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingPasswordActivity extends Activity{
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.passwordagain)
    EditText mPasswordagain;
    @Bind(R.id.sure)
    TextView mSure;
    //*************************************************服务器请求成功的标**********************************************
    private static final int SETTINGPAWSUCCESS = 101;
    //*************************************服务器访问所需要的各种参数*******************************************
    private String mVercode;
    /**
     * Holds the last parsed response body; it is written and read only inside onResponse.
     */
    private UserPassword userPassword;

            @Override
            protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                    setContentView(R.layout.activity_settingpassword);
                    ButterKnife.bind(this);
                    initView();
            }
            /**
             * 初始化View
             */
            private void initView(){

                    mHeaderTitle.setText("设置密码");
                    // This is null if the extra is absent; the value is sent unchanged as "vcode".
                    mVercode=getIntent().getStringExtra("vercode");
            }
            @OnClick({R.id.sure,R.id.back})
            public void onClick(View view){
               switch (view.getId()){
                   case R.id.sure: //确定
                       // checkPassword shows its own toast on rejection, so nothing else happens
                       // here when it returns false.
                       if(checkPassword()){
                           new Thread(new Runnable() {
                               @Override
                               public void run() {
                                   initRequestSettingPsw();
                               }
                           }).start();
                       }
                       break;
                   case R.id.back: //返回
                       finish();
                       break;
               }
            }
            /**
             * 子线程从服务器接收数据
             */
            Handler mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // LoginActivity is started before finish so it becomes the visible screen
                        // once this activity closes.
                        case SETTINGPAWSUCCESS:
                            ToastUtil.showToast(SettingPasswordActivity.this, "修改成功，请重新登录");
                            StartActivityUtil.start(SettingPasswordActivity.this, LoginActivity.class);
                            //=======================================注销发送广播给HomeActivity，让Home销毁=========
                            Intent intent=new Intent();
                            // Receivers must register for this exact action string.
                            intent.setAction("com.example.exitsystem.homeactivityexit");
                            sendBroadcast(intent);
                            cleanUserdata();
                            finish();
                            break;
                    }
                }
            };
    //清除SharedPreferences中用户信息
    public void cleanUserdata(){
        // Each key is set to an empty string except user_id, which is set to 0.
        SPUtil.put(getApplicationContext(), "token","");
        SPUtil.put(getApplicationContext(), "user_id",0);
        SPUtil.put(getApplicationContext(), "uuid","");
        SPUtil.put(getApplicationContext(),"easemob","");
        SPUtil.put(getApplicationContext(),"easepas","");
        SPUtil.put(getApplicationContext(),"wxopen_id","");
        SPUtil.put(getApplicationContext(), "phonenumber","");
    }
    /**
     * 请求网络
     */
    private void initRequestSettingPsw(){
                //服务器请求参数
                Map<String,String> map=new HashMap<>();
                map.put("device_code", HttpUrl.DEVICE_CODE);
                map.put("device_sess",HttpUrl.DEVICE_SESS);
                map.put("token", SPUtil.getString(this,"token"));
                // The phone number comes from the "phonenumber" preference, the same key
                // cleanUserdata empties after a successful change.
                map.put("phone", SPUtil.getString(this,"phonenumber"));
                // The trimmed password is sent, matching the trimmed values checkPassword
                // validated.
                map.put("password",mPassword.getText().toString().trim());
                map.put("vcode", mVercode);
                //使用工具类，将map集合转变为json格式字符串
                String parseMapToJson= GsonUtil.parseMapToJson(map);
                RetrofitUtil.createHttpApiInstance().userPassword(parseMapToJson).enqueue(new Callback<UserPassword>() {
                    @Override
                    public void onResponse(Call<UserPassword> call, Response<UserPassword> response) {
                        // An unsuccessful HTTP status falls through with no toast. NODATA is also
                        // silent, and every other non-success code gets the failure toast.
                        if (response.isSuccessful()) {
                        userPassword = response.body();
                            if (userPassword.result_code == HttpUrl.SUCCESS) {
                           mHandler.sendEmptyMessage(SETTINGPAWSUCCESS);
                            } else if(userPassword.result_code!=(HttpUrl.NODATA)) {
                                ToastUtil.showToast(SettingPasswordActivity.this,"修改失败,请稍后重试");
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<UserPassword> call, Throwable t) {
                        // Transport or parsing failures show the same message as a rejected
                        // request.
                        ToastUtil.showToast(SettingPasswordActivity.this,"修改失败,请稍后重试");
                    }
                });
    }
    /**
     * Checks run in order and stop at the first failure with its own toast: empty password,
     * password under six trimmed characters, empty confirmation, confirmation under six, then
     * mismatch. Example: "abc123" and "abc124" pass every length check and fail only at the
     * equality test.
     */
    private boolean checkPassword() {
                boolean rs = false;
                if(mPassword.getText().toString().trim().length()==0){
                    ToastUtil.showToast(SettingPasswordActivity.this,"请输入密码");
                }else if(!(mPassword.getText().toString().trim().length()>5)){
                    ToastUtil.showToast(SettingPasswordActivity.this,"请至少输入6位字符");
                }else if(mPasswordagain.getText().toString().trim().length()==0){
                    ToastUtil.showToast(SettingPasswordActivity.this,"请输入确认密码");
                }else if(!(mPasswordagain.getText().toString().trim().length()>5)){
                    ToastUtil.showToast(SettingPasswordActivity.this,"确认密码至少6位字符");
                }else if(!(mPassword.getText().toString().trim().equals(mPasswordagain.getText().toString().trim()))){
                    ToastUtil.showToast(SettingPasswordActivity.this,"两次输入密码不一致，请重新输入");
                }else {
                    rs = true;
                }
                return rs;
    }
}
