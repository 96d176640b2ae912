/*
 * Shows the signed-in user's profile card (level, points, name, round avatar and a blurred copy
 * behind it) and opens other screens when its rows are tapped. onViewCreated binds the views,
 * reads the token and user_id from SPUtil, and starts a thread that requests the account
 * transaction sum. onResume requests the user info each time. Each Retrofit callback stores the
 * parsed body in a field and then posts a message code to mHandler, which reads that field to
 * update views or preferences. Result codes 101 or 104 post 10001, which clears stored
 * credentials, opens the login screen and broadcasts an exit action.
 */
package com.garrofen.tfbclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.AccountSettingActivity;
import com.garrofen.tfbclient.activity.AddressMannagerActivity;
import com.garrofen.tfbclient.activity.BaseMesActivity;
import com.garrofen.tfbclient.activity.CardManageActivity;
import com.garrofen.tfbclient.activity.FenxiangActivity;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.LevelActivity;
import com.garrofen.tfbclient.activity.LoginActivity;
import com.garrofen.tfbclient.activity.MyWalletActivity;
import com.garrofen.tfbclient.activity.PointActivity;
import com.garrofen.tfbclient.bean.AccountTransactionSum;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.imageview.BlurTransformation;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout mBasemes;
    private RelativeLayout mMywallet;
    private RelativeLayout mAddresssetting;
    private RelativeLayout mCardmanage;
    private RelativeLayout mAccountsetting;
    private RelativeLayout mFenxiang;
    private ImageView mAvatar;
    private ImageView mAvatarbg;
    private TextView mLevel1;
    private TextView mPoint1;
    private TextView mName;
    /**
     * Read once in onViewCreated and sent in both requests, so a token changed elsewhere is only
     * picked up when the view is created again.
     */
    private String mToken;

    /**
     * What values for mHandler; 10001, the log-out case, is used as a literal rather than a
     * constant.
     */
    private static final int USERINFOSUCCESS = 101;
    private static final int ACCOUNTSUMSUCCESS = 202;
    /**
     * Written by the user-info callback and read by mHandler and onClick; it stays null until the
     * first successful reply, so until then a tap on the basic-info row does nothing.
     */
    private UserInfo userInfo;
    private int mUser_id;
    private AccountTransactionSum accountSum;
    /**
     * Starts at 0, so the first back press is always more than 3000 ms later and only shows the
     * toast.
     */
    private long mExitTime;
    private LinearLayout mPoint;
    private LinearLayout mLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBasemes = (RelativeLayout) view.findViewById(R.id.basemes);
        mMywallet = (RelativeLayout) view.findViewById(R.id.mywallet);
        mAddresssetting = (RelativeLayout) view.findViewById(R.id.addresssetting);
        mCardmanage = (RelativeLayout) view.findViewById(R.id.cardmanage);
        mAccountsetting = (RelativeLayout) view.findViewById(R.id.accountsetting);
        mFenxiang = (RelativeLayout) view.findViewById(R.id.fenxiang);
        mAvatar = (ImageView) view.findViewById(R.id.avatar);
        mAvatarbg = (ImageView) view.findViewById(R.id.acatorbg);
        mName = (TextView) view.findViewById(R.id.name);
        mPoint1 = (TextView) view.findViewById(R.id.point1);
        mLevel1 = (TextView) view.findViewById(R.id.level1);
        mPoint = (LinearLayout) view.findViewById(R.id.point);
        mLevel = (LinearLayout) view.findViewById(R.id.level);
        mBasemes.setOnClickListener(this);
        mMywallet.setOnClickListener(this);
        mAddresssetting.setOnClickListener(this);
        mCardmanage.setOnClickListener(this);
        mAccountsetting.setOnClickListener(this);
        mFenxiang.setOnClickListener(this);
        mPoint.setOnClickListener(this);
        mLevel.setOnClickListener(this);
        // Read before the thread starts because initRequestMonryAll puts both values into its
        // request body.
        mToken = SPUtil.getString(getActivity(), "token");
        mUser_id = SPUtil.getInt(getActivity(), "user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求钱包接口
                initRequestMonryAll();
            }
        }).start();
    }

    /**
     * Sends device code, device session and token as one JSON string. SUCCESS posts
     * USERINFOSUCCESS, and 101 or 104 show an expiry toast and post 10001. Other result codes,
     * unsuccessful HTTP replies and failures are ignored, which leaves the card as it was.
     */
    private void initRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", mToken);
        String json = GsonUtil.parseMapToJson(map);
        Call<UserInfo> userInfoCall = RetrofitUtil.createHttpApiInstance().userInfo(json);
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.isSuccessful()) {
                    // The body is kept in a field before the message is sent because the handler
                    // message carries no data and reads userInfo instead.
                    userInfo = response.body();
                    if (userInfo.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(USERINFOSUCCESS);
                    } else if (userInfo.result_code == 101 || userInfo.result_code == 104) {
                        ToastUtil.showToast(getContext(), "登录过期，请重新登录");
                        //清除本地储存数据，ID，TOKEN，UUID，环信
                        mHandler.sendEmptyMessage(10001);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {

            }
        });

    }

    /**
     * Every branch touches views, the activity or preferences through getActivity(), so the null
     * check above guards all of them.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case USERINFOSUCCESS:
                    // Maps exp to a level label: 1199 gives Lv.1, 1200 gives Lv.2, 5000 (above
                    // 3599, at most 7199) gives Lv.3, 25000 gives Lv.6 and 0 gives Lv.0. A
                    // negative exp matches no branch and leaves the previous text.
                    if (1 <= userInfo.data.exp && userInfo.data.exp <= 1199) {
                        mLevel1.setText("Lv.1");
                    } else if (userInfo.data.exp > 1199 && userInfo.data.exp <= 3599) {
                        mLevel1.setText("Lv.2");
                    } else if (userInfo.data.exp > 3599 && userInfo.data.exp <= 7199) {
                        mLevel1.setText("Lv.3");
                    } else if (userInfo.data.exp > 7199 && userInfo.data.exp <= 11999) {
                        mLevel1.setText("Lv.4");
                    } else if (userInfo.data.exp > 11999 && userInfo.data.exp <= 21599) {
                        mLevel1.setText("Lv.5");
                    } else if (userInfo.data.exp > 21599) {
                        mLevel1.setText("Lv.6");
                    } else if (userInfo.data.exp == 0) {
                        mLevel1.setText("Lv.0");
                    }
                    // Concatenating with "" turns the integral value into the text shown, which
                    // onClick later passes on to PointActivity.
                    mPoint1.setText("" + userInfo.data.integral);
                    mName.setText(userInfo.data.username);
                    // An empty avatar skips the round image, but the blurred background below is
                    // still requested.
                    if (!userInfo.data.avatar.equals("")) {
                        // A value containing "http" is used as a full URL, and any other value is
                        // treated as a path and prefixed with the API base address.
                        if (userInfo.data.avatar.contains("http")) {
                            PictureLoading.GlideLadingCircle(getActivity(), userInfo.data.avatar, mAvatar);
                        } else {
                            PictureLoading.GlideLadingCircle(getActivity(), "http://api.app.example/" + userInfo.data.avatar, mAvatar);
                        }
                    }
                    // Loads the same avatar as a bitmap through BlurTransformation, and shows
                    // defaultbg until the image arrives.
                    if (userInfo.data.avatar.contains("http")) {
                        Glide.with(getActivity()).load(userInfo.data.avatar).asBitmap().placeholder(R.mipmap.defaultbg).transform(new BlurTransformation(getActivity())).into(mAvatarbg);
                    } else {
                        Glide.with(getActivity()).load("http://api.app.example/" + userInfo.data.avatar).asBitmap().placeholder(R.mipmap.defaultbg).transform(new BlurTransformation(getActivity())).into(mAvatarbg);
                    }
                    // Stores phone and account in preferences each time user info loads, so the
                    // stored values follow the latest server reply.
                    SPUtil.put(getActivity(), "phonenumber", userInfo.data.phone);
                    SPUtil.put(getActivity(), "account", userInfo.data.account);
                    break;
                case ACCOUNTSUMSUCCESS:
                    // Only stores pay_amnt under "accountsum"; nothing on this screen displays it.
                    SPUtil.put(getActivity(), "accountsum", accountSum.data.pay_amnt);
                    break;
                //退出用户
                case 10001:
                    // Credentials are cleared, then LoginActivity is opened, then the exit action
                    // is broadcast so any receiver registered for it can react.
                    cleanUserdata();
                    StartActivityUtil.start(getContext(), LoginActivity.class);
                    Intent intent = new Intent();
                    intent.setAction("com.example.exitsystem.homeactivityexit");
                    getActivity().sendBroadcast(intent);
                    break;
            }
        }
    };

    /**
     * Overwrites each key with an empty string or 0 rather than removing it, so later reads get
     * those values.
     */
    public void cleanUserdata() {
        SPUtil.put(getContext(), "token", "");
        SPUtil.put(getContext(), "user_id", 0);
        SPUtil.put(getContext(), "uuid", "");
        SPUtil.put(getContext(), "easemob", "");
        SPUtil.put(getContext(), "easepas", "");
        SPUtil.put(getContext(), "wxopen_id", "");
    }

    /**
     * Same request shape as initRequest plus user_id as a string; only SUCCESS posts a message,
     * and NODATA, other codes and failures change nothing.
     */
    private void initRequestMonryAll() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + mUser_id);
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", mToken);
        String json = GsonUtil.parseMapToJson(map);
        Call<AccountTransactionSum> accountTransaction = RetrofitUtil.createHttpApiInstance().accountTransactionSum(json);
        accountTransaction.enqueue(new Callback<AccountTransactionSum>() {
            @Override
            public void onResponse(Call<AccountTransactionSum> call, Response<AccountTransactionSum> response) {
                if (response.isSuccessful()) {
                    accountSum = response.body();
                    if (accountSum.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(ACCOUNTSUMSUCCESS);
                    } else if (accountSum.result_code == HttpUrl.NODATA) {

                    }
                }
            }

            @Override
            public void onFailure(Call<AccountTransactionSum> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The basic-info row needs the loaded userInfo, which is passed whole as a Serializable
        // extra under "userinfo". The other rows open their screens without data, except the
        // points row.
        switch (view.getId()) {
            case R.id.basemes:
                //基本信息
                if (userInfo != null) {
                    Intent intent = new Intent(getActivity(), BaseMesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userinfo", userInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.mywallet:
                //钱包
                StartActivityUtil.start(getActivity(), MyWalletActivity.class);
                break;
            case R.id.cardmanage:
                //卡券
                StartActivityUtil.start(getActivity(), CardManageActivity.class);
                break;
            case R.id.addresssetting:
                //地址管理
                StartActivityUtil.start(getActivity(), AddressMannagerActivity.class);
                break;
            case R.id.fenxiang:
                //分享有奖
                StartActivityUtil.start(getActivity(), FenxiangActivity.class);
                break;
            case R.id.accountsetting:
                //帐户设置
                StartActivityUtil.start(getActivity(), AccountSettingActivity.class);
                break;
            case R.id.point:
                //我的积分
                startActivity(new Intent(getActivity(), PointActivity.class).putExtra("point", mPoint1.getText().toString()));
                break;
            case R.id.level:
                //等级升级
                StartActivityUtil.start(getActivity(), LevelActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is requested again on every resume, so the card shows the latest server data
        // after returning from another screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求网络
                initRequest();
            }
        }).start();
    }

    /**
     * Not a Fragment callback, so it runs only when something calls it. A press within 3000 ms of
     * the last recorded one finishes the host: with mExitTime 8000, a press at 10000 (difference
     * 2000) finishes it, and a press at 12000 shows the toast and resets the time. The cast
     * requires the host to be HomeActivity.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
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
}
