/*
 * Lists the user's saved addresses and lets the user pick one: tapping a row posts that row's Data
 * object on the shared FactoryBus and closes the screen. Each request (list, delete, set default)
 * is started on its own thread, sends a JSON body built from a map holding the stored token and
 * device constants, and reports its result by sending a code to mHandler. The handler then updates
 * the loading layout, refills the list or shows a toast. The list field is the one data source
 * read by the adapter, the row listeners and the item click. A successful delete or default change
 * asks for the list again, and onResume reloads as well, so changes made on other screens show up
 * on return.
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
import android.widget.AdapterView;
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
import com.garrofen.tfbclient.eventbus.FactoryBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.DialogUtils;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Bus;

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
 * Description:地址管理，选择地址的时候点击即为选择地址
 */
public class AddressSelectActivity extends Activity  {
    /**
     * ButterKnife.bind in onCreate fills these fields; the generated binder assigns them directly,
     * so they cannot be private.
     */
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
     * A new adapter is made on every successful list load, so this is null until the first
     * REQUESTSUCCESS.
     */
    private MyAdapter mMyAdapter;

    /**
     * Set by the list callback before it sends REQUESTSUCCESS, so the handler reads the body of
     * the response that sent the message.
     */
    private  UserAddressList useraddresslist;



    /**
     * Holds the latest delete response; it is read only inside that request's callback.
     */
    private  UserDeleteAddress userdeleteaddress;
    private DefaultLoadingLayout mDefaultLoadingLayout;

    /**
     * Message codes for the delete result, sent to mHandler alongside the HttpUrl request codes.
     */
    private  static final int DELETESUCCESS = 101;
    private  static final int DELETEERROR = 202;
    /**
     * Changed only in mHandler's cases. getView, the item click and the delete listener all index
     * it by row position.
     */
    private List<UserAddressList.Data> list = new ArrayList<UserAddressList.Data>();
    private  UserAddressUpdate userAddressUpdate;

