package com.garrofen.tfbclient.base.baseactivity;

import android.app.Activity;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {
}
