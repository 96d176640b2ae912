/*
 * Shows a screen whose container is wrapped in a default loading layout and switched straight to
 * its empty state. initView finds the title, the container and the back arrow, sets the title, and
 * makes the back arrow finish the activity.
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

public class CardManageActivity extends Activity {


    private LinearLayout ll;
    private DefaultLoadingLayout mDefaultLoadingLayout;
    private ImageView back;
    private TextView mHeadertitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardmanage);
        initView();
    }

    private void initView() {
        mHeadertitle = (TextView) findViewById(R.id.header_title);
        ll = (LinearLayout) findViewById(R.id.ll);
        back = (ImageView) findViewById(R.id.back);
        mHeadertitle.setText("卡券管理");
        // Only the empty state is used here. The error icon is replaced too, but hideErrorButton
        // removes the retry button, and nothing in this class switches the layout out of the empty
        // state afterwards.
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, ll);
        mDefaultLoadingLayout.onEmpty();
        mDefaultLoadingLayout.setEmptyDescription("   暂无卡劵 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.nocard);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardManageActivity.this.finish();
            }
        });

    }
}
