/*
 * Shows a recycling goods screen: a left column of categories, the goods of the chosen category in
 * a list, and a bottom bar with a running count, a running cost and a sheet of chosen items.
 * Categories come either with the starting Intent together with a cid, or from a network request
 * when no cid is given. Goods for a cid are requested from a worker thread, and each answer
 * reaches the screen only as a Handler message, which the main-thread handler turns into list
 * contents or a loading, empty or error state. Chosen items are held in three structures keyed by
 * gid (hm, hmnumber, gidList), which both adapters change together with allcount and ordermoney.
 * Submitting hands these three to BeginingOrdersActivity, but only when mCurrentcity, taken from
 * an Intent extra or from an AMap location fix, is "上海市".
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/*商品清单页面*/
public class ShoppingCarActivity extends Activity {

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null before that call and
     * cannot be private.
     */
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.itemListView)
    ListView mItemListView;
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
    TextView mTvSubmit;
    @Bind(R.id.recycleleft)
    LinearLayout mRecycleleft;
    /**
     * Created in initView at the end of onCreate; the handler switches it between done, empty and
     * error.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;
    private CategoryGoodsAdapter mCategoryGoodsAdapter;
    private LayoutInflater mInflater;
    /**
     * Category whose goods are current: set from the Intent, from the first fetched category, or
     * by a tap in the left column. initRequestGoods compares each answer's cid with it to drop
     * answers for a category no longer selected.
     */
    private String mCid;
    private List<CategoryList.Data> mCategorylist;
    /**
     * Backs CategoryGoodsAdapter; its items are the same objects that add and subtract store in
     * hm.
     */
    private List<CategoryGoods.Data> mCategorygoods = new ArrayList<CategoryGoods.Data>();//category列表下的数据
    private CategoryList categoryList;
    private CategoryGoods categorygoods;//category下的数据集
    private View bottomSheet;
    /**
     * hm maps gid to the chosen item object, hmnumber maps gid to its chosen count, and gidList
     * keeps the gids in first-added order for the sheet. A gid enters on its first + and leaves hm
     * and gidList when its count drops to 0.
     */
    private HashMap<String ,CategoryGoods.Data>hm = new HashMap<>();
    private HashMap<String,Integer>hmnumber = new HashMap<>();
    private ArrayList<String >gidList= new ArrayList<>();
    /**
     * Parallel lists built with the left column: index i holds the row view of category i and its
     * green bar, which optionSetBg uses by index.
     */
    private ArrayList<View>viewLeftList;
    private ArrayList<RelativeLayout>viewRelList;
    /**
     * Total units chosen across all gids, shown in mTvCount. ordermoney is the sum of the unit
     * prices added, shown in mTvCost. Example: adding an item priced 2.5 twice gives allcount 2
     * and ordermoney 5.0.
     */
    private int allcount = 0;
    /**
     * Currency format of the default locale, created in onCreate and used for every cost text.
     */
    private NumberFormat nf;
    private double ordermoney;
    /**
     * Created once in initLocation; the null check there keeps a second client from being made.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Read only by the tvSubmit branch of onClick.
     */
    private String mCurrentcity;
    private String  mMoneymoneyCount;


    /**
     * All screen updates run here on the main thread. Codes: 1001 means the category list arrived,
     * REQUESTSUCCESS means goods arrived, REQUESTERROR (1003 for categories) means a request failed
     * and REQUESTNULL (1002 for categories) means there is no data.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // The first category becomes current and its goods are requested right away;
                    // the rows built below mark that category white with its green bar shown.
                    mCid = categoryList.data.get(0).cid;
                    mCategorylist = categoryList.data;
                    // The request is started from a worker thread, and its callback posts the
                    // outcome back to this handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestGoods(mCid);
                        }
                    }).start();

                    if (mCategorylist != null && mCategorylist.size() > 0) {
                        View view;
                        TextView tv;
                        RelativeLayout greenRlBg;
                        // Builds one left-column row per category, in the same way onCreate does
                        // for categories passed with the Intent.
                        for (int i = 0; i < mCategorylist.size(); i++) {
                            view = mInflater.inflate(R.layout.layout_itemleft, null);
                            tv = (TextView) view.findViewById(R.id.ll_left_recycel_title);
                            greenRlBg = (RelativeLayout)view.findViewById(R.id.green_rl_bg);
                            tv.setText(mCategorylist.get(i).name);
                            viewLeftList.add(view);
                            viewRelList.add(greenRlBg);
                            // Only the row whose cid equals the current one starts highlighted;
                            // all others keep the layout's default look.
                            if(mCid.equals(mCategorylist.get(i).cid)){
                                view.setBackgroundResource(R.color.white);
                                greenRlBg.setVisibility(View.VISIBLE);
                            }
                            // The tag holds the row index, so the click handler can find which
                            // category was tapped.
                            view.setTag(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Highlighting happens at once, while the goods for the new
                                    // cid arrive later through REQUESTSUCCESS.
                                    int position =(Integer)v.getTag();
                                    optionSetBg(position);//设置背景和绿色条状态
                                    mCid=mCategorylist.get(position).cid;//cid变化
                                    // The old goods are cleared before the new request; case REQUESTSUCCESS
                                    // replaces them with the answer for the current cid.
                                    mCategorygoods.clear();
                                    //重新获取新的数据
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initRequestGoods(mCid);
                                        }
                                    }).start();
                                }
                            });
                            // Rows are appended in category order, so the child index matches the
                            // index in viewLeftList and viewRelList.
                            mRecycleleft.addView(view);
                        }
                    }
                    break;
                case HttpUrl.REQUESTSUCCESS:
                    // Switches the loading layout to its content view.
                    mDefaultLoadingLayout.onDone();
                    // The list object is cleared and refilled rather than replaced, so
                    // mCategorygoods stays the same list that the adapter reads.
                    mCategorygoods.clear();
                    mCategorygoods.addAll(categorygoods.data);
                    // A new adapter is set on every success; the sheet and the +/- handlers call
                    // notifyDataSetChanged on whichever adapter is current.
                    mCategoryGoodsAdapter = new CategoryGoodsAdapter();
                    mItemListView.setAdapter(mCategoryGoodsAdapter);
                    // Fresh goods objects come back with their own counts. Counts already chosen
                    // for a gid are copied back from hmnumber and hm takes the shown object, so
                    // switching categories keeps the selection.
                    if (hm.size()!=0){
                        //切换其他类别造成数据消失时，保留原数据.根据gid比对
                        for (int i=0;i<mCategorygoods.size();i++){
                            CategoryGoods.Data data = mCategorygoods.get(i);
                            if (hm.containsKey(data.getGid())){
                                // Example: gid g7 was chosen 3 times before the category changed.
                                // The fresh g7 object arrives with the server's num; setNum(3)
                                // restores the count, and hm now points at the shown object, so
                                // later + or - on this row updates the item the sheet reads.
                                data.setNum(hmnumber.get(data.getGid()));
                                hm.put(data.getGid(),data);
                            }
                        }
                    }
                    break;
                case HttpUrl.REQUESTERROR:
                // A failure in either the goods or the category request shows the error state.
                case 1003:
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTNULL:
                // An empty answer from either request shows the empty state with the text and icon
                // set in initView.
                case 1002:
                    mDefaultLoadingLayout.onEmpty();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcar);
        // Must follow setContentView, because the bound views are looked up in the layout that was
        // just set.
        ButterKnife.bind(this);
        // Registers this screen with the app-wide ActivityCollector.
        ActivityCollector.addActivity(this);//加入活动管理器中
        nf =  NumberFormat.getCurrencyInstance();
        mInflater = LayoutInflater.from(this);
        // These lists must exist before any left-column rows are built, whether here or later in
        // handler case 1001.
        viewLeftList = new ArrayList<>();
        viewRelList = new ArrayList<>();
        // Locating starts now; the fix fills mCurrentcity later, and tvSubmit checks that value.
        initLocation();
        Intent intent = getIntent();
        // With a cid extra, the categories arrive with the Intent and only goods are requested.
        // Without one, the city comes from the "cwkj" extra and the category list is fetched,
        // continuing in handler case 1001.
        if (intent.getExtras().containsKey("cid")) {
            mCid = intent.getStringExtra("cid");
            // The category list comes in as a Serializable extra under the key "categorylist".
            mCategorylist = (List<CategoryList.Data>)intent.getSerializableExtra("categorylist");
            //获取商品list信息
            new Thread(new Runnable()
            {
                public void run()
                {
                    initRequestGoods(mCid);
                }
            }).start();
            if (mCategorylist != null && mCategorylist.size() > 0) {
                View view;
                TextView tv;
                RelativeLayout greenRlBg;
                for (int i = 0; i < mCategorylist.size(); i++) {
                    view = mInflater.inflate(R.layout.layout_itemleft, null);
                    tv = (TextView) view.findViewById(R.id.ll_left_recycel_title);
                    greenRlBg = (RelativeLayout)view.findViewById(R.id.green_rl_bg);
                    tv.setText(mCategorylist.get(i).name);
                    viewLeftList.add(view);
                    viewRelList.add(greenRlBg);
                    // The row of the category passed in the Intent starts highlighted.
                    if(mCid.equals(mCategorylist.get(i).cid)){
                        view.setBackgroundResource(R.color.white);
                        greenRlBg.setVisibility(View.VISIBLE);
                    }
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index stored in the tag selects both the row to highlight and
                            // the new cid.
                            int position =(Integer)v.getTag();
                            optionSetBg(position);//设置背景和绿色条状态
                            mCid=mCategorylist.get(position).cid;//cid变化
                            // The goods of the old category are dropped at once; the list fills
                            // again when the answer for the new cid arrives.
                            mCategorygoods.clear();
                            //重新获取新的数据
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initRequestGoods(mCid);
                                }
                            }).start();
                        }
                    });
                    mRecycleleft.addView(view);
                }
            }
        }else{
            mCurrentcity = intent.getStringExtra("cwkj");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initRequestCategory();
                }
            }).start();
        }
        mHeaderTitle.setText("回收列表");
        // Runs after the requests have started and puts the loading layout into its loading state.
        initView();

    }

    private void initView() {
        // Wraps mLlAll so that its loading, empty and error states can replace the content.
        mDefaultLoadingLayout =  SmartLoadingLayout.createDefaultLayout(this,mLlAll);
        mDefaultLoadingLayout.onLoading();
        // With the error button hidden, the error state offers no retry.
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.setEmptyDescription("暂无数据");
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);//无地址图标
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);//无wifi图标
    }

    /**
     * Sends the device fields and paging values as a JSON body through categoryList. result_code
     * SUCCESS posts 1001, NODATA posts 1002, any other code or a transport failure posts 1003. A
     * response that is not successful posts no message, so the loading state stays.
     */
    private void initRequestCategory() {
        // 请求商品分类类别
        Map<String,Object> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("page_size", HttpUrl.PAGE_SIZE);
        map.put("page_no", HttpUrl.PAGE_NUMBER);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().categoryList(json).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                if (response.isSuccessful()) {
                    // Stored in a field because the handler reads categoryList on the main thread
                    // when message 1001 arrives.
                    categoryList = response.body();
                    if (categoryList.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(1001);
                    } else if (categoryList.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(1002);
                    } else {
                        mHandler.sendEmptyMessage(1003);
                    }
                }
            }
            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                mHandler.sendEmptyMessage(1003);
            }
        });
    }
