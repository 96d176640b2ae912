/*
 * Shows a fixed about screen with a header title, the application label as the app name and the
 * version name that the package manager reports for this app's own package. The back arrow only
 * finishes the activity.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.tfbclient.R;

/**
 * About us: the app's name and its version name as the package manager reports them.
 */
public class AboutUsActivity extends Activity {

    private ImageView mBack;
    private TextView mHeaderTitle;
    private TextView mAppname;
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        mBack = (ImageView) findViewById(R.id.back);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mAppname = (TextView) findViewById(R.id.appname);
        mVersion = (TextView) findViewById(R.id.version);
        mHeaderTitle.setText("关于我们");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppname.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Starts empty so that the version line still shows "当前版本号v" alone if the package lookup
        // throws.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // PackageInfo.versionName can be null, so null is turned into an empty string rather than
        // printed as "null".
        mVersion.setText("当前版本号v" + (versionName == null ? "" : versionName));
    }
}
