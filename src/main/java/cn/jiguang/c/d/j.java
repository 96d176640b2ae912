/*
 * Runnable that, when run, picks one of several calls on its owner i, based on mode, the result of
 * cn.jiguang.c.b.b.c() and the owner's g_2 flag. It passes along the text, bundle and context
 * captured by the constructor. The static block fills STRINGS once, before any instance is built.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

final class j implements Runnable {
    final i owner;
    private String text;
    private Bundle bundle;
    private Context context;
    private int mode;
    private static final String[] STRINGS;

    static {
        // Both entries are built the same way: the source characters are XORed in place with a key
        // chosen by index modulo 5, then turned into an interned string.
        String[] strs = new String[2];
        String s = "";
        char[] c = s.toCharArray();
        int size = c.length;
        loop:for(int i = 0; size > i; ++i) {
            switch(0) {
                default:
                    int temp=i % 5;
                    c[i] = (char)(c[i]^(temp==0? 47: temp==1? 100: temp==2? 114: temp==3? 18:84));
            }
        }

        String name = new String(c).intern();
        strs[0] = name;
        String name2 = "";
        c = name2.toCharArray();
        int size2 = c.length;
        loop:for(int i = 0; size2 > i; ++i) {
            switch(0) {
                default:
                    int temp=i % 5;
                    c[i] = (char)(c[i]^(temp==0? 47: temp==1? 100: temp==2? 114: temp==3? 18:84));
            }
        }

        name2 = new String(c).intern();
        strs[1] = name2;
        STRINGS = strs;
    }

    public j( i owner, Context context, String text, Bundle bundle, int mode) {
        super();
        this.owner = owner;
        this.text = text;
        this.bundle = bundle;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 1 goes straight to access$3600, skipping both the b.c() check and the g_2 check.
        if(this.mode == 1) {
            i.access$3600(this.owner, this.text, this.bundle);
        } else if(cn.jiguang.c.b.b.c()) {
            i.access$4000(this.owner, this.context, this.text, this.bundle);
        } else {
            // When g_2 is false, neither access$3600 nor f is called; instead STRINGS[0], and
            // STRINGS[1] followed by the flag's value, are passed to cn.jiguang.d.d.i.
            if(this.owner.g_2) {
                i.access$3600(this.owner, this.text, this.bundle);
                f.a().a(this.context);
            } else {
                cn.jiguang.d.d.i(STRINGS[0], new StringBuilder(STRINGS[1]).append(this.owner.g_2).toString());
            }
        }
    }
}
