/*
 * Shows one recycling order's details, loaded by order id. initView binds the views, reads the
 * "order_id" extra, registers with the event bus and puts a loading overlay over the scroll
 * content; initdata then starts requestOrderDetail on a pool thread. That method posts the id with
 * the stored token and device fields as JSON and receives the result on the main thread, where
 * onNext stores it and calls dealData. dealData fills the text views, switches sections by order
 * status and by item count, and calls initImg to lay out up to four item thumbnails.
 * requestOrderDetail reads mOrderid and mDefaultLoadingLayout, so initView has to run before
 * initdata.
 */
package com.garrofen.tfbclient.newyonghu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.RecoveryOrdersDetail;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.FactoryBus;
import com.garrofen.tfbclient.newyonghu.BaseActivity;
import com.garrofen.tfbclient.newyonghu.net.RetrofitUtil;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.garrofen.tfbclient.newyonghu.net.glide.PictureLoading;
import com.garrofen.tfbclient.newyonghu.view.ObservableScrollView;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class OrderDetailsActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.content)
    ObservableScrollView mcontent;
    @Bind(R.id.beizhu)
    TextView mBeizhu;
    @Bind(R.id.contact)
    TextView mContact;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.ordernumber)
    TextView mOrdernumber;
    @Bind(R.id.createtime)
    TextView mCreatetime;
    @Bind(R.id.orderarea)
    TextView mOrderarea;
    @Bind(R.id.rlstartrecycle)
    RelativeLayout mRlstartrecycle;
    @Bind(R.id.ordertime)
    TextView mOrdertime;
    @Bind(R.id.llcallxiaoqu)
    LinearLayout mLlcallxiaoqu;
    @Bind(R.id.llstartrecycle)
    LinearLayout mLlstartrecycle;
    @Bind(R.id.allprice)
    TextView mAllprice;
    @Bind(R.id.sure)
    TextView mSure;
    @Bind(R.id.rlheader)
    RelativeLayout mRlheader;
    @Bind(R.id.ll)
    LinearLayout mLl;
    @Bind(R.id.rl)
    RelativeLayout mRl;
    @Bind(R.id.rl_oktime)
    RelativeLayout rl_oktime;
    @Bind(R.id.number)
    TextView mNumber;
    @Bind(R.id.sijiname)
    TextView sijiname;
    @Bind(R.id.sijiphone)
    TextView sijiphone;
    @Bind(R.id.sijichepaihao)
    TextView sijichepaihao;
    @Bind(R.id.oktimetext)
    TextView oktimetext;
    @Bind(R.id.llcontent)
    LinearLayout mLlcontent;
    @Bind(R.id.oktime)
    LinearLayout oktime;
    @Bind(R.id.rlgoods)
    RelativeLayout mRlgoods;
    /**
     * Taken from the intent in initView and sent as the order_id parameter; it is null if the
     * starting intent carried no such extra.
     */
    private String mOrderid;
    /**
     * Assigned only in onNext, so it stays null until the first response; dealData, initImg and
     * the dial button all read it.
     */
    private RecoveryOrdersDetail mRecoveryOrdersDetail;
    /**
     * Overlay wrapped around the scroll content; it stays in the loading state until dealData or
     * onError switches it to done or error.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * Used by initImg to inflate one thumbnail view per image.
     */
    public LayoutInflater mInflater;

    @Override
    public int getLyoutId() {
        return R.layout.newsiji_dazhong_activity_orderdetail;
    }

    @Override
    public void initView() {
        // Binding has to come first because mcontent is used just below to build the loading
        // overlay.
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        mOrderid = intent.getStringExtra("order_id");
        // Paired with the unregister in onDestroy so the bus does not keep a finished activity.
        FactoryBus.getBus().register(this);
        //初始化加载布局
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mcontent);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setErrorDescription("        加载错误 !");
        mDefaultLoadingLayout.hideErrorButton();

        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
    }


    @Override
    public void initTitle() {

    }

    @Override
    public void initdata() {

        // The request is started from a pool thread; its subscribeOn and observeOn choose the
        // threads that actually do the work and deliver the result.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OrderDetailsActivity.this.requestOrderDetail();
            }
        });

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }


    /**
     * result_code 1 is the only success case: the overlay is dismissed and the views are filled.
     * Any other code shows the error state and touches no view. Inside success, status "1" hides
     * the completion-time row, and status "3" shows it with the update time and hides both the
     * start-recycle row and the confirm button. Any other status leaves these views as the layout
     * has them.
     */
    @Override
    public void dealData() {
        System.out.println(mRecoveryOrdersDetail.result_code);

        switch (mRecoveryOrdersDetail.result_code) {
            case 1:
                mDefaultLoadingLayout.onDone();
                sijiname.setText(mRecoveryOrdersDetail.data.driver_name);
                sijiphone.setText(mRecoveryOrdersDetail.data.driver_phone);
                sijichepaihao.setText(mRecoveryOrdersDetail.data.plate_num);
                switch (mRecoveryOrdersDetail.data.status) {
                    case "1":
                        rl_oktime.setVisibility(View.GONE);
                        break;
                    case "3":
                        oktime.setVisibility(View.VISIBLE);
                        oktimetext.setText("完成时间：" + mRecoveryOrdersDetail.data.update_time);
                        mRlstartrecycle.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the button's space, so the bottom bar
                        // keeps its layout.
                        mSure.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                // The remark replaces the layout's text only when it is non-null and non-empty;
                // otherwise mBeizhu keeps whatever the layout shows.
                if (mRecoveryOrdersDetail.data.mark != null) {
                    if (mRecoveryOrdersDetail.data.mark.toString().length() != 0) {
                        mBeizhu.setText(mRecoveryOrdersDetail.data.mark);
                    }
                }
                mContact.setText(mRecoveryOrdersDetail.data.contact_name);
                mPhone.setText(mRecoveryOrdersDetail.data.contact_phone);
                mAddress.setText(mRecoveryOrdersDetail.data.address);
                mOrdernumber.setText(mRecoveryOrdersDetail.data.order_id);
                mCreatetime.setText(mRecoveryOrdersDetail.data.create_time);
                // An empty booking time is shown as "随时"; any other value is shown as it is.
                if (mRecoveryOrdersDetail.data.book_time.length() == 0) {
                    mOrdertime.setText("随时");
                } else {
                    mOrdertime.setText(mRecoveryOrdersDetail.data.book_time);
                }

                // With at least one item, the goods row and thumbnails are shown, the confirm
                // button turns blue and becomes clickable, and the total is "¥ " plus pay_amnt.
                // With no items, the empty container mLl is shown, the button is grey and not
                // clickable, and the total reads "0.00".
                if (mRecoveryOrdersDetail.data.item_list.size() != 0) {
                    mRlgoods.setVisibility(View.VISIBLE);
                    mLl.setVisibility(View.GONE);
                    initImg();
                    mSure.setBackgroundColor(Color.parseColor("#119cf2"));
                    mSure.setClickable(true);
                    mAllprice.setText("¥ "+mRecoveryOrdersDetail.data.pay_amnt);
                } else {

                    mSure.setBackgroundColor(Color.parseColor("#b6b5b5"));
                    mRlgoods.setVisibility(View.GONE);
                    mLl.setVisibility(View.VISIBLE);
                    mSure.setClickable(false);
                    mAllprice.setText("0.00");
                }

                break;
            default:
                mDefaultLoadingLayout.onError();
                break;
        }
    }

    /**
     * The count label always uses the full item count, but at most four thumbnails are added. For
     * example, 7 items give "共7件" and the first 4 images, and 3 items give "共3件" and 3 images.
     */
    private void initImg() {
        mImgs.clear();
        mNumber.setText("共"+mRecoveryOrdersDetail.data.item_list.size()+"件");
        if (mRecoveryOrdersDetail.data.item_list.size() < 5) {
            for (int i = 0; i < mRecoveryOrdersDetail.data.item_list.size(); i++) {
                mImgs.add(mRecoveryOrdersDetail.data.item_list.get(i).img_link);
            }

        } else {
            for (int i = 0; i < 4; i++) {
                mImgs.add(mRecoveryOrdersDetail.data.item_list.get(i).img_link);
            }
        }
        // Clearing the container first means a later dealData call replaces the thumbnails instead
        // of adding to them.
        mLlcontent.removeAllViews();
        if (mImgs != null) {
            mLlcontent.removeAllViews();
            for (int i = 0; i < mImgs.size(); i++) {
                // Each image gets a fresh item view with no parent; the relative img_link is
                // appended to a fixed base URL and loaded into that view's ImageView before the
                // view is added to the row.
                View v = mInflater.inflate(R.layout.view_imageitem, null);
                ImageView iv_img_content = (ImageView) v.findViewById(R.id.ing_data_id);
                if (mImgs != null) {
                    PictureLoading.GlideLoading(this, "http://api.shop.example/" + mImgs.get(i), iv_img_content);
                }

                mLlcontent.addView(v);
            }
        }
    }

    /**
     * Parameters are gathered in a map and sent as one JSON string in the body of the detail call.
     */
    private void requestOrderDetail() {
        //存放参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", SPUtil.getString(this, "token"));
        params.put("device_code", HttpUrl.DEVICE_CODE);
        params.put("device_sess", HttpUrl.DEVICE_SESS);
        params.put("order_id", mOrderid);
        String json = GsonUtil.parseMapToJson(params);
        // In RxJava 1 the subscribeOn closest to the source wins, so the request runs on the io
        // scheduler. The later subscribeOn(mainThread) only decides where doOnSubscribe runs,
        // which keeps showLoading on the main thread. observeOn then delivers every callback on
        // the main thread, so they can update views.
        RetrofitUtil.createRxjavaRetrofit().recoveryOrdersDetail(json).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(OrderDetailsActivity.this);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RecoveryOrdersDetail>() {
            @Override
            public void onCompleted() {
                overLoading();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request or unparseable response hides the progress indicator and
                // switches the overlay to its error state; the screen stays there because no retry
                // button is shown.
                BaseActivity.showToastShort("数据解析错误，请稍后再试");
                overLoading();
                mDefaultLoadingLayout.onError();
                System.out.println(e.toString());
            }

            @Override
            public void onNext(RecoveryOrdersDetail sijiRecycleOrderDetail) {
                // The detail is stored before dealData because dealData and initImg read it from
                // the field, not from a parameter.
                mRecoveryOrdersDetail = sijiRecycleOrderDetail;
                dealData();
            }
        });
    }

    /**
     * Relative image paths for the thumbnails; initImg empties and refills this list on each call.
     */
    private List<String> mImgs = new ArrayList<String>();

    /**
     * Six ids are routed here, but only back and the call row act; clicks on the other four fall
     * through the switch and do nothing.
     */
    @OnClick({R.id.back, R.id.llcallxiaoqu, R.id.llstartrecycle, R.id.rlstartrecycle, R.id.sure,R.id.rlgoods})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.llcallxiaoqu:
                // ACTION_DIAL opens the dialer with the driver's number filled in and does not
                // place the call itself. It reads mRecoveryOrdersDetail, so it depends on a
                // response having arrived.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mRecoveryOrdersDetail.data.driver_phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected  void  onDestroy(){
        // Undoes the register done in initView.
        super.onDestroy();
        FactoryBus.getBus().unregister(this);
    }
}
