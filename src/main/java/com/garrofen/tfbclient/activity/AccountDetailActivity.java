/*
 * Shows a paged list of account log entries with pull-to-refresh and load-more. Each request sends
 * Retrofit a JSON body with the saved token, the device fields, the user id and the page number.
 * The callback stores the parsed AccountLog in a field and posts REQUESTSUCCESS, REQUESTNULL or
 * REQUESTERROR to mHandler. The handler reads that field together with tag to decide how to update
 * list, the adapter and the loading layout. count holds the page number and is reset or advanced
 * by the listeners before each request.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.adapter.AccountDetailAdapter;
import com.garrofen.tfbclient.bean.AccountLog;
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

public class AccountDetailActivity extends Activity {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.xrlv)
    XRecyclerView mXRecyclerView;
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * Kind of the latest request: 0 for the first load, 1 for a refresh, 2 for a load-more. It is
     * set before each request and read by the handler when the result message is handled.
     */
    private int tag;
    private AccountLog accountlog;
    private AccountDetailAdapter mAdapter;
    private List<AccountLog.Data> list = new ArrayList<>();
    /**
     * Page number sent as page_no: starts at 1, is reset to 1 on refresh and goes up by one on
     * each load-more.
     */
    private int count = 1;

    /**
     * Created while the activity is constructed on the main thread, so this Handler is bound to
     * that looper and every view update below runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // The adapter is built lazily around the shared list on the first successful
                    // result; later updates change list in place and notify the adapter.
                    if (mAdapter == null) {
                        mAdapter = new AccountDetailAdapter(list, AccountDetailActivity.this);
                    }
                    switch (tag) {
                        case 0:
                            mDefaultLoadingLayout.onDone();
                            list.addAll(accountlog.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            break;
                        case 1:
                            mDefaultLoadingLayout.onDone();
                            list.addAll(accountlog.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();
                            break;
                        case 2:
                            // A successful load-more with an empty page shows a toast and leaves
                            // the list as it is. For example, if the load-more for page 3 returns
                            // no rows, count stays at 3 and the next load-more requests page 4.
                            if (accountlog.data.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                list.addAll(accountlog.data);
                                mAdapter.notifyDataSetChanged();
                                mXRecyclerView.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(AccountDetailActivity.this, "");
                                mXRecyclerView.loadMoreComplete();
                            }
                            break;
                    }
                    break;
                case HttpUrl.REQUESTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTNULL:
                    // During a load-more, a no-data result only ends the load-more spinner and
                    // keeps the current rows. On the first load or a refresh it shows the empty
                    // view.
                    if (tag == 2) {
                        mXRecyclerView.loadMoreComplete();
                    } else {
                        mDefaultLoadingLayout.onEmpty();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountdetail);
        ButterKnife.bind(this);

        mHeaderTitle.setText("");
        initView();
    }

    private void initRequestAccountDetail(int pagenum) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(getApplicationContext(), "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("page_no", pagenum);
        map.put("user_id", SPUtil.getInt(getApplicationContext(), "user_id"));
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance()
                .accountLog(json)
                .enqueue(new Callback<AccountLog>() {
                    @Override
                    public void onResponse(Call<AccountLog> call, Response<AccountLog> response) {
                        // Only responses that Retrofit reports as successful are inspected; other
                        // HTTP statuses post no message.
                        if (response.isSuccessful()) {
                            accountlog = response.body();
                            // result_code picks the message: SUCCESS gives REQUESTSUCCESS, NODATA
                            // gives REQUESTNULL and any other code gives REQUESTERROR. The handler
                            // reads accountlog afterwards, so the field is assigned before any
                            // message is sent.
                            if (accountlog.result_code == HttpUrl.SUCCESS) {
                                mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                            } else if (accountlog.result_code == HttpUrl.NODATA) {
                                mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                            } else {
                                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountLog> call, Throwable t) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                });
    }

    private void initView() {
        // The loading layout wraps the recycler view and stays in the loading state until a result
        // message switches it to done, empty or error.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mXRecyclerView);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(26);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears list before the request, so the returned
                // page replaces the old rows instead of being appended to them.
                count = 1;
                tag = 1;
                list.clear();
                mAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestAccountDetail(count);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before requesting it, so after page 1 the next
                // request sends page_no 2.
                count++;
                tag = 2;
                mAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestAccountDetail(count);
                    }
                }).start();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // tag is set to 0 on the worker thread just before the first request.
                tag = 0;
                initRequestAccountDetail(count);
            }
        }).start();
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
