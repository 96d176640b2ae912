/*
 * Shows a top-up screen with the stored account balance, an amount field that is held to a money
 * format while the user types, and two payment rows, one of which is marked when tapped. Butter
 * Knife fills the views in onCreate before initView reads them, and the single onClick routes all
 * four clickable views by id. The chosen row is kept in paytype. initRequestTopUp maps paytype to
 * the pay_type value it sends along with the amount and the stored token.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.accountmoney)
    TextView mAccountmoney;
    @Bind(R.id.toupmoney)
    EditText mToupmoney;
    @Bind(R.id.topupwechatselect)
    ImageView mTopupwechatselect;
    @Bind(R.id.topupwechat)
    RelativeLayout mTopupwechat;
    @Bind(R.id.topupalipayselect)
    ImageView mTopupalipayselect;
    @Bind(R.id.topupalipay)
    RelativeLayout mTopupalipay;
    @Bind(R.id.play_topup_submiting)
    TextView mPlayTopupSubmiting;

    /**
     * 1 for the topupwechat row and 2 for the topupalipay row. It starts at 1, so a submit made
     * without tapping either row is sent as the first option.
     */
    private int paytype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toup);
        // Must run after setContentView and before initView, which dereferences the bound fields.
        ButterKnife.bind(this);


        initView();
    }

    private void initView() {

        mHeaderTitle.setText("充值");
        // The balance is the string stored under "account", shown as it is with only a currency
        // sign in front.
        mAccountmoney.setText("¥" + SPUtil.getString(TopUpActivity.this, "account"));
        mToupmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "12.345" that is 6 - 1 - 2 = 3, so
                    // the text is cut to indexOf + 3 = 5 characters, "12.34". setText fires this
                    // watcher again, and the shorter text then passes every check.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        mToupmoney.setText(s);
                        mToupmoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mToupmoney.setText(s);
                    mToupmoney.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mToupmoney.setText(s.subSequence(0, 1));
                        mToupmoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.back, R.id.topupwechat, R.id.topupalipay, R.id.play_topup_submiting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topupwechat:
                paytype = 1;
                mTopupwechatselect.setVisibility(View.VISIBLE);
                mTopupalipayselect.setVisibility(View.INVISIBLE);
                break;
            case R.id.topupalipay:
                paytype = 2;
                mTopupalipayselect.setVisibility(View.VISIBLE);
                mTopupwechatselect.setVisibility(View.INVISIBLE);
                break;
            case R.id.play_topup_submiting:
                // Only emptiness is checked here. Any other text the watcher let through is sent
                // as the amount.
                if (mToupmoney.getText().toString().trim().length() != 0) {
                    initRequestTopUp();
                } else {
                    ToastUtil.showToast(TopUpActivity.this, "请输入有效金额");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void initRequestTopUp() {

        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(TopUpActivity.this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("amnt", mToupmoney.getText().toString().trim());
        map.put("type", 0);
        // pay_type is chosen from paytype. For any value other than 1 or 2 the key is left out,
        // though onClick only ever sets those two.
        switch (paytype) {
            case 1:
                map.put("pay_type", 2);
                break;
            case 2:
                map.put("pay_type", 3);
                break;
        }
        String js = GsonUtil.parseMapToJson(map);
        // Retrofit runs the call off the main thread and delivers the callbacks on it, so
        // onFailure can show a toast directly.
        RetrofitUtil.createHttpApiInstance().userBankList(js).enqueue(new Callback<UserBankList>() {
            @Override
            public void onResponse(Call<UserBankList> call, Response<UserBankList> response) {
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<UserBankList> call, Throwable t) {
                ToastUtil.showToast(TopUpActivity.this, "充值失败,请稍后重试");
            }
        });
    }
}
