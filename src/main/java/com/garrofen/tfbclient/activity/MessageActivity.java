/*
 * Shows the paged list of system messages and lets the user clear it. initView sets up the loading
 * layout and the XRecyclerView, then sends the first page request. The refresh and load-more
 * listeners send further requests, and each one records in tag which kind of request started it.
 * initRequestMessage turns the reply into a handler code, and mHandler reads the shared tag,
 * notifylists, list and count to update the rows and the layout. The delete button opens a
 * confirmation dialog whose confirm button sends the clear request, which reports back through the
 * same handler with its own codes.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.adapter.MessageAdapter;
import com.garrofen.tfbclient.bean.NotifyClearNotify;
import com.garrofen.tfbclient.bean.NotifyLists;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.DialogUtils;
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

public class MessageActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.xrlv)
    XRecyclerView mXRecyclerView;


    /**
     * Switches the list area between loading, done, empty and error views; the handler moves it
     * out of the loading state that initView sets.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;

    /**
     * Which request the handler is answering: 0 first load, 1 refresh, 2 load more. It is read
     * when the reply is handled, so whichever request set it last decides the branch.
     */
    private int tag;
    /**
     * Last list reply. The callback stores it here before posting a code, and the handler reads
     * its data from here.
     */
    private NotifyLists notifylists;
    private NotifyClearNotify notifyclearnotify;
    /**
     * Created on the first REQUESTSUCCESS and replaced on every REQUESTNULL.
     */
    private MessageAdapter mAdapter;
    /**
     * Page number last requested. It starts at 1, refresh resets it to 1, and load-more increments
     * it before sending; a failed load-more takes it back.
     */
    private int count = 1;
    /**
     * Rows on screen. Each page's data is appended here, while refresh and a successful clear
     * empty it.
     */
    private List<NotifyLists.Data> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The views must be bound before initView uses them.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        mHeaderTitle.setText("系统消息");
        // The loading layout wraps the recycler and starts in the loading state. The empty view
        // uses the no-message icon and the error view the no-wifi icon.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mXRecyclerView);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无消息 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.nomessage);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //垂直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        // XRecyclerView progress style ids
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(25);
        // Both listeners update count and tag on the main thread before their request thread
        // starts.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                count = 1;
                tag = 1;
                // The old rows are removed before the reply arrives, so page 1 replaces them
                // instead of being added below them.
                list.clear();
                mAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestMessage(1);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                // Example: after the first load count is 1, so the first load more asks for page 2
                // and the next one for page 3.
                count += 1;
                tag = 2;
                mAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // count is read when the thread runs, not when the listener fired.
                        initRequestMessage(count);
                    }
                }).start();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first load sets tag 0 on the request thread itself.
                tag = 0;
                initRequestMessage(1);
            }
        }).start();
    }

    /**
     * Posts the session fields and page_no as one JSON body. SUCCESS sends REQUESTSUCCESS, NODATA sends REQUESTNULL,
     * and FAILED or a network failure sends REQUESTERROR. Any other result code, or an unsuccessful HTTP
     * status, sends nothing, so the loading layout keeps its current state.
     */
    private void initRequestMessage(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(MessageActivity.this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        // page_no goes in as an int beside the session fields, and GsonUtil turns the whole map
        // into the single JSON string passed to notifyLists.
        map.put("page_no", page);
        String json = GsonUtil.parseMapToJson(map);
        Call<NotifyLists> call = RetrofitUtil.createHttpApiInstance().notifyLists(json);
        call.enqueue(new Callback<NotifyLists>() {
            @Override
            public void onResponse(Call<NotifyLists> call, Response<NotifyLists> response) {
                if (response.isSuccessful()) {
                    // The body goes into the shared field, and only the code travels in the
                    // message.
                    notifylists = response.body();
                    if (notifylists.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (notifylists.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else if (notifylists.result_code == HttpUrl.FAILED) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }

            }

            @Override
            public void onFailure(Call<NotifyLists> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }

    /**
     * Created on the main thread, so Retrofit callbacks reach the views through here. Codes: REQUESTSUCCESS
     * data, REQUESTNULL no data, REQUESTERROR failure, 10001 clear succeeded, 20002 clear failed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // Every adapter wraps the same list; for tag 2 the shown one is told of the new rows.
                    if (mAdapter == null) {
                        mAdapter = new MessageAdapter(list, MessageActivity.this);
                    }

                    // Within each reply code, tag picks the branch for first load, refresh or load
                    // more.
                    switch (tag) {
                        case 0:
                            // The delete button appears only after a first load that returned
                            // rows; refresh and load more leave it as it is.
                            if (notifylists.data.size() != 0) {
                                mDelete.setVisibility(View.VISIBLE);

                            }
                            mDefaultLoadingLayout.onDone();
                            // Rows are added before setAdapter, so the attached adapter already
                            // holds the page.
                            list.addAll(notifylists.data);
                            mXRecyclerView.setAdapter(mAdapter);


                            break;
                        case 1:

                            mDefaultLoadingLayout.onDone();
                            list.addAll(notifylists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();

                            break;
                        case 2:
                            // An empty page ends load more with a toast saying everything is
                            // loaded. count is not taken back, so after an empty page 3 the next
                            // load more asks for page 4.
                            if (notifylists.data.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                list.addAll(notifylists.data);
                                mAdapter.notifyDataSetChanged();
                                // loadMoreComplete stops the footer spinner in both branches.
                                mXRecyclerView.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(MessageActivity.this, "已加载全部");
                                mXRecyclerView.loadMoreComplete();
                            }

                            break;

                    }


                    break;

                case HttpUrl.REQUESTNULL:
                    // Unlike the success path, every empty reply makes a new adapter over the same
                    // list.
                    mAdapter = new MessageAdapter(list, MessageActivity.this);

                    switch (tag) {
                        case 0:
                            if (notifylists.data.size() != 0) {
                                mDelete.setVisibility(View.VISIBLE);

                            }
                            // On the first load an empty reply shows the empty view; on refresh
                            // the layout is marked done instead.
                            mDefaultLoadingLayout.onEmpty();
                            list.addAll(notifylists.data);
                            mXRecyclerView.setAdapter(mAdapter);


                            break;
                        case 1:

                            mDefaultLoadingLayout.onDone();
                            list.addAll(notifylists.data);
                            mXRecyclerView.setAdapter(mAdapter);
                            mXRecyclerView.refreshComplete();

                            break;
                        case 2:
                            if (notifylists.data.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                list.addAll(notifylists.data);
                                mXRecyclerView.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(MessageActivity.this, "已加载全部");
                                mXRecyclerView.loadMoreComplete();
                            }

                            break;

                    }
                    break;

                case HttpUrl.REQUESTERROR:
                    // A failed load more keeps the rows and asks for the same page next time.
                    if (tag == 2) {
                        count -= 1;
                        mXRecyclerView.loadMoreComplete();
                        break;
                    }
                    // For the first load or a refresh, the error view replaces the list and the
                    // refresh header stops.
                    mDefaultLoadingLayout.onError();
                    mXRecyclerView.refreshComplete();
                    break;

                case 10001:
                    ToastUtil.showToast(MessageActivity.this, "删除成功");
                    // The list is emptied here, so the size check always passes and the delete
                    // button hides.
                    list.clear();
                    if (list.size() == 0) {
                        mDelete.setVisibility(View.INVISIBLE);
                    }
                    // The empty view now covers the recycler.
                    mDefaultLoadingLayout.onEmpty();
                    break;

                case 20002:
                    // A failed clear only shows a toast; the rows and the button stay as they are.
                    ToastUtil.showToast(MessageActivity.this, "删除失败，请稍后再试");
                    break;
            }
        }
    };

    @OnClick({R.id.back, R.id.delete})
    public void onClick(View view) {
        // Both ids arrive through the ViewBinder's debounced listeners.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // With no rows, no dialog opens and no clear request is sent; a toast says there
                // are no messages.
                if (list.size() == 0) {
                    ToastUtil.showToast(MessageActivity.this, "暂无消息");
                } else {
                    showDeleteDialog();
                }
                break;
        }
    }


    /**
     * 删除消息提示框
     */
    private void showDeleteDialog() {

        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setMessage("是否清空消息列表");
        builder.setTitle("提示");
        // The positive button carries the cancel label and only dismisses the dialog; the negative
        // button carries the confirm label.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The clear request starts on a new thread and the dialog closes at once, without
                // waiting for the reply.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestDeleteMessage();
                    }
                }).start();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * Posts the session fields, without page_no, to notifyClearNotify. SUCCESS sends 10001, and
     * FAILED or a network failure sends 20002. Any other code or an unsuccessful HTTP status sends
     * nothing, so only a reply handled as 10001 empties the list.
     */
    private void initRequestDeleteMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(MessageActivity.this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);
        Call<NotifyClearNotify> call = RetrofitUtil.createHttpApiInstance().notifyClearNotify(json);
        call.enqueue(new Callback<NotifyClearNotify>() {
            @Override
            public void onResponse(Call<NotifyClearNotify> call, Response<NotifyClearNotify> response) {
                if (response.isSuccessful()) {
                    notifyclearnotify = response.body();
                    if (notifyclearnotify.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(10001);
                    } else if (notifyclearnotify.result_code == HttpUrl.FAILED) {
                        mHandler.sendEmptyMessage(20002);
                    }
                }

            }

            @Override
            public void onFailure(Call<NotifyClearNotify> call, Throwable t) {
                mHandler.sendEmptyMessage(20002);

            }
        });
    }
}
