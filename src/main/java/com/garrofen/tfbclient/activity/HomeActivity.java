/*
 * Runs the app's main screen: a bottom bar of four tabs swaps fragments inside fl_content, and a
 * header changes its title, city area and message icon for each tab. On creation it registers with
 * two Otto buses and an exit broadcast, asks for dark status bar icons, and starts a one-shot AMap
 * location fix that fills the city label. It also fires two background requests: a token check
 * that logs out on result codes 101 or 104, and a version check that can offer an update. Network
 * callbacks post codes to mHandler, which shows update dialogs and toasts or performs the logout.
 * An update download runs on its own thread and then launches the APK installer.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.SystemGetVersion;
import com.garrofen.tfbclient.bean.UserAddExp;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.CitySelectToHomeBus;
import com.garrofen.tfbclient.eventbus.PointToShoppingMallBus;
import com.garrofen.tfbclient.eventbus.busbean.PointToShoppingmall;
import com.garrofen.tfbclient.fragment.MainFragment1;
import com.garrofen.tfbclient.fragment.MeFragment;
import com.garrofen.tfbclient.fragment.OrderFragment;
import com.garrofen.tfbclient.fragment.ShoppingMallFragment;
import com.garrofen.tfbclient.newyonghu.activity.GoodListActivity;
import com.garrofen.tfbclient.newyonghu.fragment.TypeOrderFragment;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.DialogUtils;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.LogUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.garrofen.tfbclient.utils.versionutils.DownLoadManager;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the tab bar, header city area, message and publish icons.
 * Each tab click uses one FragmentTransaction that hides every fragment created so far, then shows
 * the chosen one or adds it on first use.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Broadcast action that closes this screen; MyReceiver is registered for it in initView, so
     * any sender of an intent with this action ends the activity.
     */
    public static final String HOMEACTIVITYEXIT = "com.example.exitsystem.homeactivityexit";

    /**
     * Handler code for logout, posted when the user info request returns 101 or 104.
     */
    private static final int MSG_LOGOUT = 10001;


    private LinearLayout main, order, shoppingmall, me;
    private TextView title;
    private FrameLayout ly_content;
    private FragmentManager fragmentManager;
    /**
     * Fragment currently on screen, updated on every tab switch; onKeyDown forwards key events to
     * it.
     */
    private Fragment fg;
    private MainFragment1 mMainFragment;
    private OrderFragment mOrderFragment;
    private MeFragment mMeFragment;
    private ShoppingMallFragment mShoppingMallFragment;
    private TypeOrderFragment mTypeOrderFragment;
    private MyReceiver receiver;
    private TextView mCity;
    private ImageView mMessage, mPublish;
    private double mLat;
    private double mLon;
    private String mDistrict;
    /**
     * Created once in initLocation, then stopped and destroyed by the listener after the first
     * successful fix.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private RelativeLayout mRlheader;
    private LinearLayout mLlarea;
    private UserInfo userInfo;
    private View popupView;
    private PopupWindow popupWindow;
    private TextView mDingdantype;
    private LinearLayout mLl_dingdantype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registration lets the @Subscribe methods receiveCity and receivePoint get events posted
        // from other screens; onDestroy undoes both registrations.
        CitySelectToHomeBus.getBus().register(this);
        PointToShoppingMallBus.getBus().register(this);
        // Both status bar calls ask for dark status bar icons, one through the API 23 visibility
        // flag and one through the MIUI window flag; each does nothing where it is unsupported.
        setDarkStatusIcon(true);
        setStatusBarDarkMode(true, this);
        initView();
        // enqueue already runs the call asynchronously; the thread only builds the request, and
        // Retrofit on Android still delivers the callback on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequest();
            }
        }).start();
        // If reading the version name throws, the version request thread is never started, so no
        // update check happens on this launch.
        try {
            localVersion = getVersionName();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initRequestVersion();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Checks the stored token with the server, sending a JSON body of device_code, device_sess and
     * token. A successful reply with HttpUrl.SUCCESS only stores userInfo. Result code 101 or 104
     * shows an expired-login toast and posts MSG_LOGOUT, so the logout runs through mHandler.
     */
    private void initRequest() {

        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        String json = GsonUtil.parseMapToJson(map);
        System.out.println(json);
        Call<UserInfo> userInfoCall = RetrofitUtil.createHttpApiInstance().userInfo(json);
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // Non-2xx responses are ignored: no toast and no logout.
                if (response.isSuccessful()) {
                    userInfo = response.body();
                    System.out.println(userInfo.result_code);
                    if (userInfo.result_code == HttpUrl.SUCCESS) {

                    } else if (userInfo.result_code == 101 || userInfo.result_code == 104) {
                        ToastUtil.showToast(HomeActivity.this, "登录过期，请重新登录");
                        mHandler.sendEmptyMessage(MSG_LOGOUT);

                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                System.out.println(t.toString());
                // A network failure keeps the session; only an expired one (101/104) logs out.
                ToastUtil.showToast(HomeActivity.this, "服务器链接异常，请稍后再试");
            }
        });
    }

    /**
     * Version name read from this package in onCreate; compared with the server version in the
     * 2002 handler case.
     */
    private String localVersion;
    /**
     * Handler message codes. They share mHandler with 2002, 1001 and MSG_LOGOUT, so all values
     * must stay distinct.
     */
    private final int GET_UNDATAINFO_ERROR = 2;
    private final int SDCARD_NOMOUNTED = 3;
    private final int DOWN_ERROR = 4;
    /**
     * Written by the version callback before message 2002 is sent. It is then read by the handler,
     * both dialogs and the download thread, and each of them uses only the first element of
     * getData().
     */
    private SystemGetVersion systemgetversion;
    private UserAddExp useraddexp;

    /**
     * Asks for the latest "user" build. A successful reply whose result code equals
     * HttpUrl.SUCCESS posts 2002, so the comparison and dialogs run in mHandler. Failures and
     * other codes are dropped without any message.
     */
    private void initRequestVersion() {

        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("version_type", "user");

        String json = GsonUtil.parseMapToJson(map);

        Call<SystemGetVersion> userInfoCall = RetrofitUtil.createHttpApiInstance().systemGetVersion(json);
        userInfoCall.enqueue(new Callback<SystemGetVersion>() {
            @Override
            public void onResponse(Call<SystemGetVersion> call, Response<SystemGetVersion> response) {
                if (response.isSuccessful()) {
                    systemgetversion = response.body();
                    if (systemgetversion.getResult_code() == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(2002);
                    }
                }
            }

            @Override
            public void onFailure(Call<SystemGetVersion> call, Throwable t) {

            }
        });
    }

    /**
     * Created on the main thread during field initialisation, so every message is handled on the
     * UI thread, where dialogs and toasts are allowed. This includes DOWN_ERROR posted from the
     * download thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2002:
                    // This is a String compareTo, not a numeric one. For example, force "1.3"
                    // against version "1.2" gives 1, so the forced dialog appears; equal strings
                    // give 0 and fall through to the optional check.
                    int i = systemgetversion.getData().get(0).getForce().compareTo(systemgetversion.getData().get(0).getVersion());
                    if (i > 0) {
                        MustshowUpdataDialog();
                    } else {
                        // Any mismatch with the installed versionName, higher or lower, offers the
                        // optional update. For example, server "1.2" with local "1.1" shows it,
                        // and local "1.2" shows nothing.
                        if (!systemgetversion.getData().get(0).getVersion().equals(localVersion)) {
                            showUpdataDialog();
                        }
                    }

                    break;
                case GET_UNDATAINFO_ERROR:

                    Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:

                    Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                // MSG_LOGOUT is the logout signal here. Stored credentials are cleared before
                // LoginActivity starts, so the login screen never sees the old token; finish
                // removes this screen from the back stack.
                case MSG_LOGOUT:
                    cleanUserdata();
                    StartActivityUtil.start(HomeActivity.this, LoginActivity.class);
                    finish();
                    break;
                case 1001:
                    ToastUtil.showToast(HomeActivity.this, "增加积分+" + useraddexp.data);

            }
        }
    };

    /**
     * Resets the six stored login keys to empty strings, or 0 for user_id, rather than removing
     * them.
     */
    public void cleanUserdata() {

        SPUtil.put(this, "token", "");
        SPUtil.put(this, "user_id", 0);
        SPUtil.put(this, "uuid", "");
        SPUtil.put(this, "easemob", "");
        SPUtil.put(this, "easepas", "");
        SPUtil.put(this, "wxopen_id", "");

    }

    /**
     * Forced-update dialog: it has only the confirm button, which starts the download, and touches
     * outside the dialog do not close it.
     */
    protected void MustshowUpdataDialog() {

        com.garrofen.tfbclient.utils.DialogUtils.Builder builder = new com.garrofen.tfbclient.utils.DialogUtils.Builder(
                this);
        builder.setMessage(systemgetversion.getData().get(0).getDescription());
        builder.setTitle("版本强制升级");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downLoadApk();
            }
        });

        com.garrofen.tfbclient.utils.DialogUtils dialogUtils = builder.create();
        dialogUtils.setCanceledOnTouchOutside(false);
        dialogUtils.show();
    }

    /**
     * Reads versionName for this package from PackageManager; a lookup failure propagates to the
     * try block in onCreate.
     */
    private String getVersionName() throws Exception {

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Optional update dialog: cancel only dismisses it, while confirm dismisses it and starts
     * downLoadApk.
     */
    protected void showUpdataDialog() {

        com.garrofen.tfbclient.utils.DialogUtils.Builder builder = new com.garrofen.tfbclient.utils.DialogUtils.Builder(
                this);
        builder.setMessage(systemgetversion.getData().get(0).getDescription());
        builder.setTitle("版本升级");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downLoadApk();
            }
        });

        builder.create().show();
    }

    /**
     * Shows a horizontal ProgressDialog and hands it, with the first version entry's URL, to
     * DownLoadManager on a new thread. After a one-second pause the installer is launched. Any
     * exception posts DOWN_ERROR, which mHandler turns into a toast on the UI thread.
     */
    protected void downLoadApk() {

        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(systemgetversion.getData().get(0).getUrl(), pd);
                    sleep(1000);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Opens the downloaded file with ACTION_VIEW and the APK MIME type, which hands it to the
     * system package installer.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        startActivity(intent);
    }

    /**
     * On API 23 and above, sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and keeps the other
     * visibility bits; the light flag is what makes status bar icons dark. Older versions are left
     * unchanged.
     */
    public void setDarkStatusIcon(boolean bDark) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // android 6.0
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * Reads EXTRA_FLAG_STATUS_BAR_DARK_MODE from MIUI's window LayoutParams by reflection. It then
     * calls setExtraFlags(value, mask) with that flag as the mask, so darkmode true sets the flag
     * and false clears it.
     */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        // MIUI 状态栏深色模式，通过反射设置
        int result = 0;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            result = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            extraFlagField.invoke(activity.getWindow(), darkmode ? result : 0, result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views and listeners, shows the home tab, registers the exit receiver and starts
     * location. The home fragment is added here, so fg starts as that fragment, and later home tab
     * clicks find mMainFragment non-null and only show it.
     */
    private void initView() {
        main = (LinearLayout) findViewById(R.id.main);
        title = (TextView) findViewById(R.id.title);
        order = (LinearLayout) findViewById(R.id.order);
        shoppingmall = (LinearLayout) findViewById(R.id.shoppingmall);
        me = (LinearLayout) findViewById(R.id.me);
        ly_content = (FrameLayout) findViewById(R.id.fl_content);
        mCity = (TextView) findViewById(R.id.city);
        mMessage = (ImageView) findViewById(R.id.message);
        mPublish = (ImageView) findViewById(R.id.publish);
        mRlheader = (RelativeLayout) findViewById(R.id.rl_header);
        mLlarea = (LinearLayout) findViewById(R.id.llarea);
        mLl_dingdantype = (LinearLayout) findViewById(R.id.ll_dingdantype);
        mDingdantype = (TextView) findViewById(R.id.dingdantype);

        // Dims the window before the popup opens; the popup's dismiss listener restores the
        // brightness.
        mLl_dingdantype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightoff();
                showTypeSelect();
            }
        });

        main.setOnClickListener(this);
        title.setOnClickListener(this);
        order.setOnClickListener(this);
        shoppingmall.setOnClickListener(this);
        me.setOnClickListener(this);
        mLlarea.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mPublish.setOnClickListener(this);

        //首次进入，首页自动被点击
        main.setSelected(true);


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mMainFragment == null) {
            mMainFragment = new MainFragment1();
            ft.add(R.id.fl_content, mMainFragment);
            fg = mMainFragment;
        }
        ft.commit();

        IntentFilter filter = new IntentFilter();    //新建IntentFilter
        filter.addAction(HOMEACTIVITYEXIT);                    //添加接收的Action
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
        initLocation();
    }

    /**
     * Builds the popup once and reuses it, but reattaches the two option listeners on every call.
     * Choosing an option sets the label and tells mTypeOrderFragment which list to show, so it
     * relies on that fragment having been created by the order tab.
     */
    private void showTypeSelect() {


        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.layout_selectdingdantype, null);
            // Full width, with height wrapping the content of layout_selectdingdantype.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();

                }
            });
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A background drawable together with outside-touchable and focusable lets a tap
            // outside close the popup, which then fires onDismiss and restores brightness.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置其他的参数
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // 给相应的按钮添加事件
        popupView.findViewById(R.id.shangmenorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDingdantype.setText("上门订单");
                mTypeOrderFragment.showshangmenorder();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    lighton();
                }

            }
        });

        popupView.findViewById(R.id.yunsongorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDingdantype.setText("运送订单");
                mTypeOrderFragment.showyunsongorder();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    lighton();

                }
            }
        });

        // Closes an already open popup first, so showAtLocation is never called on a window that
        // is still showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window; mRlheader
        // supplies the window to attach to.
        popupWindow.showAtLocation(mRlheader, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 背景变暗
     */
    private void lightoff() {

        // Drops the whole activity window to half opacity while the popup is up; lighton sets it
        // back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    /**
     * 背景变亮
     */
    private void lighton() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    /**
     * @param city 接收选择的城市
     */
    @Subscribe
    public void receiveCity(String city) {
        mCity.setText(city);
    }


    /**
     * @param pointToShoppingmall 接收积分跳转到商城
     */
    @Subscribe
    public void receivePoint(PointToShoppingmall pointToShoppingmall) {
        // Otto subscriber for PointToShoppingMallBus: switches to the mall tab with the same hide,
        // select and show steps as a mall tab click.
        showShoppingMallFragment();
    }

    /**
     * Uses commitAllowingStateLoss, so an event delivered after the activity saved its state does
     * not throw, though the switch may then be lost on restore. Unlike the click path, it leaves
     * the title and order-type visibility unchanged.
     */
    private void showShoppingMallFragment() {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(mTransaction);
        selected();
        shoppingmall.setSelected(true);
        showTitle("商城", R.id.shoppingmall);
        if (mShoppingMallFragment == null) {
            mShoppingMallFragment = new ShoppingMallFragment();
            mTransaction.add(R.id.fl_content, mShoppingMallFragment);
            fg = mShoppingMallFragment;
        } else {
            fg = mShoppingMallFragment;
            mTransaction.show(mShoppingMallFragment);
        }
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Clears selection on all four tabs before the caller marks the chosen one.
     */
    public void selected() {
        main.setSelected(false);
        order.setSelected(false);
        shoppingmall.setSelected(false);
        me.setSelected(false);
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (mMainFragment != null) {
            transaction.hide(mMainFragment);
        }

        if (mTypeOrderFragment != null) {
            transaction.hide(mTypeOrderFragment);
        }

        if (mMeFragment != null) {
            transaction.hide(mMeFragment);
        }

        if (mShoppingMallFragment != null) {
            transaction.hide(mShoppingMallFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // The four tab ids share one transaction: hide everything, add the chosen fragment on
            // first visit or show it afterwards, and record it in fg.
            case R.id.main:
            case R.id.order:
            case R.id.shoppingmall:
            case R.id.me:

                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

                //在选择之前先所有的fragment隐藏掉，然后再进行选择显示
                hideAllFragment(mTransaction);

                switch (v.getId()) {
                    case R.id.main:
                        selected();
                        main.setSelected(true);
                        showTitle("淘废宝", R.id.main);

                        title.setVisibility(View.VISIBLE);
                        mLl_dingdantype.setVisibility(View.GONE);

                        if (mMainFragment == null) {
                            mMainFragment = new MainFragment1();
                            mTransaction.add(R.id.fl_content, mMainFragment);
                            fg = mMainFragment;
                        } else {
                            fg = mMainFragment;
                            mTransaction.show(mMainFragment);
                        }
                        break;
                    case R.id.order:
                        selected();
                        order.setSelected(true);
                        showTitle("我的订单", R.id.order);

                        title.setVisibility(View.VISIBLE);
                        mLl_dingdantype.setVisibility(View.GONE);

                        if (mTypeOrderFragment == null) {
                            mTypeOrderFragment = new TypeOrderFragment();
                            mTransaction.add(R.id.fl_content, mTypeOrderFragment);
                            fg = mTypeOrderFragment;
                        } else {
                            fg = mTypeOrderFragment;
                            mTransaction.show(mTypeOrderFragment);
                        }
                        break;
                    case R.id.shoppingmall:
                        selected();
                        shoppingmall.setSelected(true);
                        showTitle("商城", R.id.shoppingmall);

                        title.setVisibility(View.VISIBLE);
                        mLl_dingdantype.setVisibility(View.GONE);

                        if (mShoppingMallFragment == null) {
                            mShoppingMallFragment = new ShoppingMallFragment();
                            mTransaction.add(R.id.fl_content, mShoppingMallFragment);
                            fg = mShoppingMallFragment;
                        } else {
                            fg = mShoppingMallFragment;
                            mTransaction.show(mShoppingMallFragment);
                        }
                        break;
                    case R.id.me:
                        selected();
                        me.setSelected(true);

                        showTitle("个人中心", R.id.me);

                        title.setVisibility(View.VISIBLE);
                        mLl_dingdantype.setVisibility(View.GONE);

                        if (mMeFragment == null) {
                            mMeFragment = new MeFragment();
                            mTransaction.add(R.id.fl_content, mMeFragment);
                            fg = mMeFragment;
                        } else {
                            fg = mMeFragment;
                            mTransaction.show(mMeFragment);
                        }
                        break;
                }

                //不可丢失的提交
                mTransaction.commit();
                break;
            case R.id.publish:
                Intent intent1 = new Intent(HomeActivity.this, GoodListActivity.class);
                startActivity(intent1);
                break;
            case R.id.message:
                StartActivityUtil.start(HomeActivity.this, MessageActivity.class);
                break;
            case R.id.llarea:
                Intent intent = new Intent(HomeActivity.this, CitySelectActivity.class);
                // mCurrentCity stays null until the first location fix arrives, so a tap before
                // then passes a null extra.
                intent.putExtra("currentcity",mCurrentCity);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the header title. Only the home tab keeps the city area and message icon visible; the
     * others make them INVISIBLE, so they still take up their space in the header.
     */
    private void showTitle(String headerTitle, int id) {
        switch (id) {
            case R.id.main:
                title.setText(headerTitle);
                mLlarea.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.VISIBLE);
                break;
            case R.id.order:
                title.setText(headerTitle);
                mLlarea.setVisibility(View.INVISIBLE);
                mMessage.setVisibility(View.INVISIBLE);

                break;
            case R.id.shoppingmall:
                title.setText(headerTitle);
                mLlarea.setVisibility(View.INVISIBLE);
                mMessage.setVisibility(View.INVISIBLE);

                break;
            case R.id.me:
                title.setText(headerTitle);
                mLlarea.setVisibility(View.INVISIBLE);
                mMessage.setVisibility(View.INVISIBLE);

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // initView always sets fg, so every key event, back included, is passed to the current
        // fragment. Only back, which the fragments handle, is reported as handled; other keys
        // (volume and the like) go on to the system.
        boolean flag = false;
        if (fg instanceof TypeOrderFragment) {
            ((TypeOrderFragment) fg).onKeyDown(keyCode, event);
            flag = true;
        } else if (fg instanceof MainFragment1) {
            ((MainFragment1) fg).onKeyDown(keyCode, event);
            flag = true;
        } else if (fg instanceof ShoppingMallFragment) {
            ((ShoppingMallFragment) fg).onKeyDown(keyCode, event);
            flag = true;
        } else if (fg instanceof MeFragment) {
            ((MeFragment) fg).onKeyDown(keyCode, event);
            flag = true;
        }
        return (flag && keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration from initView and both bus registrations from onCreate.
        unregisterReceiver(receiver);
        CitySelectToHomeBus.getBus().unregister(this);
        PointToShoppingMallBus.getBus().unregister(this);
    }

    //接收内部fragment发送的广播，进行关闭操作
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent content is not read; the filter set up in initView admits only
            // HOMEACTIVITYEXIT.
            finish();
        }
    }


    /**
     * Receives the result of the single fix requested by getDefaultOption. On error code 0 it
     * stores and shows the city, offers the city switch dialog for any city other than 上海市, then
     * stops and destroys the client. Other codes are only logged, and a null result shows a toast.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {

                //解析定位结果
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getLocationType();
                    aMapLocation.getAccuracy();
                    mCurrentCity = aMapLocation.getCity();

                    mCity.setText(mCurrentCity);

                    if (!mCurrentCity.equals("上海市")){
                        showCityDialog();
                    }

                    if (locationClient != null) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                } else {
                    //定位失败时，记录错误信息
                    LogUtil.d("maperrorinfo:", aMapLocation.getErrorInfo());
                }
            } else {
                Toast.makeText(HomeActivity.this,"定位失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Creates the client only once; getDefaultOption then configures and starts it.
     */
    private void initLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(mLocationListener);
            getDefaultOption();
        }
    }

    /**
     * Despite its name, it also applies the option and starts location: high accuracy with GPS
     * first, a 30000 ms request timeout, address lookup on, and once-location mode so
     * mLocationListener receives a single result.
     */
    private void getDefaultOption() {
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置gps优先
        locationOption.setGpsFirst(true);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(30000);
        //设置定位间隔
        locationOption.setInterval(10000);
        //设置返回逆地理地址信息
        locationOption.setNeedAddress(true);
        //设置单次定位
        locationOption.setOnceLocation(true);
        //设置不等待wifi刷新
        locationOption.setOnceLocationLatest(false);
        //设置使用传感器
        locationOption.setSensorEnable(true);

        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * City from the last successful fix; sent as the currentcity extra to CitySelectActivity from
     * both the header area and the switch dialog.
     */
    private String mCurrentCity;

    /**
     * Shown when the located city is not 上海市. Switch opens CitySelectActivity with the current
     * city, and cancel only closes the dialog.
     */
    private void showCityDialog(){
        DialogUtils.Builder builder=new DialogUtils.Builder(this);
        builder.setMessage("所在城市暂未开通，是否切换城市");
        builder.setTitle("提示");
        builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("切换",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(HomeActivity.this, CitySelectActivity.class);
                intent.putExtra("currentcity",mCurrentCity);

                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
