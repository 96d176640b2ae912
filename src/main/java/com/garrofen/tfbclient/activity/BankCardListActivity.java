/*
 * Lets the user pick one of their bound bank cards and hands the choice to another screen over an
 * Otto bus. A background thread enqueues the list request, and the callbacks post codes to
 * mHandler, which drives the loading layout. The reply is kept in the userbanklist field before
 * the message is sent. binkAll then turns it into hand-inflated rows inside mPlayBingCardAdd
 * rather than a ListView. Tapping a row posts the card's bank, number and id and closes the
 * activity.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserBankList;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.BankListToDepositBus;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;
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

public class BankCardListActivity extends Activity {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.play_bing_card_add)
    LinearLayout mPlayBingCardAdd;
    @Bind(R.id.ll_all)
    ScrollView mLlAll;
    private static final int BANKCARDLISTSUCCESS = 101;
    private static final int BANKCARDLISTNODATA = 104;
    private static final int BANKCARDLISTERROR = 105;
    private LayoutInflater mInflater;
    private List<UserBankList> binkAllList = new ArrayList<>();
    private UserBankList userbanklist;
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcardlist);
        ButterKnife.bind(this);
        // Kept for binkAll, which inflates one row per card.
        mInflater = LayoutInflater.from(this);
        mHeaderTitle.setText("选择银行卡");
        // 初始化布局管理器
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlAll);
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无银行卡 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.loadingerror);
        // This is the only request this screen starts; with no reload in onResume, the list stays
        // as first fetched until the screen is opened again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestBankCardList();
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BANKCARDLISTSUCCESS:
                    // The callback stored userbanklist before sending this message, so it holds
                    // the latest reply here.
                    mDefaultLoadingLayout.onDone();
                    binkAllList.add(userbanklist);
                    binkAll();
                    break;
                // No data shows the empty view with the description and icon set in onCreate.
                case BANKCARDLISTNODATA:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                case BANKCARDLISTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
            }
        }
    };

    /**
     * 查询银行卡列表接口
     */
    private void initRequestBankCardList() {
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userBankList(json).enqueue(new Callback<com.garrofen.tfbclient.bean.UserBankList>() {

            @Override
            public void onResponse(Call<com.garrofen.tfbclient.bean.UserBankList> call, Response<com.garrofen.tfbclient.bean.UserBankList> response) {
                if (response.isSuccessful()) {
                    // Stored before the result code is checked, so a NODATA or error reply also
                    // replaces the field; only the success message leads to binkAll reading it.
                    userbanklist = response.body();
                    if (userbanklist.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(BANKCARDLISTSUCCESS);
                    } else if (userbanklist.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(BANKCARDLISTNODATA);
                    } else {
                        mHandler.sendEmptyMessage(BANKCARDLISTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(BANKCARDLISTERROR);
                    ToastUtil.showToast(BankCardListActivity.this, "查询银行卡列表失败");
                }
            }

            @Override
            public void onFailure(Call<com.garrofen.tfbclient.bean.UserBankList> call, Throwable t) {
                mHandler.sendEmptyMessage(BANKCARDLISTERROR);
                ToastUtil.showToast(BankCardListActivity.this, "查询银行卡列表失败");
            }
        });
    }

    /**
     * 显示银行卡号
     */
    private void binkAll() {
        for (int i = 0; i < binkAllList.size(); i++) {
            // The container is cleared at the start of each outer pass, so after the loop only the
            // cards of the last entry in binkAllList remain on screen.
            mPlayBingCardAdd.removeAllViews();
            // A response with null data adds no rows, which leaves the container empty after the
            // clear.
            if (binkAllList.get(i).data != null) {
                List<UserBankList.Data> DataBean = binkAllList.get(i).data;
                for (int j = 0; j < DataBean.size(); j++) {
                    final String card_num = DataBean.get(j).card_num;
                    final String card_bank = DataBean.get(j).card_bank;
                    final String card_id = DataBean.get(j).id;
                    View view = mInflater.inflate(R.layout.layout_bankcardlist, null);
                    TextView playBingTitleNumber = (TextView) view.findViewById(R.id.cardnumber);
                    playBingTitleNumber.setText(card_num);
                    TextView playBingTitle = (TextView) view.findViewById(R.id.cardname);
                    playBingTitle.setText("" + card_bank);
                    // Builds the label kept in the view tag: the bank name plus the last four
                    // digits. For example, bank Demo and number 6222021234567890 give Demo(7890),
                    // and with id 7 the tag is 7-Demo(7890). An empty number leaves only the id
                    // and the dash.
                    String card_num_bank = "";
                    if (!"".equals(card_num)) {
                        String new_card_num = card_num.toString().substring(card_num.length() - 4, card_num.length());
                        card_num_bank = card_bank + "(" + new_card_num + ")";
                    }
                    view.setTag(card_id + "-" + card_num_bank);
                    // The receiver gets one string of bank, number and id joined by '=', for
                    // example Demo=6222021234567890=7, and then this screen closes.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bus bus = BankListToDepositBus.getBus();
                            bus.post(card_bank+"="+card_num+"="+card_id);
                            finish();
                        }
                    });
                    // Rows stack in the order the server returned the cards.
                    mPlayBingCardAdd.addView(view);
                }
            }
        }
    }

    /**
     * Only back is bound here; each row handles its own clicks.
     */
    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
