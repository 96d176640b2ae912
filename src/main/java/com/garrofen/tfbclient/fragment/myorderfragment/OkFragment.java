/*
 * Shows finished orders, the ones requested with status 3, in a vertical XRecyclerView that
 * supports pull-to-refresh and load-more. onResume, onRefresh and onLoadMore each set the shared
 * fields tag and count, then start a plain thread that calls initRequestOkOrder. Its Retrofit
 * callback stores the response body in orderlists and posts one result code to mHandler.
 * handleMessage then reads tag to decide whether to attach the adapter, end a refresh or append a
 * page. listData is the single list the adapter wraps, so clearing it or appending to it changes
 * what is shown. initView runs in onViewCreated, before onResume starts the first request, so
 * mDefaultLoadingLayout exists when the handler uses it.
 */
package com.garrofen.tfbclient.fragment.myorderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.OrdersDetailActivity;
import com.garrofen.tfbclient.adapter.MyAdapter;
import com.garrofen.tfbclient.bean.OrdersLists;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OkFragment extends Fragment {
    private XRecyclerView mXRecyclerView;
    /**
     * Cleared on every resume and refresh; each response that is handled appends its rows here.
     */
    private List<OrdersLists.Data> listData = new ArrayList<>();
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * Last response body; written in the Retrofit callback and read by handleMessage after the
     * message arrives, so it always holds the page that triggered that message.
     */
    private OrdersLists orderlists;
    private MyAdapter mAdapter;
    /**
     * Page number sent as page_no: 1 on resume or refresh, plus one per load-more. Two load-mores
     * after a refresh request page 3.
     */
    private int count = 1;
    /**
     * Which request is in flight: 0 for the first load from onResume, 1 for pull-to-refresh, 2 for
     * load-more. handleMessage branches on it.
     */
    private int tag;

    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that created the
     * fragment, so view updates sent from request callbacks land there. Codes used: REQUESTSUCCESS
     * for success, REQUESTERROR for a failure, REQUESTNULL for no data.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // One adapter around listData serves every response. Tags 0 and 1 set it on
                    // the view, and a load-more tells it of the new rows.
                    if (mAdapter == null) {
                        mAdapter = new MyAdapter(listData, getActivity());
                    }
                    // The listener is set again on every success; a tap opens the detail screen
                    // with the tapped row's order id.
                    mAdapter.setOnItemClickListener(new MyAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String orderid) {
                            Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
                            intent.putExtra("orderid", orderid);
                            startActivity(intent);
                        }
                    });
                    // Tags 0 and 1 differ only in that a refresh must also stop the pull-down
                    // indicator.
                    switch (tag) {
                        case 0:
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            break;
                        case 1:
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();
                            break;
                        case 2:
                            // An empty page on load-more shows an "all loaded" toast and stops the
                            // footer; count stays incremented. If page 2 comes back empty, the
                            // next load-more asks for page 3.
                            if (orderlists.data.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                listData.addAll(orderlists.data);
                                mAdapter.notifyDataSetChanged();
                                mXRecyclerView.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(getActivity(), "已加载全部");
                                mXRecyclerView.loadMoreComplete();
                            }
                            break;
                    }
                    break;
                case HttpUrl.REQUESTNULL:
                    if (mAdapter == null) {
                        mAdapter = new MyAdapter(listData, getActivity());
                    }
                    // A no-data result shows the empty page only on the first load. A refresh ends
                    // with onDone instead.
                    switch (tag) {
                        case 0:
                            mDefaultLoadingLayout.onEmpty();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            break;
                        case 1:
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();
                            break;
                        case 2:
                            if (orderlists.data.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                listData.addAll(orderlists.data);
                                mAdapter.notifyDataSetChanged();
                                mXRecyclerView.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(getActivity(), "已加载全部");
                                mXRecyclerView.loadMoreComplete();
                            }
                            break;
                    }
                    break;
                case HttpUrl.REQUESTERROR:
                    // A FAILED or other result code, an HTTP error and a transport failure end here.
                    mDefaultLoadingLayout.onError();
                    // Both indicators are stopped because the failed request could have come from
                    // either a refresh or a load-more.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.xrlv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(25);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // count and tag are reset here, on the UI thread, before the worker thread reads
                // count.
                count = 1;
                tag = 1;
                listData.clear();
                // the adapter only exists after a successful or empty response
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // enqueue in initRequestOkOrder is already asynchronous. The thread only moves the
                // request setup off the UI thread, and results come back through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestOkOrder(3, count);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so page_no is the next page after the ones
                // already shown.
                count = count + 1;
                tag = 2;
                mAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestOkOrder(3, count);
                    }
                }).start();
            }
        });
        initView();

    }

    private void initView() {
        // Wraps mXRecyclerView in a loading layout that shows the loading view until handleMessage
        // calls onDone, onEmpty or onError.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(getActivity(), mXRecyclerView);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无已完成订单 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the return from OrdersDetailActivity, drops the rows and reloads
        // page 1 with tag 0. count goes back to 1 too.
        listData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // tag and count are set inside the worker thread, so the first request always asks
                // for page 1 with tag 0.
                tag = 0;
                count = 1;
                initRequestOkOrder(3, 1);
            }
        }).start();
    }

    /**
     * Builds the JSON body with the session token stored under "token", the device fields, page_no
     * and status, then posts it to orderLists. Every outcome ends as exactly one message to
     * mHandler.
     */
    private void initRequestOkOrder(int status, int pageno) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(getActivity(), "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("page_no", pageno);
        map.put("status", status);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().orderLists(json).enqueue(new Callback<OrdersLists>() {
            @Override
            public void onResponse(Call<OrdersLists> call, Response<OrdersLists> response) {
                // A non-2xx HTTP response, or a result_code other than SUCCESS or NODATA, is handled
                // as FAILED.
                if (response.isSuccessful()) {
                    // The body is stored before the message is sent, so the handler reads this
                    // response.
                    orderlists = response.body();
                    if (orderlists.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (orderlists.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                }
            }

            @Override
            public void onFailure(Call<OrdersLists> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }


}
