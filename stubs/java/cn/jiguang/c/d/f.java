// Stand-in for a JPush/JCore internal class (cn.jiguang.c.d.f): only the members that
// cn/jiguang/c/d/j.java calls, as plain no-ops, so that file compiles.
package cn.jiguang.c.d;

import android.content.Context;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }
}
