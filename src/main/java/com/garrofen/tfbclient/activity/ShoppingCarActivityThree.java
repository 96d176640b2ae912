/*
 * Shows goods by category with a cart: a left column of category rows, a ListView of goods with
 * plus and minus buttons, a running unit count and currency total, and a bottom sheet listing the
 * selected goods. Data comes either from the intent (a cid plus the category list) or from a
 * category request followed by a goods request for the first category. The network callbacks store
 * response bodies in fields and post codes to mHandler, which updates the loading layout, the
 * column and the list. Cart state is kept in hm, hmnumber and gidList keyed by gid, together with
 * allcount and ordermoney; both adapters and the clear button edit these in step. A single
 * location fix supplies the city that decides whether submit opens the order screen.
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
import com.garrofen.tfbclient.newyonghu.activity.PlaceOrderActivity;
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
import retrofit2.Response;

public class ShoppingCarActivityThree extends Activity {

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
    //商品对应id
    private String mCid;
    /**
     * City used by submit. It comes from the cwkj extra when no cid is given and is overwritten by
     * the location callback once a fix arrives.
     */
    private String mCurrentcity;
    /**
     * Last goods response for the current cid. The network callback writes it and the
     * REQUESTSUCCESS branch of mHandler reads it.
     */
    private CategoryGoods categorygoods;
    //商品对应类型列表
    private CategoryList categoryList;
    //商品列表
    private List<CategoryGoods.Data> mCategorygoods = new ArrayList<>();
    //商品适配器
    private CategoryGoodsAdapter mCategoryGoodsAdapter;
    /**
     * Currency formatter for the device locale, so the shown total carries that locale's currency
     * symbol.
     */
    private NumberFormat nf;
    //已经选中的商品
    private HashMap<String, CategoryGoods.Data> hm = new HashMap<>();
    //已经选中的商品的数量
    private HashMap<String, Integer> hmnumber = new HashMap<>();
    //已经选中商品的数据集合
    private ArrayList<String> gidList = new ArrayList<>();

    /**
     * Counts units across the cart, not distinct goods: two of one gid and one of another give 3.
     * It is shown in mTvCount, which is hidden at 0.
     */
    private int allcount = 0;

    //自定义loading
    private DefaultLoadingLayout mDefaultLoadingLayout;
    private LayoutInflater mInflater;

    /**
     * viewLeftList and viewRelList run in parallel with mCategorylist: index i holds the row and
     * the highlight layout for category i, and optionSetBg relies on them lining up.
     */
    private ArrayList<View> viewLeftList;
    private ArrayList<RelativeLayout> viewRelList;
    private List<CategoryList.Data> mCategorylist;
    private String mMoneymoneyCount;


    //高德地图需要的方法
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcar_three);
        // Binding has to come after setContentView, because the binder looks views up in the
        // inflated layout.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        nf = NumberFormat.getCurrencyInstance();
        mInflater = LayoutInflater.from(this);
        viewLeftList = new ArrayList<>();
        viewRelList = new ArrayList<>();
        // Location starts before any request, so the city may be known by the time submit is
        // tapped.
        initLocation();

        Intent intent = getIntent();
        // There are two start paths. With a cid extra, the categories come from the intent and
        // only goods are requested. Without it, categories are requested first and message 1001
        // builds the column and requests goods.
        if (intent.getExtras().containsKey("cid")) {
            mCid = intent.getStringExtra("cid");
            mCategorylist = (List<CategoryList.Data>) intent.getSerializableExtra("categorylist");
            // The thread only enqueues the call; the response comes back through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initRequestGoods(mCid);
                }
            }).start();

            //左边列表的设置
            if (mCategorylist != null && mCategorylist.size() > 0) {
                // Builds one row per category. The row whose cid matches mCid starts white with
                // its marker visible, and the others keep the layout's default look.
                for (int i = 0; i < mCategorylist.size(); i++) {
                    final View view = mInflater.inflate(R.layout.layout_itemleft, null);
                    TextView tv = (TextView) view.findViewById(R.id.ll_left_recycel_title);
                    RelativeLayout greenRlBg = (RelativeLayout) view.findViewById(R.id.green_rl_bg);
                    tv.setText(mCategorylist.get(i).name);
                    viewLeftList.add(view);
                    viewRelList.add(greenRlBg);
                    if (mCid.equals(mCategorylist.get(i).cid)) {
                        view.setBackgroundResource(R.color.white);
                        greenRlBg.setVisibility(View.VISIBLE);
                    }
                    // The tag stores the index, so the shared click code can find both the
                    // category and the highlight views for this row.
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();

                            // mCid changes before the request starts, because the goods callback
                            // keeps a response only while its cid still equals mCid.
                            optionSetBg(position);
                            mCid = mCategorylist.get(position).cid;
                            // The old category's goods leave the list before the new request;
                            // message REQUESTSUCCESS replaces them. The cart maps are left alone, so
                            // selections survive a category switch.
                            mCategorygoods.clear();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initRequestGoods(mCid);
                                }
                            }).start();
                        }
                    });
                    // Rows are appended to mRecycleleft in category order, so row index and list
                    // index match.
                    mRecycleleft.addView(view);
                }
            }
        } else {
            //活的此地城市
            mCurrentcity = intent.getStringExtra("cwkj");
            // On this path the column is built later, in the 1001 branch of mHandler, once the
            // categories have arrived.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initRequestCategory();
                }
            }).start();

        }

        mHeaderTitle.setText("回收列表");
        // initView needs mLlAll, so it runs after binding. The loading state it sets lasts until
        // mHandler receives a result code.
        initView();

    }

    /**
     * The loading layout starts in its loading state. It stays there until message REQUESTSUCCESS,
     * REQUESTERROR, REQUESTNULL, 1002 or 1003 arrives.
     */
    private void initView() {
        // The loading, empty and error states are drawn over mLlAll. The empty and error icons are
        // replaced with the app's own, and the error retry button is hidden.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlAll);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.setEmptyDescription("暂无数据");
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
    }

    /*
        * 获取商品类型列表
        * */
    private void initRequestCategory() {
        // The request body is one JSON string built from this map. Page size and page number are
        // fixed constants, so one page of categories is fetched.
        Map<String, Object> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("page_size", HttpUrl.PAGE_SIZE);
        map.put("page_no", HttpUrl.PAGE_NUMBER);
        String json = GsonUtil.parseMapToJson(map);
        // Retrofit's enqueue sends the call in the background and passes the result to one of the
        // two callbacks below.
        RetrofitUtil.createHttpApiInstance().categoryList(json).enqueue(new retrofit2.Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // A response that is not successful sends no message, so the loading state stays
                // on screen.
                if (response.isSuccessful()) {
                    categoryList = response.body();
                    // Result codes map to messages: SUCCESS to 1001, NODATA to 1002, anything else
                    // to 1003.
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
                // A transport failure, such as no connection, is shown the same way as a server
                // error code.
                mHandler.sendEmptyMessage(1003);
            }
        });
    }

    /**
     * Resets every row to the unselected colour and hides every marker, then highlights only the
     * row at Postion. With three rows and Postion 1, rows 0 and 2 end up left_bg with hidden
     * markers, and row 1 ends up white with its marker shown.
     */
    private void optionSetBg(int Postion) {
        for (View view : viewLeftList) {
            view.setBackgroundResource(R.color.left_bg);
        }
        for (RelativeLayout layout : viewRelList) {
            layout.setVisibility(View.INVISIBLE);
        }
        viewLeftList.get(Postion).setBackgroundResource(R.color.white);
        viewRelList.get(Postion).setVisibility(View.VISIBLE);

    }

    /*
        * 选中的商品数据源操作
        * */
    private void add(String gid, CategoryGoods.Data data) {
        // hm keeps the first Data object stored for a gid, and gidList keeps the order in which
        // gids were first added. Repeated adds only refresh hmnumber, reading the count the caller
        // has already raised on data.
        if (!hm.containsKey(gid)) {
            hm.put(gid, data);
        }
        if (!gidList.contains(gid)) {
            gidList.add(gid);
        }
        hmnumber.put(gid, data.getNum());

    }

    /**
     * Runs after the caller has lowered data's count. hm.put first stores this object; at a count
     * of 0 the gid leaves hm and gidList, while hmnumber still receives the 0 entry.
     */
    private void subtract(String gid, CategoryGoods.Data data) {
        Log.d("getNum ", "" + data.getNum());
        hm.put(gid, data);
        if (data.getNum() == 0) {
            hm.remove(gid);
            gidList.remove(gid);
        }
        hmnumber.put(gid, data.getNum());

    }

    /**
     * Cached sheet view. It is rebuilt on the next show after clear, or removing the last cart
     * item, sets it to null.
     */
    private View bottomSheet;

    /*
     * BottomSheet设置
     * */
    private View createBottomSheetView() {
        // The decor view is passed only for layout params; with attachToRoot false, attaching is
        // left to showWithSheetView.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottomsheet, (ViewGroup) getWindow().getDecorView(), false);
        final ListView listview = (ListView) view.findViewById(R.id.selectlistview);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetLayout.dismissSheet();
                //数量置零
                for (int i = 0; i < gidList.size(); i++) {
                    String gid = gidList.get(i);
                    hm.get(gid).setNum(0);
                }
                hm.clear();
                hmnumber.clear();
                gidList.clear();//集合要清空，不然会出现重复的显示
                mCategoryGoodsAdapter.notifyDataSetChanged();

                // Dropping the cached view makes the next show build a fresh sheet.
                bottomSheet = null;
                allcount = 0;
                if (allcount == 0) {
                    mTvCount.setVisibility(View.GONE);
                }
                // The total restarts at exactly 0 and its text is emptied rather than showing a
                // formatted zero.
                ordermoney = 0;
                mTvCost.setText("");
            }
        });
        // The adapter gets references to the live cart collections, so later changes show on the
        // sheet after a notify.
        listview.setAdapter(new BottomAdapter(hm, gidList, hmnumber));
        return view;
    }

    /*
      * BottomSheet显示操作
      * */
    private void showBottomSheet() {
        // Tapping the cart toggles the sheet: an open sheet closes, and a closed one opens only
        // when gidList has at least one gid, so an empty cart shows nothing.
        if (bottomSheet == null)
            bottomSheet = createBottomSheetView();

        if (mBottomSheetLayout.isSheetShowing()) {
            mBottomSheetLayout.dismissSheet();
        }
        else  if (gidList.size() != 0) {
            mBottomSheetLayout.showWithSheetView(bottomSheet);
        }
    }

    /*
       * BottmSheet的适配器
       * */
    class BottomHolder {
        /**
         * Holds the row's child views in the row's tag, so a recycled row skips findViewById.
         */
        private TextView name, subtract, add, number, cost, unit;
    }

    /**
     * Running total. Each plus or minus tap changes it by the item's float price, so two taps on
     * an item priced 2.5 give 5.0, shown through nf. It goes back to 0 when the cart empties or is
     * cleared.
     */
    private double ordermoney;

    /**
     * Rows follow gidList order; each row reads its name, price and unit from the Data in hm and
     * its count from hmnumber.
     */
    class BottomAdapter extends BaseAdapter {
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
            final BottomHolder holder;
            // A new row inflates its layout and stores a holder; a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                holder = new BottomHolder();
                convertView = View.inflate(ShoppingCarActivityThree.this, R.layout.layout_itemselectedgoods, null);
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
            // The gid at this position is the key for all three cart collections.
            final String gid = mGidList.get(position);

            holder.name.setText(mDataHashMap.get(gid).getName());
            holder.cost.setText("" + mDataHashMap.get(gid).getPrice());
            holder.unit.setText("/" + mDataHashMap.get(gid).getUnit());
            holder.number.setText("" + String.valueOf(mHmNumber.get(gid)));
            // Listeners are set again on every getView, replacing those from the row's previous
            // position. Each reads its gid by position at click time.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gid = mGidList.get(position);
                    // The increment is kept in step in three places: the Data object, hmnumber and
                    // the row text. The goods list then redraws, since it may show the same Data.
                    int num = hmnumber.get(gid);
                    CategoryGoods.Data data = hm.get(gid);
                    data.setNum(++num);
                    hmnumber.put(gid, num);
                    holder.number.setText("" + num);
                    mCategoryGoodsAdapter.notifyDataSetChanged();
                    if (holder.number.getText().equals("0")) {
                        holder.subtract.setVisibility(View.GONE);
                        holder.number.setVisibility(View.GONE);
                    } else {
                        holder.subtract.setVisibility(View.VISIBLE);
                        holder.number.setVisibility(View.VISIBLE);
                    }
                    // Each tap adds one unit to the badge and that item's price to the total.
                    allcount++;
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setText("" + allcount);
                    float price = hm.get(gid).getPrice();
                    ordermoney = ordermoney + price;
                    mTvCost.setText("" + nf.format(ordermoney));
                }
            });
            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price leaves the total before the count drops; the count is then lowered
                    // on the Data and in hmnumber.
                    String gid = mGidList.get(position);
                    float price = hm.get(gid).getPrice();
                    ordermoney = ordermoney - price;
                    mTvCost.setText("" + nf.format(ordermoney));

                    int number = hmnumber.get(gid);
                    CategoryGoods.Data data = hm.get(gid);
                    data.setNum(--number);
                    hmnumber.put(gid, number);
                    holder.number.setText("" + number);

                    // If this gid is the only cart entry and its count reaches 0, the sheet closes
                    // and the cached view is dropped along with the gid. With more entries, a gid
                    // at 0 is removed and the sheet stays open.
                    if (mDataHashMap.size() == 1) {
                        if (number == 0) {
                            mBottomSheetLayout.dismissSheet();
                            mGidList.remove(gid);
                            hm.remove(gid);
                            hmnumber.remove(gid);
                            bottomSheet = null;
                        }
                    } else {
                        //此时刚好商品的数量变为0
                        if (hm.get(gid).getNum() == 0) {
                            mGidList.remove(gid);
                            hm.remove(gid);
                            hmnumber.remove(gid);
                        }
                    }
                    // Both adapters redraw: the goods row shows the new count, and this sheet
                    // loses the row if its gid was removed.
                    mCategoryGoodsAdapter.notifyDataSetChanged();
                    BottomAdapter.this.notifyDataSetChanged();

                    allcount--;
                    mTvCount.setText("" + allcount);
                    // At allcount 0 the badge hides and the total restarts at exactly 0 with empty
                    // text.
                    if (allcount == 0) {
                        mTvCount.setVisibility(View.GONE);
                        ordermoney = 0;
                        mTvCost.setText("");
                    }
                }
            });
            return convertView;
        }
    }

    /*
        *  ListView的Holder类
        * */
    class GoodsHolder {
        private TextView goods, price, number, unit;
        private ImageView add, imghead, subtract;
    }

    /**
     * Rows come from mCategorygoods, and each Data's own num drives its row. Cart counts show only
     * once they have been copied onto these objects, as the REQUESTSUCCESS branch does.
     */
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
                view = View.inflate(ShoppingCarActivityThree.this, R.layout.layout_shoppingcargoodsitem, null);
                holder.goods = (TextView) view.findViewById(R.id.goods);
                holder.subtract = (ImageView) view.findViewById(R.id.subtract);
                holder.imghead = (ImageView) view.findViewById(R.id.imghead);
                holder.add = (ImageView) view.findViewById(R.id.add);
                holder.number = (TextView) view.findViewById(R.id.number);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.unit = (TextView) view.findViewById(R.id.unit);
                view.setTag(holder);
            } else {
                holder = (GoodsHolder) view.getTag();
            }

            // A count of 0 hides the minus button and the count with INVISIBLE rather than GONE,
            // so the row keeps the space they take.
            if (mCategorygoods.get(i).getNum() == 0) {
                holder.subtract.setVisibility(View.INVISIBLE);
                holder.number.setVisibility(View.INVISIBLE);
            } else {
                holder.subtract.setVisibility(View.VISIBLE);
                holder.number.setVisibility(View.VISIBLE);
            }
            holder.goods.setText(mCategorygoods.get(i).getName());
            holder.number.setText("" + mCategorygoods.get(i).getNum());
            // The picture for img_link is loaded into the row's image view through the app's Glide
            // helper.
            PictureLoading.GlideLoading(ShoppingCarActivityThree.this, mCategorygoods.get(i).img_link, holder.imghead);
            holder.price.setText("" + mCategorygoods.get(i).getPrice());
            holder.unit.setText("/" + mCategorygoods.get(i).getUnit());
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is raised on the Data first; add() then records that new count, so
                    // a count of 2 becomes 3 and hmnumber gets 3.
                    int num = mCategorygoods.get(i).getNum();
                    mCategorygoods.get(i).setNum(++num);
                    holder.number.setText("" + num);
                    add(mCategorygoods.get(i).getGid(), mCategorygoods.get(i));
                    if (holder.number.getText().equals("0")) {
                        holder.subtract.setVisibility(View.INVISIBLE);
                        holder.number.setVisibility(View.INVISIBLE);
                    } else {
                        holder.subtract.setVisibility(View.VISIBLE);
                        holder.number.setVisibility(View.VISIBLE);
                    }
                    // The badge and the total change the same way as from the bottom sheet's plus,
                    // so both paths share allcount and ordermoney.
                    allcount++;
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setText("" + allcount);
                    float price = mCategorygoods.get(i).getPrice();
                    ordermoney = ordermoney + price;
                    mTvCost.setText("" + nf.format(ordermoney));

                }
            });
            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // subtract() runs after the decrement so it sees the new count; at 0 it
                    // removes the gid from hm and gidList.
                    int number = mCategorygoods.get(i).getNum();
                    mCategorygoods.get(i).setNum(--number);
                    holder.number.setText("" + mCategorygoods.get(i).getNum());
                    subtract(mCategorygoods.get(i).getGid(), mCategorygoods.get(i));
                    if (holder.number.getText().equals("0")) {
                        holder.subtract.setVisibility(View.INVISIBLE);
                        holder.number.setVisibility(View.INVISIBLE);
                    } else {
                        holder.subtract.setVisibility(View.VISIBLE);
                        holder.number.setVisibility(View.VISIBLE);
                    }
                    allcount--;
                    mTvCount.setText("" + allcount);
                    if (allcount == 0) {
                        mTvCount.setVisibility(View.GONE);
                    }
                    // The price is taken from the same Data whose count just dropped, keeping the
                    // total in step with allcount.
                    float price = mCategorygoods.get(i).getPrice();
                    ordermoney = ordermoney - price;
                    mTvCost.setText("" + nf.format(ordermoney));
                }
            });

            return view;
        }
    }

    /**
     * cid selects which category's goods are returned. The result is stored in categorygoods and
     * handled by message REQUESTSUCCESS, REQUESTERROR or REQUESTNULL, unless another category was picked meanwhile.
     */
    private void initRequestGoods(String cid) {
        // Only the device fields and the cid go into the body; no paging is sent for goods.
        Map<String, Object> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("cid", cid);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().categoryGoods(json).enqueue(new retrofit2.Callback<CategoryGoods>() {
            @Override
            public void onResponse(Call<CategoryGoods> call, Response<CategoryGoods> response) {
                // The cid check drops a late reply for a category the user has left. After tapping
                // A and then B quickly, A's reply arrives with mCid already B and is ignored.
                if (response.isSuccessful() && cid.equals(mCid)) {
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

    /**
     * Message codes: REQUESTSUCCESS goods loaded, REQUESTERROR goods error, REQUESTNULL no goods,
     * 1001 categories loaded, 1002 no categories, 1003 categories error. The network callbacks send
     * only a code and leave the data in fields, which this handler reads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Error and empty codes from both requests share the same loading-layout states; only
            // the success codes load data.
            switch (msg.what) {
                case HttpUrl.REQUESTERROR:
                case 1003:
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTNULL:
                case 1002:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                case HttpUrl.REQUESTSUCCESS:
                    mDefaultLoadingLayout.onDone();
                    // The list is refilled from the stored body and a new adapter is set, so the
                    // rows show only the current category.
                    mCategorygoods.clear();
                    mCategorygoods.addAll(categorygoods.data);
                    mCategoryGoodsAdapter = new CategoryGoodsAdapter();
                    mItemListView.setAdapter(mCategoryGoodsAdapter);
                    // Goods returned by the server come with their own counts. For any gid already
                    // in the cart, the cart count is copied in so the row shows it, and the cart
                    // takes the shown object.
                    if (hm.size() != 0) {
                        for (int i = 0; i < mCategorygoods.size(); i++) {
                            CategoryGoods.Data data = mCategorygoods.get(i);
                            if (hm.containsKey(data.getGid())) {
                                data.setNum(hmnumber.get(data.getGid()));
                                hm.put(data.getGid(), data);

                            }
                        }
                    }
                    break;
                // mCid is set before the goods thread starts, so that response passes the cid
                // check and the first row starts highlighted.
                case 1001:
                    mCid = categoryList.data.get(0).cid;
                    mCategorylist = categoryList.data;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initRequestGoods(mCid);
                        }
                    }).start();

                    //左边列表的设置
                    if (mCategorylist != null && mCategorylist.size() > 0) {
                        // The column is built the same way as on the intent path in onCreate, now
                        // from the fetched categories.
                        for (int i = 0; i < mCategorylist.size(); i++) {
                            final View view = mInflater.inflate(R.layout.layout_itemleft, null);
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
                                    int position = (Integer) v.getTag();

                                    optionSetBg(position);

                                    mCid = mCategorylist.get(position).cid;
                                    mCategorygoods.clear();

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
            }
        }
    };


    /**
     * The view binder wires back, imgCart and tvSubmit to this method through debouncing
     * listeners.
     */
    @OnClick({R.id.back, R.id.imgCart, R.id.tvSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.imgCart:
                showBottomSheet();
                break;
            case R.id.tvSubmit:
                // Submit opens the order screen only when the city equals one fixed city name. A
                // null city, with neither a location fix nor a cwkj extra, shows the not-open
                // toast instead.
                if(mCurrentcity != null && mCurrentcity.equals("上海市")) {
                    Intent intent = new Intent(this, PlaceOrderActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(this, "当前城市未开通");
                }
                break;
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        if (locationClient == null) {
            // The null check keeps a second call from creating a second client, and the listener
            // is set before any fix can arrive.
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(mLocationListener);

            getDefaultOption();
        }

    }

    /**
     * 默认的定位参数
     */
    private void getDefaultOption() {
        // High accuracy with GPS first, a single fix, and address data on, so getCity() can return
        // a value. The HTTP timeout is 30000 ms.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(true);
        locationOption.setHttpTimeOut(30000);
        locationOption.setInterval(10000);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        locationOption.setSensorEnable(true);
        locationClient.setLocationOption(locationOption);
        // Location starts as soon as the options are applied, so the fix arrives asynchronously
        // through mLocationListener.
        locationClient.startLocation();
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Error code 0 means success: the city is stored, and the client is stopped and
            // destroyed so that only the first good fix is used.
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
                    // On a location error only the error text is logged, and mCurrentcity keeps
                    // its earlier value.
                    LogUtil.d("maperrorinfo:", amapLocation.getErrorInfo());
                }
            } else {
                // A null result shows a toast through the application context.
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
}
