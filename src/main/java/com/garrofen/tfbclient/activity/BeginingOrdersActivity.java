/*
 * Builds the confirm-order screen from three serialized intent extras, totals the prices, lets the
 * user pick an address and submits the order as JSON over an RxJava Retrofit call. onCreate
 * restores the extras, using empty collections when they are absent, renders the goods once and
 * registers with the select-address bus and ActivityCollector. receiveSelectAddress fills
 * mAddressid, which onClick requires, along with a non-empty gid list, before request runs. A
 * success result finishes the collected activities and this one; onDestroy only unregisters from
 * the bus.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.base.baseactivity.ActivityCollector;
import com.garrofen.tfbclient.bean.CategoryGoods;
import com.garrofen.tfbclient.bean.OrderPublish;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.SelectAddressToBeginOrderBus;
import com.garrofen.tfbclient.newyonghu.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Order page of the recycling cart (ShoppingCarActivity / ShoppingCarActivityToo). It shows the
 * chosen goods from the extras "orderinfo" (gid to goods), "ordernumber" (gid to count) and "gid"
 * (gids in the order they were chosen) with their total, takes the address picked in
 * SelectAddressActivity (SelectAddressToBeginOrderBus) and sends the order with
 * recoveryOrdersPublish as PlaceOrderActivity does, as a real-time order (type 1, no booking
 * time). On success the cart flow is closed through ActivityCollector.
 */
