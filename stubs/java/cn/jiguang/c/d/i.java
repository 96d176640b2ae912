// Stand-in for a JPush/JCore internal class (cn.jiguang.c.d.i): only the members that
// cn/jiguang/c/d/j.java calls, as plain no-ops, so that file compiles.
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

public class i {
    boolean g_2;

    static void access$3600(i owner, String text, Bundle bundle) {
    }

    static void access$4000(i owner, Context context, String text, Bundle bundle) {
    }
}
