/*
 * Shows goods from the categoryGoodsList endpoint in a two-column grid with pull-to-refresh;
 * load-more is turned off on the list. initdata and onRefresh run requestList on the
 * ThreadPoolManager pool. Its RxJava chain shows a loading indicator on subscribe and delivers the
 * response on the main thread to onNext. onNext stores the response in mCategoryGoodsList and
 * calls dealData. dealData picks an action from tag and result_code, and initList refills list and
 * builds a new GoodsListAdapter around it.
 */
package com.garrofen.tfbclient.newyonghu.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.CategoryGoodsList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.newyonghu.BaseActivity;
import com.garrofen.tfbclient.newyonghu.adapter.GoodsListAdapter;
import com.garrofen.tfbclient.newyonghu.net.RetrofitUtil;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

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

public class GoodListActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_text)
    TextView mHeaderText;
    @Bind(R.id.xrlv)
    XRecyclerView mXrlv;
    @Bind(R.id.goxiadan)
    TextView mGoxiadan;
    /**
     * Null until the first initList; onRefresh checks for that before notifying.
     */
    public GoodsListAdapter mGoodsListAdapter;
    private CategoryGoodsList mCategoryGoodsList;
    /**
     * Page number sent as page_no; reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int pageno = 1;
    /**
     * 0 for the first load, 1 for a refresh, 2 for a load-more; read by dealData and initList.
     */
    private int tag = 0;
    private List<CategoryGoodsList.DataBean> list = new ArrayList<>();
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    public int getLyoutId() {
        return R.layout.activity_goodslist;
    }

    @Override
    public void initView() {
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mXrlv);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
        mDefaultLoadingLayout.setEmptyDescription("     暂无商品");
        // Two spans, so goods are laid out two per row.
        mXrlv.setLayoutManager(new GridLayoutManager(this, 2));
        mXrlv.setRefreshProgressStyle(22);
        mXrlv.setLoadingMoreEnabled(false);
        mXrlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                tag = 1;
                list.clear();
                // the adapter only exists after a successful response
                if (mGoodsListAdapter != null) {
                    mGoodsListAdapter.notifyDataSetChanged();
                }
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestList();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // pageno is incremented and tag set on the UI thread before the pool thread sends
                // the request.
                pageno = pageno + 1;
                tag = 2;
                mGoodsListAdapter.notifyDataSetChanged();
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestList();
                    }
                });
            }
        });
    }

    @Override
    public void initTitle() {
        mHeaderText.setText("商品列表");
    }

    @Override
    public void initdata() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                requestList();
            }
        });
    }

    /**
     * Unlike the order list, no status field is sent, only token, page_no and the device fields.
     */
    private void requestList() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(mContext, "token"));
        map.put("page_no", pageno);
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createRxjavaRetrofit().categoryGoodsList(json).
                subscribeOn(Schedulers.io()).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        GoodListActivity.this.showLoading(GoodListActivity.this);
                    }
                }).
        subscribeOn(AndroidSchedulers.mainThread()).
        observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<CategoryGoodsList>() {
                    @Override
                    public void onNext(CategoryGoodsList categoryGoodsList) {
                        mCategoryGoodsList = categoryGoodsList;
                        dealData();
                    }

                    @Override
                    public void onCompleted() {
                        GoodListActivity.this.overLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is not called after an error, so loading is hidden here too,
                        // and the error page and the end of a refresh are shown here.
                        showToastShort("数据解析错误，请稍后再试");
                        GoodListActivity.this.overLoading();
                        mDefaultLoadingLayout.onError();
                        mXrlv.refreshComplete();
                        System.out.println(e.toString());
                    }
                });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void dealData() {
        // Result codes not matched below leave the views unchanged. A refresh that returns -3 only
        // stops the pull-down indicator, and the list stays empty from the clear in onRefresh.
        switch (tag) {
            case 0:
                switch (mCategoryGoodsList.result_code) {
                    case 1:
                        initList();
                        break;
                    case -3:
                        // Shows the empty page only on the first load.
                        mDefaultLoadingLayout.onEmpty();
                        break;
                }
                break;
            case 1:
                mXrlv.refreshComplete();
                switch (mCategoryGoodsList.result_code) {
                    case 1:
                        initList();
                        break;
                }
                break;
            case 2:
                mXrlv.loadMoreComplete();
                switch (mCategoryGoodsList.result_code) {
                    case 1:
                        initList();
                        break;
                    case -3:
                        // On load-more, -3 shows a toast and keeps the items already shown.
                        showToastShort("暂无商品");
                        break;
                }
                break;
        }
    }

    private void initList() {
        mDefaultLoadingLayout.onDone();
        // The list is replaced, not appended to, so it always holds just the latest page.
        list.clear();
        list.addAll(mCategoryGoodsList.data);
        mGoodsListAdapter = new GoodsListAdapter(list, this);
        // For tag 2 the new adapter is not set on the view. The adapter already shown wraps the
        // same list object.
        switch (tag) {
            case 0:
                mXrlv.setAdapter(mGoodsListAdapter);
                break;
            case 1:
                mXrlv.setAdapter(mGoodsListAdapter);
                break;
        }
    }

    @OnClick({R.id.back, R.id.goxiadan})
    @Override
    public void onClick(View view) {
        // back closes this screen; goxiadan opens PlaceOrderActivity.
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.goxiadan:
                startActivity(PlaceOrderActivity.class);
                break;
        }
    }
}
