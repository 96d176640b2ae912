/*
 * Shows orders of two status values, 0 and then 1, merged into one list with no paging. Each
 * onResume, and each pull-to-refresh, clears the list and requests status 0, page 1. Whatever that
 * first reply is, mHandler then requests status 1, page 1. Only the second reply attaches a new
 * adapter, ends the refresh and sets the loading layout. The two Retrofit callbacks store their
 * replies in separate fields and post different message codes, so the handler can tell the two
 * steps apart.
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

public class IngFragment extends Fragment {

    /**
     * First-step reply (status 0), written by the callback in initRequestIngOrder.
     */
    private OrdersLists orderlists;
    /**
     * Second-step reply (status 1), written by the callback in initRequestIngOrderTwo.
     */
    private OrdersLists orderliststwo;
    private XRecyclerView mXRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Rows from both steps, status 0 rows first and then status 1 rows. The same list object is
     * passed to each new adapter.
     */
    private List<OrdersLists.Data> listData = new ArrayList<>();
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.xrlv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        // Load-more is turned off because both steps always ask for page 1, so onLoadMore is left
        // empty.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both steps append to listData, so clearing it first stops rows from building up
                // across refreshes.
                listData.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestIngOrder(0,1);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // No request is started here. The first load comes from onResume, which runs after the
        // view is created.
        initView();

    }

    /**
     * Shows the loading state at once and sets the empty text and the empty and error icons. The
     * error button is hidden.
     */
    private void initView(){
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(getActivity(), mXRecyclerView);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无进行中订单 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
    }

    /**
     * First step. Sends token, device constants, page_size from HttpUrl.PAGE_SIZE, page_no and
     * status as JSON, and stores the reply in orderlists before posting an HttpUrl message code.
     */
    private void initRequestIngOrder(int statue, int pageno){
        Map<String,Object> params = new HashMap<>();
        params.put("token",SPUtil.getString(getActivity(),"token"));
        params.put("device_code",HttpUrl.DEVICE_CODE);
        params.put("device_sess",HttpUrl.DEVICE_SESS);
        params.put("page_size",HttpUrl.PAGE_SIZE);
        params.put("page_no",pageno);
        params.put("status",statue);
        String json = GsonUtil.parseMapToJson(params);

        RetrofitUtil.createHttpApiInstance().orderLists(json).enqueue(new Callback<OrdersLists>() {
            @Override
            public void onResponse(Call<OrdersLists> call, Response<OrdersLists> response) {
                if(response.isSuccessful()){
                    orderlists = response.body();
                    if(orderlists.result_code == HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(orderlists.result_code == HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    }else{
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }else{
                    mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                }
            }

            @Override
            public void onFailure(Call<OrdersLists> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }

    /**
     * Second step. Builds the same body as initRequestIngOrder. Only the field the reply goes into
     * and the message codes it posts are different, so the handler reads each step's data
     * separately.
     */
    private void initRequestIngOrderTwo(int statue, int pageno){
        Map<String,Object> params = new HashMap<>();
        params.put("token",SPUtil.getString(getActivity(),"token"));
        params.put("device_code",HttpUrl.DEVICE_CODE);
        params.put("device_sess",HttpUrl.DEVICE_SESS);
        params.put("page_size",HttpUrl.PAGE_SIZE);
        params.put("page_no",pageno);
        params.put("status",statue);
        String json = GsonUtil.parseMapToJson(params);

        RetrofitUtil.createHttpApiInstance().orderLists(json).enqueue(new Callback<OrdersLists>() {
            @Override
            public void onResponse(Call<OrdersLists> call, Response<OrdersLists> response) {
                if(response.isSuccessful()){
                    orderliststwo = response.body();
                    if(orderliststwo.result_code == HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(1000);
                    }else if(orderliststwo.result_code == HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(1001);
                    }else{
                        mHandler.sendEmptyMessage(1002);
                    }
                }else{
                    mHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onFailure(Call<OrdersLists> call, Throwable t) {
                mHandler.sendEmptyMessage(1002);
            }
        });
    }

    /**
     * The HttpUrl REQUEST codes answer the first step, and 1000, 1001 and 1002 answer the second. The
     * second step starts whatever the first returned. Refresh state and the loading layout change
     * only on second-step codes.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case HttpUrl.REQUESTSUCCESS:
                    // Only a first-step success adds rows. The list was cleared before the chain
                    // began, so status 0 rows always come before status 1 rows.
                    listData.addAll(orderlists.data);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestIngOrderTwo(1,1);
                        }
                    }).start();
                    break;
                case HttpUrl.REQUESTNULL:
                    // When the first step has no data, nothing is added, but the second step still
                    // runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestIngOrderTwo(1,1);
                        }
                    }).start();
                    break;
                case HttpUrl.REQUESTERROR:
                    // A first-step failure also goes on to the second step, so status 1 orders can
                    // still be shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestIngOrderTwo(1,1);
                        }
                    }).start();
                    break;
                case 1000:
                    // A new adapter is built over the merged list each time, replacing any earlier
                    // one. For example, 3 status-0 rows and 2 status-1 rows give 5 rows.
                    mXRecyclerView.refreshComplete();
                    mDefaultLoadingLayout.onDone();
                    listData.addAll(orderliststwo.data);
                    mAdapter = new MyAdapter(listData,getActivity());
                    mAdapter.setOnItemClickListener(new MyAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String data) {

                            Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
                            intent.putExtra("orderid",data);
                            startActivity(intent);
                        }
                    });
                    mXRecyclerView.setAdapter(mAdapter);
                    break;
                case 1001:
                    mXRecyclerView.refreshComplete();
                    // Whether the first step added rows decides the state. If it did, the list is
                    // shown, and orderliststwo.data is still appended. If not, the empty state is
                    // shown.
                    if(listData.size() != 0){
                        mDefaultLoadingLayout.onDone();
                        listData.addAll(orderliststwo.data);
                        mAdapter = new MyAdapter(listData,getActivity());
                        mAdapter.setOnItemClickListener(new MyAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, String data) {

                                Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
                                intent.putExtra("orderid",data);
                                startActivity(intent);
                            }
                        });
                        mXRecyclerView.setAdapter(mAdapter);
                    }else{
                        mDefaultLoadingLayout.onEmpty();
                    }
                    break;
                case 1002:
                    mXRecyclerView.refreshComplete();
                    // When the second step fails, rows from the first step are still shown. For
                    // example, with 3 status-0 rows the list shows those 3 and no error. The error
                    // state appears only when the list is empty.
                    if(listData.size() != 0){
                        mDefaultLoadingLayout.onDone();
                        mAdapter = new MyAdapter(listData,getActivity());
                        mAdapter.setOnItemClickListener(new MyAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, String data) {

                                Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
                                intent.putExtra("orderid",data);
                                startActivity(intent);
                            }
                        });
                        mXRecyclerView.setAdapter(mAdapter);
                    }else{
                        mDefaultLoadingLayout.onError();
                    }
                    break;
            }
        }
    };

    /**
     * Reloads both steps every time the fragment resumes, for example when coming back from the
     * detail screen. Rows are cleared and the adapter is told first, so the old list isn't drawn
     * while the new requests run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(listData.size() != 0){
            listData.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestIngOrder(0,1);
            }
        }).start();
    }

}
