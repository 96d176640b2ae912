/*
 * Shows the signed-in user's profile fields from a UserInfo passed in the intent, and keeps the
 * nickname and resident rows in step with the screens that edit them. onCreate binds the views,
 * fills them once from the extra, then registers on two Otto buses. The @Subscribe methods update
 * the rows when those screens post, and onDestroy unregisters from both so the buses drop this
 * activity. mUsername is the shared state: it seeds the name editor and is replaced by each name
 * event.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.eventbus.SettingAddressFactoryBus;
import com.garrofen.tfbclient.eventbus.SettingNameFactoryBus;
import com.garrofen.tfbclient.eventbus.busbean.LiveAddress;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.squareup.otto.Subscribe;

/**
 * Basic info of the user, opened from the Me tab with the UserInfo of its last userInfo call
 * (extra "userinfo"). The nickname row opens SettingNameActivity and the resident row opens
 * LiveAddressActivity; their results come back on SettingNameFactoryBus (the new name as a
 * String) and SettingAddressFactoryBus (a LiveAddress).
 */
public class BaseMesActivity extends Activity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private ImageView mAvatar;
    private RelativeLayout mNameRow;
    private TextView mName;
    private TextView mPhone;
    private RelativeLayout mResidentRow;
    private TextView mResident;
    private TextView mPoint;
    private TextView mExp;
    /**
     * Holds the nickname currently shown. It starts empty so the name editor gets "" rather than
     * null when the extra had no username.
     */
    private String mUsername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basemes);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mNameRow = (RelativeLayout) findViewById(R.id.namerow);
        mName = (TextView) findViewById(R.id.name);
        mPhone = (TextView) findViewById(R.id.phone);
        mResidentRow = (RelativeLayout) findViewById(R.id.residentrow);
        mResident = (TextView) findViewById(R.id.resident);
        mPoint = (TextView) findViewById(R.id.point);
        mExp = (TextView) findViewById(R.id.exp);
        mHeaderTitle.setText("基本信息");
        mBack.setOnClickListener(this);
        mNameRow.setOnClickListener(this);
        mResidentRow.setOnClickListener(this);

        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        // Without the extra, or with no data in it, the rows keep their layout defaults, but the
        // bus registration below still runs.
        if (userInfo != null && userInfo.data != null) {
            showUserInfo(userInfo.data);
        }

        //注册订阅者
        SettingNameFactoryBus.getBus().register(this);
        SettingAddressFactoryBus.getBus().register(this);
    }

    /**
     * Null strings become empty text. An avatar that is null or empty is skipped, so the view
     * keeps whatever image the layout sets.
     */
    private void showUserInfo(UserInfo.Data data) {
        // An avatar without "http" is a path on the API host, as in MeFragment.
        if (data.avatar != null && !data.avatar.equals("")) {
            if (data.avatar.contains("http")) {
                PictureLoading.GlideLadingCircle(this, data.avatar, mAvatar);
            } else {
                PictureLoading.GlideLadingCircle(this, "http://api.app.example/" + data.avatar, mAvatar);
            }
        }
        if (data.username != null) {
            mUsername = data.username;
        }
        mName.setText(mUsername);
        mPhone.setText(data.phone == null ? "" : data.phone);
        mResident.setText(data.resident == null ? "" : data.resident);
        // Prepending "" turns the value into text for setText, e.g. 250 becomes "250".
        mPoint.setText("" + data.integral);
        mExp.setText("" + data.exp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.namerow:
                //设置昵称
                Intent intent = new Intent(this, SettingNameActivity.class);
                // Passes the nickname now on screen, which may already come from an earlier name
                // event, so the editor starts from what the user sees.
                intent.putExtra("name", mUsername);
                startActivity(intent);
                break;
            case R.id.residentrow:
                //常住地址
                StartActivityUtil.start(this, LiveAddressActivity.class);
                break;
        }
    }

    //昵称修改成功后，SettingNameActivity发来新昵称
    @Subscribe
    public void receiveName(String name) {
        // Also stores the name so that a second visit to the name editor starts from it.
        mUsername = name;
        mName.setText(name);
    }

    //选择常住地址后，LiveAddressActivity发来新地址
    @Subscribe
    public void receiveAddress(LiveAddress liveAddress) {
        // Only the label changes; the UserInfo read from the extra is left as it was.
        mResident.setText(liveAddress.getAddress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除eventbus订阅
        SettingNameFactoryBus.getBus().unregister(this);
        SettingAddressFactoryBus.getBus().unregister(this);
    }
}
