/*
 * Base for the order list pages: a subclass gives a layout and a status number, and this class
 * fetches pages of orders into an XRecyclerView wrapped in an empty/error layout. onViewCreated
 * calls initView, initTitle and initData in that order. A first load, pull to refresh, load more
 * or empty-text tap each set tag and pageno, then run requestOrderList on the thread pool. The
 * reply is handled on the main thread: dealOrderList branches on tag and result code, and
 * initOrderList either rebuilds the adapter or appends to the shared list.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.RecoveryOrdersList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.newyonghu.adapter.ShangMenOrderListAdapter;
import com.garrofen.tfbclient.newyonghu.net.RetrofitUtil;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.garrofen.tfbclient.newyonghu.view.LoadDialog;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Subclasses must call initRequestStatus and initXRecycleview from initView on their bound list
 * before any request can return.
 */
public abstract class ShangmenOrderBaseFragment extends Fragment {

    /**
     * Static fields reset in every onViewCreated, so they hold the activity of the fragment
     * created last, until its fragments are destroyed; toasts and request tokens read them.
     */
    public static Context mContext;
    public static LayoutInflater mInflater;

    /**
     * Latest reply; onNext stores it and dealOrderList and initOrderList read it instead of taking
     * it as a parameter.
     */
    private RecoveryOrdersList mRecoveryOrdersList;
    /**
     * Dialog from the most recent showLoading call, the one overLoading dismisses.
     */
    private LoadDialog mDialog;

    /**
     * Made by initRequestStatus; the reply handling switches it to the empty or done state, so it
     * must exist before a response comes back.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * One toast shared by all pages and reused, so a new message replaces the shown text.
     */
    private static Toast sToast;
    /**
     * Built on a first load or a refresh; load more only notifies it, so it has to exist before a
     * load-more reply.
     */
    public ShangMenOrderListAdapter mShangMenOrderListAdapter;

    /**
     * Next page to request, starting at 1. A new view, refresh and the empty-view tap reset it, and
     * load more raises it.
     */
    private int pageno = 1;
    /**
     * Which action started the current request: 0 for a first load or empty-text tap, 1 for pull
     * to refresh, 2 for load more. dealOrderList and initOrderList branch on it.
     */
    private int tag = 0;//刷新标志
    /**
     * The same object the adapter displays, so clearing it and notifying empties the view at once.
     */
    private List<RecoveryOrdersList.DataBean> list = new ArrayList<>();
    /**
     * The request running last; it is cancelled when the fragment is destroyed.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(getLyoutId(), container, false);
        // Binding here fills the subclass's @Bind fields before onViewCreated calls initView,
        // which uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initData because requestOrderList reads the token and shows its dialog
        // through mContext.
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        // The pager may attach this page again after a load more: its new view loads from page 1.
        tag = 0;
        pageno = 1;
        // initView runs first so the status layout and the list listener exist before initData
        // starts the request.
        initView();
        initTitle();
        initData();
    }

    //返回布局文件
    public abstract int getLyoutId();

    //初始化视图
    public abstract void initView();


    //初始化标题栏
    public abstract void initTitle();

    /**
     * Starts the first request; the subclasses run requestOrderList on the thread pool from here.
     */
    public abstract void initData();

    public abstract void dealData();


