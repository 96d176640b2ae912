/*
 * Lets the user pick a resident district from a fixed list of fifteen Shanghai districts. Tapping
 * a row posts a LiveAddress, made of the city prefix plus the district, on the Otto bus from
 * SettingAddressFactoryBus, then sends the same text as the resident field of a user info update
 * request. A successful update reaches mHandler as SETTINGADDRESSSUCCESS, which shows a success
 * toast and closes the screen. An error code or a network failure shows a failure toast instead,
 * and the screen stays open.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.garrofen.tfbclient.bean.UserUpdateUserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.SettingAddressFactoryBus;
import com.garrofen.tfbclient.eventbus.busbean.LiveAddress;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveAddressActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.lv)
    ListView mLv;
    /**
     * Filled by initData before the adapter is set; it backs both the rows and the addresses built
     * on click, so a row position maps straight to an entry.
     */
    private List<String> list;
    /**
     * Message code that only this activity's handler reads.
     */
    private static final int SETTINGADDRESSSUCCESS = 101;

    private UserUpdateUserInfo userupdatauserinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveaddress);
        ButterKnife.bind(this);

        // Runs after bind, so this plain listener replaces the debounced one the binder attached;
        // both call the same onClick.
        mBack.setOnClickListener(this);
        mHeaderTitle.setText("常住地址");

        initData();

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //设置地址
                Bus mBus = SettingAddressFactoryBus.getBus();
                LiveAddress addr = new LiveAddress();
                addr.setAddress("上海市 " + list.get(position));
                // The bus post happens before the server request and whatever its outcome, so
                // subscribers get the new address even if the update later fails.
                mBus.post(addr);

                // position is final so the worker thread can read it. For row 0 the request sends
                // "上海市 黄浦区", the same text just posted on the bus.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestAddress("上海市 " + list.get(position));
                    }
                }).start();

            }
        });
        // Set after initData has filled list, because getCount reads list.size().
        mLv.setAdapter(new MyAdapter());
        mLv.setDivider(new ColorDrawable(Color.parseColor("#e6e6e6")));
        mLv.setDividerHeight(1);
    }

    private void initData() {
        list = new ArrayList<>();
        list.add("黄浦区");
        list.add("徐汇区");
        list.add("长宁区");
        list.add("静安区");
        list.add("普陀区");
        list.add("虹口区");
        list.add("杨浦区");
        list.add("闵行区");
        list.add("宝山区");
        list.add("嘉定区");
        list.add("浦东新区");
        list.add("金山区");
        list.add("松江区");
        list.add("青浦区");
        list.add("奉贤区");
    }

    @OnClick(R.id.back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Shows one row per list entry. getItem always returns null and getItemId 0, so callers read
     * the chosen entry from list by position, as the click listener does.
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

            // A recycled row already carries its holder as a tag, so only new rows are inflated
            // and searched for their text view.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(LiveAddressActivity.this, R.layout.layout_liveaddressitem, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            return convertView;
        }
    }

    class ViewHolder {
        private TextView tv;
    }

    /**
     * Sends the device code, session, token and chosen address as a JSON string to the user info
     * update endpoint. On an HTTP-successful body, SUCCESS is routed through mHandler, NODATA is
     * ignored, and any other code shows a failure toast. A response that is not HTTP-successful
     * shows nothing.
     */
    private void initRequestAddress(String address) {
        Map<String, String> params = new HashMap<>();
        params.put("device_code", HttpUrl.DEVICE_CODE);
        params.put("device_sess", HttpUrl.DEVICE_SESS);
        params.put("token", SPUtil.getString(LiveAddressActivity.this, "token"));
        params.put("resident", address);

        //执行请求
        String json = GsonUtil.parseMapToJson(params);
        Call<UserUpdateUserInfo> call = RetrofitUtil.createHttpApiInstance().userUpdateUserInfo(json);
        call.enqueue(new Callback<UserUpdateUserInfo>() {
            @Override
            public void onResponse(Call<UserUpdateUserInfo> call, Response<UserUpdateUserInfo> response) {
                if (response.isSuccessful()) {
                    userupdatauserinfo = response.body();
                    if (userupdatauserinfo.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(SETTINGADDRESSSUCCESS);
                    } else if (userupdatauserinfo.result_code != HttpUrl.NODATA) {
                        ToastUtil.showToast(LiveAddressActivity.this, "修改失败,请稍后重试");
                    }
                }

            }

            @Override
            public void onFailure(Call<UserUpdateUserInfo> call, Throwable t) {
                ToastUtil.showToast(LiveAddressActivity.this, "修改失败,请稍后重试");
            }
        });


    }

    /**
     * Handles only SETTINGADDRESSSUCCESS; any other message code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SETTINGADDRESSSUCCESS:
                    ToastUtil.showToast(LiveAddressActivity.this, "修改成功");
                    // Closes only after the server confirmed the change, so a failed update leaves
                    // the list open for another try.
                    finish();
                    break;
            }
        }
    };
}
