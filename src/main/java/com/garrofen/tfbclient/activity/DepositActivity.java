/*
 * Withdraws the passed-in balance to a chosen bank card. The amount comes from the yue extra. The
 * card comes from the bankinfo preference or, later, from a String that the card list screen posts
 * on BankListToDepositBus. A confirm click checks the amount and card, compares the amount with
 * the account preference, then starts initRequestDeposit on a new thread. Its Retrofit callback
 * turns the result code into a message for mHandler. The activity is added to ActivityCollector so
 * a successful withdrawal can close the whole flow.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.base.baseactivity.ActivityCollector;
import com.garrofen.tfbclient.bean.AccountCash;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.BankListToDepositBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.depositcard)
    TextView mDepositcard;
    @Bind(R.id.down)
    ImageView mDown;
    @Bind(R.id.depositmoney)
    TextView mDepositmoney;
    @Bind(R.id.suredeposit)
    TextView mSuredeposit;

    /**
     * Last response body, written by the callback before its result_code is read.
     */
    private AccountCash accountCash;

    private String mYue;//传递过来的余额
    private String mStr;//从BankList中接收到的数据
    /**
     * Set from the preference in onCreate or from the bus in receiveFromBankList, then sent as
     * card_id; stays null if neither supplies it.
     */
    private String mBankCardId;//银行卡id

    /**
     * REQUESTSUCCESS opens the success screen, then finishes every collected activity including
     * this one. REQUESTERROR shows the pending-review toast. Any other what value, such as
     * REQUESTNULL on NODATA, is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    StartActivityUtil.start(DepositActivity.this, DepositSuccessActivity.class);
                    // The success screen is started before finishAll runs, so it still opens while
                    // the collected activities close.
                    ActivityCollector.finishAll();
                    break;
                case HttpUrl.REQUESTERROR:
                    ToastUtil.showToast(DepositActivity.this, "已存在未处理的审核");
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);

        //注册eventbus订阅者
        BankListToDepositBus.getBus().register(this);
        //将当前activity添加进收集器
        ActivityCollector.addActivity(this);

        mYue = getIntent().getStringExtra("yue");
        mDepositmoney.setText(mYue);
        mHeaderTitle.setText("提现");

        String bankinfo = SPUtil.getString(this, "bankinfo");
        // Unless the stored value is the placeholder, it is read as text=id. For Card=12 the label
        // shows Card and the id is 12.
        if(!bankinfo.equals("(选择银行卡)")){
            String[] info = bankinfo.split("=");
            mDepositcard.setText(info[0]);
            mBankCardId = info[1];
        }
    }

    //从BankList界面选择完银行卡后，将数据传递到这
    @Subscribe
    public void receiveFromBankList(String s) {
        mStr = s;
        //截取对应的字符串
        String[] bk = mStr.split("=");
        String bankname = bk[0];
        String cardnumber = bk[1];
        mBankCardId = bk[2];
        mDepositcard.setText(bankname + "("
                + cardnumber.substring(cardnumber.length() - 4, cardnumber.length()) + ")");
    }

    @OnClick({R.id.back, R.id.down, R.id.depositcard, R.id.suredeposit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.depositcard://点击银行卡，跳转到bankcardlist页面
            case R.id.down:
                // Opening the card list leaves this screen alive, so its bus subscription is
                // active when the chosen card is posted back.
                StartActivityUtil.start(DepositActivity.this, BankCardListActivity.class);
                break;
            case R.id.suredeposit:
                // Checks run in order: zero amount, then no card chosen, then an amount above the
                // stored account balance. The first failed check shows a toast and stops.
                if(mDepositmoney.getText().toString().trim().equals("0.00")){
                    ToastUtil.showToast(DepositActivity.this,"请输入正确的金额");
                    break;
                }

                if(mDepositcard.getText().toString().equals("（选择银行卡）")){
                    ToastUtil.showToast(DepositActivity.this, "请选择银行卡");
                    break;
                }

                if(!TextUtils.isEmpty(mDepositmoney.getText().toString())){
                    // Both values are parsed as doubles. An amount of 150.00 against a balance of
                    // 100.00 is refused; an equal amount passes.
                    if(Double.parseDouble(mDepositmoney.getText().toString())>Double.parseDouble((SPUtil.getString(this, "account")))) {
                        ToastUtil.showToast(DepositActivity.this,"账户余额不足，无法提现");
                        break;
                    }

                    //判断余额中是否有钱，再去请求接口
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestDeposit(); //请求网络数据，结果用accountCash接收
                        }
                    }).start();

                }else{

                    ToastUtil.showToast(DepositActivity.this, "暂无金额");
                }


                break;
        }

    }


    private void initRequestDeposit() {

        // The amount is sent as the trimmed label text, not as a number.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("amnt", mDepositmoney.getText().toString().trim());//提现金额
        map.put("card_id", mBankCardId);//银行卡ID
        String json = GsonUtil.parseMapToJson(map); //将要传递的参数转换成json格式
        Call<AccountCash> accountcashCall = RetrofitUtil.createHttpApiInstance().accountCash(json);
        accountcashCall.enqueue(new Callback<AccountCash>() {
            @Override
            public void onResponse(Call<AccountCash> call, Response<AccountCash> response) {
                // Non-2xx responses are ignored here, and so are transport failures in onFailure.
                if (response.isSuccessful()) {//判断请求是否成功
                    accountCash = response.body();
                    // SUCCESS maps to REQUESTSUCCESS, NODATA to REQUESTNULL, and any other code to
                    // REQUESTERROR; mHandler acts only on the first and the last.
                    if (accountCash.result_code == HttpUrl.SUCCESS) {
                        //发送消息给handler
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(accountCash.result_code == HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    }  else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountCash> call, Throwable t) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除eventbus订阅
        BankListToDepositBus.getBus().unregister(this);
    }
}
