/*
 * Shows a paged list of orders requested with status 2 in a pull-to-refresh recycler view.
 * onViewCreated sets up the list and the loading layout, then starts a background thread that asks
 * for page 1. Pull-to-refresh resets to page 1, and load-more moves the page counter forward.
 * initRequestCancelOrder posts a JSON body, and its Retrofit callback turns the reply into a
 * message code for mHandler. The handler reads the shared fields orderlists and tag to decide
 * whether rows are appended, the adapter is attached, or the loading layout shows done, empty or
 * error.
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

public class CancelFragment extends Fragment {

    /**
     * Latest parsed reply. The Retrofit callback writes it and mHandler reads it when it handles
     * the message that callback posted.
     */
    private OrdersLists orderlists;
    private XRecyclerView mXRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Rows behind the adapter. The same list object is passed to the MyAdapter made here and is
     * never reassigned; it is only cleared or appended to in place.
     */
    private List<OrdersLists.Data> listData = new ArrayList<>();
    /**
     * Page number sent as page_no. It starts at 1, is reset to 1 on refresh and is increased
     * before each load-more request, so two load-mores after the first page ask for pages 2 and 3.
     */
    private int count = 1;
    /**
     * Tells the handler which request a REQUESTSUCCESS or REQUESTNULL answers: 0 for the first
     * load, 1 for a pull-to-refresh, 2 for a load-more. It is set before each request starts.
     */
    private int tag;
    /**
     * Wraps the recycler view and switches between the loading, content, empty and error states.
     */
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

        //Refresh Style
        mXRecyclerView.setRefreshProgressStyle(22); //设置下拉刷新Item样式
        mXRecyclerView.setLoadingMoreProgressStyle(25); //设置上拉加载Item样式

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 and clearing the rows before the request makes a refresh
                // replace the list instead of adding a second copy of page 1. The adapter is told
                // at once so it stops drawing the removed rows.
                count = 1;
                tag = 1;
                listData.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The request is started from a new thread, and its result reaches the views only
                // through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestCancelOrder(2,count);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                // The page is increased before the request, so the rows in the reply are appended
                // after those already shown.
                count++;
                tag = 2;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestCancelOrder(2,count);
                    }
                }).start();
            }
        });

        // initView must run before the first request, because the handler calls
        // mDefaultLoadingLayout for every reply.
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // count is still 1 at this point, so the first load always asks for page 1.
                tag = 0;
                initRequestCancelOrder(2,count);
            }
        }).start();
    }

    /**
     * Wraps the recycler view in a default loading layout and shows the loading state at once.
     * Also sets the text and icons used later for the empty and error states, with the error
     * button hidden.
     */
    private void initView(){
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(getActivity(), mXRecyclerView);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无已取消订单 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
    }

    /**
     * Serializes a map into the JSON request body: the token from shared preferences, the two
     * device constants, page_no from pageno and status from statue. Every caller in this fragment
     * passes status 2, and no page_size is sent.
     */
    private void initRequestCancelOrder(int statue, int pageno){
        Map<String,Object> params = new HashMap<>();
        params.put("token", SPUtil.getString(getActivity(),"token"));
        params.put("device_code",HttpUrl.DEVICE_CODE);
        params.put("device_sess",HttpUrl.DEVICE_SESS);
        params.put("page_no",pageno);
        params.put("status",statue);

        String json = GsonUtil.parseMapToJson(params);

        // SUCCESS posts REQUESTSUCCESS and NODATA REQUESTNULL. Any other result_code, an HTTP error
        // or a transport failure posts REQUESTERROR.
        RetrofitUtil.createHttpApiInstance().orderLists(json).enqueue(new Callback<OrdersLists>() {
            @Override
            public void onResponse(Call<OrdersLists> call, Response<OrdersLists> response) {
                if(response.isSuccessful()){
                    // The reply is kept in a field and not put in the message, so the handler
                    // reads whatever reply was stored last.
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
     * Message codes: REQUESTSUCCESS for SUCCESS, REQUESTNULL for NODATA, and REQUESTERROR for any
     * other result or a failure.
     * The handler runs on the thread that created it, so all list and view changes happen there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HttpUrl.REQUESTSUCCESS:
                    // One adapter over listData serves every reply. For load-more it is already
                    // attached and is told of the new rows.
                    if (mAdapter == null) {
                        mAdapter = new MyAdapter(listData,getActivity());
                    }
                    // The click listener is set again on every success. It opens
                    // OrdersDetailActivity with the tapped row's id string under the key
                    // "orderid".
                    mAdapter.setOnItemClickListener(new MyAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String data) {

                            Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
                            intent.putExtra("orderid",data);
                            startActivity(intent);
                        }
                    });
                    switch (tag){
                        case 1:  // 下拉刷新
                            mDefaultLoadingLayout.onDone();
                            // onRefresh already cleared the rows, so appending the reply leaves
                            // exactly the new first page. setAdapter then reattaches the same
                            // adapter.
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();
                            break;
                        case 2:  //加载更多
                            // An empty page during load-more means there is nothing left to fetch.
                            // A toast says so and the footer is closed without changing the rows.
                            if(orderlists.data.size() != 0){
                                mDefaultLoadingLayout.onDone();
                                listData.addAll(orderlists.data);
                                mAdapter.notifyDataSetChanged();
                                mXRecyclerView.loadMoreComplete();
                            }else{
                                ToastUtil.showToast(getActivity(),"已加载全部");
                                mXRecyclerView.loadMoreComplete();
                            }
                            break;
                        case 0:  // 加载网络请求第一页面
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            break;
                    }
                    break;
                case HttpUrl.REQUESTERROR:
                    // Both the refresh and load-more indicators are closed whichever request
                    // failed, and the layout shows the error state with the icon set in initView.
                    mDefaultLoadingLayout.onError();
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    break;
                // Follows the success branch, except that no click listener is set here and the
                // first load (tag 0) shows the empty state. The rows from orderlists.data are
                // still appended.
                case HttpUrl.REQUESTNULL:
                    if (mAdapter == null) {
                        mAdapter = new MyAdapter(listData,getActivity());
                    }

                    switch (tag){
                        case 1:  // 下拉刷新
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();
                            break;
                        case 2:  //加载更多
                            if(orderlists.data.size() != 0){
                                mDefaultLoadingLayout.onDone();
                                listData.addAll(orderlists.data);
                                mAdapter.notifyDataSetChanged();
                                mXRecyclerView.loadMoreComplete();
                            }else{
                                ToastUtil.showToast(getActivity(),"已加载全部");
                                mXRecyclerView.loadMoreComplete();
                            }
                            break;
                        case 0:  // 加载网络请求第一页面
                            mDefaultLoadingLayout.onEmpty();
                            listData.addAll(orderlists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            break;
                    }

                    break;
            }
        }
    };
}
