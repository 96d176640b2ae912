package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Level page (等级升级), opened from the Me tab with no extras. The app has no server call for the
 * level cards, so the page shows the user's level worked out from the exp of the userInfo call,
 * with the same exp bands as the Me tab, and lists those bands.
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

        // The exp bands of MeFragment, lowest level first.
        List<String> levels = new ArrayList<>();
        levels.add("Lv.0    经验值 0");
        levels.add("Lv.1    经验值 1-1199");
        levels.add("Lv.2    经验值 1200-3599");
        levels.add("Lv.3    经验值 3600-7199");
        levels.add("Lv.4    经验值 7200-11999");
        levels.add("Lv.5    经验值 12000-21599");
        levels.add("Lv.6    经验值 21600以上");
        mLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, levels));

        initRequest();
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
                if (response.isSuccessful()) {
                    UserInfo userInfo = response.body();
                    if (userInfo != null && userInfo.result_code == HttpUrl.SUCCESS && userInfo.data != null) {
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
        return "Lv.0";
    }
}
