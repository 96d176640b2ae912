/*
 * Shows one order's details, loaded from the server by the ID passed in the launching Intent's
 * "orderid" extra. onCreate binds the views, puts a loading/empty/error overlay over mLlcontent
 * and starts the request on a worker thread; pull-to-refresh repeats the request. The Retrofit
 * callback stores the parsed body in orderdetail and sends a status code to mHandler. mHandler
 * switches the overlay and, on success, calls initData to fill in the status, trade type, address,
 * totals, goods and images. The header buttons close the screen, dial the buyer, or open a bottom
 * popup with numbers to call; the dialling paths read orderdetail.
 */
package com.garrofen.tfbclient.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.OrderDetail;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersDetailActivity extends Activity {


    /**
     * Assigned in onCreate after the first request starts. Its readers, initData and
     * showPopupWindow, run on the main thread only after onCreate returns, so by then it is set.
     */
    public LayoutInflater mInflater;
    /**
     * Package-private so that the binder can assign it directly. It is filled by ButterKnife.bind
     * in onCreate.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.callphone)
    ImageView mCallphone;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.booktime)
    TextView mBooktime;
    @Bind(R.id.booktimetext)
    TextView mBooktimeText;
    @Bind(R.id.statusimg)
    ImageView mStatusImg;
    @Bind(R.id.statustext)
    TextView mStatustext;
    @Bind(R.id.statusdesrc)
    TextView mStatusdesrc;
    @Bind(R.id.buyerphone)
    ImageView mBuyerPhone;
    @Bind(R.id.contentgood)
    LinearLayout mContentgood;
    @Bind(R.id.totlamoney)
    TextView mTotlamoney;
    @Bind(R.id.addressname)
    TextView mAddressname;
    @Bind(R.id.addressphone)
    TextView mAddressphone;
    @Bind(R.id.addressarea)
    TextView mAddressarea;

    @Bind(R.id.remark)
    TextView mRemark;
    @Bind(R.id.ordernumber)
    TextView mOrdernumber;
    @Bind(R.id.ordertime)
    TextView mOrdertime;

    /**
     * A new popup replaces this one on each tap of the call button.
     */
    private PopupWindow popupWindow;

    /**
     * Created in initView, before any request thread starts, so the handler always finds it set.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;
    @Bind(R.id.orderpaytype)
    TextView orderpaytype;
    @Bind(R.id.llcontent)
    LinearLayout mLlcontent;
    @Bind(R.id.contentimg)
    LinearLayout mContentimg;
    @Bind(R.id.srl)
    SwipeRefreshLayout mSrl;
    /**
     * Null if the Intent carries no "orderid" extra; it is sent as order_id as is.
     */
    private String mOrderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. setContentView comes before bind, which needs the views, and bind
        // comes before initView, which uses mHeaderTitle and mLlcontent.
        setContentView(R.layout.activity_orderdetail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mOrderid = intent.getStringExtra("orderid");
        initView();
        // The request runs off the main thread. Its results reach the UI only as messages REQUESTSUCCESS and
        // REQUESTERROR to mHandler, which was created on the main thread with the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestOrderDetail();
            }
        }).start();
        mInflater = LayoutInflater.from(this);
        // Each pull starts a separate thread and request. Overlapping requests each send their own
        // message, and the last response to arrive wins.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestOrderDetail();
                    }
                }).start();
            }
        });

    }

    /**
     * Sets the header title, wraps mLlcontent in the overlay and shows the loading state at once.
     * The error view has no retry button, so pull-to-refresh is the only way to retry.
     */
    private void initView() {
        mHeaderTitle.setText("订单详情");
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlcontent);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.nopointrecord);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);

    }


    /**
     * Builds a JSON body from the stored token, the device constants and the order ID. enqueue
     * returns at once, so the worker thread only sends the request; the callback runs later on
     * Retrofit's callback executor.
     */
    private void initRequestOrderDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("order_id", mOrderid);
        // The whole map goes to ordersDetail as a single JSON string argument.
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().ordersDetail(json).enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                if (response.isSuccessful()) {
                    // orderdetail is assigned before the message is sent, so the handler reads the
                    // new body.
                    orderdetail = response.body();
                    // Only result_code SUCCESS fills the screen. NODATA shows the empty view, any
                    // other code or a non-successful HTTP status the error view.
                    if (orderdetail.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (orderdetail.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });

    }


    /**
     * Null until the first response with a successful HTTP status arrives.
     */
    private OrderDetail orderdetail;
    /**
     * REQUESTSUCCESS means the detail loaded and orderdetail is set; REQUESTERROR means the request failed or the
     * server returned another code; REQUESTNULL means no data. Each stops the pull-to-refresh indicator.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // onDone runs before initData, so the filled views are already visible when
                    // they are written.
                    mDefaultLoadingLayout.onDone();
                    initData();
                    mSrl.setRefreshing(false);
                    break;
                case HttpUrl.REQUESTERROR:
                    mDefaultLoadingLayout.onError();
                    mSrl.setRefreshing(false);
                    break;
                case HttpUrl.REQUESTNULL:
                    mDefaultLoadingLayout.onEmpty();
                    mSrl.setRefreshing(false);
                    break;
                // Any other message code is ignored, and the overlay stays in its current state.
                default:
            }

        }
    };

    /**
     * Requires orderdetail and orderdetail.data to be set, which holds only when reached through
     * message REQUESTSUCCESS. Each refresh writes over the previous values, but a branch that does not match
     * leaves its views showing whatever was there before.
     */
    private void initData() {
        //订单状态
        switch (orderdetail.data.status) {
            //待接单
            case "0":
                // Status "0" means no merchant has taken the order yet, so the call-buyer icon is
                // hidden.
                mStatusImg.setImageResource(R.mipmap.orderwait);
                mBuyerPhone.setVisibility(View.GONE);
                mStatustext.setText("等待接单");
                mStatusdesrc.setText("商家接单后将会在第一时间通知您");
                break;
            //待支付
            case "1":
                mStatusImg.setImageResource(R.mipmap.orderwaitpay);
                mStatustext.setText("等待支付");
                // This branch reads data.buyer.username, so for status "1" a buyer must be
                // present. Only this branch makes mBuyerPhone visible.
                mStatusdesrc.setText("商家:" + orderdetail.data.buyer.username + " " + "已接单");
                mBuyerPhone.setVisibility(View.VISIBLE);

                break;
            //已取消
            case "2":
                mStatustext.setText("订单已取消");
                mStatusdesrc.setText("如有疑问，请咨询客服");
                mStatusImg.setImageResource(R.mipmap.ordercancel);
                mBuyerPhone.setVisibility(View.GONE);
                break;
            //已完成
            case "3":
                mStatustext.setText("订单已完成");
                mStatusImg.setImageResource(R.mipmap.orderok);
                // For a finished order, update_time is shown as the completion time, and pay_type
                // "1" to "4" picks the payment label. Any other pay_type leaves orderpaytype
                // unchanged.
                mStatusdesrc.setText("完成时间：" + orderdetail.data.update_time);
                mBuyerPhone.setVisibility(View.GONE);
                //支付方式
                switch (orderdetail.data.pay_type) {
                    //淘废宝钱包
                    case "1":
                        orderpaytype.setText("收款方式：" + "淘废宝钱包支付");
                        break;
                    //微信支付
                    case "2":
                        orderpaytype.setText("收款方式：" + "微信支付");
                        break;
                    //支付宝
                    case "3":
                        orderpaytype.setText("收款方式：" + "支付宝支付");
                        break;
                    //现金支付
                    case "4":
                        orderpaytype.setText("收款方式：" + "现金支付");
                        break;
                }

                break;


        }
        //订单类型
        switch (orderdetail.data.type) {
            // Type "1" hides the booking-time label with INVISIBLE, so it keeps its space in the
            // layout. Type "2" shows book_time in mBooktime. Any other type changes neither view.
            case "1":
                //实时交易
                mBooktime.setText("实时交易");
                mBooktimeText.setVisibility(View.INVISIBLE);
                break;
            case "2":
                //预约交易
                mBooktime.setText(orderdetail.data.book_time);
                break;
        }

        if (orderdetail.data.buyer != null) {
        }
        //备注
        if (orderdetail.data.mark != null && orderdetail.data.mark.length() != 0) {
            // An empty or null mark leaves mRemark with its previous text.
            mRemark.setText("" + orderdetail.data.mark);
        }
        //联系人 电话，地址
        mAddressname.setText("" + orderdetail.data.ship_name);
        mAddressphone.setText("" + orderdetail.data.ship_phone);
        // Joins the address and the area with no separator, so "No. 5" and "East" appear as "No.
        // 5East".
        mAddressarea.setText(orderdetail.data.ship_address + orderdetail.data.ship_area);
        //合计金额
        if (!orderdetail.data.pay_amnt.equals("0.00")) {
            mTotlamoney.setText("¥" + orderdetail.data.pay_amnt);
        } else {
            mTotlamoney.setText("¥" + orderdetail.data.amnt);
        }
        //订单编号 下单时间
        mOrdernumber.setText("订单编号：" + orderdetail.data.order_id);
        mOrdertime.setText("下单时间：" + orderdetail.data.create_time);
        //详情内容
        mContentgood.removeAllViews();
        if (orderdetail.data.goods != null) {
            for (int i = 0; i < orderdetail.data.goods.size(); i++) {
                // Inflating with a null parent drops the layout_* attributes of the item's root
                // view.
                View view = mInflater.inflate(R.layout.view_orderitem, null);
                TextView content_title_category = (TextView) view.findViewById(R.id.content_title_category);
                TextView content_title_Number = (TextView) view.findViewById(R.id.content_title_Number);
                TextView content_title_total = (TextView) view.findViewById(R.id.content_title_total);
                content_title_category.setText(orderdetail.data.goods.get(i).name);
                // For example, num 3 and total "9.00" show as "x3" and "¥9.00".
                content_title_Number.setText("x" + orderdetail.data.goods.get(i).num);
                content_title_total.setText("¥" + orderdetail.data.goods.get(i).total);
                mContentgood.addView(view);
            }
        }
        //图片内容
        mContentimg.removeAllViews();
        // Declared final so the click listeners can capture it. Every thumbnail opens
        // BigImageActivity with the whole list, not just the tapped image.
        final List<String> imgs = orderdetail.data.imgs;
        if (imgs != null) {
            mContentimg.removeAllViews();
            for (int i = 0; i < imgs.size(); i++) {
                View view = mInflater.inflate(R.layout.view_imageitem, null);
                ImageView img = (ImageView) view.findViewById(R.id.ing_data_id);
                if (imgs != null) {
                    PictureLoading.GlideLoading(this, imgs.get(i).toString(), img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrdersDetailActivity.this, BigImageActivity.class);
                            // putStringArrayListExtra needs an ArrayList. The cast holds when Gson
                            // built the list, because Gson deserializes List fields as ArrayList.
                            intent.putStringArrayListExtra("imgs", (ArrayList<String>) imgs);
                            startActivity(intent);
                        }
                    });
                }

                mContentimg.addView(view);
            }
        }

    }

    /**
     * Bound through the ButterKnife binder's debounced listeners on these three IDs.
     */
    @OnClick({R.id.back, R.id.buyerphone, R.id.callphone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.buyerphone:
                // mBuyerPhone is visible only after a status "1" load, which is the branch that
                // requires data.buyer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderdetail.data.buyer.phone));//直接call为CALL_PHONE权限
                startActivity(intent);
                break;

            case R.id.callphone:
                showPopupWindow();

                break;

        }
    }


    /**
     * Builds a new popup on each call. The merchant row dials the buyer's phone, and the company
     * row dials whatever number its text view holds.
     */
    private void showPopupWindow() {
        View view = mInflater.inflate(R.layout.layout_phonepopurwindow, null);
        TextView merphone = (TextView) view.findViewById(R.id.merphone);
        final TextView companyphone = (TextView) view.findViewById(R.id.companyphone);
        merphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderdetail.data.buyer.phone));//直接call为CALL_PHONE权限
                startActivity(intent);
            }
        });
        companyphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number from the text view at tap time, so the number set in the layout
                // is the one dialled.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyphone.getText().toString()));//直接call为CALL_PHONE权限
                startActivity(intent);
            }
        });
        LinearLayout llmer = (LinearLayout) view.findViewById(R.id.llmer);
        // Finished ("3") and cancelled ("2") orders, and a detail not loaded, hide the merchant
        // line. For other statuses it is shown only when a buyer is present; otherwise it keeps
        // the visibility set in the layout.
        if (orderdetail == null || orderdetail.data == null || orderdetail.data.status.equals("3") || orderdetail.data.status.equals("2")) {
            llmer.setVisibility(View.GONE);
        } else {
            if (orderdetail.data.buyer != null) {
                llmer.setVisibility(View.VISIBLE);
                merphone.setText(orderdetail.data.buyer.phone);
            }

        }
        // Full screen width, with height fitted to the content. The ActionBar.LayoutParams
        // constants are inherited from ViewGroup.LayoutParams.
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Focusable plus a background drawable let the popup close on Back or on a tap outside it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        popupWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 60% opacity while the popup is shown. onDismiss
        // restores it to 1.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The anchor view only supplies the window token. Gravity.BOTTOM with zero offsets places
        // the popup at the bottom of the screen.
        popupWindow.showAtLocation((View) findViewById(R.id.callphone), Gravity.BOTTOM, 0, 0);
        // Registered after show, but it still runs on any later dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


}
