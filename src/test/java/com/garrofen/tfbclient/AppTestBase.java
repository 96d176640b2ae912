package com.garrofen.tfbclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.utils.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import com.sun.net.httpserver.HttpServer;
import tfbstub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API server stand-in for each test and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    protected ApiServer server;
    private HttpServer failing;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("tfb.api.url", server.url());
    }

    /**
     * ButterKnife's click listeners ignore clicks until a runnable they post has run; a test that ends
     * before it runs (the looper is reset between tests) would leave every later click dead.
     */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        opened.clear();
        server.stop();
        if (failing != null) failing.stop(0);
        System.clearProperty("tfb.api.url");
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp threads, then post to it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests answer: idles for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        try {
            waitFor("toast " + text, () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", the last toast said " + lastToast());
        }
    }

    /** Posts one API call to the stand-in server as the app's wire protocol does, returns the reply. */
    protected JsonObject call(String method, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + method).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the seeded user in on the server and stores the session the way LoginActivity does. */
    protected void loggedIn() {
        loggedIn(PHONE, PASSWORD);
    }

    /** Logs a user in on the server, stores the session the way LoginActivity does; returns the user id. */
    protected int loggedIn(String phone, String password) {
        JsonObject r = call("userLogin", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        JsonObject data = r.getAsJsonObject("data");
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", data.get("token").getAsString());
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_id", data.get("user_id").getAsInt());
        return data.get("user_id").getAsInt();
    }

    /** Creates, starts and resumes the activity; it is destroyed after the test, as the app's buses are static. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The class name of the next activity the given one started (null when none). */
    public static String nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Clicks like a user: then the main looper runs a little, with what the click posted or delayed. */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Asserts that the given activity started cls next and starts it with that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    public static String sp(String key) {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    public static String token() {
        return sp("token");
    }

    /** The visible view showing exactly this text, or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the button with this text in the newest showing dialog that has one. */
    public static void tapInDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View b = shown.get(i).isShowing() ? withText(shown.get(i).getWindow().getDecorView(), text) : null;
            if (b != null) {
                tap(b);
                return;
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    public static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    public static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    /** All visible texts under a view, for reading what a screen shows. */
    public static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The fragment of that class that the activity holds, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The row view the list's adapter gives for a position (with its listeners). */
    public static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Plays the location device: hands a fix to the listener the screen registered with its AMapLocationClient. */
    public static void locate(Activity a, String city, String district, double lat, double lon, int errorCode) {
        AMapLocation fix = new AMapLocation("");
        fix.setCity(city);
        fix.setDistrict(district);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setErrorCode(errorCode);
        try {
            Field f = a.getClass().getDeclaredField("mLocationListener");
            f.setAccessible(true);
            ((AMapLocationListener) f.get(a)).onLocationChanged(fix);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A slow finger drag on the view from y to y (no fling): the frames it causes run before the finger
     * lifts, so what the lift starts (a refresh, a load more) has not answered yet when this returns.
     */
    public static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int s = 1; s <= 10; s++) {
            float y = fromY + (toY - fromY) * s / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Points the app at a server that answers every request with this HTTP status (e.g. 500). */
    protected void answerAll(int status) throws IOException {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        failing.start();
        System.setProperty("tfb.api.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** Opens home, taps the tab and closes home while the server holds the tab's requests; then lets them answer. */
    protected void leaveHomeBeforeReplies(int tab) {
        ActivityController<HomeActivity> left = launch(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        synchronized (server) {
            tap(left.get(), tab);
            left.pause().stop().destroy();
        }
        settle();
    }
}
