/*
 * Lets the user choose a booking time and an address, add an optional remark, and submit an order
 * to the server. `initView` registers the screen on the event bus and with `ActivityCollector`. An
 * address picked in `AddressSelectActivity` comes back as a bus event to `receiveSelectAddress`,
 * which fills in the address block and `mAddressid`. Tapping `sure` checks that a time and an
 * address are set, then runs `request` on a pool thread. Its response goes through `mOrderPublish`
 * into `dealData`, which on success posts `PlaceOrderSucess` and closes every collected activity.
 */
package com.garrofen.tfbclient.newyonghu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.AddressSelectActivity;
import com.garrofen.tfbclient.base.baseactivity.ActivityCollector;
import com.garrofen.tfbclient.bean.OrderPublish;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.FactoryBus;
import com.garrofen.tfbclient.eventbus.busbean.PlaceOrderSucess;
import com.garrofen.tfbclient.newyonghu.BaseActivity;
import com.garrofen.tfbclient.newyonghu.net.RetrofitUtil;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.garrofen.tfbclient.utils.DateUtils;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PlaceOrderActivity extends BaseActivity {

    @Bind(R.id.content_order_submit)
    RelativeLayout mContentOrderSubmit;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_text)
    TextView mHeaderText;
    @Bind(R.id.image_timeimg)
    ImageView mImageTimeimg;
    @Bind(R.id.text_time)
    TextView mTextTime;
    @Bind(R.id.text_settingtime)
    TextView mTextSettingtime;
    @Bind(R.id.text_name)
    TextView mTextName;
    @Bind(R.id.text_phone)
    TextView mTextPhone;
    @Bind(R.id.text_address)
    TextView mTextAddress;
    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.rl_orderaddress)
    RelativeLayout mRlOrderaddress;
    @Bind(R.id.edit_orderremarks)
    EditText mEditOrderremarks;
    @Bind(R.id.rl_settingtime)
    RelativeLayout mRlSettingtime;
    @Bind(R.id.ll_address)
    LinearLayout mll_address;
    /**
     * This is the last server response. `onNext` assigns it just before calling `dealData`, which
     * reads it with no null check.
     */
    private OrderPublish mOrderPublish;
    private boolean isOrdered=false;
    /**
     * Holds the checked state of the time checkbox; each tap on `image_timeimg` flips it.
     */
    private boolean isselect = false;
    private TimeSelector timeSelector;
    /**
     * An empty value means no address has been chosen yet. The `sure` branch refuses to submit
     * until `receiveSelectAddress` replaces it.
     */
    private String mAddressid="";

    @Override
    public int getLyoutId() {
        return R.layout.activity_placeorder;
    }

    @Override
    public void initView() {
        // Registering here is what lets `receiveSelectAddress` receive address events; `onDestroy`
        // undoes it.
        FactoryBus.getBus().register(this);
        // Being in the collector means the `finishAll` call after a successful order also closes
        // this screen.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering address events to a destroyed screen.
        FactoryBus.getBus().unregister(this);
    }

    @Override
    public void initTitle() {
        mHeaderText.setText("发布订单");
    }

    @Override
    public void initdata() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void dealData() {
        // A `result_code` of 1 is the only success value; any other code shows the failure text.
        switch (mOrderPublish.result_code){
            case 1:
                ToastUtil.showToast(PlaceOrderActivity.this, "下单成功");
                // The success event is posted before `finishAll` closes this and the other
                // collected screens.
                FactoryBus.getBus().post(new PlaceOrderSucess());
                ActivityCollector.finishAll();
                break;
            default:
                showToastShort("下单失败,暂未绑定司机或达到最大下单量5单");
                break;
        }
    }

    @OnClick({R.id.sure, R.id.image_timeimg, R.id.text_settingtime,R.id.ll_address,R.id.rl_orderaddress,R.id.back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // The time is checked before the address, so with neither set the user is only
                // asked for the time.
                if (mTextTime.getText().toString().trim().length() == 0) {
                    showToastShort("请选择预约时间");
                }else {
                    if (mAddressid == ""){
                        showToastShort("请选择地址");
                    }else {
                        // `request` is handed to the shared thread pool; the Rx chain inside it
                        // moves the network call to the io scheduler.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                request();
                            }
                        });
                    }
                }
                break;
            case R.id.image_timeimg:
                // Unchecking hides the time row and clears the chosen time, so `sure` is refused
                // until a time is picked again.
                if (isselect) {
                    mImageTimeimg.setImageResource(R.mipmap.graygou);
                    mRlSettingtime.setVisibility(View.GONE);
                    mTextTime.setText("");
                    isOrdered = false;
                    isselect = false;
                } else {
                    mImageTimeimg.setImageResource(R.mipmap.newyellowgou);
                    mRlSettingtime.setVisibility(View.VISIBLE);
                    isOrdered = true;
                    isselect = true;
                }
                break;
            case R.id.text_settingtime:
                // Selectable range: today 00:00 up to day-of-month + 30 at 23:59
                String[] times=DateUtils.getTimeString().split(" ");
                // date is the part before the first space. day is the third dash-separated field
                // of that date, parsed as an int below. A date with fewer than three dash fields
                // throws here.
                String date=times[0];
                String day=times[0].split("-")[2];
                // The end bound keeps the year and month fields and only adds 30 to the parsed
                // day. For example, a day field of "05" parses to 5, so the end day is written as
                // 35.
                timeSelector = new TimeSelector(PlaceOrderActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picked string becomes the text that `sure` requires to be non-empty
                        // and that `request` sends as `book_time`.
                        mTextTime.setText(""+time);
                    }
                },date+" 00:00",times[0].split("-")[0]+"-"+times[0].split("-")[1]+"-"+(Integer.parseInt(day)+30)+" 23:59");
                timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.YEAR,TimeSelector.SCROLLTYPE.MONTH,TimeSelector.SCROLLTYPE.DAY,TimeSelector.SCROLLTYPE.HOUR,TimeSelector.SCROLLTYPE.MINUTE);
                timeSelector.show();
                break;
            case  R.id.ll_address:
                // This and the next case both open the address picker; the choice comes back
                // through the bus to `receiveSelectAddress`.
                StartActivityUtil.start(this, AddressSelectActivity.class);
                break;
            case  R.id.rl_orderaddress:
                StartActivityUtil.start(this, AddressSelectActivity.class);
                break;
            case  R.id.back:
                finishActivity();
                break;
        }
    }

    private void request(){
        Map<String, Object> params = new HashMap<>();
        // The request always uses type 2, and `mark` is added only when the trimmed remark is
        // non-empty.
        params.put("token", SPUtil.getString(this, "token"));
        params.put("device_code", HttpUrl.DEVICE_CODE);
        params.put("device_sess", HttpUrl.DEVICE_SESS);
        params.put("type", 2);
        params.put("book_time", mTextTime.getText().toString().trim());
        params.put("address_id", mAddressid);
        if (mEditOrderremarks.getText().toString().trim().length() != 0)
            params.put("mark", mEditOrderremarks.getText().toString().trim());
        // The whole map is serialized to one JSON string and passed as the call's single argument.
        String json = GsonUtil.parseMapToJson(params);
        System.out.println(json);
        // The first `subscribeOn` runs the network call on io, and the later
        // `subscribeOn(mainThread)` makes `doOnSubscribe` show the loading dialog on the main
        // thread. `observeOn` then delivers every callback on the main thread.
        RetrofitUtil.createRxjavaRetrofit().recoveryOrdersPublish(json)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(PlaceOrderActivity.this);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderPublish>() {
                    @Override
                    public void onCompleted() {
                        // The loading dialog is hidden in both `onCompleted` and `onError`, so it
                        // closes whichever way the call ends.
                        overLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors show the same message as a rejected order in `dealData`.
                        showToastShort("下单失败,暂未绑定司机或达到最大下单量5单");
                        overLoading();
                        System.out.println(e.toString());
                    }

                    @Override
                    public void onNext(OrderPublish orderPublish) {
                        // The field is set first because `dealData` reads the response from it,
                        // not from a parameter.
                        mOrderPublish = orderPublish;
                        dealData();
                    }
                });
    }

    @Subscribe
    public void receiveSelectAddress(UserAddressList.Data data) {
        // The placeholder row is swapped for the filled address block.
        mRlOrderaddress.setVisibility(View.GONE);
        mll_address.setVisibility(View.VISIBLE);
        mTextName.setText(data.name);
        mTextPhone.setText(data.phone);
        // The three address parts are joined with no separator.
        mTextAddress.setText(data.address + data.area + data.room);
        // Setting the id is what lets the `sure` branch submit.
        mAddressid=data.id;
    }
}
