/*
 * Shared base for the order list pages. It inflates the subclass layout and binds its fields, then
 * calls initView, initTitle and initData in that order once the view exists. Requests are sent
 * through an Rx call whose JSON body holds the stored token, the page's status, the current page
 * number and device fields. Each response is routed by tag, the mode of the last action, into
 * first-load, refresh or load-more handling. The listeners and the empty-view retry share pageno,
 * tag and the list, and the adapter is built over that same list.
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
import com.garrofen.tfbclient.newyonghu.adapter.YunSongOrderListAdapter;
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

public abstract class YunSongOrderBaseFragment extends Fragment {

    /**
     * These are static, so all subclasses share them. Each one holds the activity of whichever tab
     * created its view last, until that activity's tabs are destroyed.
     */
    public static Context mContext;
    public static LayoutInflater mInflater;

    private LoadDialog mDialog;   //进度条
    /**
     * The toast is created with the context current at its first use, and then reused by every
     * tab until a tab is destroyed.
     */
    private static Toast sToast;  //复用的Toast

    /**
     * Holds the latest response. onNext stores it, and dealOrderList and initOrderList read it
     * right after.
     */
    private RecoveryOrdersList mRecoveryOrdersList;  //回收订单列表实体
    /**
     * Assigned once in the constructor, then only cleared and refilled in place. Each new adapter
     * is given this same list.
     */
    private List<RecoveryOrdersList.DataBean> list;  //数据源

    /**
     * Null until a first load or refresh returns code 1. The refresh and load-more listeners check
     * for null before notifying it.
     */
    public YunSongOrderListAdapter mYunSongOrderListAdapter;


    /**
     * Created in initRequestStatus. It is switched to the empty view on a first-load -3 code and
     * back to content whenever orders arrive.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;

    /**
     * pageno starts at 1. A new view, refresh and the empty-view retry reset it to 1, and load
     * more increments it before the request. For example, after two load-mores the request sends
     * page_no 3.
     */
    private int pageno;//页码
    /**
     * Set before each request by onViewCreated, the two listeners and the empty-view click. It is
     * read only when a response arrives.
     */
    private int tag;//0:首次加载,1:刷新,2:加载更多
    /**
     * The request running last; it is cancelled when the fragment is destroyed.
     */
    private Subscription mSubscription;



    public YunSongOrderBaseFragment(){

       pageno = 1;
        tag = 0;
        list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLyoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext must be set before initData, because requestOrderList reads the token with it
        // and the toast is created from it.
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        // The pager may attach this page again after a load more: its new view loads from page 1.
        pageno = 1;
        tag = 0;
        // initView must run before initData, because it creates the loading layout that response
        // handling calls into.
        initView();
        initTitle();
        initData();
    }



    /**
     * Sets a vertical layout and turns on pull refresh and load more. Both listeners capture type,
     * so they repeat the request with the same status.
     */
    public void initXRecycleview(final int type,final XRecyclerView mxRecyclerView) {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mxRecyclerView.setLayoutManager(layoutManager);

        mxRecyclerView.setLoadingMoreEnabled(true);

        mxRecyclerView.setRefreshProgressStyle(22);
        mxRecyclerView.setLoadingMoreProgressStyle(26);

        mxRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 and empties the list before the request, so the
                // recycler shows nothing until the response refills it.
                tag = 1;
                pageno=1;
                list.clear();
                if (mYunSongOrderListAdapter != null) {
                    mYunSongOrderListAdapter.notifyDataSetChanged();
                }

                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderList(type,mxRecyclerView);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                tag = 2;
                // pageno is raised before the request so it asks for the next page; for example,
                // the first load more goes from 1 to 2. The list is kept and the response is
                // appended to it.
                pageno++;
                if (mYunSongOrderListAdapter != null) {
                    mYunSongOrderListAdapter.notifyDataSetChanged();
                }
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderList(type,mxRecyclerView);
                    }
                });
            }
        });

    }


    /**
     * view is what the loading layout wraps. Its empty description is clickable and starts a first
     * load again, and the error button is hidden.
     */
    public void initRequestStatus(View view,final int type,final XRecyclerView mxRecyclerView){

        //请求网络状态
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(getActivity(), view);
        mDefaultLoadingLayout.setEmptyDescriptionColor(Color.parseColor("#b6b5b5"));
        mDefaultLoadingLayout.setEmptyDescription(" 暂无订单,点击加载 ");
        mDefaultLoadingLayout.setEmptyDescriptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry counts as a first load, so a -3 reply shows the empty view again and a
                // success attaches a new adapter.
                tag=0;
                pageno = 1;
                list.clear();
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderList(type,mxRecyclerView);
                    }
                });
            }
        });
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);//The new resource to replace.
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);//The new resource to replace.

    }


    //显示加载等待
    public void showLoading(Context context) {
        // A new dialog is created on each call, and overLoading dismisses whichever one was
        // created last.
        mDialog = new LoadDialog(context);
        mDialog.show();
    }

    public void overLoading(){
        mDialog.dismiss();
    }

    //short型toast
    public static void showToastShort(String msg) {
        // Static and built from the static mContext, so all pages share one toast whose text is
        // replaced in place.
        if (sToast == null) {
            //首次使用时创建
            sToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        //更新文本
        sToast.setText(msg);
        //显示toast
        sToast.show();
    }

    //传参数的跳转页面
    public void startActivity(final Class<?> targetActivityClass, final Bundle bundle) {
        // Uses the shared static context rather than this page's own activity.
        Intent intent = new Intent(mContext, targetActivityClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }



    //获取回收订单列表
    public void requestOrderList(int status, final XRecyclerView mXrecycleview) {
        // Each caller shown runs this through ThreadPoolManager. The body reflects the page's
        // state at call time, so page_no is the value the caller just set. Example: after one load
        // more on status 3, the body carries status 3, page_no 2 and type 1.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", SPUtil.getString(mContext, "token"));

        map.put("status", status);

        map.put("page_no", pageno);
        map.put("type", 1);

        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);//map转jsong串
        System.out.println(json);

        // The request itself runs on the io scheduler. The later subscribeOn makes doOnSubscribe,
        // and with it the dialog, run on the main thread, and observeOn delivers every callback
        // there.
        mSubscription = RetrofitUtil.createRxjavaRetrofit().recoveryOrdersList(json)
                .subscribeOn(Schedulers.io())    // 必须在异步进程获取网络
                .doOnSubscribe(new Action0(){
                    @Override
                    public void call() {
                        showLoading(mContext);
                    }
                })  //在订阅的时候显示进度条。
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecoveryOrdersList>() {//执行在主线程
                    @Override
                    public void onCompleted() {
                        // Completion only dismisses the dialog. The recycler spinners for refresh
                        // and load more are stopped in dealOrderList.
                        overLoading();
                    }


                    @Override
                    public void onError(Throwable e) {
                        showToastShort("数据解析错误，请稍后再试");
                        // The dialog and the spinners are stopped on error as well as on
                        // completion.
                        overLoading();
                        mXrecycleview.refreshComplete();
                        mXrecycleview.loadMoreComplete();
                        System.out.println(e.toString());
                    }

                    @Override
                    public void onNext(RecoveryOrdersList RecoveryOrdersList) {
                        mRecoveryOrdersList = RecoveryOrdersList;
                        dealOrderList(mXrecycleview);
                    }
                });
    }



    /**
     * Handles the stored response by tag and result_code. Code 1 goes to initOrderList in every
     * mode, a code other than 1 or -3 shows a toast, and what -3 does depends on the mode.
     */
    private void dealOrderList(XRecyclerView mXrecycleview) {
        switch(tag) {
            case 0:
                switch (mRecoveryOrdersList.result_code) {
                    case -3:
                        // On a first load, -3 swaps in the empty view, whose click retries.
                        mDefaultLoadingLayout.onEmpty();
                        break;
                    case 1:
                        initOrderList(mXrecycleview);
                        break;
                    default:
                        showToastShort("未知错误，请稍后再试");
                }
                break;
            case 1:
                // The spinner is stopped before the code is checked. With -3 the list stays empty,
                // because onRefresh cleared it.
                mXrecycleview.refreshComplete();
                switch (mRecoveryOrdersList.result_code) {
                    case -3:
                        break;
                    case 1:
                        initOrderList(mXrecycleview);
                        break;
                    default:
                        showToastShort("未知错误，请稍后再试");
                }
                break;
            case 2:
                // With -3 the list keeps its earlier pages and only a toast is shown.
                mXrecycleview.loadMoreComplete();
                switch (mRecoveryOrdersList.result_code) {
                    case -3:
                        showToastShort("暂无更多订单");
                        break;
                    case 1:
                        initOrderList(mXrecycleview);
                        break;
                    default:
                        showToastShort("未知错误，请稍后再试");
                }
                break;
        }
    }

    private void initOrderList(XRecyclerView mXrecycleview) {
        // Tags 0 and 1 replace the list and attach a new adapter. Tag 2 appends to the list and
        // notifies the adapter already attached.
        mDefaultLoadingLayout.onDone();
        switch(tag){
            case 0:
                list.clear();
                list.addAll(mRecoveryOrdersList.data);
                // A new adapter is made over the same list and attached, replacing any earlier
                // adapter on the recycler.
                mYunSongOrderListAdapter = new YunSongOrderListAdapter(list, getActivity());
                mYunSongOrderListAdapter.setOnItemClickListener(new YunSongOrderListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String json) {
                    }
                });
                mXrecycleview.setAdapter(mYunSongOrderListAdapter);
                break;

            case 1:
                list.clear();
                list.addAll(mRecoveryOrdersList.data);
                mYunSongOrderListAdapter = new YunSongOrderListAdapter(list, getActivity());
                mYunSongOrderListAdapter.setOnItemClickListener(new YunSongOrderListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String json) {
                    }
                });
                mXrecycleview.setAdapter(mYunSongOrderListAdapter);
                break;

            case 2:
                // Appending relies on an adapter left by an earlier first load or refresh.
                list.addAll(mRecoveryOrdersList.data);
                mYunSongOrderListAdapter.notifyDataSetChanged();
                mYunSongOrderListAdapter.setOnItemClickListener(new YunSongOrderListAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String json) {
                    }
                });
                break;
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the callbacks of the last request from reaching this page after it is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The statics and the toast let go of the activity that is destroyed.
        if (mContext == getActivity()) {
            mContext = null;
            mInflater = null;
        }
        sToast = null;
    }

    /**
     * Layout id inflated for the page's view in onCreateView, before any field is bound.
     */
    public abstract int getLyoutId();

    /**
     * Called first after the view is bound. It has to create the loading layout and the recycler
     * setup that the rest relies on.
     */
    public abstract void initView();

    public abstract void initTitle();

    /**
     * Called last from onViewCreated, with tag 0 and pageno 1 already set. It should start the
     * first request.
     */
    public abstract void initData();

    public abstract void dealData();


}