//设置背景和绿色条状态
    private void optionSetBg(int position) {
        for (View view : viewLeftList) {
            view.setBackgroundResource(R.color.left_bg);
        }
        for (RelativeLayout view : viewRelList) {
            view.setVisibility(View.INVISIBLE);
        }
        viewLeftList.get(position).setBackgroundResource(R.color.white);
        viewRelList.get(position).setVisibility(View.VISIBLE);
    }

    //点击商品列表后添加项目至Bottomsheet
    private void add(String gid,CategoryGoods.Data data){
        if (!hm.containsKey(gid)){
            hm.put(gid,data);
        }
        if (!gidList.contains(gid)){
            gidList.add(gid);
        }
        hmnumber.put(gid,data.getNum());
    }
    //点击-时修改Bottom数据
    private void subtract(String gid,CategoryGoods.Data data){
        Log.d("getNum ",""+data.getNum());
        hm.put(gid,data);
        if (data.getNum()==0){
            hm.remove(gid);
            gidList.remove(gid);
        }
        hmnumber.put(gid,data.getNum());
    }

    /**
     * Inflates the sheet against the decor view without attaching it, so layout params resolve.
     * The sheet's adapter gets hm, gidList and hmnumber themselves, so changes to them show after
     * notifyDataSetChanged.
     */
    private View createBottomSheetView() {
        View view = LayoutInflater.from(ShoppingCarActivity.this).inflate(R.layout.layout_bottomsheet,
                (ViewGroup) getWindow().getDecorView(), false);
        ListView listview= (ListView) view.findViewById(R.id.selectlistview);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetLayout.dismissSheet();
                // Counts are zeroed on the item objects while hm still reaches them, so the goods
                // list shows no counts after the refresh below.
                for (int i=0;i<gidList.size();i++){
                    String  item =gidList.get(i);
                    hm.get(item).setNum(0);
                }
                hm.clear();
                hmnumber.clear();
                gidList.clear();
                mCategoryGoodsAdapter.notifyDataSetChanged();
                // Clearing the cached view makes the next showBottomSheet build a new sheet.
                bottomSheet=null;
                allcount=0;
                if (allcount==0){
                    mTvCount.setVisibility(View.GONE);
                }
                ordermoney=0;
                mTvCost.setText("");
            }
        });
        listview.setAdapter(new BottomAdapter(hm,gidList,hmnumber));
        return view;
    }
    //显示底部列表框
    private void showBottomSheet() {
        if (bottomSheet == null) {
            bottomSheet = createBottomSheetView();
        }
        if (mBottomSheetLayout.isSheetShowing()) {
            mBottomSheetLayout.dismissSheet();
        }
        else {
            if (gidList.size()!=0){
                mBottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
    }
    //请求商品类目信息
    private void initRequestGoods(String cid) {
        Map<String,Object> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("cid", cid);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().categoryGoods(json).enqueue(new Callback<CategoryGoods>() {
            @Override
            public void onResponse(Call<CategoryGoods> call, Response<CategoryGoods> response) {
                if (response.isSuccessful() && cid.equals(mCid)) {
                    // Stored in a field for the handler, which copies its data into mCategorygoods
                    // on the main thread.
                    categorygoods = response.body();
                    if (categorygoods.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (categorygoods.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }

                }
            }
            @Override
            public void onFailure(Call<CategoryGoods> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }

    @OnClick({R.id.back, R.id.imgCart, R.id.tvSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgCart:
                showBottomSheet();
                break;
            case R.id.tvSubmit:
                // Submitting needs a chosen item in all three structures; otherwise a toast asks
                // the user to choose goods.
                if (hm.size()!=0&&hmnumber.size()!=0&&gidList.size()!=0){
                    // Orders can be placed only when the current city equals "上海市"; any other or
                    // unknown city gets a toast.
                    if (mCurrentcity!=null&&mCurrentcity.equals("上海市")){
                        Intent intent = new Intent(this,BeginingOrdersActivity.class);
                        Bundle bundle = new Bundle();
                        // HashMap and ArrayList are Serializable, so the three structures travel
                        // in the bundle as they are.
                        bundle.putSerializable("orderinfo", hm);
                        bundle.putSerializable("ordernumber", hmnumber);
                        bundle.putSerializable("gid",gidList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        ToastUtil.showToast(ShoppingCarActivity.this,"当前城市未开通");
                    }
                }else{
                    ToastUtil.showToast(ShoppingCarActivity.this,"请选择商品");
                }
                break;
        }
    }

    //Bottomsheet的结构
    class BottomHolder{
        private TextView name ;
        private TextView add ;
        private TextView subtract;
        private TextView number;
        private TextView cost;
        private TextView unit;
    }
    //底部列表选中项适配器
    class BottomAdapter extends BaseAdapter {

        private HashMap<String, CategoryGoods.Data> mDataHashMap;
        private List<String>mGidList;
        BottomAdapter(HashMap<String, CategoryGoods.Data>hs,List<String>glist,HashMap<String, Integer>hnumber){
            mDataHashMap = hs;
            mGidList = glist;
            mHmNumber = hnumber;
        }
        private HashMap<String, Integer>mHmNumber;

        @Override
        public int getCount() {
            return mGidList.size();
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
            final BottomHolder holder1;
            // A new row view is inflated only when none is offered for reuse; a reused row brings
            // its holder in its tag.
            if (convertView==null){
                holder1 = new BottomHolder();
                convertView= View.inflate(ShoppingCarActivity.this,R.layout.layout_itemselectedgoods,null);
                holder1.name= (TextView) convertView.findViewById(R.id.tvName);
                holder1.subtract = (TextView) convertView.findViewById(R.id.tvMinus);
                holder1.add= (TextView) convertView.findViewById(R.id.tvAdd);
                holder1.number = (TextView) convertView.findViewById(R.id.count);
                holder1.cost = (TextView) convertView.findViewById(R.id.tvCost);
                holder1.unit = (TextView) convertView.findViewById(R.id.tvUnit);
                convertView.setTag(holder1);
            }else{
                holder1 = (BottomHolder)convertView.getTag();
            }
            String gid = mGidList.get(position);
            holder1.name.setText(mDataHashMap.get(gid).getName());
            holder1.cost.setText(""+mDataHashMap.get(gid).getPrice());
            holder1.unit.setText("/"+mDataHashMap.get(gid).getUnit());
            holder1.number.setText(""+String.valueOf(mHmNumber.get(gid)));//选中商品数量
            // Listeners are set again on every getView and capture this row's position, so a
            // reused row acts on the gid it now shows.
            holder1.add.setOnClickListener(new View.OnClickListener() {//底部增添操作
                                             @Override
                                             public void onClick(View v) {
                                                 String gid = mGidList.get(position);
                                                 // The count is read from hmnumber and written to
                                                 // both the item object and the map, so the goods
                                                 // list and the sheet show the same number.
                                                 int num = hmnumber.get(gid);
                                                 CategoryGoods.Data data =hm.get(gid);
                                                 data.setNum(++num);//点击为+ ，商品数量➕1
                                                 hmnumber.put(gid,num);
                                                 holder1.number.setText(""+num);
                                                 mCategoryGoodsAdapter.notifyDataSetChanged();
                                                 if (holder1.number.getText().equals("0")) {
                                                     holder1.subtract.setVisibility(View.GONE);
                                                     holder1.number.setVisibility(View.GONE);
                                                 } else {
                                                     holder1.subtract.setVisibility(View.VISIBLE);
                                                     holder1.number.setVisibility(View.VISIBLE);
                                                 }
                                                 // Sheet + changes the totals in the same way as + in
                                                 // the goods list.
                                                 allcount++;
                                                 mTvCount.setVisibility(View.VISIBLE);
                                                 mTvCount.setText(""+allcount);//数量总和
                                                 float mPrice = hm.get(gid).getPrice();
                                                 ordermoney += mPrice;//开销总和
                                                 mTvCost.setText(""+nf.format(ordermoney));
                                             }
                                         });
      holder1.subtract.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              String gid = mGidList.get(position);
              // Takes this item's unit price off the total before the count changes.
              float mPrice = hm.get(gid).getPrice();
              ordermoney -= mPrice;
              mTvCost.setText(""+nf.format(ordermoney));
              int num = hmnumber.get(gid);
              CategoryGoods.Data data =hm.get(gid);
              data.setNum(--num);//点击为- ，商品数量➖1
              hmnumber.put(gid,num);
              holder1.number.setText(""+num);
              // When the last chosen item reaches 0, the sheet closes and its cached view is
              // dropped so it is rebuilt next time. With other items left, only this gid is
              // removed and the sheet stays open.
              if (mDataHashMap.size()==1){
                  if (num==0){
                      mBottomSheetLayout.dismissSheet();
                      mGidList.remove(gid);
                      hm.remove(gid);
                      hmnumber.remove(gid);
                      bottomSheet=null;
                  }
              }else{
                  if (hm.get(gid).getNum()==0){
                      mGidList.remove(gid);
                      hm.remove(gid);
                      hmnumber.remove(gid);
                  }
              }
              // Both lists refresh: the goods list shows the new count, and the sheet drops a
              // removed row.
              mCategoryGoodsAdapter.notifyDataSetChanged();
              BottomAdapter.this.notifyDataSetChanged();
              allcount--;
              mTvCount.setText(""+allcount);
              // At zero units, the total is set to exactly 0 and the cost text is cleared.
              if (allcount==0){
                  mTvCount.setVisibility(View.GONE);
                  ordermoney=0;
                  mTvCost.setText("");
              }

          }
      });
            return convertView;
        }
    }

    //商品列表适配器结构
    class GoodsHolder{
        private TextView goods;
        private TextView number;
        private ImageView add;
        private ImageView subtract;
        private ImageView imghead;
        private TextView price;
        private TextView unit;
    }

    //商品列表适配器
    class CategoryGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            if (view == null) {
                holder = new GoodsHolder();
                view = View.inflate(ShoppingCarActivity.this, R.layout.layout_shoppingcargoodsitem, null);
                holder.goods = (TextView) view.findViewById(R.id.goods);
                holder.subtract = (ImageView) view.findViewById(R.id.subtract);
                holder.imghead = (ImageView)view.findViewById(R.id.imghead);
                holder.add = (ImageView) view.findViewById(R.id.add);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.unit = (TextView) view.findViewById(R.id.unit);

                view.setTag(holder);
            } else {
                holder = (GoodsHolder) view.getTag();
            }
            // A count of 0 hides the minus button and the number; INVISIBLE keeps their space, so
            // the row does not shift.
            if (mCategorygoods.get(i).getNum()==0){
                holder.subtract.setVisibility(View.INVISIBLE);
                holder.number.setVisibility(View.INVISIBLE);
            }else{
                holder.subtract.setVisibility(View.VISIBLE);
                holder.number.setVisibility(View.VISIBLE);
            }
            holder.goods.setText(mCategorygoods.get(i).getName());
            holder.number.setText(""+mCategorygoods.get(i).getNum());
            // Loads the row image from img_link into imghead through PictureLoading.
            PictureLoading.GlideLoading(ShoppingCarActivity.this,mCategorygoods.get(i).img_link,holder.imghead);
            holder.price.setText(""+mCategorygoods.get(i).getPrice());
            holder.unit.setText("/"+mCategorygoods.get(i).getUnit());
            holder.add.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Example: going from count 0 to 1 makes add store
                                                  // the gid in hm and gidList and 1 in hmnumber;
                                                  // allcount grows by 1 and ordermoney by the unit
                                                  // price.
                                                  int num = mCategorygoods.get(i).getNum();
                                                  mCategorygoods.get(i).setNum(++num);
                                                  holder.number.setText(""+num);
                                                  add(mCategorygoods.get(i).getGid(),mCategorygoods.get(i));
                                                  if (holder.number.getText().equals("0")) {
                                                      holder.subtract.setVisibility(View.INVISIBLE);
                                                      holder.number.setVisibility(View.INVISIBLE);
                                                  } else {
                                                      holder.subtract.setVisibility(View.VISIBLE);
                                                      holder.number.setVisibility(View.VISIBLE);
                                                  }
                                                  allcount++;
                                                  mTvCount.setVisibility(View.VISIBLE);
                                                  mTvCount.setText(""+allcount);
                                                  float mPrice = mCategorygoods.get(i).getPrice();
                                                  ordermoney += mPrice;
                                                  mTvCost.setText(""+nf.format(ordermoney));
                                              }
                                          });
            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lowers the count on the shown object, then subtract updates hm, hmnumber and
                    // gidList for this gid.
                    int num = mCategorygoods.get(i).getNum();
                    mCategorygoods.get(i).setNum(--num);

                    holder.number.setText(""+mCategorygoods.get(i).getNum());
                    subtract(mCategorygoods.get(i).getGid(),mCategorygoods.get(i));
                    if (holder.number.getText().equals("0")) {
                        holder.subtract.setVisibility(View.INVISIBLE);
                        holder.number.setVisibility(View.INVISIBLE);
                    } else {
                        holder.subtract.setVisibility(View.VISIBLE);
                        holder.number.setVisibility(View.VISIBLE);
                    }
                    allcount--;
                    mTvCount.setText(""+allcount);
                    // The unit badge is hidden once the total reaches zero.
                    if (allcount==0){
                        mTvCount.setVisibility(View.GONE);
                    }
                    // Takes the unit price off the running total and shows the new total in
                    // currency format.
                    float mPrice = mCategorygoods.get(i).getPrice();
                    ordermoney -= mPrice;
                    mTvCost.setText(nf.format(ordermoney));
                }
            });
            return view;
        }
    }

    /**
     * Makes the client once and attaches the listener; getDefaultOption then applies the options
     * and starts locating.
     */
    private void initLocation() {
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(mLocationListener);
            getDefaultOption();
        }
    }

    private void getDefaultOption() {
        // Asks for a single high-accuracy, GPS-first fix that includes address data, so the result
        // carries a city; network calls time out after 30000 ms.
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否GPS优先
        locationOption.setGpsFirst(true);
        locationOption.setHttpTimeOut(30000);//设置联网超时时间,单位毫秒
        locationOption.setInterval(10000);//设置定位间隔,单位毫秒
        locationOption.setNeedAddress(true);//设置是否返回地址信息
        locationOption.setOnceLocation(true);//设置是否只定位一次
        locationOption.setOnceLocationLatest(false);//设置是否获取最近3s内精度最高的一次定位结果
        // 设置是否使用传感器
        locationOption.setSensorEnable(true);
        locationClient.setLocationOption(locationOption);
        // The result arrives in mLocationListener.
        locationClient.startLocation();
    }
    //声明定位回调监听器
    private AMapLocationListener mLocationListener = new AMapLocationListener(){

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();
                    amapLocation.getAccuracy();
                    mCurrentcity = amapLocation.getCity();
                    if (locationClient != null) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                } else {
                    //定位失败
                    LogUtil.d("maperrorinfo:",amapLocation.getErrorInfo());
                }
            } else {
                Toast.makeText(MyApplication.context,"定位失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Covers the case where no fix arrived before the screen closed, so the client is still
        // running.
        super.onDestroy();
        // Without a good fix (an error, or the screen closed first) the client is still running.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }



}
