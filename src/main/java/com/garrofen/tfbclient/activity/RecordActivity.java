/*
 * Shows the exchange record screen, which loads no data and goes straight to its empty state.
 * initView finds the header, the container and the back button by id, builds a loading layout on
 * the container, sets it to empty with its description and icons, and makes back close the
 * activity.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrofen.tfbclient.R;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

public class RecordActivity extends Activity {
    private ImageView back;
    private TextView mHeadertitle;
    private LinearLayout ll;
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }
    private void initView() {
        // Views are looked up by hand here, so header_title, ll and back must all exist in
        // activity_record or the calls below fail with a NullPointerException.
        mHeadertitle = (TextView) findViewById(R.id.header_title);
        ll = (LinearLayout) findViewById(R.id.ll);
        back = (ImageView) findViewById(R.id.back);
        mHeadertitle.setText("兑换记录");
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this,ll);
        // onEmpty is called right away with no loading step, because no request is made on this
        // screen.
        mDefaultLoadingLayout.onEmpty();
        mDefaultLoadingLayout.setEmptyDescription("   暂无兑换记录 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.norecord);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
