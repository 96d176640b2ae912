// Stand-in for a JPush/JCore internal class (cn.jiguang.c.b.b): only the member that
// cn/jiguang/c/d/j.java calls, as a plain stand-in answering false.
package cn.jiguang.c.b;

public class b {
    public static boolean c() {
        return false;
    }
}
