/*
 * Shows the result of a cash withdrawal request: an AccountCashList passed in the intent supplies
 * the creation time and amount of its first entry. Both the header back icon and the bottom back
 * text close the screen.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.AccountCashList;

public class DepositResultActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.btback)
    TextView btback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depositresult);
        ButterKnife.bind(this);

        // Callers must put an AccountCashList with at least one data entry under this key, since
        // the lines below read entry 0 without checks.
        AccountCashList accountCashList = (AccountCashList) getIntent().getSerializableExtra("accountcashlist");

        mHeaderTitle.setText("提现申请");
        mTime.setText(accountCashList.data.get(0).create_time);
        mMoney.setText(accountCashList.data.get(0).amnt);

        // This plain listener is set after bind, and it does the same thing as the bound back
        // icon.
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
