/*
 * Lets the user edit a nickname passed in through the intent extra "name" and send it to the
 * server. onCreate binds the views and fills the field. A save click checks the trimmed length,
 * then a new thread builds a JSON request and enqueues it through Retrofit. A success result code
 * makes the callback send a message to mHandler, which posts the new name on the Otto bus from
 * SettingNameFactoryBus, shows a toast and closes the screen.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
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
import com.garrofen.tfbclient.bean.UserUpdateUserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.SettingNameFactoryBus;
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

public class SettingNameActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.save)
    TextView mSave;
    @Bind(R.id.et_name)
    EditText mEtName;

    //*************************************************服务器请求成功的标**********************************************
    private static final int SETTINGNAMESUCCESS = 101;
    //*************************************服务器访问所需要的各种参数*******************************************
    private UserUpdateUserInfo userupdatauserinfo;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_settingname);
            ButterKnife.bind(this);
            initView();
    }

    /**
     * 初始化View
     */
    private void initView(){
        // A view holds one click listener, so these calls replace the debouncing listeners
        // installed by ButterKnife.bind, and clicks reach onClick directly.
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mHeaderTitle.setText("设置昵称");
        // A missing extra yields null, which leaves the field empty.
        String name=getIntent().getStringExtra("name");
        mEtName.setText(name);
    }
    @Override
    @OnClick({R.id.back,R.id.save})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back: //返回
                finish();
                break;
            case R.id.save: //保存
                // The name must have at least two characters after trimming: " a " trims to "a"
                // (length 1) and gets the toast, while "ab" goes on to the request.
                if(!(mEtName.getText().toString().trim().length()>1)){
                    ToastUtil.showToast(this,"昵称必须输入两个及以上字符");
                }else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestName();
                        }
                    }).start();
                }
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
                // Only the success code is handled. The trimmed name is read from the field again
                // here and posted as a String, so subscribers on this bus receive the new nickname
                // before the activity finishes.
                case SETTINGNAMESUCCESS:
                    Bus bus = SettingNameFactoryBus.getBus();
                    bus.post(mEtName.getText().toString().trim());
                    ToastUtil.showToast(SettingNameActivity.this, "修改成功");
                    finish();
                    break;
            }
        }
    };
    /**
     * 请求网络
     */
    private void initRequestName(){
        //服务器请求参数
        Map<String,String> map=new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        // The session token saved in shared preferences under "token" identifies the user, and the
        // name field itself is sent as "username".
        map.put("token", SPUtil.getString(SettingNameActivity.this,"token"));
        map.put("username",mEtName.getText().toString().trim());
        //使用工具类，将map集合转变为json格式字符串
        String parseMapToJson= GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userUpdateUserInfo(parseMapToJson).enqueue(new Callback<UserUpdateUserInfo>() {
            @Override
            public void onResponse(Call<UserUpdateUserInfo> call, Response<UserUpdateUserInfo> response) {
                // There are three outcomes: SUCCESS hands off to mHandler, NODATA is ignored
                // without a toast, and any other code shows a failure toast. An unsuccessful HTTP
                // status does nothing.
                if (response.isSuccessful()) {
                    userupdatauserinfo = response.body();
                    if(userupdatauserinfo.result_code== HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(SETTINGNAMESUCCESS);
                    }else if(userupdatauserinfo.result_code!=HttpUrl.NODATA){
                        ToastUtil.showToast(SettingNameActivity.this,"修改失败,请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserUpdateUserInfo> call, Throwable t) {
                // Network or conversion errors end here with the same failure toast as a bad
                // result code.
                ToastUtil.showToast(SettingNameActivity.this,"修改失败,请稍后重试");
            }
        });
    }
}
