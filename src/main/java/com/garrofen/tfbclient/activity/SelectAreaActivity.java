/*
 * Lets the user pick an address near their position or by keyword, and hands the choice back over
 * an Otto bus. onCreate binds the views, prepares the loading layout and the list and text
 * listeners, then creates the map and starts a one-shot location fix. A good fix records the
 * district and coordinates, moves the camera there and runs a nearby place search. Each time the
 * camera stops, its centre becomes the new search point, a reverse geocode refreshes mDistrict and
 * the search reruns for the selected tab. Typing runs a keyword search instead; the tag field
 * tells onPoiSearched which list the next result fills, and tapping a row posts it and closes the
 * screen.
 */
package com.garrofen.tfbclient.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.eventbus.SelectAreaToAddressAddBus;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

/**
 * Registers itself as the listener on each PoiSearch it creates and on the geocoder, so both kinds
 * of result come back through the callbacks below.
 */
public class SelectAreaActivity extends FragmentActivity implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.etarea)
    EditText mEtarea;
    @Bind(R.id.map)
    MapView mMap;
    @Bind(R.id.iv)
    ImageView mIv;
    @Bind(R.id.all)
    LinearLayout mAll;
    @Bind(R.id.officebuilding)
    LinearLayout mOfficebuilding;
    @Bind(R.id.housing)
    LinearLayout mHousing;
    @Bind(R.id.school)
    LinearLayout mSchool;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.searchlistview)
    ListView searchlistview;
    @Bind(R.id.rledsearch)
    RelativeLayout rledsearch;
    @Bind(R.id.noaddress)
    LinearLayout noaddress;

    /**
     * Alias of mMap, assigned in initMap; every map lifecycle call goes through it.
     */
    private MapView mMapView = null;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private int currentPage = 1;
    private AMap aMap;
    /**
     * Nearby results behind listview. On each successful nearby search it is emptied and refilled,
     * then a new MyAdapter is set.
     */
    private List<PoiItem> list = new ArrayList<>();
    /**
     * Keyword results behind searchlistview, refilled the same way when a keyword result arrives.
     */
    private List<PoiItem> editlist = new ArrayList<>();
    private String mCity;
    private double mLat;
    private double mLon;
    private LatLonPoint lp;
    /**
     * Routes the next search result: "editsrarch" sends it to the keyword list and any other value
     * to the nearby list. afterTextChanged sets it, and it is cleared once that result is handled.
     */
    private String tag = "";
    /**
     * Inserted between city name and snippet in every shown and posted address. The location fix
     * sets it first, and each successful reverse geocode overwrites it.
     */
    private String mDistrict;
    private GeocodeSearch geocoderSearch;
    /**
     * Wraps listview with loading, empty and error states: onLoading before each nearby search,
     * then onDone or onError when the result arrives.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectarea);
        ButterKnife.bind(this);
        // initView must run first, because the camera listener installed in initMap reads the tab
        // selection and mDefaultLoadingLayout, both prepared in initView.
        initView();
        initMap(savedInstanceState);
    }

    private void initView() {
        // The all tab starts selected, so camera moves search without a keyword or type until
        // another tab is chosen.
        mAll.setSelected(true);
        // Shows the loading state at once, because the first nearby results come only after the
        // location fix.
        mDefaultLoadingLayout=SmartLoadingLayout.createDefaultLayout(this,listview);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无地址 !");
        mDefaultLoadingLayout.hideErrorButton();
       mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly; this is valid because MyAdapter reports
                // list.size() as its count.
                PoiItem poiItem = list.get(position);
                Bus bus = SelectAreaToAddressAddBus.getBus();
                // The receiver gets one string with the title and address joined by "=". For
                // example, title "Gate 3", city "CityA", district "DistB" and snippet "No.5 Road"
                // give "Gate 3=CityADistBNo.5 Road".
                bus.post(poiItem.getTitle() + "=" + poiItem.getCityName() + mDistrict + poiItem.getSnippet());
                finish();
            }
        });
        searchlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = editlist.get(position);
                Bus bus = SelectAreaToAddressAddBus.getBus();
                bus.post(poiItem.getTitle() + "=" + poiItem.getCityName() + mDistrict + poiItem.getSnippet());
                finish();

            }
        });
        // Every edit reruns the keyword search. tag is cleared before and during the change and
        // set again in afterTextChanged only when the text is not blank.
        mEtarea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tag = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tag = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is blank or only whitespace hides the keyword panel and starts no
                // search.
                if (mEtarea.getText().toString().trim().length() != 0) {
                    tag = "editsrarch";
                    rledsearch.setVisibility(View.VISIBLE);
                    // Calls the one-argument overload, which searches the whole city without a
                    // centre point, unlike the nearby searches.
                    doSearchQuery(mEtarea.getText().toString().trim());
                } else {
                    rledsearch.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = mMap;
        // The geocoder is created before the camera listener that calls it.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // Each guard keeps a repeated call from creating a second client or a second camera
        // listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            //设置定位监听
            locationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            getDefaultOption();
        }
        //初始化地图控制器对象
        if (aMap == null) {
            // The camera listener is what reruns searches after the user pans; it is registered
            // only when the map controller is first obtained.
            aMap = mMapView.getMap();
            //地图移动结束后，逆地理编码并重新搜索周边
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // target is the map centre where the pan ended. It replaces the stored
                    // coordinates, so the next nearby search is centred there.
                    LatLng target = cameraPosition.target;
                    String latitude=String.valueOf(target.latitude);
                    String longitude=String.valueOf(target.longitude);
                    // 点的坐标
                    LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);// 第一个参数表示点的纬度，第二个参数表示点的经度
                    // Converting a double to a String and back gives the same value, so mLat and
                    // mLon equal target.latitude and target.longitude.
                    mLat = Double.parseDouble(latitude);
                    mLon = Double.parseDouble(longitude);
                    // The reverse geocode runs alongside the place search below. Its answer only
                    // updates mDistrict, so rows built before it arrives use the previous
                    // district.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    geocoderSearch.getFromLocationAsyn(query);

                    //根据搜索层类型执行对应操作
                        if (mAll.isSelected()) {
                            // The selected tab picks the query. The all tab sets no filter, the
                            // office tab sets the type "商务住宅", the housing tab sets the keyword
                            // "小区", and the remaining case sets the keyword "学校".
                            mDefaultLoadingLayout.onLoading();
                            doSearchQuery("","");
                        } else if (mOfficebuilding.isSelected()) {
                            mDefaultLoadingLayout.onLoading();
                            doSearchQuery("","商务住宅");
                        } else if (mHousing.isSelected()) {
                            mDefaultLoadingLayout.onLoading();
                            doSearchQuery("小区","");
                        } else{
                            mDefaultLoadingLayout.onLoading();
                            doSearchQuery("学校","");
                        }

                }

            });
        }
    }


    /**
     * 默认的定位参数
     */
    private void getDefaultOption() {
        // Asks for a single high-accuracy fix with GPS first and address details. Results arrive
        // in mLocationListener, which is set before this method runs, so the first result cannot
        // be missed.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        locationOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效
        locationOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。在仅设备模式下无效
        locationOption.setInterval(10000);//可选，设置定位间隔
        locationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        locationOption.setOnceLocation(true);//可选，设置是否单次定位
        locationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        locationOption.setSensorEnable(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation(); //启动定位
    }

    /**
     * 声明定位回调监听器
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) { //定位回调监听
            // A null result shows a failure toast. A non-null result with a nonzero error code is
            // ignored, and the list stays in its loading state.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息

                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getAccuracy();//获取精度信息

                    // City and district come from the fix; later, each reverse geocode after a
                    // camera move replaces mDistrict.
                    mCity = amapLocation.getCity();
                    mDistrict = amapLocation.getDistrict();
                    mLat = amapLocation.getLatitude();
                    mLon = amapLocation.getLongitude();
                    // Zoom 19 frames the fix closely; the 3000 m search radius does not depend on
                    // the zoom.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 19.0f));
                    // The client is stopped and released after the first good fix, since camera
                    // moves drive every later search.
                    if (locationClient != null) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                   // First nearby search, with no keyword or type, to match the all tab selected
                   // in initView.
                   doSearchQuery("","");
                }
            } else {
                Toast.makeText(SelectAreaActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String ext, String ctgr) {
        // ext is the keyword and ctgr the place type, with empty strings meaning no filter;
        // setCityLimit(true) keeps results inside the city named in the query.
        query = new PoiSearch.Query(ext, ctgr, "上海");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setCityLimit(true);

        // lp comes from the latest mLat and mLon, which the location fix or the last camera stop
        // set.
        lp = new LatLonPoint(mLat, mLon);
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Requests up to 20 places within 3000 m of lp, sorted by distance, so the first row
            // is the nearest place.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 3000, true));
            // 设置搜索区域为以lp点为圆心，其周围3000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    protected void doSearchQuery(String ext) {
        // Its result reaches the keyword list only because afterTextChanged has set tag before
        // calling here.
        query = new PoiSearch.Query(ext, "", "上海市");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setCityLimit(true);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // tag, not the query that produced the result, decides which list this result fills.
        if (tag.equals("editsrarch")) {
            if (editlist.size() != 0) {
                editlist.clear();
            }
            // A failed search (a code other than 1000, e.g. no network) brings no places.
            ArrayList<PoiItem> pois = i == 1000 ? poiResult.getPois() : new ArrayList<PoiItem>();
            editlist.addAll(pois);
            // An empty keyword result shows the no-address hint over the panel.
            if (editlist.size() == 0) {
                noaddress.setVisibility(View.VISIBLE);
            } else {
                noaddress.setVisibility(View.GONE);
            }
            // A new EditAdapter reads editlist afresh. Clearing tag afterwards sends the next
            // result, from a nearby search, to the other branch.
            searchlistview.setAdapter(new EditAdapter());
            tag = "";
        }else{
            // For the nearby list, only code 1000 counts as success.
            if (i != 1000) {
                // A failed search brings no places: the error view shows.
                mDefaultLoadingLayout.onError();
                return;
            }
            mDefaultLoadingLayout.onDone();
            if (list.size() != 0) {
                list.clear();
            }
            ArrayList<PoiItem> pois = poiResult.getPois();
            // Replaces the previous nearby rows entirely rather than appending a page.
            list.addAll(pois);
            listview.setAdapter(new MyAdapter());

        }


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a success code with a formatted address updates mDistrict. Every other outcome
        // keeps the previous district and shows a toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                mDistrict = result.getRegeocodeAddress().getDistrict();
            } else {
                ToastUtil.showToast(SelectAreaActivity.this, "获取当前区位置出错");
            }
        } else {
            ToastUtil.showToast(SelectAreaActivity.this, "获取当前区位置出错");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @OnClick({R.id.back, R.id.all, R.id.officebuilding, R.id.housing, R.id.school})
    public void onClick(View view) {
        // Each tab clears all selections, marks itself and starts a nearby search. That selection
        // is also what the camera listener reads on the next pan.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all:
                selected();
                mAll.setSelected(true);
                doSearchQuery("","");
                mDefaultLoadingLayout.onLoading();
                break;
            case R.id.officebuilding:
                selected();
                mOfficebuilding.setSelected(true);
                 // Here the office tab searches by the keyword "办公楼" with no type.
                 doSearchQuery("办公楼","");
                mDefaultLoadingLayout.onLoading();
                break;
            case R.id.housing:
                selected();
                mHousing.setSelected(true);
                 doSearchQuery("小区","");
                mDefaultLoadingLayout.onLoading();
                break;
            case R.id.school:
                selected();
                mSchool.setSelected(true);
                 doSearchQuery("学校","");
                mDefaultLoadingLayout.onLoading();
                break;
        }
    }

    /**
     * Deselects every tab, so that exactly one is selected once an onClick case marks its own.
     */
    public void selected() {
        mAll.setSelected(false);
        mOfficebuilding.setSelected(false);
        mHousing.setSelected(false);
        mSchool.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        // The map must be destroyed with the activity to release its resources, and so must the
        // location client, which is still running when no fix succeeded.
        super.onDestroy();
        //销毁地图
        mMapView.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * listview适配器
     */
    class MyAdapter extends BaseAdapter {

        /**
         * The row count follows list; the item click listener reads list by position, not through
         * getItem or getItemId.
         */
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
            Viewholder vh;
            // Rows are inflated once and then reused; the holder kept in the tag saves repeating
            // findViewById.
            if (convertView == null) {
                vh = new Viewholder();
                convertView = View.inflate(SelectAreaActivity.this, R.layout.layout_searchqueryitem, null);
                vh.tv_now = (TextView) convertView.findViewById(R.id.tv_now);
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tv_snippet = (TextView) convertView.findViewById(R.id.tv_snippet);
                convertView.setTag(vh);
            } else {
                vh = (Viewholder) convertView.getTag();
            }
            // Row 0, the nearest place, shows the tv_now label with darker text. Both branches set
            // the label and the colour because a recycled row may carry the other state.
            if (position == 0) {
                vh.tv_now.setVisibility(View.VISIBLE);
                vh.tv_snippet.setTextColor(Color.parseColor("#2b2b2b"));
            } else {
                vh.tv_now.setVisibility(View.GONE);
                vh.tv_snippet.setTextColor(Color.parseColor("#787878"));
            }
            PoiItem poiItem = list.get(position);
            vh.tv_title.setText(poiItem.getTitle());
            // Uses the same city, district and snippet format as the string posted on click.
            vh.tv_snippet.setText(poiItem.getCityName() + mDistrict + poiItem.getSnippet());

            return convertView;
        }
    }

    /**
     * Holds the three text views of one nearby-list row.
     */
    private class Viewholder {
        private TextView tv_now;
        private TextView tv_title;
        private TextView tv_snippet;
    }


    /**
     * Adapter for the keyword panel. It works like MyAdapter but reads editlist and has no
     * first-row highlight.
     */
    class EditAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return editlist.size();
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
            EditViewHolder edit;
            // A recycled row reuses its EditViewHolder from the tag; a new row is inflated and its
            // holder is stored.
            if (convertView == null) {
                edit = new EditViewHolder();
                convertView = View.inflate(SelectAreaActivity.this, R.layout.layout_searchitem, null);
                edit.name = (TextView) convertView.findViewById(R.id.tv_name);
                edit.address = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(edit);
            } else {
                edit = (EditViewHolder) convertView.getTag();
            }
            PoiItem poiItem = editlist.get(position);
            edit.name.setText(poiItem.getTitle());
            // Builds the same address text as the string posted when this row is tapped.
            edit.address.setText(poiItem.getCityName() + mDistrict + poiItem.getSnippet());
            return convertView;
        }
    }

    /**
     * Holds the name and address views of one keyword-list row.
     */
    class EditViewHolder {
        private TextView name;
        private TextView address;
    }
}
