/*
 * Shows a full-screen prompt with a message from the intent and, in the background, fetches the
 * details of the order named by the intent's order_id. The Retrofit callback stores the result in
 * orderdetail and posts REQUESTSUCCESS or REQUESTERROR to mHandler, which sets tag only when the
 * order's pay_type is "4". Tapping yes then opens SurePayActivity with the order details if tag is
 * set and details exist, or else OrdersDetailActivity for the order id. Tapping no just closes.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.base.MyApplication;
import com.garrofen.tfbclient.bean.OrderDetail;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogActivity extends Activity {

    @Bind(R.id.head)
    TextView mHead;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.no)
    Button mNo;
    @Bind(R.id.yes)
    Button mYes;
    private OrderDetail orderdetail;

    /**
     * True only after a fetched order with pay_type "4"; it stays false until the request answers,
     * so an early yes tap goes to the order detail screen.
     */
    private boolean tag = false;

    private String mOrder_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);
        // Makes the window fill the screen in both directions, whatever size the layout or theme
        // would otherwise give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Intent intent = getIntent();
        String mes = intent.getStringExtra("mes");
        mOrder_id = intent.getStringExtra("order_id");

        mContent.setText(mes);

        //直接获取订单详情
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestOrdertail();

            }


        }).start();

    }

    /**
     * The handler is created on the main thread, so tag is only changed there. It gets
     * REQUESTSUCCESS after a successful detail fetch, and REQUESTERROR after an error code or a
     * network failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // REQUESTSUCCESS is only sent after orderdetail has been set from a successful
                    // body; any other pay_type leaves tag unchanged.
                    if (orderdetail.data.pay_type .equals("4")) {
                        tag = true;
                    }

                    break;
                case HttpUrl.REQUESTERROR:
                    tag = false;
                    break;
            }
        }
    };


    @OnClick({R.id.no, R.id.yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no:
                finish();
                break;
            case R.id.yes:
                // Goes to payment only when the details are loaded and flagged by pay_type "4".
                // Both branches finish this activity, so pressing back from the next screen does
                // not return to this prompt.
                if (tag && orderdetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderdetail", orderdetail);

                    Intent intent = new Intent(DialogActivity.this, SurePayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {//跳转到订单详情
                    Intent intent = new Intent(DialogActivity.this, OrdersDetailActivity.class);
                    intent.putExtra("orderid", mOrder_id);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Sends the stored token, the device code and session constants, and the order id as one JSON
     * string to the order details endpoint. A response that is not HTTP-successful, or one that
     * carries NODATA, sends no message, so tag keeps its false default.
     */
    private void initRequestOrdertail() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SPUtil.getString(MyApplication.context, "token"));
        params.put("device_code", HttpUrl.DEVICE_CODE);
        params.put("device_sess", HttpUrl.DEVICE_SESS);
        params.put("order_id", mOrder_id);

        //执行请求
        String json = GsonUtil.parseMapToJson(params);
        Call<OrderDetail>call= RetrofitUtil.createHttpApiInstance().ordersDetail(json);
        call.enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                if (response.isSuccessful()) {
                    // The body is kept even when result_code is an error, which is why the yes
                    // button checks tag rather than just this field.
                    orderdetail = response.body();//获取数据
                    if (orderdetail.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (orderdetail.result_code != HttpUrl.NODATA) {

                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {

                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);

            }
        });



    }
}
