/*
 * Collects a new address and submits it to the server: the form is filled by typing, by picking a
 * phone contact for name and phone, or by an area string delivered over an Otto bus. The home and
 * company tabs act as an exclusive toggle whose state becomes the numeric label sent with the
 * request. Pressing sure runs isCheck and, only if it passes, initRequestAddAddress posts the form
 * as JSON through Retrofit; success is routed through mHandler, which closes the page. The bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.Contact;
import com.garrofen.tfbclient.bean.UserAddressAdd;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.SelectAreaToAddressAddBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地址添加页面
 */
public class AddressAddActivity extends Activity {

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
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.sure)
    TextView mSure;
    @Bind(R.id.home)
    TextView home;
    @Bind(R.id.company)
    TextView company;
    @Bind(R.id.llcontact)
    LinearLayout mLLcontact;
    private UserAddressAdd userAddressAdd;

    /**
     * Sent as "lon" and "lat" in decimal text, so with the 0.0 start values the request carries
     * "0.0" for both.
     */
    private double Latitude = 0.0, Longitude = 0.0;
    /**
     * Message REQUESTSUCCESS shows a toast and closes the page after a successful add.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // REQUESTERROR shows a retry toast and keeps the form open, so the user can submit
            // again.
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    ToastUtil.showToast(AddressAddActivity.this, "添加成功");
                    AddressAddActivity.this.finish();
                    break;
                case HttpUrl.REQUESTERROR:
                    ToastUtil.showToast(AddressAddActivity.this, "添加失败,请稍后重试");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before bind, since bind looks up every view id in the
        // inflated layout. Registering on the bus after bind means any delivered area event finds
        // mAddressarea and mAddressdetail already bound.
        setContentView(R.layout.activity_addressall);
        ButterKnife.bind(this);
        //注册订阅者
        SelectAreaToAddressAddBus.getBus().register(this);
        initView();
    }

    private void initView() {
        mHeaderTitle.setText("新增地址");

    }

    @OnClick({R.id.back, R.id.sure,R.id.addressarea,R.id.home,R.id.company,R.id.llcontact})
    public void onClick(View view) {
        switch (view.getId()) {
            //标签家
            case R.id.home:
                // Home and company are exclusive: tapping a selected tab clears it, and tapping an
                // unselected one selects it and clears the other. At most one is selected, and
                // initRequestAddAddress maps home to label 1, company to 2 and neither to 0.
                if (home.isSelected()) {
                    home.setSelected(false);
                }else {
                    home.setSelected(true);
                    company.setSelected(false);
                }
                break;
            case R.id.llcontact:
                // Opens the system contact picker; onActivityResult matches request code 10001 to
                // read the chosen contact back.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/contact");
                startActivityForResult(intent, 10001);
                break;
            case R.id.addressarea:
                // The chosen area comes back as a bus event handled by SelectAreaToAddressAddBus;
                // onActivityResult has no case for this screen.
                StartActivityUtil.start(this,SelectAreaActivity.class);
                break;
            //标签公司
            case R.id.company:
                if(company.isSelected()){
                    company.setSelected(false);
                }else {
                    home.setSelected(false);
                    company.setSelected(true);
                }
                break;
            //添加
            case R.id.sure:
                // The request is sent only when isCheck passes; otherwise isCheck has already
                // shown the toast for the first empty or short field.
                if (isCheck()) {
                    initRequestAddAddress();
                }
                break;
            case R.id.back:
                AddressAddActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 10001:
                // The picked contact's first row gives the display name, the phone flag and the
                // id. A HAS_PHONE_NUMBER of "1" becomes "true", so parseBoolean yields true; any
                // other value gives false and leaves both fields untouched.
                if (resultCode == RESULT_OK) {
                    String phoneNumber = null;
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));//是否有电话号码
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));//取得联系人ID
                        if (hasPhone.equalsIgnoreCase("1")) {
                            hasPhone = "true";
                        } else {
                            hasPhone = "false";
                        }
                        if (Boolean.parseBoolean(hasPhone)) {
                            // Queries every phone row of this contact by id. The loop overwrites
                            // phoneNumber on each pass, so a contact with numbers A and B fills
                            // mPhone with B, the last row returned.
                            Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                            while (phones.moveToNext()) {
                                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            mName.setText(username);
                            mPhone.setText(phoneNumber);
                            phones.close();// 关闭游标
                        }

                    }
                }
                break;
        }
    }

    /**
     * Builds one Contact per phone-number row across all contacts. A person with two numbers
     * therefore appears twice, with the same name and different phones, each keyed by the phone
     * row's _ID rather than the contact id.
     */
    public List<Contact> getContacts() {
        List<Contact> Contacts = new ArrayList<Contact>();

        ContentResolver resolver = getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // 获得游标
        Cursor cursor = resolver.query(uri, null, null, null, null);

        // 遍历游标
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            contact.setId(cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
            contact.setName(cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            contact.setPhone(cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

            Contacts.add(contact);
        }
        cursor.close();
        return Contacts;
    }

    private void initRequestAddAddress() {
        // Every value read from the form is trimmed, and the phone also has inner spaces removed,
        // so "138 0013 8000" is sent as "13800138000". setDefaultAddress goes in as the string "1"
        // or "0", while label goes in as an Integer.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("name", mName.getText().toString().trim());
        map.put("phone", mPhone.getText().toString().trim().replace(" ",""));
        map.put("area", mAddressarea.getText().toString().trim());
        map.put("address", mAddressdetail.getText().toString().trim());
        if (checkbox.isChecked()) {
            map.put("setDefaultAddress", "1");
        } else {
            map.put("setDefaultAddress", "0");
        }
        map.put("room", mAddressnumber.getText().toString().trim());
        map.put("lon", Double.toString(Longitude));
        map.put("lat", Double.toString(Latitude));
        if (home.isSelected()) {
            map.put("label", 1);
        } else if (company.isSelected()) {
            map.put("label", 2);
        } else {
            map.put("label", 0);
        }
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userAddressAdd(json).enqueue(new Callback<UserAddressAdd>() {
            @Override
            public void onResponse(Call<UserAddressAdd> call, Response<UserAddressAdd> response) {
                // Only an HTTP-successful reply is inspected. SUCCESS is handed to mHandler, so
                // the toast and finish happen in handleMessage. Result code 100 reports a bad
                // phone format. NODATA, any other code, or an unsuccessful HTTP status ends
                // without feedback.
                if (response.isSuccessful()) {
                    userAddressAdd = response.body();
                    if (userAddressAdd.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (userAddressAdd.result_code == HttpUrl.NODATA) {

                    } else if (userAddressAdd.result_code == 100) {
                        ToastUtil.showToast(AddressAddActivity.this,"手机号格式不正确");
                    }

                }
            }

            @Override
            public void onFailure(Call<UserAddressAdd> call, Throwable t) {
                // Reached when the call itself fails, such as with no network; the form stays in
                // place for another try.
                ToastUtil.showToast(AddressAddActivity.this, "添加失败,请稍后重试");
            }
        });
    }

    /**
     * Checks run in a fixed order (name, phone, area, detail) and stop at the first failure,
     * showing only that toast. The phone passes when its trimmed text is longer than 10
     * characters, so an 11-digit number like "13800138000" passes and a 10-digit one fails.
     */
    private boolean isCheck() {
        boolean isCheck = false;
        if (mName.getText().toString().trim().length() != 0) {
            if (mPhone.getText().toString().trim().length() > 10) {
                 if(mAddressarea.getText().toString().trim().length() != 0){
                        if ( mAddressdetail.getText().toString().trim().length() != 0) {
                            isCheck = true;
                        }else {
                                ToastUtil.showToast(this, "请输入详细地址");
                        }
                 }else {
                     ToastUtil.showToast(this, "请选择地址");
                 }
            }else {
                ToastUtil.showToast(this, "联系电话格式不正确");
            }
        }else {
            ToastUtil.showToast(this, "请输入姓名");
        }
        return isCheck;
    }

    /**
     * Receives the area choice as one string of area and detail joined by "=": "A=B" sets area A
     * and detail B, while in "A=B=C" the C is dropped. There must be text after the first "=",
     * because split drops trailing empty strings: "A=" or "A" gives a one-element array, and s[1]
     * throws.
     */
    @Subscribe
    public void SelectAreaToAddressAddBus(String areaAndDetail){
         String [] s = areaAndDetail.split("=");
        mAddressarea.setText(s[0]+"");
        mAddressdetail.setText(s[1]+"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription made in onCreate, so events stop reaching this activity
        // and the bus no longer holds a reference to it after destroy.
        SelectAreaToAddressAddBus.getBus().unregister(this);
    }
}
