package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;

/**
 * Shown after a withdrawal request succeeded. DepositActivity starts it with no extras and then
 * closes the withdrawal flow through ActivityCollector.finishAll(), so this screen only confirms
 * the request and closes itself.
 */
public class DepositSuccessActivity extends Activity {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private TextView mFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depositsuccess);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mFinish = (TextView) findViewById(R.id.finish);
        mHeaderTitle.setText("提现");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mBack.setOnClickListener(close);
        mFinish.setOnClickListener(close);
    }
}
