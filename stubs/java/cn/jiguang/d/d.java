// Stand-in for a JPush/JCore internal class (cn.jiguang.d.d, its logger): only the member that
// cn/jiguang/c/d/j.java calls, as a no-op.
package cn.jiguang.d;

public class d {
    public static void i(String tag, String msg) {
    }
}
