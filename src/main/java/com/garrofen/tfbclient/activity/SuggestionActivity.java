/*
 * Collects free-text feedback and submits it to the server. onCreate binds the views and reads the
 * stored token once. A sure click with non-blank text starts a thread that builds the JSON request
 * and enqueues it through Retrofit. A success result code reaches mHandler, which shows a
 * confirmation toast and closes the screen. Codes other than SUCCESS and NODATA, and network
 * failures, show a failure toast.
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
import com.garrofen.tfbclient.bean.UserAddIdea;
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

public class SuggestionActivity extends Activity{
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.et_advise)
    EditText mEtAdvise;
    @Bind(R.id.sure)
    TextView mSure;
    //*************************************************服务器请求成功的标**********************************************
    private static final int SUGGESTIONSUCCESS = 101;
    //*************************************服务器访问所需要的各种参数*******************************************
    private UserAddIdea userAddIdea;
    /**
     * The token is cached in onCreate, so a token changed while this screen is open is not picked
     * up.
     */
    private String mToken;

            @Override
            protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                    setContentView(R.layout.activity_suggestion);
                    ButterKnife.bind(this);
                    mHeaderTitle.setText("意见反馈");
                    mToken = SPUtil.getString(SuggestionActivity.this,"token");
            }
        @OnClick({R.id.sure,R.id.back})
        public void onClick(View view){
            switch (view.getId()){
                case R.id.sure: //确定
                    // Text made only of whitespace trims to length 0 and is refused; "  ok " is
                    // accepted and sent as "ok".
                    if(!(mEtAdvise.getText().toString().trim().length()!=0)){
                        ToastUtil.showToast(this,"请输入内容");
                    }else {
                        // The thread only builds and enqueues the request. Retrofit's enqueue runs
                        // the call asynchronously, and the result comes back through the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRequestSuggestion();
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
                // Only the success code is handled; finishing returns the user to the previous
                // screen.
                case SUGGESTIONSUCCESS:
                    ToastUtil.showToast(SuggestionActivity.this, "提交成功");
                    finish();
                    break;
            }
        }
    };
    /**
     * 请求网络
     */
    private void initRequestSuggestion(){
           //服务器请求参数
           Map<String,String> map=new HashMap<>();
           map.put("device_code", HttpUrl.DEVICE_CODE);
           map.put("device_sess",HttpUrl.DEVICE_SESS);
           map.put("token", mToken);
            // The content is the trimmed text read again from the field at request time.
            map.put("content",mEtAdvise.getText().toString().trim());
           //使用工具类，将map集合转变为json格式字符串
           String parseMapToJson= GsonUtil.parseMapToJson(map);
           RetrofitUtil.createHttpApiInstance().userAddIdea(parseMapToJson).enqueue(new Callback<UserAddIdea>() {
               @Override
               public void onResponse(Call<UserAddIdea> call, Response<UserAddIdea> response) {
                   // A successful HTTP response has three outcomes: SUCCESS is sent to mHandler,
                   // NODATA is dropped silently, and anything else shows the failure toast. An
                   // HTTP error status shows nothing.
                   if (response.isSuccessful()) {
                       userAddIdea = response.body();
                       if(userAddIdea.result_code== HttpUrl.SUCCESS){
                           mHandler.sendEmptyMessage(SUGGESTIONSUCCESS);
                       }else if(userAddIdea.result_code!=HttpUrl.NODATA){
                           ToastUtil.showToast(SuggestionActivity.this,"提交失败，请稍后再试");
                       }
                   }
               }
               @Override
               public void onFailure(Call<UserAddIdea> call, Throwable t) {
                   // Failures before a response arrives get the same message as a rejected
                   // submission.
                   ToastUtil.showToast(SuggestionActivity.this,"提交失败，请稍后再试");
               }

           });
    }
}
