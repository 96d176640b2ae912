/*
 * Lets the user pick a city for the home screen: either the label showing the current city or a
 * fixed option. The choice is returned by posting its text on CitySelectToHomeBus before
 * finishing. The relocate label swaps the icon for a spinner, shows placeholder text and calls
 * restartLocation. restartLocation builds a new AMap client with mLocationListener and starts a
 * single high-accuracy fix. On a successful fix the listener writes the city into the label,
 * restores the icon and tears the client down; onDestroy tears down any client still held.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.eventbus.CitySelectToHomeBus;
import com.garrofen.tfbclient.utils.LogUtil;
import com.squareup.otto.Bus;

public class CitySelectActivity extends Activity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.currentcity)
    TextView mCurrentcity;
    @Bind(R.id.restartlocation)
    TextView mRestartlocation;
    @Bind(R.id.locationimg)
    ImageView mLocationimg;
    @Bind(R.id.locationprobar)
    ProgressBar mLocationprobar;
    @Bind(R.id.shanghai)
    TextView mShanghai;

    /**
     * Set only by the location listener when a fix succeeds.
     */
    private String mRestartCity;
    private double mLat, mLon;
    private String mDistrict;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    //声明定位回调监听器
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 means the fix succeeded. Any other code is only logged, so
                // the label keeps its placeholder text and the spinner stays visible.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关信息

                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getAccuracy();//获取精度信息

                    mRestartCity = amapLocation.getCity();
                    // The label now holds the located city, so tapping it afterwards posts this
                    // city rather than the one passed in the intent.
                    mCurrentcity.setText(mRestartCity);

                    mLocationimg.setVisibility(View.VISIBLE);
                    mLocationprobar.setVisibility(View.INVISIBLE);

                    //定位成功，把定位器停止
                    if (null != locationClient) {
                        //停止定位
                        locationClient.stopLocation();
                        //销毁定位客户端
                        locationClient.onDestroy();
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因
                    LogUtil.d("maperrorinfo:", amapLocation.getErrorInfo());
                }
            } else {
                // A null result shows a failure toast; the spinner is left visible.
                Toast.makeText(CitySelectActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityselect);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mHeaderTitle.setText("选择城市");
        Intent intent = getIntent();
        // The caller passes its current city under the currentcity extra. If the extra is absent,
        // the label is given null and shows no text.
        String currentcity = intent.getStringExtra("currentcity");
        mCurrentcity.setText(currentcity);
    }

    @OnClick({R.id.back, R.id.restartlocation, R.id.shanghai, R.id.currentcity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.currentcity:
                // Both city choices post a trimmed String. Otto delivers it to registered
                // subscribers during post, so they receive it before finish runs.
                Bus busone = CitySelectToHomeBus.getBus();
                busone.post(mCurrentcity.getText().toString().trim());
                finish();
                break;
            case R.id.restartlocation:
                mLocationimg.setVisibility(View.INVISIBLE);
                mLocationprobar.setVisibility(View.VISIBLE);
                mCurrentcity.setText("正在定位...");

                restartLocation();
                break;
            case R.id.shanghai:
                Bus bus = CitySelectToHomeBus.getBus();
                bus.post(mShanghai.getText().toString().trim());
                finish();
                break;

        }
    }

    /**
     * Each call stops and destroys the previous client and creates a fresh one. The listener is
     * set before getDefaultOption starts it.
     */
    private void restartLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //设置定位回调监听
        locationClient.setLocationListener(mLocationListener);
        getDefaultOption();
    }

    //默认的定位参数
    private void getDefaultOption() {
        // A new option object is built on every call. It must be applied with setLocationOption
        // before startLocation, or the client would start with its defaults.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        locationOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        locationOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        locationOption.setInterval(10000);//可选，设置定位间隔。默认为2秒
        locationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        locationOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        locationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setSensorEnable(true);//可选，设置是否使用传感器。默认是false

        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A locate still running or failed leaves the client running: it is stopped and destroyed.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // With the reference nulled, the listener's null check skips teardown if a late result
        // arrives after destruction.
        locationClient = null;
    }
}
