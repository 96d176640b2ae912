/*
 * Shows the signed-in user's saved addresses and lets the user delete one, make one the default,
 * open one for editing or go to a page to add one. Each request builds a map holding the token
 * stored in SPUtil and the device fields, turns it into JSON and enqueues it with Retrofit from a
 * new thread. Every outcome becomes a message code posted to mHandler, which turns codes into
 * loading-view states, toasts, list reloads or further requests. The list field is shared by
 * mHandler and MyAdapter and is refilled only in the REQUESTSUCCESS branch. The list is fetched
 * again on every onResume.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.bean.UserAddressUpdate;
import com.garrofen.tfbclient.bean.UserDeleteAddress;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.DialogUtils;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 地址管理页面
 */

public class AddressMannagerActivity extends Activity{
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.addaddress)
    RelativeLayout mAddaddress;
    @Bind(R.id.ll_all)
    LinearLayout mLlAll;
    /**
     * Replaced with a new instance on each successful list load, not reused.
     */
    private MyAdapter mMyAdapter;

    /**
     * The three response fields hold the latest body from their request; each callback stores the
     * body before posting, and mHandler reads useraddresslist from it.
     */
    private UserAddressUpdate userAddressUpdate;
    private UserAddressList useraddresslist;
    private UserDeleteAddress userdeleteaddress;
    /**
     * Rows that MyAdapter shows; only mHandler clears or refills it.
     */
    private List<UserAddressList.Data> list = new ArrayList<>();
    /**
     * Latitude and Longitude are never changed here, so the edit request always sends lat and lon
     * as "0.0".
     */
    private double Latitude =0.00;
    private double Longitude =0.00;
    /**
     * 加载框操作
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanager);
        // Must run before initView, which reads mHeaderTitle and mLlAll.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mHeaderTitle.setText("地址管理");

        // The loading view wraps mLlAll and stays in its loading state until a list result sets it
        // to done, empty or error; an HTTP response that is not successful sets error.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlAll);
        // Starts in the loading state, so the page shows the spinner until the first list result
        // arrives.
        mDefaultLoadingLayout.onLoading();
        //设定空数据时显示的文字
        mDefaultLoadingLayout.setEmptyDescription("   暂无地址 !");
        // 隐藏错误时的重新加载按钮
        mDefaultLoadingLayout.hideErrorButton();
        // 用资源替换掉空数据时，默认的数据空的ICON
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        // 用资源替换掉错误时，默认的错误的ICON
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
        // onResume also runs right after onCreate, so opening the page starts two list requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestAddress();
            }
        }).start();
    }
    /**
     * 创建删除确认Dialog
     *
     * */
    private void showDiolog(final String id) {
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setMessage("是否确定删除该地址");
        builder.setTitle("提示");
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes at once, without waiting for the delete to finish; the result
                // comes back later through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestDeleteAddress(id);
                    }
                }).start();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 处理请求结果
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETESUCCESS:
                    ToastUtil.showToast(AddressMannagerActivity.this, "删除成功");
                    // Deleting the last address makes the reload answer NODATA (REQUESTNULL). That
                    // branch only shows the empty view and never touches list, so the last row is
                    // cleared here. Otherwise it would stay behind. mMyAdapter is set by then,
                    // because a row to delete only exists after a REQUESTSUCCESS.
                    if (list.size() == 1) {
                        list.clear();
                        mMyAdapter.notifyDataSetChanged();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestAddress();
                        }
                    }).start();
                    break;
                // Sent by initRequestEditAddress when the server returns FAILED.
                case 2002:
                    ToastUtil.showToast(AddressMannagerActivity.this, "修改默认地址失败");
                    break;
                // Sent when the list request returns NODATA; list and the adapter are left as they
                // are.
                case HttpUrl.REQUESTNULL:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                // Comes from a failed list request and also from a delete that fails in transport,
                // so a failed delete replaces the whole page with the error view.
                case HttpUrl.REQUESTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
                // The list is refilled from useraddresslist.data before setAdapter, so the new
                // adapter's getCount sees the new size.
                case HttpUrl.REQUESTSUCCESS:
                    mDefaultLoadingLayout.onDone();
                    mMyAdapter = new MyAdapter();
                    if (list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(useraddresslist.data);
                    mListView.setAdapter(mMyAdapter);
                    break;
                // Sent after the default address is changed; the reload brings back the rows with
                // their new setDefaultAddress values, so the checkbox images update.
                case 10001:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestAddress();
                        }
                    }).start();
                    break;
                // Sent when the edit request returns result code 100.
                case 100:
                    ToastUtil.showToast(AddressMannagerActivity.this, "手机号格式不正确");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Message codes for the delete request; DELETEERROR has no case in mHandler.
     */
    private static final int DELETESUCCESS = 101;
    private static final int DELETEERROR = 202;
    /**
     * 请求删除地址
     */
    private void initRequestDeleteAddress(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("id", id);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userDeleteAddress(json)
                .enqueue(new Callback<UserDeleteAddress>() {
                    @Override
                    public void onResponse(Call<UserDeleteAddress> call, Response<UserDeleteAddress> response) {
                        if (response.isSuccessful()) {
                            userdeleteaddress = response.body();
                            if (userdeleteaddress.result_code == HttpUrl.SUCCESS) {
                                mHandler.sendEmptyMessage(DELETESUCCESS);
                            } else if (userdeleteaddress.result_code != HttpUrl.NODATA) {
                                mHandler.sendEmptyMessage(DELETEERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDeleteAddress> call, Throwable t) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                });

    }

    /**
     * 请求地址列表
     */
    private void initRequestAddress() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);

        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userAddressList(json)
                .enqueue(new Callback<UserAddressList>() {
                    @Override
                    public void onResponse(Call<UserAddressList> call, Response<UserAddressList> response) {
                        if (response.isSuccessful()) {
                            useraddresslist = response.body();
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
     * Resends every field of the row with setDefaultAddress set to "1", which makes this address
     * the default. Replies map as SUCCESS to 10001, FAILED to 2002 and 100 to 100; any other code,
     * or a response that is not successful, posts nothing.
     */
    private void initRequestEditAddress(final UserAddressList.Data data) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("address_id", data.id);
        map.put("name", data.name);
        map.put("phone", data.phone);
        map.put("area", data.area);
        map.put("address", data.address);
        map.put("setDefaultAddress", "1");
        map.put("room", data.room);
        map.put("lon",Double.toString(Longitude));
        map.put("lat",Double.toString(Latitude));
        // The text label becomes a number. For example "1" sends 1, "2" sends 2, and any other
        // value, such as "0" or "5", sends 0.
        if (data.label.equals("1")) {
            map.put("label", 1);
        } else if (data.label.equals("2")) {
            map.put("label", 2);
        } else {
            map.put("label", 0);
        }
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userAddressUpdate(json)
                .enqueue(new Callback<UserAddressUpdate>() {
                    @Override
                    public void onResponse(Call<UserAddressUpdate> call, Response<UserAddressUpdate> response) {
                        if (response.isSuccessful()) {
                            userAddressUpdate = response.body();
                            if (userAddressUpdate.result_code == HttpUrl.SUCCESS) {
                                mHandler.sendEmptyMessage(10001);
                            } else if (userAddressUpdate.result_code == HttpUrl.FAILED) {
                                mHandler.sendEmptyMessage(2002);
                            } else if (userAddressUpdate.result_code == 100) {
                                mHandler.sendEmptyMessage(100);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAddressUpdate> call, Throwable t) {
                        // Shows the toast straight from the callback rather than through mHandler.
                        ToastUtil.showToast(AddressMannagerActivity.this, "修改失败,请稍后重试");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestAddress();
            }
        }).start();
    }
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById; getView does
     * not set selecttrue.
     */
    private class ViewHolder{
        private TextView name;
        private ImageView label;
        private TextView phone;
        private TextView address;
        private TextView adrimg;
        private TextView deleteaddress;
        private ImageView mCheckBox;
        private LinearLayout selecttrue;
    }
    /**
     * Reads the outer list directly; getItem returns null and getItemId returns 0, so the row
     * listeners look up data by position in list.
     */
    class MyAdapter extends BaseAdapter{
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when the ListView offers no recycled row; a recycled row brings its
            // holder back from the tag.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = View.inflate(AddressMannagerActivity.this, R.layout.layout_addressitem,null);
                holder.name  = (TextView)convertView.findViewById(R.id.adr_name);
                holder.phone  = (TextView)convertView.findViewById(R.id.adr_phone);
                holder.address  = (TextView)convertView.findViewById(R.id.adr_all_adress);
                holder.adrimg  = (TextView)convertView.findViewById(R.id.adr_img);
                holder.label  = (ImageView) convertView.findViewById(R.id.label);
                holder.deleteaddress  = (TextView)convertView.findViewById(R.id.deleteaddress);
                holder.mCheckBox = (ImageView)convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final for each getView call, so the listeners below act on this
            // position's item. A recycled row gets new listeners each time it is bound.
            final UserAddressList.Data data = list.get(position);
            holder.name.setText(data.name);
            holder.phone.setText(data.phone);
            // The parts are joined without separators in the order address, area, room. For
            // example "Main St", "A", "101" shows "Main StA101".
            holder.address.setText(data.address+data.area+data.room);
            //设置单选框
            if (data.setDefaultAddress == 1) {
                holder.mCheckBox.setImageResource(R.mipmap.ckyellowsure);
            } else {
                holder.mCheckBox.setImageResource(R.mipmap.ckno);
            }
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is already the default sends no request and only shows a toast.
                    if (data.setDefaultAddress == 1) {
                        ToastUtil.showToast(AddressMannagerActivity.this, "当前已为默认地址");
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRequestEditAddress(data);
                            }
                        }).start();
                    }
                }
            });
            //修改地址
            holder.adrimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressMannagerActivity.this, AddressEditorActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole row object is passed as a Serializable under the key
                    // "editaddress".
                    bundle.putSerializable("editaddress", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            //地址删除
            holder.deleteaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the row up again by position when clicked, rather than using the data
                    // captured when the row was bound.
                    UserAddressList.Data data = list.get(position);
                    final String id = data.id;
                    showDiolog(id);

                }
            });
            //标签选择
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
    @OnClick({R.id.back, R.id.addaddress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addaddress:
                //进入添加地址页面
                StartActivityUtil.start(AddressMannagerActivity.this, AddressAddActivity.class);
                break;
        }
    }
}
