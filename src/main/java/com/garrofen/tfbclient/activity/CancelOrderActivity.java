/*
 * Lets the user pick one of four cancellation reasons for an order and submit it. onCreate binds
 * the views and reads the order id from the launching intent. Row taps go through onClick to
 * restReasonUI, which stores the chosen row's text in reason and swaps the check icons. The cancel
 * button posts the token, device fields, order id and reason as JSON. The Retrofit callback
 * reports the outcome as a message to mHandler, which shows a toast and closes the screen only on
 * success.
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
import com.garrofen.tfbclient.bean.OrdersCancel;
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

public class CancelOrderActivity extends Activity {


    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.reasonImg1)
    ImageView mReasonImg1;
    @Bind(R.id.reasontext1)
    TextView mReasontext1;
    @Bind(R.id.reason1)
    RelativeLayout mReason1;
    @Bind(R.id.reasonImg2)
    ImageView mReasonImg2;
    @Bind(R.id.reasontext2)
    TextView mReasontext2;
    @Bind(R.id.reason2)
    RelativeLayout mReason2;
    @Bind(R.id.reasonImg3)
    ImageView mReasonImg3;
    @Bind(R.id.reasontext3)
    TextView mReasontext3;
    @Bind(R.id.reason3)
    RelativeLayout mReason3;
    @Bind(R.id.reasonImg4)
    ImageView mReasonImg4;
    @Bind(R.id.reasontext4)
    TextView mReasontext4;
    @Bind(R.id.reason4)
    RelativeLayout mReason4;
    @Bind(R.id.tv_cancels)
    TextView mTvCancels;

    /**
     * Comes from the "order_id" intent extra; it is null if the caller did not supply it, and it
     * is sent as it stands in the request.
     */
    private String mOrder_id;

    private Boolean isSelseter=false;

    private OrdersCancel ordercancel;
    /**
     * Stays empty until a row is tapped, so pressing cancel first submits an empty reason.
     */
    private String reason="";
    /**
     * Receives the request outcome. REQUESTSUCCESS shows a toast and finishes the activity.
     * REQUESTERROR shows a toast and keeps the activity open so the user can retry. Other codes
     * are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS://完成
                    ToastUtil.showToast(CancelOrderActivity.this,"已取消订单");
                    finish();
                    break;
                case HttpUrl.REQUESTERROR://失败
                    ToastUtil.showToast(CancelOrderActivity.this,"取消订单失败，请稍后重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelorder);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mHeaderTitle.setText("选择取消原因");
        mOrder_id = getIntent().getStringExtra("order_id");

    }

    /**
     * Positions 1 to 4 map to the rows from top to bottom. Position 3, for example, stores the
     * trimmed text of mReasontext3 and sets only mReasonImg3 to the selected icon, with the other
     * three set to the unselected one. Any other value leaves reason and the icons as they were.
     */
    public void restReasonUI(int position) {
        isSelseter=true;
        if (position==1){
            reason = mReasontext1.getText().toString().trim();
            mReasonImg1.setImageResource(R.mipmap.statusyes);
            mReasonImg2.setImageResource(R.mipmap.statusno);
            mReasonImg3.setImageResource(R.mipmap.statusno);
            mReasonImg4.setImageResource(R.mipmap.statusno);
        }else if (position==2){
            reason = mReasontext2.getText().toString().trim();
            mReasonImg1.setImageResource(R.mipmap.statusno);
            mReasonImg2.setImageResource(R.mipmap.statusyes);
            mReasonImg3.setImageResource(R.mipmap.statusno);
            mReasonImg4.setImageResource(R.mipmap.statusno);
        }else if (position==3){
            reason = mReasontext3.getText().toString().trim();
            mReasonImg1.setImageResource(R.mipmap.statusno);
            mReasonImg2.setImageResource(R.mipmap.statusno);
            mReasonImg3.setImageResource(R.mipmap.statusyes);
            mReasonImg4.setImageResource(R.mipmap.statusno);
        }else if (position==4){
            reason = mReasontext4.getText().toString().trim();
            mReasonImg1.setImageResource(R.mipmap.statusno);
            mReasonImg2.setImageResource(R.mipmap.statusno);
            mReasonImg3.setImageResource(R.mipmap.statusno);
            mReasonImg4.setImageResource(R.mipmap.statusyes);
        }

    }


    /**
     * The ids here must match the listeners the view binder attaches; all six views route to this
     * method.
     */
    @OnClick({R.id.reason1, R.id.reason2, R.id.reason3, R.id.reason4, R.id.tv_cancels, R.id.back})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.reason1:
                restReasonUI(1);
                break;
            case R.id.reason2:
                restReasonUI(2);
                break;
            case R.id.reason3:
                restReasonUI(3);
                break;
            case R.id.reason4:
                restReasonUI(4);
                break;
            case R.id.tv_cancels:
                initRequestCancelOrder();
                break;
            case R.id.back:
                this.finish();
                break;
        }

    }

    /**
     * Builds the body from the current reason and order id at tap time, so the latest row choice
     * is what gets sent.
     */
    private void initRequestCancelOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this,"token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("order_id", mOrder_id);
        map.put("reason", reason);

        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().ordersCanel(json).enqueue(new Callback<OrdersCancel>() {
            @Override
            public void onResponse(Call<OrdersCancel> call,  Response<OrdersCancel> response) {
                // A non-2xx HTTP response sends no message, so no toast appears and the screen
                // stays as it is. A 2xx body is compared against HttpUrl.SUCCESS, and any other
                // result code is treated as a failure.
                if (response.isSuccessful()) {
                    ordercancel = response.body();
                    if(ordercancel.result_code==HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else{
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }
            }
            @Override
            public void onFailure(Call<OrdersCancel> call, Throwable t) {
                // Network or conversion failures take the same error path as a rejected result
                // code.
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }
}
