/*
 * Shows the stored account balance and sum, and leads to the top-up or withdrawal screens. On
 * creation it fills the text views from SPUtil values and starts a request for the account cash
 * list. The callback keeps the parsed AccountCashList in a field and posts a result message to
 * mHandler, whose handling takes no action. Later, the deposit button reads that field and picks a
 * screen from its result_code.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.base.baseactivity.ActivityCollector;
import com.garrofen.tfbclient.bean.AccountCashList;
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

public class AccountMoneyActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.mongey)
    TextView mMongey;
    @Bind(R.id.mongey_pay)
    TextView mMongeyPay;
    @Bind(R.id.deposit)
    TextView mDeposit;
    @Bind(R.id.pay)
    TextView mPay;
    /**
     * Last cash-list response. It stays null until a successful HTTP response arrives and is read
     * only by the deposit click.
     */
    private AccountCashList accountcashlist;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmoney);
        ActivityCollector.addActivity(this);
        ButterKnife.bind(this);

        mHeaderTitle.setText("");
        mMongey.setText(SPUtil.getString(this, "account") + "");
        // The stored sum is shown only when it is present; when it is missing the text is set
        // blank.
        if (SPUtil.getString(this,"accountsum")==null){
            mMongeyPay.setText("");
        }else {
            mMongeyPay.setText(SPUtil.getString(this,"accountsum")+"");
        }



        // The request is started from a new thread, but its outcome arrives through the Retrofit
        // callback, not on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestCashList();
            }
        }).start();

    }

    /**
     * Field initialisers run before onCreate, so mHandler already exists when the request thread
     * starts. It is bound to the main thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:

                    break;
            }
        }
    };

    private void initRequestCashList() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance()
                .accountCashList(json)
                .enqueue(new Callback<AccountCashList>() {
                    @Override
                    public void onResponse(Call<AccountCashList> call, Response<AccountCashList> response) {
                        // A non-successful HTTP response leaves accountcashlist unchanged and
                        // posts no message.
                        if (response.isSuccessful()) {
                            accountcashlist = response.body();
                            if (accountcashlist.result_code == HttpUrl.SUCCESS) {
                                mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                            } else if (accountcashlist.result_code == HttpUrl.NODATA) {
                                mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                            } else {
                                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountCashList> call, Throwable t) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                });

    }



    @OnClick({R.id.back, R.id.pay, R.id.deposit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay:
                StartActivityUtil.start(this, TopUpActivity.class);
                break;
            case R.id.deposit:
                // Only result codes 1 and -3 lead anywhere. With any other code, or before any
                // response has arrived, a tap on deposit does nothing.
                if (accountcashlist != null) {
                    switch (accountcashlist.result_code) {
                        case 1:
                            Intent intent1 = new Intent(AccountMoneyActivity.this, DepositResultActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole response goes to DepositResultActivity under the key
                            // accountcashlist, which requires AccountCashList to be Serializable.
                            bundle.putSerializable("accountcashlist", accountcashlist);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            break;
                        case -3:
                            // With result code -3, a stored card count of 0 stops the flow with a
                            // toast saying no bank card is bound. Any other count opens
                            // DepositActivity with the stored balance string under the key yue.
                            if (SPUtil.getInt(AccountMoneyActivity.this, "cardnum") == 0) {
                                ToastUtil.showToast(AccountMoneyActivity.this, "暂未绑定银行卡");
                            } else {
                                Intent intent = new Intent(AccountMoneyActivity.this, DepositActivity.class);
                                intent.putExtra("yue", SPUtil.getString(AccountMoneyActivity.this, "account"));
                                startActivity(intent);
                            }
                            break;
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

}
