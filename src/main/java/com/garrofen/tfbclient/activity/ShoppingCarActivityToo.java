/*
 * Shows the goods of one recycling category at a time next to a sidebar of categories, lets the
 * user pick counts, totals the price and hands the selection to BeginingOrdersActivity. Requests
 * go through Retrofit from short-lived threads; each callback stores the body in a field and posts
 * a code to mHandler, which switches the loading layout, fills the goods list and, when categories
 * were fetched here, builds the sidebar. The selection lives in three shared collections, hm (gid
 * to good), hmnumber (gid to count) and gidList (gids in pick order), which the goods rows, the
 * bottom sheet rows and showprice all read and write. A one-shot AMap location fix supplies the
 * city that gates submitting.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.base.MyApplication;
import com.garrofen.tfbclient.base.baseactivity.ActivityCollector;
import com.garrofen.tfbclient.bean.CategoryGoods;
import com.garrofen.tfbclient.bean.CategoryList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.LogUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingCarActivityToo extends Activity {

    @Bind(R.id.back)
    ImageView mBack;//返回键
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.itemListView)
    ListView mItemListView;//商品列表
    @Bind(R.id.ll_all)
    LinearLayout mLlAll;
    @Bind(R.id.bottomSheetLayout)
    BottomSheetLayout mBottomSheetLayout;
    @Bind(R.id.imgCart)
    ImageView mImgCart;
    @Bind(R.id.tvCount)
    TextView mTvCount;
    @Bind(R.id.tvCost)
    TextView mTvCost;
    @Bind(R.id.tvSubmit)
    TextView mTvSubmit;//提 交
    @Bind(R.id.recycleleft)
    LinearLayout mRecycleleft;

    /**
     * City name read only by the submit check; seeded from the cwkj extra when no cid is passed,
     * and replaced by a successful location fix.
     */
    private String mCurrentcity;
    private LayoutInflater mInflater;
    /**
     * Last category response, set in the initRequestCategory callback before code 1001 is posted
     * and read by the handler for that code.
     */
    private CategoryList categoryList;
    /**
     * Categories shown in the sidebar; each sidebar row's tag is its index in this list.
     */
    private List<CategoryList.Data> mCategorylist;
    /**
     * Last goods response; a callback whose cid no longer equals mCid never writes it.
     */
    private CategoryGoods categorygoods;
    /**
     * Rows of the current category backing CategoryGoodsAdapter; emptied when a sidebar row is
     * tapped and refilled by the handler on REQUESTSUCCESS.
     */
    private List<CategoryGoods.Data> mCategorygoods = new ArrayList<>();
    private CategoryGoodsAdapter mCategoryGoodsAdapter;
    /**
     * Currency formatter for the default locale, used only by showprice.
     */
    private NumberFormat nf;
    private View bottomSheet;
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * The three selection collections move together: each gid in gidList has an entry in hm and in
     * hmnumber, which showprice and BottomAdapter rely on when they read the good and unbox its
     * count.
     */
    private HashMap<String, CategoryGoods.Data> hm = new HashMap<>();//传递给下单页面,并计算cost的
    private HashMap<String, Integer> hmnumber = new HashMap<>();//传递给下单页面的商品数量
    private ArrayList<String> gidList = new ArrayList<>();//传递给cost的，代表选择数目,获取key
    /**
     * Sidebar row views and their green markers are appended together in category order, so one
     * index addresses both lists and mCategorylist.
     */
    private ArrayList<View> viewLeftList;//左边回收分类上面的View
    private ArrayList<RelativeLayout> viewRelList;//左边绿色View
    /**
     * Cid of the category being shown; it is set before each goods request starts, and goods
     * callbacks for any other cid are dropped.
     */
    private String mCid;

    //获取定位相关的数据
    private AMapLocationClient locationClient = null;  //高德地图
    private AMapLocationClientOption locationOption = null; //定位参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcar);
        // Must follow setContentView, because the binder looks up every required view in the
        // layout just set.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        nf = NumberFormat.getCurrencyInstance();//钱币格式化
        mInflater = LayoutInflater.from(this);
        viewLeftList = new ArrayList<>();
        viewRelList = new ArrayList<>();
        // Starts the one-shot location fix at once so a city can arrive while the user is still
        // picking goods.
        initLocation();//开启定位

        Intent intent = getIntent();
        // Two entry modes: with a cid the caller also passes the category list, so only goods are
        // fetched; without one the categories are fetched first and code 1001 makes the first
        // category current.
        if (intent.getExtras().containsKey("cid")) {
            mCid = intent.getStringExtra("cid");
            mCategorylist = (List<CategoryList.Data>) intent.getSerializableExtra("categorylist");
            //请求商品列表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread only enqueues the asynchronous call; the result comes back
                    // through mHandler.
                    initRequestGoods(mCid);//初始化商品列表数据
                }
            }).start();

            //动态添加回收分类
            if (mCategorylist != null && mCategorylist.size() > 0) {
                for (int i = 0; i < mCategorylist.size(); i++) {
                    // Inflated without a parent, so the row gets default layout params when
                    // mRecycleleft.addView adds it.
                    View view = mInflater.inflate(R.layout.layout_itemleft, null);
                    TextView tv = (TextView) view.findViewById(R.id.ll_left_recycel_title);
                    RelativeLayout greenRlBg = (RelativeLayout) view.findViewById(R.id.green_rl_bg);
                    tv.setText(mCategorylist.get(i).name);
                    viewLeftList.add(view);
                    viewRelList.add(greenRlBg);
                    // Highlights the row whose cid matches the one passed in; if no category
                    // matches, no row starts highlighted.
                    if (mCid.equals(mCategorylist.get(i).cid)) {
                        view.setBackgroundResource(R.color.white);
                        greenRlBg.setVisibility(View.VISIBLE);
                    }
                    // The tag is the row's index, read back on click to find its cid and to
                    // address the parallel lists in optionSetBg.
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            optionSetBg(position);//点击左边的时候改变背景颜色
                            // mCid changes before the new request starts, so a late answer for the
                            // previous category fails the cid check in initRequestGoods and is
                            // dropped.
                            mCid = mCategorylist.get(position).cid;
                            // The old category's goods leave the list before the request.
                            mCategorygoods.clear();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initRequestGoods(mCid);//根据点击 刷新数据
                                }
                            }).start();
                        }
                    });
                    mRecycleleft.addView(view);
                }
            }
        } else {
            // cwkj carries a city name from the caller; a later location fix overwrites it.
            mCurrentcity = intent.getStringExtra("cwkj");
            //请求分类
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initRequestCategory();//初始化分类数据
                }
            }).start();
        }

        // Handler messages are handled only after onCreate returns on this same main thread, so
        // initView has built mDefaultLoadingLayout before any request result is processed, even
        // though the requests start above.
        mHeaderTitle.setText("回收列表");
        initView();
    }

    //初始化请求状态
    private void initView() {
        // Wraps mLlAll in a loading layout that starts in the loading state; mHandler later moves
        // it to done, error or empty.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlAll);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.setEmptyDescription("暂无数据");
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);//空数据界面背景；
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);//点击重试界面背景；
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread. The
     * network callbacks only store the response body in a field and post a code here. Codes: REQUESTSUCCESS
     * goods loaded, REQUESTERROR goods failed, REQUESTNULL no goods, 1001 categories loaded, 1002 no categories,
     * 1003 categories failed. Any other code changes nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS://商品请求成功
                    mDefaultLoadingLayout.onDone();
                    // Replaces the goods with the answer for the current cid.
                    mCategorygoods.clear();
                    mCategorygoods.addAll(categorygoods.data);
                    // A fresh adapter is set on each success, so the list redraws every row and
                    // getView rereads counts from hmnumber.
                    mCategoryGoodsAdapter = new CategoryGoodsAdapter();
                    mItemListView.setAdapter(mCategoryGoodsAdapter);
                    // Copies stored counts onto the newly loaded Data objects of goods already
                    // selected, so each good's own num matches hmnumber; for example a gid stored
                    // with count 3 gets num 3 on its new Data.
                    if (hm.size() != 0) {
                        for (int i = 0; i < mCategorygoods.size(); i++) {
                            CategoryGoods.Data data = mCategorygoods.get(i);
                            if (hm.containsKey(data.getGid())) {
                                data.setNum(hmnumber.get(data.getGid()));
                            }
                        }
                    }
                    break;
                case HttpUrl.REQUESTERROR: //商品请求失败
                case 1003: //分类请求失败
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTNULL: //数据为空
                case 1002: //分类数据为空
                    mDefaultLoadingLayout.onEmpty();
                    break;

                case 1001://分类请求成功
                    // A SUCCESS answer must carry at least one category; the first becomes
                    // current, so its goods load and its sidebar row is highlighted below.
                    mCid = categoryList.data.get(0).cid;//记录当前cid
                    mCategorylist = categoryList.data;//获取到分类总数据
                    //请求商品列表
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestGoods(mCid);//初始化商品列表数据,默认加载回收分类第一列数据
                        }
                    }).start();

                    //动态添加回收分类
                    if (mCategorylist != null && mCategorylist.size() > 0) {
                        // Builds the sidebar the same way onCreate does on the cid path; code 1001
                        // is posted only from initRequestCategory, which runs only when no cid was
                        // passed, so the two builders never both run.
                        for (int i = 0; i < mCategorylist.size(); i++) {
                            View view = mInflater.inflate(R.layout.layout_itemleft, null);
                            TextView tv = (TextView) view.findViewById(R.id.ll_left_recycel_title);
                            RelativeLayout greenRlBg = (RelativeLayout) view.findViewById(R.id.green_rl_bg);
                            tv.setText(mCategorylist.get(i).name);

                            viewLeftList.add(view);
                            viewRelList.add(greenRlBg);
                            if (mCid.equals(mCategorylist.get(i).cid)) {
                                view.setBackgroundResource(R.color.white);
                                greenRlBg.setVisibility(View.VISIBLE);
                            }
                            view.setTag(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int position = (int) v.getTag();
                                    optionSetBg(position);//点击左边的时候改变背景颜色
                                    mCid = mCategorylist.get(position).cid;
                                    mCategorygoods.clear();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initRequestGoods(mCid);//根据点击 刷新数据
                                        }
                                    }).start();
                                }
                            });
                            mRecycleleft.addView(view);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    //定位初始化，开启定位，拿当前的城市用
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        //定位回调
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result shows a toast; a non-zero error code is only logged and leaves
            // mCurrentcity as it was.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getAccuracy();//获取精度信息
                    // Error code 0 is a usable fix: the city is kept and the client is stopped and
                    // released, since the options ask for a single fix.
                    mCurrentcity = amapLocation.getCity();//得到当前城市名
                    if (locationClient != null) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                } else {
                    //显示错误信息
                    LogUtil.d("maperrorinfo:", amapLocation.getErrorInfo());
                }
            } else {
                Toast.makeText(MyApplication.context, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a good fix (an error, or the screen closed first) the client is still running.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    //初始化分类列表
    private void initRequestCategory() {
        //请求参数
        Map<String, Object> map = new HashMap<String, Object>();
        // The request body is this map serialized to one JSON string; the page number and page
        // size come from HttpUrl constants.
        map.put("device_code", HttpUrl.DEVICE_CODE);//登录设备号
        map.put("device_sess", HttpUrl.DEVICE_SESS);//登录后获取的session
        map.put("page_size", HttpUrl.PAGE_SIZE);//一页大小
        map.put("page_no", HttpUrl.PAGE_NUMBER);//页号
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().categoryList(json).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // Only a successful HTTP status is mapped to a code: SUCCESS becomes 1001, NODATA
                // 1002 and any other result_code 1003; an unsuccessful status posts nothing.
                if (response.isSuccessful()) {
                    // Stored before the message is sent, so the handler reads this body when it
                    // handles the code.
                    categoryList = response.body();//获取数据
                    if (categoryList.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(1001);//分类数据请求成功
                    } else if (categoryList.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(1002);//分类数据为空
                    } else {
                        mHandler.sendEmptyMessage(1003);//请求数据失败
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                mHandler.sendEmptyMessage(1003);//请求数据失败
            }
        });
    }

    //重置背景颜色
    private void optionSetBg(int Postion) {

        // Every row is reset to the unselected look first, so only the row at Postion ends up
        // highlighted; Postion must be a valid index into both lists.
        for (View view : viewLeftList) {
            view.setBackgroundResource(R.color.left_bg);
        }
        for (RelativeLayout relativeLayout : viewRelList) {
            relativeLayout.setVisibility(View.INVISIBLE);
        }

        viewLeftList.get(Postion).setBackgroundResource(R.color.white);
        viewRelList.get(Postion).setVisibility(View.VISIBLE);
    }

    private void add(String gid, CategoryGoods.Data data) {
        if (!hm.containsKey(gid)) {
            hm.put(gid, data);
        }
        if (!gidList.contains(gid)) {
            gidList.add(gid);
        }
        hmnumber.put(gid, data.getNum());
    }

    private void subtract(String gid, CategoryGoods.Data data) {
        Log.d("getNum ", "" + data.getNum());
        hm.put(gid, data);
        if (data.getNum() == 0) {
            hm.remove(gid);
            gidList.remove(gid);
        }
        hmnumber.put(gid, data.getNum());
    }

    //按已选商品重新计算总价
    private void showprice() {
        mTvCost.setVisibility(View.VISIBLE);
        // Recomputes the total from scratch over gidList after every add, subtract or clear.
        // Example: price 2.5 with count 4 and price 0.5 with count 3 give 10.0 + 1.5 = 11.5, shown
        // through the currency formatter; goods priced 0 add nothing.
        double ordermoney = 0;
        for (int i = 0; i < gidList.size(); i++) {
            String gid = gidList.get(i);
            // The price is read from hm and the count is unboxed from hmnumber, so every gid in
            // gidList needs an entry in both maps.
            double Price = hm.get(gid).getPrice();
            int count = hmnumber.get(gid);
            double NewMoneyItem = count * Price;
            ordermoney += NewMoneyItem;
        }
        mTvCost.setText(String.valueOf(nf.format(ordermoney)));
    }

    /**
     * 从底部弹出的已选商品列表
     *
     * @return
     */
    private View createBottomSheetView() {
        // The decor view is passed only to supply layout params; attachToRoot is false, so
        // showWithSheetView receives the view unattached.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottomsheet,
                (ViewGroup) getWindow().getDecorView(), false);
        ListView listview = (ListView) view.findViewById(R.id.selectlistview);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties all three selection collections, then sets the goods adapter again so
                // every visible row redraws with an empty field; getView detaches each row's
                // watcher before blanking it, so no count is written back.
                hm.clear();
                hmnumber.clear();
                gidList.clear();
                mBottomSheetLayout.dismissSheet();
                mItemListView.setAdapter(mCategoryGoodsAdapter);
                bottomSheet = null;
                mTvCost.setVisibility(View.INVISIBLE);
            }
        });
        // The adapter gets the activity's own collections rather than copies, so its edits change
        // the selection itself.
        listview.setAdapter(new BottomAdapter(hm, gidList, hmnumber));
        return view;
    }

    private void showBottomSheet() {

        // A new sheet view is built on every tap, before the state check, so a sheet opened here
        // lists the current selection.
        bottomSheet = createBottomSheetView();
        // Works as a toggle: a tap while the sheet is showing closes it; otherwise it opens only
        // when at least one good is selected.
        if (mBottomSheetLayout.isSheetShowing()) {
            mBottomSheetLayout.dismissSheet();
        } else {
            if (gidList.size() != 0) {
                mBottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
    }

    //请求分类下的商品列表
    private void initRequestGoods(String cid) {
        //请求参数
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("device_code", HttpUrl.DEVICE_CODE);//登录设备号
        map.put("device_sess", HttpUrl.DEVICE_SESS);//登录后获取的session
        // cid is captured by the callback and compared with mCid when the answer arrives.
        map.put("cid", cid);//分类号
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().categoryGoods(json).enqueue(new Callback<CategoryGoods>() {
            @Override
            public void onResponse(Call<CategoryGoods> call, Response<CategoryGoods> response) {
                // Drops a successful answer whose cid is no longer mCid: if category A is
                // requested and then B is tapped, A's reply arrives with mCid equal to B and is
                // ignored, so it cannot replace B's goods. onFailure posts its code whatever the
                // cid.
                if (response.isSuccessful() && cid.equals(mCid)) {
                    categorygoods = response.body();//获取数据
                    if (categorygoods.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);//商品数据请求成功
                    } else if (categorygoods.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);//商品数据为空
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);//请求数据失败
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryGoods> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);//请求数据失败
            }
        });
    }

    /**
     * Receives the clicks the generated binder wires for back, imgCart and tvSubmit.
     */
    @OnClick({R.id.back, R.id.imgCart, R.id.tvSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgCart:
                //bottomSheet上拉列表
                showBottomSheet();
                break;
            case R.id.tvSubmit:
                // Submitting needs a non-empty selection and a city, from the extra or the
                // location fix, equal to the single city name compared below; anything else only
                // shows a toast.
                if (hm.size() != 0 && hmnumber.size() != 0 && gidList.size() != 0) {
                    if (mCurrentcity != null && mCurrentcity.equals("上海市")) {
                        //上海  进入下单界面；
                        Intent intent = new Intent(this, BeginingOrdersActivity.class);
                        Bundle bundle = new Bundle();
                        // The three collections go into the Bundle as Serializable extras under
                        // the keys orderinfo, ordernumber and gid.
                        bundle.putSerializable("orderinfo", hm);
                        bundle.putSerializable("ordernumber", hmnumber);
                        bundle.putSerializable("gid", gidList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        //不是上海，弹出当前城市未开通
                        ToastUtil.showToast(this, "当前城市未开通");
                    }
                } else {
                    //弹出吐司 请选择商品
                    ToastUtil.showToast(this, "请选择商品");
                }
                break;

            default:

                break;
        }
    }

    //初始化定位信息
    private void initLocation() {

        // The client is created and started only once; a second call while locationClient is set
        // does nothing.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(mLocationListener);
            // The listener is set before getDefaultOption starts location, so the first fix
            // reaches it.
            getDefaultOption();//初始化定位参数
        }
    }

    //获取高德 定位默认参数
    private void getDefaultOption() {
        // Asks for one high-accuracy fix that prefers GPS, with address data so the result carries
        // the city name read in the listener; the HTTP timeout is 30000 ms, that is 30 s.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
        locationOption.setGpsFirst(true);//设置是否优先返回GPS定位结果
        locationOption.setHttpTimeOut(30000);//设置网络请求超时时间
        locationOption.setInterval(10000);//设置定位间隔,单位毫秒
        locationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        locationOption.setOnceLocation(true);//设置是否单次定位
        locationOption.setOnceLocationLatest(false);//不取最近一段时间内精度最高的定位结果
        locationOption.setSensorEnable(true);//设置是否使用传感器
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();//开启定位
    }

    //获取控件
    class GoodsHolder {
        private TextView goods;
        private ImageView subtract, add;
        private EditText number;
        private TextView price;
        private LinearLayout llnum;
        private ImageView imghead;
        private TextView unit;
        private TextView renmingbi;
        /**
         * The watcher currently attached to number, kept so getView can detach it before the row
         * is reused for another good.
         */
        private TextWatcher watcher;
    }

    class CategoryGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows mCategorygoods, which the handler refills on each successful
            // goods answer.
            return mCategorygoods.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final GoodsHolder holder;
            // A recycled row brings its holder in the tag, so findViewById runs only for newly
            // inflated rows.
            if (view == null) {
                holder = new GoodsHolder();
                view = View.inflate(ShoppingCarActivityToo.this, R.layout.layout_shoppingcargoodsitemtwo, null);
                holder.goods = (TextView) view.findViewById(R.id.goods);
                holder.subtract = (ImageView) view.findViewById(R.id.subtract);
                holder.imghead = (ImageView) view.findViewById(R.id.imghead);
                holder.add = (ImageView) view.findViewById(R.id.add);
                holder.number = (EditText) view.findViewById(R.id.number);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.unit = (TextView) view.findViewById(R.id.unit);
                holder.llnum = (LinearLayout) view.findViewById(R.id.llnumber);
                holder.renmingbi = (TextView) view.findViewById(R.id.renmingbi);
                view.setTag(holder);
            } else {
                holder = (GoodsHolder) view.getTag();
            }
            // The watcher of the row's earlier good goes, so it writes no count for that good.
            holder.number.removeTextChangedListener(holder.watcher);

            holder.goods.setText(mCategorygoods.get(i).getName());
            // A gid that is selected shows its stored count. This is what restores counts after
            // switching categories or resetting the adapter. Any other good starts with no count.
            if (hmnumber.get(mCategorygoods.get(i).getGid()) != null) {
                holder.number.setText(String.valueOf(hmnumber.get(mCategorygoods.get(i).getGid())));
                holder.number.setVisibility(View.VISIBLE);
                holder.subtract.setVisibility(View.VISIBLE);
            } else {
                holder.number.setText("");
                holder.subtract.setVisibility(View.INVISIBLE);
            }
            //加载商品图片
            PictureLoading.GlideLoading(ShoppingCarActivityToo.this, mCategorygoods.get(i).img_link, holder.imghead);
            float price = mCategorygoods.get(i).getPrice();
            // A price of 0 shows the integral value instead of a price and hides the currency
            // sign.
            if (price == 0) {
                holder.price.setText("积分:" + mCategorygoods.get(i).getIntegral());
                holder.renmingbi.setVisibility(View.INVISIBLE);
            } else {
                holder.price.setText("" + mCategorygoods.get(i).getPrice());
                holder.unit.setText("/" + mCategorygoods.get(i).getUnit());
                holder.renmingbi.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so they capture this row's i and holder
            // instead of a previous good's.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.subtract.setVisibility((View.VISIBLE));
                    // An empty or 0 field becomes 1, otherwise the count rises by one. setText
                    // fires the watcher first, which stores the count in hmnumber; then a good not
                    // yet in hm is added to hm and gidList, so an empty row tapped once ends with
                    // count 1 in all three collections.
                    if (holder.number.getText().toString().equals("0") || holder.number.getText().length() == 0) {
                        holder.llnum.setVisibility(View.VISIBLE);
                        holder.number.setText("1");
                    } else {
                        holder.llnum.setVisibility(View.VISIBLE);
                        int num = Integer.parseInt(holder.number.getText().toString());
                        holder.number.setText((num + 1) + "");
                    }
                    if (hm.containsKey(mCategorygoods.get(i).getGid())) {
                        hmnumber.put(mCategorygoods.get(i).getGid(), Integer.parseInt(holder.number.getText().toString().trim()));
                    } else {
                        hm.put(mCategorygoods.get(i).getGid(), mCategorygoods.get(i));
                        hmnumber.put(mCategorygoods.get(i).getGid(), Integer.parseInt(holder.number.getText().toString().trim()));
                        gidList.add(mCategorygoods.get(i).getGid());
                    }
                    showprice();
                }
            });

            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The other handlers hide the minus button when the field is emptied or set to
                    // 0, so the text parses as a positive count. setText fires the watcher, which
                    // at 0 already removes the gid; the removals below then find no key and change
                    // nothing.
                    int num = Integer.parseInt(holder.number.getText().toString());
                    holder.number.setText(--num + "");
                    if (num == 0) {
                        holder.subtract.setVisibility(View.INVISIBLE);
                        holder.llnum.setVisibility(View.INVISIBLE);
                        hm.remove(mCategorygoods.get(i).getGid());
                        hmnumber.remove(mCategorygoods.get(i).getGid());
                        gidList.remove(mCategorygoods.get(i).getGid());
                    } else {
                        hmnumber.put(mCategorygoods.get(i).getGid(), num);
                    }
                    showprice();
                }
            });

            // Added only after the count has been restored above, so restoring the text writes
            // nothing into hmnumber; afterwards it fires for add, subtract and typed changes
            // alike.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // An emptied field only hides the minus button and leaves the stored count as
                    // it was.
                    if (holder.number.getText().toString().length() == 0) {
                        holder.subtract.setVisibility(View.INVISIBLE);
                    } else {
                        // A typed 0 removes the good from all three collections; any other number
                        // overwrites its count, and the total is then recomputed.
                        hmnumber.put(mCategorygoods.get(i).getGid(), Integer.parseInt(holder.number.getText().toString().trim()));
                        if (holder.number.getText().toString().equals("0")) {
                            holder.subtract.setVisibility((View.INVISIBLE));
                            hm.remove(mCategorygoods.get(i).getGid());
                            hmnumber.remove(mCategorygoods.get(i).getGid());
                            gidList.remove(mCategorygoods.get(i).getGid());
                        } else {
                            hmnumber.put(mCategorygoods.get(i).getGid(), Integer.parseInt(holder.number.getText().toString().trim()));
                        }
                        showprice();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.number.addTextChangedListener(holder.watcher);

            return view;
        }
    }

    class BottomHolder {
        private TextView name;
        private TextView cost;
        private TextView subtract;
        private TextView add;
        private TextView number;
        private TextView unit;
    }

    class BottomAdapter extends BaseAdapter {
        /**
         * References to the activity's hm, gidList and hmnumber, so the sheet rows and the goods
         * rows edit one shared selection.
         */
        private HashMap<String, CategoryGoods.Data> mDataHashMap;
        private List<String> mGidList;
        private HashMap<String, Integer> mHmNumber;

        BottomAdapter(HashMap<String, CategoryGoods.Data> dataHashMap, List<String> gidList, HashMap<String, Integer> hmNumber) {
            this.mDataHashMap = dataHashMap;
            this.mGidList = gidList;
            this.mHmNumber = hmNumber;
        }

        @Override
        public int getCount() {
            // One row per selected gid, in the order the goods were picked.
            return mGidList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final BottomHolder holder;
            if (convertView == null) {
                holder = new BottomHolder();
                convertView = View.inflate(ShoppingCarActivityToo.this, R.layout.layout_itemselectedgoods, null);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.subtract = (TextView) convertView.findViewById(R.id.tvMinus);
                holder.add = (TextView) convertView.findViewById(R.id.tvAdd);
                holder.number = (TextView) convertView.findViewById(R.id.count);
                holder.cost = (TextView) convertView.findViewById(R.id.tvCost);
                holder.unit = (TextView) convertView.findViewById(R.id.tvUnit);
                convertView.setTag(holder);
            } else {
                holder = (BottomHolder) convertView.getTag();
            }
            final String gid = mGidList.get(position);
            holder.name.setText(mDataHashMap.get(gid).getName());
            holder.cost.setText("" + mDataHashMap.get(gid).getPrice());
            holder.unit.setText("/" + mDataHashMap.get(gid).getUnit());
            holder.number.setText("" + String.valueOf(mHmNumber.get(gid)));
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String gid = mGidList.get(position);
                    // Raises the count on both the stored Data and hmnumber, then sets the goods
                    // adapter again so the main list's rows redraw with the new count.
                    int num = hmnumber.get(gid);
                    CategoryGoods.Data data = hm.get(gid);
                    data.setNum(++num);
                    hmnumber.put(gid, num);
                    holder.number.setText("" + num);
                    mItemListView.setAdapter(mCategoryGoodsAdapter);
                    if (holder.number.getText().equals("0")) {
                        holder.subtract.setVisibility(View.GONE);
                        holder.number.setVisibility(View.GONE);
                    } else {
                        holder.subtract.setVisibility(View.VISIBLE);
                        holder.number.setVisibility(View.VISIBLE);
                    }
                    showprice();
                }
            });
            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String gid = mGidList.get(position);
                    // Lowers the count in hmnumber and on the Data; a good that reaches 0 leaves
                    // all three collections below.
                    int number = hmnumber.get(gid);
                    CategoryGoods.Data data = hm.get(gid);
                    data.setNum(--number);
                    hmnumber.put(gid, number);
                    holder.number.setText("" + number);
                    // mDataHashMap is hm, so size 1 means a single good is selected; reaching 0
                    // then also closes the sheet. Example: one good at count 1, minus gives 0, the
                    // sheet is dismissed and the selection is empty.
                    if (mDataHashMap.size() == 1) {
                        if (number == 0) {
                            mBottomSheetLayout.dismissSheet();
                            mGidList.remove(gid);
                            hm.remove(gid);
                            hmnumber.remove(gid);
                            bottomSheet = null;
                        }
                    } else {
                        // With several goods selected, only the one that reached 0 is removed and
                        // the others stay; getNum equals number here because setNum has just run.
                        if (hm.get(gid).getNum() == 0) {
                            mGidList.remove(gid);
                            hm.remove(gid);
                            hmnumber.remove(gid);
                        }
                    }
                    // The goods adapter is set again so the main rows show the new count,
                    // notifyDataSetChanged drops a removed good from the sheet, and the total is
                    // recomputed.
                    mItemListView.setAdapter(mCategoryGoodsAdapter);
                    BottomAdapter.this.notifyDataSetChanged();
                    showprice();
                }
            });
            return convertView;
        }
    }
}