public class BeginingOrdersActivity extends Activity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private LinearLayout mGoods;
    private TextView mTotal;
    private RelativeLayout mAddressRow;
    private TextView mAddress;
    private TextView mSure;

    /**
     * Keyed by gid; the values are the goods that are shown and priced.
     */
    private HashMap<String, CategoryGoods.Data> mOrderinfo;
    private HashMap<String, Integer> mOrdernumber;
    /**
     * Sets the order of display and of the request, since a HashMap has no stable order of its
     * own.
     */
    private ArrayList<String> mGidList;
    /**
     * Stays empty until an address event arrives, and the sure button checks it before sending.
     */
    private String mAddressid = "";

    /**
     * The three extras come back as Serializable and are cast to generic types; those casts are
     * unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginingorders);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mGoods = (LinearLayout) findViewById(R.id.goods);
        mTotal = (TextView) findViewById(R.id.total);
        mAddressRow = (RelativeLayout) findViewById(R.id.addressrow);
        mAddress = (TextView) findViewById(R.id.address);
        mSure = (TextView) findViewById(R.id.sure);
        mHeaderTitle.setText("确认订单");
        mBack.setOnClickListener(this);
        mAddressRow.setOnClickListener(this);
        mSure.setOnClickListener(this);

        mOrderinfo = (HashMap<String, CategoryGoods.Data>) getIntent().getSerializableExtra("orderinfo");
        mOrdernumber = (HashMap<String, Integer>) getIntent().getSerializableExtra("ordernumber");
        mGidList = (ArrayList<String>) getIntent().getSerializableExtra("gid");
        // Missing extras become empty collections so that showGoods and onClick can iterate
        // without null checks. An empty gid list then shows a zero total, and pressing sure shows
        // the choose-goods toast.
        if (mOrderinfo == null) {
            mOrderinfo = new HashMap<>();
        }
        if (mOrdernumber == null) {
            mOrdernumber = new HashMap<>();
        }
        if (mGidList == null) {
            mGidList = new ArrayList<>();
        }
        showGoods();

        //注册订阅者，接收选择的地址
        SelectAddressToBeginOrderBus.getBus().register(this);
        //加入活动管理器，下单成功后整个流程一起关闭
        ActivityCollector.addActivity(this);
    }

    /**
     * One line per chosen gid: name, unit price and count. The count comes from "ordernumber"
     * (the goods' own num when the map has none); the total is the sum of price x count.
     */
    private void showGoods() {
        double total = 0;
        // Clears old rows so that a repeated call does not duplicate lines.
        mGoods.removeAllViews();
        for (String gid : mGidList) {
            CategoryGoods.Data data = mOrderinfo.get(gid);
            if (data == null) {
                continue;
            }
            Integer number = mOrdernumber.get(gid);
            // A null Integer from the map would throw when unboxed to int, so the goods' own num
            // is used first in that case.
            int num = number != null ? number : data.getNum();
            // For example, price 1.5 with count 4 adds 6.0. A gid with no goods entry was skipped
            // above and adds nothing.
            total += data.getPrice() * num;
            TextView tv = new TextView(this);
            tv.setPadding(0, 8, 0, 8);
            tv.setTextColor(0xff333333);
            tv.setText(data.getName() + "    ¥" + data.getPrice() + "/" + data.getUnit() + "    x" + num);
            mGoods.addView(tv);
        }
        // Shows two decimals, e.g. a total of 8.25 shows 合计：¥8.25 and a total of 6 shows ¥6.00.
        mTotal.setText("合计：¥" + String.format("%.2f", total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addressrow:
                StartActivityUtil.start(this, SelectAddressActivity.class);
                break;
            case R.id.sure:
                // Goods are checked before the address, so when both are missing only the goods
                // toast shows.
                if (mGidList.size() == 0) {
                    ToastUtil.showToast(this, "请选择商品");
                } else if (mAddressid.equals("")) {
                    ToastUtil.showToast(this, "请选择地址");
                } else {
                    request();
                }
                break;
        }
    }

    //SelectAddressActivity选中的地址
    @Subscribe
    public void receiveSelectAddress(UserAddressList.Data data) {
        // Puts name and phone on one line, then address, area and room joined with no separator.
        mAddress.setText(data.name + "  " + data.phone + "\n" + data.address + data.area + data.room);
        // request sends this id as address_id.
        mAddressid = data.id;
    }

    /**
     * The keys of PlaceOrderActivity's recoveryOrdersPublish request, with type 1 (实时交易) and so
     * no book_time, plus the chosen goods as "goods": [{gid, num}].
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SPUtil.getString(this, "token"));
        params.put("device_code", HttpUrl.DEVICE_CODE);
        params.put("device_sess", HttpUrl.DEVICE_SESS);
        params.put("type", 1);
        params.put("address_id", mAddressid);
        //所选商品：gid和数量
        List<Map<String, Object>> goods = new ArrayList<>();
        for (String gid : mGidList) {
            Map<String, Object> item = new HashMap<>();
            item.put("gid", gid);
            // Uses the same count rule as showGoods, so the num sent equals the one displayed.
            item.put("num", mOrdernumber.get(gid) != null ? mOrdernumber.get(gid) : mOrderinfo.get(gid).getNum());
            goods.add(item);
        }
        params.put("goods", goods);
        // The whole map, including the nested goods list, becomes one JSON string, which is the
        // call's single argument.
        String json = GsonUtil.parseMapToJson(params);
        // Network work runs on the IO scheduler and the callbacks run on the main thread, because
        // they show toasts and finish activities.
        RetrofitUtil.createRxjavaRetrofit().recoveryOrdersPublish(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderPublish>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse errors land here and show the same toast as a
                        // non-success result code.
                        ToastUtil.showToast(BeginingOrdersActivity.this, "下单失败,请稍后重试");
                    }

                    @Override
                    public void onNext(OrderPublish orderPublish) {
                        if (orderPublish != null && orderPublish.result_code == HttpUrl.SUCCESS) {
                            ToastUtil.showToast(BeginingOrdersActivity.this, "下单成功");
                            // finishAll closes the screens added to ActivityCollector, then
                            // finish() ends this page.
                            ActivityCollector.finishAll();
                            finish();
                        } else {
                            ToastUtil.showToast(BeginingOrdersActivity.this, "下单失败,请稍后重试");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除eventbus订阅
        SelectAddressToBeginOrderBus.getBus().unregister(this);
    }
}
