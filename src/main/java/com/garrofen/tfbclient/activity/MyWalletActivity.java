/*
 * Shows the wallet page: the balance from saved preferences, the number of bank cards fetched from
 * the server, and three entries that open the balance, bank card and account detail pages.
 * onCreate binds the views, fills in the header and balance, and starts a card request. onResume
 * starts another one, so a fresh start sends two. initRequestBankCard stores the reply in
 * userbanklist and posts a code to mHandler. The handler sets the card count text and, on success,
 * saves the count and a summary of the first card.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserBankList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWalletActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.myaccount)
    TextView mMyaccount;
    @Bind(R.id.ll_left)
    RelativeLayout mLlLeft;
    @Bind(R.id.cardnum)
    TextView mCardnum;
    @Bind(R.id.ll_right)
    RelativeLayout mLlRight;
    @Bind(R.id.accountdetail)
    TextView mAccountdetail;


    /**
     * Last bank-list reply. It is written in the callback and read by the handler, which receives
     * only the code.
     */
    private UserBankList userbanklist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        ButterKnife.bind(this);
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestBankCard();
            }
        }).start();
    }

    private void initView() {
        mHeaderTitle.setText("我的钱包");
        // The balance is the saved account string with the yuan sign in front; onResume does not
        // refresh it.
        mMyaccount.setText("¥" + SPUtil.getString(this, "account"));
    }

    @OnClick({R.id.back, R.id.ll_left, R.id.ll_right, R.id.accountdetail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_left:
                StartActivityUtil.start(MyWalletActivity.this, AccountMoneyActivity.class);            //账户余额页面
                break;

            case R.id.ll_right:
                StartActivityUtil.start(MyWalletActivity.this, BankCardActivity.class);                //我的银行卡页面
                break;

            case R.id.accountdetail:
                StartActivityUtil.start(MyWalletActivity.this, AccountDetailActivity.class);        //账户明细
                break;

        }
    }

    /**
     * 请求获取银行卡列表
     */
    private void initRequestBankCard() {
        // SUCCESS sends REQUESTSUCCESS, NODATA sends REQUESTNULL, and any other code sends REQUESTERROR.
        // A network failure sends nothing, so the card count keeps its previous text.
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        // GsonUtil turns the three string fields into the single JSON body passed to userBankList.
        String json = GsonUtil.parseMapToJson(map);
        Call<UserBankList> call = RetrofitUtil.createHttpApiInstance().userBankList(json);
        call.enqueue(new Callback<UserBankList>() {
            @Override
            public void onResponse(Call<UserBankList> call, Response<UserBankList> response) {
                if (response.isSuccessful()) {
                    userbanklist = response.body();
                    if (userbanklist.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (userbanklist.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }

            }

            @Override
            public void onFailure(Call<UserBankList> call, Throwable t) {

            }
        });
    }


    /**
     * Built while the activity is constructed, so its messages run on the main looper and the text
     * view updates happen there rather than in the network callback.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // The text is the card count followed by the unit 张, for example 2张 for two
                    // cards.
                    mCardnum.setText(userbanklist.data.size() + "张");
                    SPUtil.put(MyWalletActivity.this, "cardnum", userbanklist.data.size());
                    // bankinfo is the first card's bank, then its last four digits in parentheses,
                    // then = and its id. For example, a card number ending 6789 with id 12 gives
                    // bank(6789)=12. Only the first card is saved.
                    SPUtil.put(MyWalletActivity.this, "bankinfo", userbanklist.data.get(0).card_bank + "(" + userbanklist.data.get(0).card_num.substring(userbanklist.data.get(0).card_num.length() - 4, userbanklist.data.get(0).card_num.length()) + ")=" + userbanklist.data.get(0).id);
                    break;
                // Both REQUESTERROR and REQUESTNULL show zero cards. The saved cardnum and bankinfo values are left
                // unchanged.
                case HttpUrl.REQUESTERROR:
                    mCardnum.setText("0张");
                    break;

                case HttpUrl.REQUESTNULL:
                    mCardnum.setText("0张");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, and it fetches the card count again each time
        // the page comes back to the front.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestBankCard();
            }
        }).start();
    }
}
