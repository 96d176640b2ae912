/*
 * Builds share text and hands it to the system share sheet through an ACTION_SEND chooser. The
 * text is shown with a fallback at startup, then redrawn when the commonShareUrl call returns. The
 * preview and the share button both read mShareUrl, so a tap before the response shares the
 * fallback. A failed call leaves the fallback in place.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.CommonShareUrl;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Share page (分享有奖), opened from the Me tab. What is shared is a CommonShareUrl's title,
 * description and url from commonShareUrl, handed to the system share chooser. Until that
 * answers, or when it brings no data, the app's name with a default text is shared instead.
 */
public class FenxiangActivity extends Activity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private TextView mSharetext;
    private TextView mShare;
    /**
     * Null until the response arrives, then set to whatever body the response holds, which can
     * itself be null.
     */
    private CommonShareUrl mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mSharetext = (TextView) findViewById(R.id.sharetext);
        mShare = (TextView) findViewById(R.id.share);
        mHeaderTitle.setText("分享有奖");
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSharetext.setText(getShareText());
        initRequest();
    }

    //获取分享的标题、描述和链接
    private void initRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().commonShareUrl(json).enqueue(new Callback<CommonShareUrl>() {
            @Override
            public void onResponse(Call<CommonShareUrl> call, Response<CommonShareUrl> response) {
                // response.body() is null for an unsuccessful HTTP status, and getShareText then
                // keeps returning the fallback.
                mShareUrl = response.body();
                // On Android, Retrofit runs the enqueue callback on the main thread, so the view
                // can be set here directly.
                mSharetext.setText(getShareText());
            }

            @Override
            public void onFailure(Call<CommonShareUrl> call, Throwable t) {
            }
        });
    }

    /**
     * title, description and url of the share data, one per line; the app name and a default
     * text when there is no data.
     */
    private String getShareText() {
        if (mShareUrl != null && mShareUrl.data != null) {
            StringBuilder sb = new StringBuilder();
            if (mShareUrl.data.title != null) {
                sb.append(mShareUrl.data.title).append("\n");
            }
            if (mShareUrl.data.description != null) {
                sb.append(mShareUrl.data.description).append("\n");
            }
            if (mShareUrl.data.url != null) {
                sb.append(mShareUrl.data.url);
            }
            // trim drops the trailing newline when the url is missing, so a title and description
            // alone give "title\ndescription".
            return sb.toString().trim();
        }
        return getApplicationInfo().loadLabel(getPackageManager()) + "\n快来和我一起使用吧！";
    }

    private String getShareTitle() {
        // Used as EXTRA_SUBJECT. It falls back to the app label separately from the text, so a
        // response with only a url still gets the app name as its subject.
        if (mShareUrl != null && mShareUrl.data != null && mShareUrl.data.title != null) {
            return mShareUrl.data.title;
        }
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                // text/plain lets any app that accepts plain text appear in the chooser.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
                intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                // createChooser shows the picker each time instead of going to a remembered
                // default app.
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
        }
    }
}
