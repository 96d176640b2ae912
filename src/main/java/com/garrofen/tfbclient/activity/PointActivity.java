/*
 * Shows the user's point balance and point history. onCreate shows the balance passed in by the
 * caller, puts the list in a loading state and starts a thread that enqueues one Retrofit request
 * for the history. The callback keeps the response in userpointlist and posts one of three message
 * codes to mHandler, which either fills list and attaches MyAdapter or switches the loading layout
 * to empty or error. The buttons close the screen, open the rules page, or post an event on a
 * shared bus before closing.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserPointsList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.PointToShoppingMallBus;
import com.garrofen.tfbclient.eventbus.busbean.PointToShoppingmall;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的积分页面
 */
public class PointActivity  extends Activity {

    /**
     * These six fields stay null until ButterKnife.bind runs in onCreate, so every use of them
     * must come after that call.
     */
    @Bind(R.id.cash)
    TextView mCash;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.point)
    TextView mpoint;
    @Bind(R.id.pointrule)
    ImageView mPointrule;
    @Bind(R.id.listview)
    ListView mListView;
    private DefaultLoadingLayout mDefaultLoadingLayout;
    /**
     * Written by the network callback and read later by mHandler's success case; the message
     * carries no data, so this field is the only hand-off.
     */
    private UserPointsList userpointlist;
    /**
     * Rows shown by MyAdapter; only appended to, on the success message.
     */
    private List<UserPointsList.Data> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        ButterKnife.bind(this);
        // The balance comes from the caller, not from the request below; if the extra is absent
        // getStringExtra returns null and the TextView shows empty text.
        String point = getIntent().getStringExtra("point");
        mpoint.setText(point);
        mHeaderTitle.setText("我的积分");
        // The loading layout is built on mListView and starts in the loading state; after this
        // only mHandler changes its state.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this,mListView);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无积分记录 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.nopointrecord);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
        mDefaultLoadingLayout.setErrorButtonText("   加载失败");
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestPointList();
            }
        }).start();
    }
    /**
     * A Handler built without a Looper uses the thread that creates the activity, the main thread,
     * so the UI changes below are allowed here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10001:
                    // Appends and sets a fresh adapter; since onCreate issues a single request,
                    // this case runs once per screen.
                    list.addAll(userpointlist.data);
                    mListView.setAdapter(new MyAdapter());
                    mDefaultLoadingLayout.onDone();
                    break;
                case 20002:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                case 30003:
                    mDefaultLoadingLayout.onError();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 积分列表查询
     */
    private void initRequestPointList() {
        // The body is the saved login token plus device fields and a fixed page number, turned
        // into one JSON string; every open of the screen asks for the same page.
        Map<String,Object> map = new HashMap<>();
        map.put("token",SPUtil.getString(this,"token"));
        map.put("device_code",HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        map.put("page_no",HttpUrl.PAGE_NUMBER);
        String json = GsonUtil.parseMapToJson(map);
        Call<UserPointsList> call = RetrofitUtil.createHttpApiInstance().userPointsList(json);
        call.enqueue(new Callback<UserPointsList>() {
            @Override
            public void onResponse(Call<UserPointsList> call, Response<UserPointsList> response) {
                // Maps result_code to a handler message: SUCCESS to 10001, NODATA to 20002, any
                // other code or a non-2xx HTTP status to 30003.
                if (response.isSuccessful()){
                    // Kept in the field so mHandler can read it after the message arrives.
                    userpointlist = response.body();
                    if (userpointlist.result_code==HttpUrl.SUCCESS){
                        mHandler.sendEmptyMessage(10001);
                    }else if (userpointlist.result_code==HttpUrl.NODATA){
                        mHandler.sendEmptyMessage(20002);
                    }else {
                        mHandler.sendEmptyMessage(30003);
                    }
                }else {
                    mHandler.sendEmptyMessage(30003);
                }
            }

            @Override
            public void onFailure(Call<UserPointsList> call, Throwable t) {
                // A transport error or a response that could not be converted shows the same error
                // state as a bad result code.
                mHandler.sendEmptyMessage(30003);
            }
        });
    }


    /**
     * One method serves three views; the switch on view id picks the action.
     */
    @OnClick({R.id.cash, R.id.back, R.id.pointrule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash:
                // Posts an empty PointToShoppingmall event on the shared bus, so any subscriber
                // registered there reacts, then closes this screen.
                Bus mbus = PointToShoppingMallBus.getBus();
                PointToShoppingmall pointToShoppingmall = new PointToShoppingmall();
                mbus.post(pointToShoppingmall);
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.pointrule:
                // Opens the rules page on top, keeping this screen in the back stack.
                StartActivityUtil.start(PointActivity.this,PointRuleActivity.class);
                break;
        }
    }
    /**
     * Reads list directly by position; getCount and getView carry the data, while getItem and
     * getItemId return fixed values.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row view is inflated once and its three TextViews cached in a ViewHolder tag;
            // recycled views reuse that tag instead of searching again.
            if (view==null){
                viewHolder = new ViewHolder();
                view = View.inflate(PointActivity.this, R.layout.layout_pointlistitem,null);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.point = (TextView) view.findViewById(R.id.point);
                viewHolder.type = (TextView) view.findViewById(R.id.type);
                view.setTag(viewHolder);
            }else{
             viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.time.setText(list.get(i).date);
            // The type code picks label, sign and color: "1" order points, "2" review points and
            // "4" login points are gains shown with "+" in one color, "3" is a points exchange
            // shown with "-" in another. For example type "3" with change_score 50 shows "-50". A
            // code outside these four sets none of the three, so a recycled view keeps the values
            // of the row it last showed.
            switch (list.get(i).type){
                case "1":
                    viewHolder.type.setText("订单积分");
                    viewHolder.point.setText("+"+list.get(i).change_score);
                    viewHolder.point.setTextColor(Color.parseColor("#fc5f28"));
                    break;
                case "2":
                    viewHolder.type.setText("评价积分");
                    viewHolder.point.setText("+"+list.get(i).change_score);
                    viewHolder.point.setTextColor(Color.parseColor("#fc5f28"));
                    break;
                case "3":
                    viewHolder.type.setText("积分兑换");
                    viewHolder.point.setText("-"+list.get(i).change_score);
                    viewHolder.point.setTextColor(Color.parseColor("#30b672"));
                    break;
                case "4":
                    viewHolder.type.setText("登录积分");
                    viewHolder.point.setText("+"+list.get(i).change_score);
                    viewHolder.point.setTextColor(Color.parseColor("#fc5f28"));
                    break;
            }
            return view;
        }
    }
    /**
     * Holds the three TextViews of one row so getView can fill them without findViewById.
     */
    class ViewHolder{
        private TextView time;
        private TextView point;
        private TextView type;
    }
}
