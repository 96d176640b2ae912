/*
 * Lets the user change one saved delivery address and send the change to the server. onCreate
 * binds the views, registers with the area bus and fills the form from the address passed in the
 * "editaddress" extra. The user can then edit fields, pick an area in SelectAreaActivity, whose
 * choice comes back through the bus subscriber, or pull a name and phone from the system contact
 * picker through onActivityResult. The confirm button runs isCheck and, only if it passes,
 * initRequestEditAddress, whose callback reports through mHandler, which toasts and closes the
 * screen on success or failure.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.bean.UserAddressUpdate;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.SelectAreaToAddressAddBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressEditorActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.name)
    EditText mName;
    @Bind(R.id.phone)
    EditText mPhone;
    @Bind(R.id.tv)
    TextView mTv;
    @Bind(R.id.addressarea)
    TextView mAddressarea;
    @Bind(R.id.addressdetail)
    EditText mAddressdetail;
    @Bind(R.id.addresshomenumber)
    EditText mAddressnumber;
    @Bind(R.id.sure)
    TextView mSure;
    @Bind(R.id.home)
    TextView home;
    @Bind(R.id.company)
    TextView company;
    @Bind(R.id.llcontact)
    LinearLayout mLLcontact;
    /**
     * The address being edited, taken from the intent. Its id and setDefaultAddress are sent back
     * unchanged, and initView reads it at once, so the activity must be started with this extra.
     */
    private UserAddressList.Data mData;

    private UserAddressUpdate userAddressUpdate;
    /**
     * Nothing in this class assigns these, so every update request sends "0.0" for both lon and
     * lat.
     */
    private double Latitude = 0.0;
    private double Longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresseditor);
        // Must come before initView, which writes to the bound fields; before bind they are null.
        ButterKnife.bind(this);

        // Registered before any area can be picked so SelectAreaToAddressAddBus receives the
        // result; onDestroy unregisters it.
        SelectAreaToAddressAddBus.getBus().register(this);
        mData = (UserAddressList.Data) getIntent().getSerializableExtra("editaddress");
        initView();

    }

    private void initView() {
        mHeaderTitle.setText("编辑地址");
        mName.setText(mData.name);
        mPhone.setText(mData.phone);
        mAddressarea.setText(mData.area);
        mAddressdetail.setText(mData.address);
        mAddressnumber.setText(mData.room);
        // Label "1" preselects home and "2" preselects company; any other value leaves both
        // unselected. A switch on a null String throws NullPointerException, so label must be set.
        switch (mData.label) {
            case "1":
                home.setSelected(true);
                break;
            case "2":
                company.setSelected(true);
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.home, R.id.llcontact, R.id.addressarea, R.id.company, R.id.sure, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                if (isCheck()) {
                    initRequestEditAddress();
                }
                break;
            // Home and company act as an optional pair: selecting one clears the other, and
            // tapping the selected one clears it. Both may end up unselected, which sends label 0.
            case R.id.home:
                if (home.isSelected()) {
                    home.setSelected(false);
                } else {
                    home.setSelected(true);
                    company.setSelected(false);
                }
                break;
            case R.id.company:
                if (company.isSelected()) {
                    company.setSelected(false);
                } else {
                    home.setSelected(false);
                    company.setSelected(true);
                }
                break;
            case R.id.addressarea:
                // SelectAreaActivity's choice arrives through the bus subscriber below, not
                // through onActivityResult.
                StartActivityUtil.start(this, SelectAreaActivity.class);
                break;
            case R.id.llcontact:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/contact");
                // 10001 is the request code that onActivityResult checks; changing one requires
                // changing the other.
                startActivityForResult(intent, 10001);
                break;
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (10001):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // managedQuery leaves this cursor to the activity, which is why only the
                    // phones cursor is closed here.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String name = c.getString(c.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = c.getString(c.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String phoneNumber = null;
                        // 查询联系人是否有电话号码，如果没有则手机号为null
                        if (hasPhone.equalsIgnoreCase("1")) {
                            hasPhone = "true";
                        } else {
                            hasPhone = "false";
                        }
                        // HAS_PHONE_NUMBER "1" becomes "true" above and anything else becomes
                        // "false". When it is false the form is left as it was, so picking a
                        // contact without a number changes neither name nor phone.
                        if (Boolean.parseBoolean(hasPhone)) {
                            // 添加的人的电话号码可能有多个，所以用游标封装了一下
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, // 管理所有存储的号码的表，不能变的
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id},
                                    null);
                            // 号码数据在Data表中
                            while (phones.moveToNext()) { // 收集电话信息
                                // Each row overwrites phoneNumber, so when a contact has several
                                // numbers only the last row returned is shown. The query gives no
                                // sort order, so which number that is depends on the provider.
                                phoneNumber = phones.getString(

                                        phones.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            // 将姓名在你的edittext上显示出来
                            mName.setText(name);
                            // 将手机号码显示在你的edittext上
                            mPhone.setText(phoneNumber);
                            phones.close(); // 游标使用完要关闭，节约资源
                        }
                    }
                }
                break;
            default:
        }
    }

    /**
     * Sends every form field plus the session values as one JSON string. The phone has its spaces
     * removed the same way isCheck measured it, and setDefaultAddress is copied from the original,
     * so an edit does not change the default flag.
     */
    private void initRequestEditAddress() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("address_id", mData.id);
        map.put("name", mName.getText().toString().trim());
        map.put("phone", mPhone.getText().toString().trim().replace(" ", ""));
        map.put("area", mAddressarea.getText().toString().trim());
        map.put("address", mAddressdetail.getText().toString().trim());
        if (mData.setDefaultAddress == 1) {
            map.put("setDefaultAddress", "1");
        } else {
            map.put("setDefaultAddress", "0");
        }
        map.put("room", mAddressnumber.getText().toString().trim());
        map.put("lon", Double.toString(Longitude));
        map.put("lat", Double.toString(Latitude));
        // Label mirrors initView: 1 for home, 2 for company, 0 when neither is selected. Unlike
        // the other values these are Integers, not strings.
        if (home.isSelected()) {
            map.put("label", 1);
        } else if (company.isSelected()) {
            map.put("label", 2);
        } else {
            map.put("label", 0);
        }
        String json = GsonUtil.parseMapToJson(map);
        Call<UserAddressUpdate> call = RetrofitUtil.createHttpApiInstance()
                .userAddressUpdate(json);
        call.enqueue(new Callback<UserAddressUpdate>() {
            @Override
            public void onResponse(Call<UserAddressUpdate> call,
                    Response<UserAddressUpdate> response) {
                // An unsuccessful HTTP response, or a result_code other than SUCCESS, FAILED or
                // 100, produces no message and leaves the screen open.
                if (response.isSuccessful()) {
                    userAddressUpdate = response.body();
                    if (userAddressUpdate.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (userAddressUpdate.result_code == HttpUrl.FAILED) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTFAIL);
                    } else if (userAddressUpdate.result_code == 100) {
                        // Unlike REQUESTSUCCESS and REQUESTFAIL, this stays on the screen so the
                        // phone can be corrected.
                        ToastUtil.showToast(AddressEditorActivity.this,"手机号格式不正确");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserAddressUpdate> call, Throwable t) {
                // A network error or a failure to process the response only shows a toast; unlike
                // REQUESTFAIL, the activity stays open so the user can retry.
                ToastUtil.showToast(AddressEditorActivity.this, "修改失败,请稍后重试");
            }
        });
    }

    /**
     * Created on the main thread, so messages REQUESTSUCCESS and REQUESTFAIL are handled there. The
     * codes must match those sent above.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    ToastUtil.showToast(AddressEditorActivity.this, "修改成功");
                    // Finishing returns to the previous screen; success and server-reported
                    // failure both close the editor.
                    finish();
                    break;
                case HttpUrl.REQUESTFAIL:
                    ToastUtil.showToast(AddressEditorActivity.this, "修改失败,请稍后重试");
                    finish();
                    break;
            }
        }
    };


    /**
     * 判断输入框内容是否正确。
     *
     * @return 布尔值
     */
    private boolean isCheck() {
        // Checks run in order and only the first failing one shows a toast. The phone check is
        // length only: exactly 11 characters as sent, without spaces.
        boolean isCheck = false;
        if (mName.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(this, "请输入姓名");
        } else if (mPhone.getText().toString().trim().replace(" ", "").length() != 11) {
            // Reached when, for example, "1380013800" leaves 10 characters. "138 0013 8000"
            // becomes "13800138000", which has 11 characters and passes.
            ToastUtil.showToast(this, "联系电话格式不正确");
        } else if (mAddressarea.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(this, "请选择地址");
        } else if (mAddressdetail.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(this, "请输入详细地址");
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * Expects "area=detail", so "X=Y" sets area X and detail Y. Text with no "=", or nothing after
     * it, yields one element and split[1] throws. Parts after a second "=" are dropped.
     */
    @Subscribe
    public void SelectAreaToAddressAddBus(String areaAndDetail) {
        String[] split = areaAndDetail.split("=");
        mAddressarea.setText(split[0]);
        mAddressdetail.setText(split[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer delivers to a destroyed
        // activity.
        SelectAreaToAddressAddBus.getBus().unregister(this);
    }
}
