/*
 * Shows a two-column grid of mall goods, paged by page number, with the user's point balance above
 * it. onViewCreated sets up a loading overlay and the list, then starts one request for user info
 * and one for page 1. Each Retrofit callback stores the parsed body in a field and posts a message
 * code to mHandler, which updates the views. The shared tag field tells the handler whether a list
 * reply belongs to the first load (0), a pull-to-refresh (1) or a load-more (2), so tag must be
 * set before each list request is sent.
 */
package com.garrofen.tfbclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.OneActivity;
import com.garrofen.tfbclient.activity.RecordActivity;
import com.garrofen.tfbclient.adapter.ShoppingmallAdapter;
import com.garrofen.tfbclient.bean.IntegralMalllist;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.garrofen.tfbclient.widget.DividerGridItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class ShoppingMallFragment extends Fragment {
    @Bind(R.id.record)
    LinearLayout mRecord;
    @Bind(R.id.point)
    TextView mPoint;
    @Bind(R.id.xrlv)
    XRecyclerView mXrlv;
    /**
     * Time of the last back press that showed the exit hint. It is zero until then, so the first
     * press always shows the hint.
     */
    private long mExitTime;

    private static final int USERINFOSUCCESS = 101;// 获取用户信息

    private UserInfo userInfo;// 用户信息实体
    private IntegralMalllist integralMalllist;// 商品实体
    private ShoppingmallAdapter mAdapter;
    private String context;
    /**
     * Page number sent as page_no. It is reset to 1 on refresh and increased by one before each
     * load-more request.
     */
    private int num = 1;
    /**
     * Kind of request the next list reply belongs to: 0 first load, 1 refresh, 2 load more.
     * mHandler reads it when the reply arrives, not when the request was sent.
     */
    private int tag;
    /**
     * Goods accumulated across pages. Every adapter is built on this same list, so clearing or
     * appending here changes what the grid shows.
     */
    private List<IntegralMalllist.DataBean.GoodsListBean> listData = new ArrayList<>();
    /**
     * Goods from the most recent page only, copied out of integralMalllist when a list reply is
     * handled.
     */
    private List<IntegralMalllist.DataBean.GoodsListBean> mGoods_list;
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingmall, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The overlay wraps mXrlv and starts in its loading state. Its error button is hidden, so
        // the error view offers no retry button.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(getActivity(), mXrlv);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noorder);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);

        // 配置XRecyclerView
        mXrlv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mXrlv.setRefreshProgressStyle(22);
        mXrlv.addItemDecoration(new DividerGridItemDecoration(getActivity()));// 添加线条

        //屏蔽到底自动加载
        mXrlv.setLoadingMoreEnabled(false);

        mXrlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and empties the accumulated list first, notifying the
                // current adapter so the grid drops rows that are gone from listData.
                num = 1;
                tag = 1;
                listData.clear();
                //adapter为RecyclerView的adapter
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The thread only enqueues the Retrofit call, and the reply reaches the UI through
                // mHandler. num is read when the thread runs, not when it is started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestShopping(num);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                // num is advanced before the request, so a load-more after page 3 asks for page 4.
                // tag 2 makes the handler append to listData without calling setAdapter.
                num++;
                tag = 2;
                //adapter为RecyclerView的adapter
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestShopping(num);
                    }
                }).start();
            }
        });

        // 启动异步线程获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestInfo();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // tag is set inside the thread, just before the page 1 request is enqueued.
                tag = 0;
                initRequestShopping(1);
            }
        }).start();
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment. The callbacks
     * only set userInfo or integralMalllist and send a code, and the handler reads those fields
     * back here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the view is destroyed (its fields unbound) is dropped.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case USERINFOSUCCESS:
                    // Concatenating with an empty string turns the integral value into text for
                    // the label.
                    mPoint.setText(userInfo.data.integral + "");
                    break;
                case 1001:// 获取列表数据成功
                    // A new adapter is built on the shared listData for every list reply. In cases
                    // 0 and 1 it replaces the attached one through setAdapter.
                    mGoods_list = integralMalllist.getData().getGoods_list();

                    mAdapter = new ShoppingmallAdapter(listData, getActivity());
                    mAdapter.setOnItemClickListener(new ShoppingmallAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String context) {
                            Intent intent = new Intent(getActivity(), OneActivity.class);
                            intent.putExtra("id", context);
                            startActivity(intent);
                        }
                    });

                    // Example: after a refresh, onRefresh already cleared listData, so the page 1
                    // goods become the whole list. After a load-more that returns an empty page,
                    // listData is left as is and the all-loaded toast is shown.
                    switch (tag) {
                        case 0:
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(mGoods_list);
                            mXrlv.setAdapter(mAdapter);
                            break;
                        case 1:// 下拉刷新
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(mGoods_list);
                            mXrlv.setAdapter(mAdapter);
                            mXrlv.refreshComplete();
                            break;
                        case 2: // 加载更多
                            if (mGoods_list.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                listData.addAll(mGoods_list);
                                mXrlv.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(getActivity(), "已加载全部");
                                mXrlv.loadMoreComplete();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 1002: // 暂无数据
                    // Handled like 1001, except that a first load shows the empty view instead of
                    // the done view.
                    mGoods_list = integralMalllist.getData().getGoods_list();

                    mAdapter = new ShoppingmallAdapter(listData, getActivity());
                    mAdapter.setOnItemClickListener(new ShoppingmallAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String context) {
                            Intent intent = new Intent(getActivity(), OneActivity.class);
                            intent.putExtra("id", context);
                            startActivity(intent);
                        }
                    });

                    switch (tag) {
                        case 0:
                            mDefaultLoadingLayout.onEmpty();
                            listData.addAll(mGoods_list);
                            mXrlv.setAdapter(mAdapter);
                            break;
                        case 1:// 下拉刷新
                            mDefaultLoadingLayout.onDone();
                            listData.addAll(mGoods_list);
                            mXrlv.setAdapter(mAdapter);
                            mXrlv.refreshComplete();
                            break;
                        case 2: // 加载更多
                            if (mGoods_list.size() != 0) {
                                mDefaultLoadingLayout.onDone();
                                listData.addAll(mGoods_list);
                                mXrlv.loadMoreComplete();
                            } else {
                                ToastUtil.showToast(getActivity(), "已加载全部");
                                mXrlv.loadMoreComplete();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 1003: // 获取列表数据失败
                    // Any failed list request shows the error view and stops the refresh
                    // indicator.
                    mDefaultLoadingLayout.onError();
                    mXrlv.refreshComplete();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 网络请求获取列表数据
     */
    private void initRequestShopping(int number) {
        // Builds the request body as a JSON object of the device fields, the stored token and the
        // page number as a string. For example, number 2 is sent as page_no "2".
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(getActivity(), "token"));
        map.put("page_no", number + "");
        final String json = GsonUtil.parseMapToJson(map);
        // enqueue returns at once. Later, onResponse or onFailure posts 1001, 1002 or 1003 to
        // mHandler.
        RetrofitUtil.createHttpApiInstance().integralMalllist(json).enqueue(new retrofit2.Callback<IntegralMalllist>() {
            @Override
            public void onResponse(Call<IntegralMalllist> call, Response<IntegralMalllist> response) {
                if (response.isSuccessful()) {
                    integralMalllist = response.body();
                    // Any code other than SUCCESS or NODATA sends 1003, which shows the error view.
                    if (integralMalllist.getResult_code() == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(1001);// 获取列表数据成功
                    } else if (integralMalllist.getResult_code() == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(1002);// 暂无数据
                    } else {
                        mHandler.sendEmptyMessage(1003);// 获取列表数据失败
                    }
                } else {
                    // A non-2xx HTTP status is handled the same way as a failed call.
                    mHandler.sendEmptyMessage(1003);// 获取列表数据失败
                }
            }

            @Override
            public void onFailure(Call<IntegralMalllist> call, Throwable t) {
                mHandler.sendEmptyMessage(1003);// 获取列表数据失败
            }
        });
    }

    /**
     * 网络请求获取个人信息
     */
    private void initRequestInfo() {
        // Same request body as the list request, but without page_no.
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(getActivity(), "token"));
        final String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userInfo(json).enqueue(new retrofit2.Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.isSuccessful()) {
                    userInfo = response.body();
                    // Only a SUCCESS result updates the point label. Other result codes, HTTP
                    // errors and failures leave it unchanged.
                    if (userInfo.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(USERINFOSUCCESS);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 监听物理键盘的返回键
     */
    public void onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A back press shows the hint, and a second press within 3000 ms finishes HomeActivity.
        // For example, presses at 10.0 s and 12.5 s finish it, while presses at 10.0 s and 13.5 s
        // only show the hint again. This is not a Fragment override, so it acts only when called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                ToastUtil.showToast(getActivity(), "再按一次退出淘废宝");
                mExitTime = System.currentTimeMillis();
            } else {
                HomeActivity activity = (HomeActivity) getActivity();
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mRecord, mPoint and mXrlv to null, so any code that touches them after
        // this must first check that the view still exists.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.record)
    public void onClick() {
        // Runs when the record row is tapped, through the debounced listener that the view binder
        // sets on it.
        StartActivityUtil.start(getActivity(), RecordActivity.class);
    }
}
