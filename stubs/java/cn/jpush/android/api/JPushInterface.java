// Stand-in for JPush's JPushInterface (cn.jpush.android.api): the push service is not here, so every
// call the app makes is a no-op that records nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void resumePush(Context context) {
    }
}
