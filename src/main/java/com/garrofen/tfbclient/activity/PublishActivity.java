/*
 * Lets the user pick a product category from a list of images. onCreate registers the activity
 * with ActivityCollector, binds views and runs initView, which puts the ll_all container in a
 * loading state, starts a thread that enqueues the category request and wires row taps. The
 * callback keeps the response in categoryList and posts a success, empty or error code to
 * mHandler, which fills list and attaches MyAdapter or shows the empty or error state. Tapping a
 * row opens ShoppingCarActivity with that row's cid and the whole category list.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.base.baseactivity.ActivityCollector;
import com.garrofen.tfbclient.bean.CategoryList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishActivity  extends Activity {


    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.ll_all)
    LinearLayout mLlAll;
    private DefaultLoadingLayout mDefaultLoadingLayout;
    private CategoryList categoryList;
    private MyAdapter mMyAdapter;
    /**
     * Shared by the handler that fills it, the adapter that draws it and the row click that sends
     * it on; all three run on the main thread.
     */
    private List<CategoryList.Data> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ActivityCollector.addActivity(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mHeaderTitle.setText("请选择分类");
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this,mLlAll);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.setEmptyDescription("  暂无 ！");
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
        //获取商品分类
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestCategory();
            }
        }).start();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PublishActivity.this,ShoppingCarActivity.class);
                // Row position i indexes list directly because the adapter draws list in order
                // with no header rows.
                intent.putExtra("cid",list.get(i).cid);
                // The cast holds because list is an ArrayList, which is Serializable; writing the
                // extra also needs every Data element to be serializable.
                intent.putExtra("categorylist",(Serializable)list);
                startActivity(intent);
            }
        });
    }


    private void initRequestCategory() {

        Map<String,Object> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess",HttpUrl.DEVICE_SESS);
        // Unlike the points request, this one sends a page size and no login token.
        map.put("page_size",HttpUrl.PAGE_SIZE);
        map.put("page_no",HttpUrl.PAGE_NUMBER);
        String categoryjsonstring = GsonUtil.parseMapToJson(map);
        Call<CategoryList> call = RetrofitUtil.createHttpApiInstance().categoryList(categoryjsonstring);
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // Codes here differ from PointActivity: SUCCESS sends REQUESTSUCCESS, NODATA sends REQUESTNULL, any
                // other code or a non-2xx HTTP status sends REQUESTERROR.
                if (response.isSuccessful()) {
                    // Kept in the field so mHandler can read it; the message itself carries only a
                    // code.
                    categoryList = response.body();
                    if (categoryList.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    }else if (categoryList.result_code==HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                // A transport or conversion failure shows the same error state as a bad result
                // code.
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }
    /**
     * Built on the main thread, so its cases may touch views; the codes are the HttpUrl constants
     * sent by the callback above.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:
                    mDefaultLoadingLayout.onDone();
                    // Appended once per screen, since initView issues a single request.
                    list.addAll(categoryList.data);
                    mMyAdapter = new MyAdapter();
                    mListview.setAdapter(mMyAdapter);
                    break;
                case HttpUrl.REQUESTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
                case HttpUrl.REQUESTNULL:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.back)
    public void onClick(View view) {
        // Only back is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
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
            if (view==null){
                viewHolder = new ViewHolder();
                view = View.inflate(PublishActivity.this, R.layout.layout_categorylist,null);
                viewHolder.iv = (ImageView) view.findViewById(R.id.imageview);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            // The image is requested every time a row is bound, recycled views included, so the
            // view shows the img_link of the current position.
            PictureLoading.GlideLoading(PublishActivity.this,list.get(i).img_link,viewHolder.iv);

            return view;
        }
    }
    /**
     * Caches the row's ImageView so getView can skip findViewById on recycled views.
     */
    class ViewHolder{
        public ImageView iv;
    }
}