    /**
     * Sent as lon and lat in the set-default request; nothing here assigns them, so
     * Double.toString sends "0.0" for both.
     */
    private  double Latitude = 0.00;
    private  double Longitude = 0.00;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanager);
        // Binding must happen before initView, which writes to mHeaderTitle and builds the loading
        // layout around mLlAll.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Created on the main thread, so handleMessage runs there. Network callbacks report back by
     * message code: REQUESTSUCCESS is data, REQUESTNULL is empty, REQUESTERROR is error, 10001 is
     * a default changed, and DELETESUCCESS is a row removed.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The server accepted a new default, so the list is loaded again to move the
                // checked mark to the new default row.
                case 10001:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestAddress();
                        }
                    }).start();
                    break;
                case DELETESUCCESS:
                    ToastUtil.showToast(AddressSelectActivity.this,"删除成功");
                    // Deleting the last address makes the reload return NODATA. The REQUESTNULL
                    // case only shows the empty view and leaves the list alone, so the row is
                    // cleared here, or the deleted address would stay visible.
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
                case HttpUrl.REQUESTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTSUCCESS:
                    mDefaultLoadingLayout.onDone();
                    // Clearing and refilling keeps the same list object, which the listeners
                    // already capture, and the new adapter reads it when set on the ListView.
                    mMyAdapter = new MyAdapter();
                    if (list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(useraddresslist.data);
                    mListView.setAdapter(mMyAdapter);
                    break;
                case HttpUrl.REQUESTNULL:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                case 2002:
                    ToastUtil.showToast(AddressSelectActivity.this,"修改默认地址失败");
                    break;
                case 100:
                    ToastUtil.showToast(AddressSelectActivity.this,"手机号格式不正确");
                    break;
            }
        }
    };

    /**
     * The loading layout covers mLlAll and shows its loading state until a handler case calls
     * onDone, onEmpty or onError.
     */
    private void initView() {
        mHeaderTitle.setText("地址选择");
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlAll);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无地址 !");

        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noadressnew);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
        // The first list load starts here; onResume starts another as the screen first appears, so
        // two list requests run on first open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestAddress();
            }
        }).start();

        //点击listview即是选中该地址
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list directly because no header views are added to this
                // ListView. Receivers subscribed on the same bus get the Data object, and finish
                // then returns to the caller.
                Bus bus1 = FactoryBus.getBus();
                bus1.post(list.get(position));
                finish();
            }
        });
    }


    /**
     * Holds a row's subviews and is stored in the row's tag, so a recycled row skips findViewById.
     */
    private class ViewHolder {
        private TextView name, phone, adrimg, address, deleteaddress;
        private ImageView label;
        private ImageView mCheckBox;
        private LinearLayout selecttrue;
    }

    /**
     * getItem returns null and getItemId returns 0, so code that needs a row's address reads list
     * by position instead.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated only when the ListView has no recycled view to pass in; otherwise
            // the holder saved in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AddressSelectActivity.this, R.layout.layout_addressitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.adr_name);
                holder.phone = (TextView) convertView.findViewById(R.id.adr_phone);
                holder.address = (TextView) convertView.findViewById(R.id.adr_all_adress);
                holder.adrimg = (TextView) convertView.findViewById(R.id.adr_img);
                holder.label = (ImageView) convertView.findViewById(R.id.label);
                holder.deleteaddress = (TextView) convertView.findViewById(R.id.deleteaddress);
                holder.mCheckBox = (ImageView) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final so this row's listeners act on the address shown now; rebinding a
            // recycled row replaces all three listeners.
            final UserAddressList.Data data = list.get(position);
            holder.name.setText(data.name);
            holder.phone.setText(data.phone);
            // The three parts are joined with no separator, in the order address, area, room.
            holder.address.setText(data.address + data.area + data.room);
            if (data.setDefaultAddress == 1) {
                holder.mCheckBox.setImageResource(R.mipmap.ckyellowsure);   //选中
            } else {
                holder.mCheckBox.setImageResource(R.mipmap.ckno);   //没有选中
            }
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.setDefaultAddress == 1) {      //如果当前已是默认地址，就提示已经是默认地址
                        ToastUtil.showToast(AddressSelectActivity.this, "当前已为默认地址");
                    } else {
                        // The request resends this row's fields with setDefaultAddress set to 1,
                        // and a success reloads the list through message 10001.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRequestEditAddress(data);
                            }
                        }).start();
                    }
                }
            });
            holder.adrimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {                                   //跳转到编辑地址页面
                    Intent intent = new Intent(AddressSelectActivity.this, AddressEditorActivity.class);
                    Bundle bundle = new Bundle();
                    // The editor receives the row's Data through the "editaddress" extra; onResume
                    // reloads the list when this screen comes back into view.
                    bundle.putSerializable("editaddress", data);                //传递地址到AddressEditorActivity中，并接受
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.deleteaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {       //删除地址
                    // Reads list again at click time rather than using the captured data, so it
                    // picks whatever address is at this position when tapped.
                    UserAddressList.Data data = list.get(position);
                    final String id = data.id;
                    showDiolog(id);
                }
            });
            // Values "1" and "2" show the home or company icon and "0" hides the label. Any other
            // value leaves the label's visibility and icon as they were, which for a recycled row
            // is the previous row's state.
            switch (data.label){
                case "1":
                    holder.label.setVisibility(View.VISIBLE);       //将默认值给gone,当地址有特定标签时再改为visible
                    holder.label.setImageResource(R.mipmap.home);
                    break;
                case "2":
                    holder.label.setVisibility(View.VISIBLE);       //将默认值给gone,当地址有特定标签时再改为visible
                    holder.label.setImageResource(R.mipmap.company);
                    break;
                case "0":
                    holder.label.setVisibility(View.GONE);          //将默认值给gone,当地址有特定标签时再改为visible
                    break;
            }
            return convertView;
        }
    }

    //删除地址的提示
    private void showDiolog(final String id) {
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setMessage("是否确定删除该地址");
        builder.setTitle("提示");
        // The positive button carries the cancel text and only closes the dialog; the negative
        // button confirms the delete.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request runs on a new thread, and the dialog closes right
                        // away without waiting for the result.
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

    //请求删除地址，ID号
    private void initRequestDeleteAddress(String id) {
        // The body holds the session token read from SPUtil, the two device constants and the id
        // of the address to delete.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", SPUtil.getString(AddressSelectActivity.this, "token"));
        map.put("device_code",HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("id", id);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userDeleteAddress(json).enqueue(new Callback<UserDeleteAddress>() {
            @Override
            public void onResponse(Call<UserDeleteAddress> call, Response<UserDeleteAddress> response) {
                if(response.isSuccessful()){
                    userdeleteaddress =  response.body();
                    // SUCCESS sends DELETESUCCESS, which shows a toast and reloads the list.
                    // NODATA sends nothing. Any other code sends DELETEERROR. An unsuccessful HTTP
                    // response sends no message.
                    if(userdeleteaddress.result_code == HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(DELETESUCCESS);

                    }else if(userdeleteaddress.result_code == HttpUrl.NODATA){

                    }else {
                        mHandler.sendEmptyMessage(DELETEERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDeleteAddress> call, Throwable t) {
                // A network failure switches the loading layout to its error view.
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }


    //获取所有地址列表
    private void initRequestAddress() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The list request carries only the token and the device constants.
        map.put("token", SPUtil.getString(AddressSelectActivity.this, "token"));
        map.put("device_code",HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userAddressList(json).enqueue(new Callback<UserAddressList>() {
            @Override
            public void onResponse(Call<UserAddressList> call, Response<UserAddressList> response) {
                if(response.isSuccessful()){
                    useraddresslist =  response.body();
                    // SUCCESS fills the list, NODATA shows the empty view and any other code shows
                    // the error view, as does an unsuccessful HTTP response.
                    if(useraddresslist.result_code == HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if(useraddresslist.result_code == HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    }else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }else {
                    mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                }
            }

            @Override
            public void onFailure(Call<UserAddressList> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }

    //修改地址
    private void initRequestEditAddress(UserAddressList.Data mdata) {
        // Every field is copied from the row unchanged except setDefaultAddress, so the update
        // changes only which address is the default, along with the lon and lat values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", SPUtil.getString(AddressSelectActivity.this, "token"));
        map.put("device_code",HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("address_id",mdata.id);
        map.put("name",mdata.name);
        map.put("phone",mdata.phone);
        map.put("area",mdata.area);
        map.put("address",mdata.address);
        map.put("setDefaultAddress","1");
        map.put("room",mdata.room);
        map.put("lon",Double.toString(Longitude));
        map.put("lat",Double.toString(Latitude));
        // The label arrives as a string but is sent as a number: "1" becomes 1, "2" becomes 2 and
        // any other string becomes 0.
        if(mdata.label.equals("1")){
            map.put("label",1);
        }else if(mdata.label.equals("2")){
            map.put("label",2);
        }else {
            map.put("label",0);
        }
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userAddressUpdate(json).enqueue(new Callback<UserAddressUpdate>() {
            @Override
            public void onResponse(Call<UserAddressUpdate> call, Response<UserAddressUpdate> response) {
                if(response.isSuccessful()){
                    userAddressUpdate =  response.body();
                    // SUCCESS sends 10001 to reload, FAILED sends 2002 for a failure toast, and
                    // 100 sends 100 for a phone-format toast. Any other code, or an unsuccessful
                    // HTTP response, sends no message.
                    if(userAddressUpdate.result_code == HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(10001);
                    }else if(userAddressUpdate.result_code == HttpUrl.FAILED){
                        mHandler.sendEmptyMessage(2002);
                    }else if(userAddressUpdate.result_code == 100){
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserAddressUpdate> call, Throwable t) {
                // The toast is shown from the callback itself rather than through mHandler.
                ToastUtil.showToast(AddressSelectActivity.this,"修改失败,请稍后重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from the add or edit screens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestAddress();
            }
        }).start();
    }


    @OnClick({R.id.back, R.id.addaddress})
    public void onClick(View view) {
        // Back closes the screen without posting anything on the bus, so no address is chosen. Add
        // opens AddressAddActivity, and the new address shows up through the onResume reload.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addaddress:
                StartActivityUtil.start(AddressSelectActivity.this, AddressAddActivity.class);
                break;
        }
    }
}
