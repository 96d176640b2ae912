/*
 * Shows the buyer, the amount and two actions for confirming an offline payment on one order, then
 * sends the confirmation to the server. onCreate takes either an order id, which it fetches
 * through initRequestOrdertail, or a full serialized OrderDetail. Both paths leave mOrder_id and
 * mOrderdetai set, and initRequestPay reads both, so confirming depends on the detail having
 * arrived. The network callbacks touch no views; they post a message code to mHandler, which
 * updates or finishes the screen on the main thread.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.garrofen.tfbclient.base.MyApplication;
import com.garrofen.tfbclient.bean.OrderDetail;
import com.garrofen.tfbclient.bean.OrdersConfirmPay;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.DialogUtils;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurePayActivity extends Activity {


    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.buyeravatar)
    ImageView mBuyeravatar;
    @Bind(R.id.buyername)
    TextView mBuyername;
    @Bind(R.id.paymoney)
    TextView mPaymoney;
    @Bind(R.id.surepay)
    TextView mSurepay;
    @Bind(R.id.refusepay)
    TextView mRefusepay;
    /**
     * Holds the last confirm-pay response; only its result_code is read.
     */
    private OrdersConfirmPay orderconfirmpay;
    private String mOrder_id;
    /**
     * Supplies the buyer name, avatar, amount and pay_order_id. It is set either from the intent
     * extra or from the detail response.
     */
    private OrderDetail mOrderdetai;

    /**
     * The handler is created with the no-arg constructor on the main thread, so it handles
     * messages on that thread's looper; this is how background callbacks hand results over for
     * view updates. Code 1 means the payment was confirmed, REQUESTSUCCESS means the detail has
     * loaded, and REQUESTERROR closes the screen with an error toast.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    ToastUtil.showToast(SurePayActivity.this,"收款成功");
                    finish();
                    break;
                // Fills the same three views as the serialized-extra path in onCreate, then
                // unlocks the confirm button that onCreate disabled.
                case HttpUrl.REQUESTSUCCESS:
                    mBuyername.setText(mOrderdetai.data.buyer.username);
                    PictureLoading.GlideLadingCircle(SurePayActivity.this,mOrderdetai.data.buyer.avatar,mBuyeravatar);
                    mPaymoney.setText("¥ "+mOrderdetai.data.pay_amnt);
                    mSurepay.setEnabled(true);
                    break;
                // A failed confirmation and a failed detail fetch both arrive here, so either one
                // closes the screen.
                case HttpUrl.REQUESTERROR:
                    ToastUtil.showToast(SurePayActivity.this,"线下收款失败，请稍后再试");
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surepay);
        ButterKnife.bind(this);
        mHeaderTitle.setText("确认收款");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Callers pass one of two extras: order_id, which triggers a fetch, or orderdetail, a
        // serialized OrderDetail that is used as is. If both are present, order_id takes
        // precedence.
        if (extras.containsKey("order_id")){
            mOrder_id = intent.getStringExtra("order_id");
            // Confirming needs the order detail: the button waits for it.
            mSurepay.setEnabled(false);
            // This thread only enqueues the request; the response still comes back through the
            // callback and mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initRequestOrdertail();
                }
            }).start();

        }else {
            // Without order_id the screen is filled at once, and the confirm button stays enabled
            // because the detail is already present.
            mOrderdetai = (OrderDetail) intent.getSerializableExtra("orderdetail");
            mOrder_id = mOrderdetai.data.order_id;
            mBuyername.setText(mOrderdetai.data.buyer.username);
            PictureLoading.GlideLadingCircle(this,mOrderdetai.data.buyer.avatar,mBuyeravatar);
            mPaymoney.setText("¥ "+mOrderdetai.data.pay_amnt);
        }

    }

    /**
     * One handler serves all three views. Back and refuse both just close the screen without
     * contacting the server; only confirm leads to a request.
     */
    @OnClick({R.id.back, R.id.surepay, R.id.refusepay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.surepay:
                showSureDialog();
                break;
            case R.id.refusepay:
                finish();
                break;
        }
    }

    /**
     * In the confirmation dialog, the positive button is the 'not received' answer and only
     * dismisses. The negative button is the 'received' answer and is the only path that sends the
     * confirmation.
     */
    private void showSureDialog() {
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setMessage("请确认您已收到商家付给您的商款");
        builder.setTitle("提示");
        builder.setPositiveButton("没有收到",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("我已收到",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The send starts off the click thread, and the dialog is dismissed at
                        // once without waiting; the outcome arrives later as message 1 or
                        // REQUESTERROR.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRequestPay();
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 收款请求
     */
    private void initRequestPay() {
        // The body holds the session token from shared preferences, the device identifiers, the
        // order id, and the pay order id and amount copied from mOrderdetai. It is serialized into
        // a single JSON string.
        Map<String,Object> map= new HashMap<>();
        map.put("token", SPUtil.getString(MyApplication.context,"token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("order_id",mOrder_id);
        map.put("pay_order_id",mOrderdetai.data.pay_order_id);
        map.put("amnt",mOrderdetai.data.pay_amnt);
        String json = GsonUtil.parseMapToJson(map);
        Call<OrdersConfirmPay> call = RetrofitUtil.createHttpApiInstance().ordersConfirmPay(json);
        call.enqueue(new Callback<OrdersConfirmPay>() {
            @Override
            public void onResponse(Call<OrdersConfirmPay> call, Response<OrdersConfirmPay> response) {
                // A non-successful HTTP response posts nothing and leaves the screen as it is. A
                // successful response with any result_code other than SUCCESS counts as a failure.
                if (response.isSuccessful()) {
                    orderconfirmpay = response.body();
                    if (orderconfirmpay.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrdersConfirmPay> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });

    }

    /**
     * 获取订单详情
     */
    private void initRequestOrdertail() {
        // Sends the same session fields as the confirm request, with only the order id to identify
        // the order.
        Map<String,Object> map= new HashMap<>();
        map.put("token", SPUtil.getString(MyApplication.context,"token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("order_id",mOrder_id);
        String json = GsonUtil.parseMapToJson(map);
        Call<OrderDetail> call=RetrofitUtil.createHttpApiInstance().ordersDetail(json);
        call.enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                if(response.isSuccessful()){
                    mOrderdetai = response.body();
                    // There are three outcomes. SUCCESS posts REQUESTSUCCESS. NODATA posts
                    // nothing, so the confirm button stays disabled. Any other code posts
                    // REQUESTERROR, which closes the screen.
                    if(mOrderdetai.result_code==HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(mOrderdetai.result_code!=HttpUrl.NODATA){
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
