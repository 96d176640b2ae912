/*
 * Form for adding a bank card by hand from a name, a card number and bank branch text. Tapping add
 * runs isTextChecked. If the form passes, a new thread builds a JSON body from the stored token,
 * device fields and trimmed inputs, and enqueues it through Retrofit. The callback turns
 * result_code into a message for mHandler, which acts only on success by showing a toast and
 * closing the screen. HTTP errors and network failures show their own toasts straight from the
 * callback.
 */
package com.garrofen.tfbclient.activity;

import android.annotation.SuppressLint;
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
import com.garrofen.tfbclient.bean.UserBankAdd;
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

public class AddBankCardActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.content_card_name)
    EditText mContentCardName;
    @Bind(R.id.content_card_numbers)
    EditText mContentCardNumbers;
    @Bind(R.id.content_card_kaihuhang)
    EditText mContentCardKaihuhang;
    @Bind(R.id.add_cards)
    TextView mAddCards;
    /**
     * Holds the most recent response body; each response overwrites it.
     */
    private UserBankAdd userbankadd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbankcard);
        ButterKnife.bind(this);
         mHeaderTitle.setText("添加银行卡");
    }


    @OnClick({R.id.back, R.id.add_cards})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_cards:
                // When validation fails, isTextChecked has already shown a toast and nothing is
                // sent.
                if(isTextChecked()){
                    // The thread only builds the request and enqueues it; enqueue returns at once,
                    // and the reply comes back through the Callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestAddCard();
                        }
                    }).start();

                }
                break;
        }
    }

    //手动添加银行卡
    private void initRequestAddCard() {
        Map<String,Object> map =new HashMap<>();
        map.put("token", SPUtil.getString(this,"token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("username",mContentCardName.getText().toString().trim());
        map.put("card_num",mContentCardNumbers.getText().toString().trim());
        map.put("card_bank_info",mContentCardKaihuhang.getText().toString().trim());
        // The whole map becomes one JSON string, which is the single argument to userBankAdd.
        String s = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userBankAdd(s).enqueue(new Callback<UserBankAdd>() {
            @Override
            public void onResponse(Call<UserBankAdd> call, Response<UserBankAdd> response) {
                // isSuccessful means an HTTP 2xx status; only then is result_code checked.
                if(response.isSuccessful()){
                    userbankadd = response.body();
                    // Each result_code maps to a message: REQUESTSUCCESS for success, REQUESTNULL
                    // for NODATA and REQUESTERROR for anything else. mHandler only acts on
                    // REQUESTSUCCESS.
                    if(userbankadd.result_code== HttpUrl.SUCCESS){
                        //添加银行卡成功
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(userbankadd.result_code==HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    }else{
                        //添加银行卡失败
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }else{
                    // For a non-2xx status a toast is shown directly, and mHandler gets no
                    // message.
                    ToastUtil.showToast(AddBankCardActivity.this,"添加银行卡失败");
                }
            }
            @Override
            public void onFailure(Call<UserBankAdd> call, Throwable t) {
                // mHandler ignores REQUESTERROR, so this toast is all the user sees.
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                ToastUtil.showToast(AddBankCardActivity.this,"添加银行卡失败!");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // This is the only case; REQUESTNULL and REQUESTERROR reach the handler and do
                // nothing.
                case HttpUrl.REQUESTSUCCESS://添加银行卡成功
                    ToastUtil.showToast(AddBankCardActivity.this,"添加银行卡成功");
                    finish();
                    break;
            }
        }
    };

    /**
     * Checks run in order and only the first failure shows a toast: card number empty, then name
     * empty, then branch text empty, then branch text length. For example, a branch text of "工商银行"
     * (4 characters after trimming) passes, while "工商" (2 characters) shows the branch-info toast.
     */
    private Boolean isTextChecked() {
        Boolean TextChecked = false;
        String cardNumber = mContentCardNumbers.getText().toString().trim();
        if ("".equals(cardNumber)) {
            ToastUtil.showToast(AddBankCardActivity.this, "银行卡号不能为空");
        } else if ("".equals(mContentCardName.getText().toString().trim())) {
            ToastUtil.showToast(AddBankCardActivity.this, "真实姓名不能为空");
        }else if("".equals(mContentCardKaihuhang.getText().toString().trim())){
            ToastUtil.showToast(AddBankCardActivity.this, "开户行信息不能为空");
        }else if(mContentCardKaihuhang.getText().toString().trim().length()>3){
            TextChecked = true;
        }else{
            ToastUtil.showToast(AddBankCardActivity.this, "请输入正确的支行信息");
        }
        return TextChecked;
    }
}
