/*
 * Starts the app's launcher activity the way the manifest declares it, lets start-up requests
 * answer, then records what the screen shows. When the launcher went on to LoginActivity, that
 * screen is built from the same intent and shown; with the login flag set, the form is filled and
 * submitted, and whichever activity login started is built and shown too. Each screen goes through
 * show(), which prints its visible texts and renders its view tree to a PNG.
 */
package com.garrofen.tfbclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garrofen.tfbclient.activity.LoginActivity;
import com.garrofen.tfbclient.widget.SegmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import tfbstub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (MyApplication from the manifest, then the launcher activity) against the API
 * server stand-in, prints what each screen shows and writes a PNG of it under target/. Not a test: run it with
 * mvn test -Dtest=AppStart (see README). With -Dstart.login=true it logs the seeded user in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = null;
        // An API URL already set by the caller is used as it is; otherwise a server is started on
        // a free port (0), and only that server is stopped at the end.
        if (System.getProperty("tfb.api.url") == null) {
            server = ApiServer.start(0);
            System.setProperty("tfb.api.url", server.url());
        }
        System.out.println("API server: " + System.getProperty("tfb.api.url"));
        // The launcher activity's class is loaded by name from the launch intent, so the activity
        // the manifest marks as launcher is the one built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Start-up requests answer on background threads, so the looper is idled before the screen
        // is read.
        AppTestBase.settle();
        show("launcher", home);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Login is followed only when the launcher actually started LoginActivity.
        if (next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            show("login", login);
            // Boolean.getBoolean is true only when the system property start.login is "true".
            if (Boolean.getBoolean("start.login")) {
                ((SegmentView) login.findViewById(R.id.segview)).findViewById(R.id.tv_right).performClick();
                AppTestBase.type(login, R.id.et_phone, AppTestBase.PHONE);
                AppTestBase.type(login, R.id.et_password, AppTestBase.PASSWORD);
                AppTestBase.tap(login, R.id.login);
                AppTestBase.settle();
                Intent again = shadowOf(login).getNextStartedActivity();
                if (again != null) {
                    Activity home2 = Robolectric.buildActivity(
                            Class.forName(again.getComponent().getClassName()).asSubclass(Activity.class), again).setup().get();
                    AppTestBase.settle();
                    show("after login", home2);
                }
            }
        }
        // Only a server this method started is stopped.
        if (server != null) server.stop();
    }

    private static void show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        AppTestBase.texts(root, texts);
        System.out.println("== " + name + ": " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
        System.out.println(texts);
        // The root is measured exactly at 1080 by 1920, laid out and drawn into an ARGB bitmap;
        // real pixels need the native graphics mode on the class.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become dashes, so "after login" is written as target/start-after-login.png.
        File file = new File("target/start-" + name.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
