/*
 * Shows the user's saved addresses and hands the tapped one back to whoever listens on the
 * SelectAddressToBeginOrderBus Otto bus. onCreate binds the views and calls initView, which shows
 * a loading state, starts the address request and installs the row-click handler. The Retrofit
 * callback stores the response in useraddresslist and reports a status code to mHandler. mHandler
 * then switches the loading layout to done, error or empty, and on success refills list and
 * attaches MyAdapter. Tapping a row posts that row's entry on the bus and closes the activity.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.SelectAddressToBeginOrderBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择地址页面
 */
public class SelectAddressActivity extends Activity {

    /**
     * ButterKnife fills these fields through the generated ViewBinder, which assigns them
     * directly, so they must stay non-private and in this package.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;

    @Bind(R.id.listview)
    ListView mListview;

    /**
     * Holds the last successful response body, written by the Retrofit callback and read by
     * mHandler on REQUESTSUCCESS.
     */
    private UserAddressList useraddresslist;
    private MyAdapter mMyAdapter;
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * This one list backs both the adapter rows and the click lookup, so a clicked position
     * indexes straight into it.
     */
    private List<UserAddressList.Data> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaddress);
        // Binding must come before initView, which immediately uses mHeaderTitle and mListview.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mHeaderTitle.setText("选择地址");

        // The loading layout wraps mListview and stays in its loading state until mHandler
        // switches it to done, error or empty.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mListview);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无地址 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
        // The thread only builds and enqueues the request; enqueue itself is asynchronous, so the
        // response arrives later through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestAddress();
            }
        }).start();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bus bus = SelectAddressToBeginOrderBus.getBus();
                // The chosen Data is posted before finish, so subscribers receive it while this
                // screen is closing.
                bus.post(list.get(position));
                finish();
            }
        });

    }

    /**
     * 获取地址列表
     */
    private void initRequestAddress() {
        // The request body holds the token saved in shared preferences plus the device code and
        // session, serialized to a single JSON string for userAddressList.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(SelectAddressActivity.this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);
        Call<UserAddressList> call = RetrofitUtil.createHttpApiInstance().userAddressList(json);
        call.enqueue(new retrofit2.Callback<UserAddressList>() {
            @Override
            public void onResponse(Call<UserAddressList> call, Response<UserAddressList> response) {
                if (response.isSuccessful()) {
                    useraddresslist = response.body();
                    // A SUCCESS code maps to REQUESTSUCCESS and NODATA maps to REQUESTNULL. Any other code, a non-2xx
                    // response or a network failure all end in REQUESTERROR.
                    if (useraddresslist.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (useraddresslist.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                }
            }

            @Override
            public void onFailure(Call<UserAddressList> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may update the views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: REQUESTSUCCESS means addresses were loaded, REQUESTERROR means any failure,
            // and REQUESTNULL means the server reported no addresses.
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    // 显示成功的界面
                    mDefaultLoadingLayout.onDone();
                    // A fresh adapter is built on each success; it reads rows from list through
                    // getCount and getView.
                    mMyAdapter = new MyAdapter();
                    if (list.size() != 0) {
                        list.clear();
                    }
                    // The list is cleared before refilling so a repeated REQUESTSUCCESS never duplicates
                    // rows. The same list backs both the adapter and the item-click lookup.
                    list.addAll(useraddresslist.data);
                    mListview.setAdapter(mMyAdapter);
                    break;
                case HttpUrl.REQUESTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTNULL:
                    mDefaultLoadingLayout.onEmpty();
                    break;
            }
        }
    };

    /**
     * Reached through the ViewBinder's debouncing listener; only the back id is handled, and it
     * simply closes the screen.
     */
    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Rows come from list by position, so setting the adapter after list is refilled shows the new
     * data.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // On the first inflation the child views are looked up once and cached in the row's
            // tag; recycled rows take the holder from the tag instead.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SelectAddressActivity.this, R.layout.layout_addressitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.adr_name);
                holder.phone = (TextView) convertView.findViewById(R.id.adr_phone);
                holder.address = (TextView) convertView.findViewById(R.id.adr_all_adress);
                holder.adrimg = (TextView) convertView.findViewById(R.id.adr_img);
                holder.label = (ImageView) convertView.findViewById(R.id.label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserAddressList.Data data = list.get(position);
            holder.name.setText(data.name);
            holder.phone.setText(data.phone);
            // The three parts are joined with no separator, e.g. "Main St" + "Block 3" + "501"
            // gives "Main StBlock 3501".
            holder.address.setText(data.address + data.area + data.room);
            // INVISIBLE hides the icon but keeps its space in the row, unlike GONE.
            holder.adrimg.setVisibility(View.INVISIBLE);
            // "1" shows the home icon, "2" the company icon and "0" removes the label. Any other
            // value leaves the label as it was, which on a recycled row is the previous row's
            // state.
            switch (data.label) {
                case "1":
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.mipmap.home);
                    break;
                case "2":
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.mipmap.company);
                    break;
                case "0":
                    holder.label.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    private class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView adrimg;
        private ImageView label;
    }
}