    //初始化xrecyclerview
    public void initXRecycleview(final int type, final XRecyclerView mxRecyclerView) {
        //1.创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //2.给recyclerview设置水平垂直方向类型
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mxRecyclerView.setLayoutManager(layoutManager);
        // With loading more enabled, onLoadMore fires when the user reaches the end of the list.
        mxRecyclerView.setLoadingMoreEnabled(true);
        mxRecyclerView.setRefreshProgressStyle(22);
        mxRecyclerView.setLoadingMoreProgressStyle(26);

        // Both callbacks change tag and pageno, then hand the request to the thread pool;
        // requestOrderList reads pageno when it builds its map.
        mxRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and empties the shared list; notifying now keeps
                // the adapter in step with the cleared list until new data arrives.
                tag = 1;
                pageno = 1;
                list.clear();
                if (mShangMenOrderListAdapter != null) {
                    mShangMenOrderListAdapter.notifyDataSetChanged();
                }
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderList(type, mxRecyclerView);
                    }
                });

            }

            @Override
            public void onLoadMore() {
                // Example: after page 1 is shown, pageno becomes 2 and the request sends page_no
                // 2. A result code of -3 then only shows a toast and keeps the rows already
                // loaded.
                tag = 2;
                pageno++;
                if (mShangMenOrderListAdapter != null) {
                    mShangMenOrderListAdapter.notifyDataSetChanged();
                }
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderList(type, mxRecyclerView);
                    }
                });

            }
        });
    }

    //初始化状态页的信息
    public void initRequestStatus(View view, final int type, final XRecyclerView mxRecyclerView) {
        // Wraps the given view so it can be swapped for the empty or error screen; the subclasses
        // pass the list itself.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(getActivity(), view);
        mDefaultLoadingLayout.setEmptyDescriptionColor(Color.parseColor("#b6b5b5"));
        mDefaultLoadingLayout.setEmptyDescription(" 暂无订单,点击加载 ");
        mDefaultLoadingLayout.setEmptyDescriptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty text acts like a first load, with tag 0 and page 1, so a good
                // reply builds a new adapter.
                tag = 0;
                pageno = 1;
                list.clear();
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderList(type, mxRecyclerView);
                    }
                });
            }
        });
        // The error screen has no retry button; only the empty text reloads.
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
    }


    //show一个loading框
    public void showLoading(Context context) {
        // Each call makes a new dialog and replaces mDialog; requestOrderList passes mContext.
        mDialog = new LoadDialog(context);
        mDialog.show();
    }

    //关闭dialog
    public void overLoading() {
        // Expects showLoading to have run, and dismisses whichever dialog it showed last.
        mDialog.dismiss();
    }

    //显示吐司
    public static void showToastShort(String msg) {
        // The toast is made once with the current mContext and then reused. Example: two quick
        // errors show one toast carrying the second text.
        if (sToast == null) {
            sToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        sToast.setText(msg);
        sToast.show();
    }

    //页面跳转
    public void startActivity(Class<?> targetActivityClass, Bundle bundle) {
        // The intent is built from the static mContext, and extras are added only when a bundle is
        // given.
        Intent intent = new Intent(mContext, targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is cancelled, since each requestOrderList call overwrites
        // mSubscription.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The statics and the toast let go of the activity that is destroyed.
        if (mContext == getActivity()) {
            mContext = null;
            mInflater = null;
        }
        // Cleared so the next toast is created with a live context.
        sToast = null;
    }

    /**
     * 订单管理：未接单，进行中，全部订单
     *
     * @param status 0：待接单 1：待上门（进行中） 3：已完成 100：全部订单
     * @param mXrecycleview xrecycleview
     */
    public void requestOrderList(int status, final XRecyclerView mXrecycleview) {
        // The request body holds the stored token, this page's status, the current pageno and the
        // device values, turned into one JSON string. Example: a load more on the status 1 page
        // after page 1 sends status 1 and page_no 2.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(mContext, "token"));
        map.put("status", status);
        map.put("page_no", pageno);
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);
        // The call runs on the io scheduler. The later subscribeOn puts doOnSubscribe, and so
        // showLoading, on the main thread, and observeOn delivers every callback there too.
        mSubscription = RetrofitUtil.createRxjavaRetrofit().recoveryOrdersList(json)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(mContext);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecoveryOrdersList>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has handled the reply, so the dialog stays up while
                        // the list is updated.
                        overLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the dialog and stops the spinners; tag and pageno keep their
                        // values.
                        showToastShort("数据解析错误，请稍后再试");
                        overLoading();
                        mXrecycleview.refreshComplete();
                        mXrecycleview.loadMoreComplete();
                        System.out.println(e.toString());
                    }

                    @Override
                    public void onNext(RecoveryOrdersList recoveryOrdersList) {
                        // Stored in the field that dealOrderList and initOrderList read.
                        mRecoveryOrdersList = recoveryOrdersList;
                        dealOrderList(mXrecycleview);
                    }
                });
    }

    private void dealOrderList(XRecyclerView mXrecycleview) {
        // Tags 0 and 1 treat codes alike, and refresh also stops the pull spinner; tag 2 stops the
        // footer spinner. Result code 1 shows the data, -3 means no orders, and any other code
        // shows a toast.
        switch (tag) {
            case 0:
                switch (mRecoveryOrdersList.result_code) {
                    case 1:
                        initOrderList(mXrecycleview);
                        break;
                    case -3:
                        // With no orders on a first load the empty screen appears, and tapping its
                        // text starts over from page 1.
                        mDefaultLoadingLayout.onEmpty();
                        break;
                    default:
                        showToastShort("未知错误，请稍后再试");
                        break;
                }
                break;
            case 1:
                mXrecycleview.refreshComplete();
                switch (mRecoveryOrdersList.result_code) {
                    case 1:
                        initOrderList(mXrecycleview);
                        break;
                    case -3:
                        mDefaultLoadingLayout.onEmpty();
                        break;
                    default:
                        showToastShort("未知错误，请稍后再试");
                        break;
                }
                break;
            case 2:
                mXrecycleview.loadMoreComplete();
                switch (mRecoveryOrdersList.result_code) {
                    case 1:
                        initOrderList(mXrecycleview);
                        break;
                    case -3:
                        // An empty later page leaves the shown list unchanged and only reports it
                        // with a toast.
                        showToastShort("暂无更多订单");
                        break;
                    default:
                        showToastShort("未知错误，请稍后再试");
                        break;
                }
                break;
        }
    }

    private void initOrderList(XRecyclerView mXrecycleview) {
        // Hides the empty or error screen before rows are shown.
        mDefaultLoadingLayout.onDone();
        switch (tag) {
            case 0:
                // A first load or refresh replaces the rows and builds a new adapter on the same
                // list object; its item click listener does nothing.
                list.clear();
                list.addAll(mRecoveryOrdersList.data);
                mShangMenOrderListAdapter = new ShangMenOrderListAdapter(list, getActivity());
                mShangMenOrderListAdapter.setOnItemClickListener(new ShangMenOrderListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String id) {
                    }
                });
                mXrecycleview.setAdapter(mShangMenOrderListAdapter);
                break;
            case 1:
                list.clear();
                list.addAll(mRecoveryOrdersList.data);
                mShangMenOrderListAdapter = new ShangMenOrderListAdapter(list, getActivity());
                mShangMenOrderListAdapter.setOnItemClickListener(new ShangMenOrderListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String id) {
                    }
                });
                mXrecycleview.setAdapter(mShangMenOrderListAdapter);
                break;
            case 2:
                // Appends the new page to the rows already shown. This needs the adapter built by
                // an earlier first load or refresh.
                list.addAll(mRecoveryOrdersList.data);
                mShangMenOrderListAdapter.notifyDataSetChanged();
                mShangMenOrderListAdapter.setOnItemClickListener(new ShangMenOrderListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String id) {
                    }
                });
                break;
        }
    }


}
