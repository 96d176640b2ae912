/*
 * Fetches two independent results and fills separate parts of the screen. userInfo gives the exp,
 * which getLevel turns into a level label; userGiftList gives the level cards, which are sorted
 * and shown in a plain ListView. The calls share no state and may finish in either order, and each
 * writes only its own views. A userInfo failure shows a toast, while a gift-list failure leaves
 * the list empty.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserGiftList;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Level page (等级升级), opened from the Me tab with no extras. It shows the user's level worked out
 * from the exp of the userInfo call, with the same exp bands as the Me tab, and lists the level
 * cards of userGiftList ordered by their level as a number.
 */
public class LevelActivity extends Activity {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private TextView mLevel;
    private TextView mExp;
    private ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mLevel = (TextView) findViewById(R.id.level);
        mExp = (TextView) findViewById(R.id.exp);
        mLv = (ListView) findViewById(R.id.lv);
        mHeaderTitle.setText("等级升级");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both requests are enqueued back to back, so neither waits for the other.
        initRequest();
        initRequestGift();
    }

    //等级卡列表，按等级数值排序
    private void initRequestGift() {
        // Sends the same three keys as the userInfo request, with the token read from SPUtil under
        // "token".
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userGiftList(json).enqueue(new Callback<UserGiftList>() {
            @Override
            public void onResponse(Call<UserGiftList> call, Response<UserGiftList> response) {
                UserGiftList giftList = response.body();
                // A non-success code or missing data leaves the list without an adapter, so it
                // stays empty and no message shows.
                if (giftList != null && giftList.result_code == HttpUrl.SUCCESS && giftList.data != null) {
                    Collections.sort(giftList.data, new Comparator<UserGiftList.DataBean>() {
                        @Override
                        public int compare(UserGiftList.DataBean a, UserGiftList.DataBean b) {
                            // Levels are strings, so they are parsed to compare as numbers: "2"
                            // sorts before "10", where a string compare would put "10" first.
                            return Integer.parseInt(a.level) - Integer.parseInt(b.level);
                        }
                    });
                    List<String> levels = new ArrayList<>();
                    for (UserGiftList.DataBean gift : giftList.data) {
                        // Each row reads like "Lv.3    name", built from the card's level and
                        // name.
                        levels.add("Lv." + gift.level + "    " + gift.name);
                    }
                    // simple_list_item_1 is the platform's single-TextView row, so the
                    // ArrayAdapter writes each string straight into it.
                    mLv.setAdapter(new ArrayAdapter<>(LevelActivity.this, android.R.layout.simple_list_item_1, levels));
                }
            }

            @Override
            public void onFailure(Call<UserGiftList> call, Throwable t) {
            }
        });
    }

    //获取用户信息，从经验值得出等级
    private void initRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        String json = GsonUtil.parseMapToJson(map);
        Call<UserInfo> userInfoCall = RetrofitUtil.createHttpApiInstance().userInfo(json);
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // A non-2xx HTTP response shows nothing, whereas a bad result code and a network
                // failure each show a toast.
                if (response.isSuccessful()) {
                    UserInfo userInfo = response.body();
                    if (userInfo != null && userInfo.result_code == HttpUrl.SUCCESS && userInfo.data != null) {
                        // For example, exp 4000 passes the 3599 check and shows 当前等级 Lv.3.
                        mLevel.setText("当前等级 " + getLevel(userInfo.data.exp));
                        mExp.setText("经验值 " + userInfo.data.exp);
                    } else {
                        ToastUtil.showToast(LevelActivity.this, "获取等级失败,请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                ToastUtil.showToast(LevelActivity.this, "获取等级失败,请稍后重试");
            }
        });
    }

    /**
     * Same bands as MeFragment: 1-1199 Lv.1, -3599 Lv.2, -7199 Lv.3, -11999 Lv.4, -21599 Lv.5,
     * above Lv.6, otherwise Lv.0.
     */
    private String getLevel(int exp) {
        // Bands are checked from the top down and the first threshold that exp exceeds wins. For
        // example, 12000 fails > 21599 and passes > 11999, giving Lv.5.
        if (exp > 21599) {
            return "Lv.6";
        } else if (exp > 11999) {
            return "Lv.5";
        } else if (exp > 7199) {
            return "Lv.4";
        } else if (exp > 3599) {
            return "Lv.3";
        } else if (exp > 1199) {
            return "Lv.2";
        } else if (exp >= 1) {
            return "Lv.1";
        }
        // Zero and negative exp both give Lv.0.
        return "Lv.0";
    }
}
