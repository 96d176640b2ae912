/*
 * Drives the home screen's mall and Me tabs, and the screens they open, against the stub API
 * server. Each test checks what a screen shows and which activity or intent it starts. Replies
 * arrive asynchronously, so tests poll with waitFor. meRow opens the Me tab, waits for the user's
 * points, then clicks a row and returns the intent it fired; the test then starts that intent by
 * hand. Error tests stop the shared server and restart it on the same port, or have it answer with
 * HTTP 500.
 */
package com.garrofen.tfbclient;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrofen.tfbclient.activity.CardManageActivity;
import com.garrofen.tfbclient.activity.FenxiangActivity;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.LevelActivity;
import com.garrofen.tfbclient.activity.LuckyRulesActivity;
import com.garrofen.tfbclient.activity.OneActivity;
import com.garrofen.tfbclient.activity.PointActivity;
import com.garrofen.tfbclient.activity.PointRuleActivity;
import com.garrofen.tfbclient.activity.RecordActivity;
import com.garrofen.tfbclient.fragment.MeFragment;
import com.garrofen.tfbclient.fragment.ShoppingMallFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import tfbstub.ApiServer;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab, my points, level, share, coupons and the lottery rules page. */
public class PointsMallTest extends AppTestBase {

    /** How many goods the mall tab's grid holds (-1 before the tab or its adapter exists). */
    private static int goods(HomeActivity a) {
        // Gives -1 while the fragment or the grid's adapter is missing. A waitFor condition such
        // as goods(a) == 6 then stays false instead of throwing before the tab has loaded.
        ShoppingMallFragment mall = fragment(a, ShoppingMallFragment.class);
        XRecyclerView grid = mall == null ? null : (XRecyclerView) mall.getView().findViewById(R.id.xrlv);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    /** The intent the Me tab's row starts once the Me tab has loaded the user. */
    private Intent meRow(HomeActivity a, int row) {
        // The points text must read 320 before the click, because the row's intent carries the
        // loaded user data; myPointsListsHistoryAndLeadsToTheMall reads 320 back from its "point"
        // extra.
        tap(a, R.id.me);
        waitFor("me tab points", () -> fragment(a, MeFragment.class) != null && "320".equals(
                text(fragment(a, MeFragment.class).getView(), R.id.point1)));
        fragment(a, MeFragment.class).getView().findViewById(row).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call sees
        // only intents started after this one.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mallTabShowsPointsAndGoods() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        tap(a, R.id.shoppingmall);
        // Waiting on the item count rather than on the fragment avoids reading the grid before the
        // goods reply has filled it.
        waitFor("mall grid", () -> goods(a) == 6);
        View mall = fragment(a, ShoppingMallFragment.class).getView();
        assertEquals("商城", text(a, R.id.title));
        waitFor("points", () -> "320".equals(((TextView) mall.findViewById(R.id.point)).getText().toString()));
        XRecyclerView grid = (XRecyclerView) mall.findViewById(R.id.xrlv);
        // An explicit measure and layout at 480 by 2000 pixels makes the grid bind item views, so
        // shown(grid) and getChildAt(1) have rows to read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        assertTrue(shown(grid), shown(grid).contains("环保购物袋 | 100 | "));

        // The child at index 1 opens the good whose "id" extra is "2".
        grid.getChildAt(1).performClick();
        Intent one = shadowOf(a).getNextStartedActivity();
        assertEquals(OneActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("2", one.getStringExtra("id"));
        WebView page = (WebView) start(OneActivity.class, one).findViewById(R.id.webview);
        // Only the scheme of the detail page's URL is checked, so any https page passes.
        assertTrue(((ShadowWebView) shadowOf(page)).getLastLoadedUrl().startsWith("https://"));
        mall.findViewById(R.id.record).performClick();
        assertEquals(RecordActivity.class.getName(), nextStarted(a));

        // A drag from y 10 down to y 400 pulls to refresh. The adapter is emptied at once, so the
        // count reads 0 until the reload brings six goods back.
        drag(grid, 10, 400);
        assertEquals(0, grid.getAdapter().getItemCount());
        waitFor("refreshed grid", () -> grid.getAdapter().getItemCount() == 6);

        // Leaving before the mall's replies come: they are dropped.
        leaveHomeBeforeReplies(R.id.shoppingmall);
    }

    @Test
    public void myPointsListsHistoryAndLeadsToTheMall() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        // The points row passes the loaded points in its "point" extra, which PointActivity shows
        // unchanged.
        Intent intent = meRow(a, R.id.point);
        assertEquals("320", intent.getStringExtra("point"));
        PointActivity p = start(PointActivity.class, intent);
        assertEquals("320", text(p, R.id.point));
        ListView list = (ListView) p.findViewById(R.id.listview);
        waitFor("points list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // The first history row's texts are joined by " | ", with one after the last text as well.
        assertEquals("订单积分 | 2017-05-02 11:30:00 | +40 | ", shown(list.getAdapter().getView(0, null, list)));

        tap(p, R.id.pointrule);
        Intent rule = shadowOf(p).getNextStartedActivity();
        assertEquals(PointRuleActivity.class.getName(), rule.getComponent().getClassName());
        WebView web = (WebView) start(PointRuleActivity.class, rule).findViewById(R.id.webview);
        // The rule page URL is compared whole, so a change to its host or path fails here.
        assertEquals("http://m.points.example/common/integralRules", ((ShadowWebView) shadowOf(web)).getLastLoadedUrl());

        // The cash row closes PointActivity and switches the still-running home screen to the mall
        // tab, so the title is read from a, not p.
        tap(p, R.id.cash);
        assertTrue(p.isFinishing());
        assertEquals("商城", text(a, R.id.title));
        waitFor("mall tab", () -> fragment(a, ShoppingMallFragment.class) != null
                && fragment(a, ShoppingMallFragment.class).getView().isShown());
    }

    @Test
    public void levelListsCardsByLevel() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        Intent intent = meRow(a, R.id.level);
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        LevelActivity l = start(LevelActivity.class, intent);
        ListView list = (ListView) l.findViewById(R.id.lv);
        // Each of the six items is a string that starts with its level in order, Lv.1 to Lv.6.
        waitFor("level cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertTrue(list.getAdapter().getItem(i).toString().startsWith("Lv." + (i + 1) + " "));
        }
        assertEquals("Lv.1    青铜会员卡", list.getAdapter().getItem(0));
        // The current-level text is polled on its own, since it may fill in after the list.
        waitFor("level", () -> "当前等级 Lv.2".equals(text(l, R.id.level)));
    }

    @Test
    public void shareHandsTitleTextAndUrlToTheChooser() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        Intent intent = meRow(a, R.id.fenxiang);
        FenxiangActivity f = start(FenxiangActivity.class, intent);
        // The share text is filled in asynchronously and ends with the share URL. The tap waits
        // for it, because without data the default text is shared, as
        // shareWithoutDataSharesTheAppName shows.
        waitFor("share text", () -> text(f, R.id.sharetext).endsWith("http://m.app.example/common/share"));
        tap(f, R.id.share);
        Intent chooser = shadowOf(f).getNextStartedActivity();
        // The share button wraps an ACTION_SEND intent in a chooser, and the inner intent is read
        // back from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("淘废宝，废品回收上门", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("淘废宝，废品回收上门\n下单即有上门回收，还能攒积分换好礼\nhttp://m.app.example/common/share",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void couponsShowTheEmptyState() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        CardManageActivity c = start(CardManageActivity.class, meRow(a, R.id.cardmanage));
        assertEquals("卡券管理", text(c, R.id.header_title));
        // Searching the whole decor view finds the empty-state text wherever the layout places it.
        assertTrue(shown(c.getWindow().getDecorView()).contains("暂无卡劵 !"));
    }

    @Test
    public void lotteryRulesPageLoadsWithProgress() {
        // The screen needs no login or extras, and the URL is loaded on create.
        LuckyRulesActivity r = start(LuckyRulesActivity.class);
        WebView web = (WebView) r.findViewById(R.id.webview);
        ProgressBar bar = (ProgressBar) r.findViewById(R.id.progressBar1);
        assertEquals("http://m.app.example/common/gift", ((ShadowWebView) shadowOf(web)).getLastLoadedUrl());
        // The chrome client is called directly to feed progress values. Below 100 the bar shows
        // the value; at 100 it hides.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    // ---- error paths ----

    /** A failed first load and a failed refresh end the spinner with the error view; pulling again works. */
    @Test
    public void failedMallRequestStopsTheSpinner() {
        loggedIn();
        HomeActivity a = start(HomeActivity.class);
        settle();
        // settle first lets the home screen's own startup requests finish while the server is up.
        // The port is kept so that restarts reuse the address the app already calls.
        int port = server.getPort();
        server.stop();
        tap(a, R.id.shoppingmall);
        waitFor("error view", () -> fragment(a, ShoppingMallFragment.class) != null
                && shown(fragment(a, ShoppingMallFragment.class).getView()).contains("加载失败，请稍后再试"));
        View mall = fragment(a, ShoppingMallFragment.class).getView();

        // After a restart one pull recovers from the error view. The second stop and pull checks
        // that a refresh failing after goods were shown still swaps in the error view.
        server = ApiServer.start(port);
        drag(mall.findViewById(R.id.xrlv), 10, 400);
        waitFor("goods after retry", () -> goods(a) == 6 && !shown(mall).contains("加载失败"));
        server.stop();
        drag(mall.findViewById(R.id.xrlv), 10, 400);
        waitFor("error view after refresh", () -> shown(mall).contains("加载失败，请稍后再试"));
        server = ApiServer.start(port);
        drag(mall.findViewById(R.id.xrlv), 10, 400);
        waitFor("goods after second retry", () -> goods(a) == 6 && !shown(mall).contains("加载失败"));
    }

    /** No points rows shows the points empty text; a failed request or an HTTP error the error view. */
    @Test
    public void pointsListNoDataAndFailure() throws IOException {
        // This second user has no points records. The absent address text shows the points screen
        // uses its own empty message.
        loggedIn("13800000002", "654321");
        PointActivity p = start(PointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointActivity.class).putExtra("point", "0"));
        waitFor("empty text", () -> shown(p.getWindow().getDecorView()).contains("暂无积分记录 !"));
        assertFalse(shown(p.getWindow().getDecorView()).contains("暂无地址"));

        server.stop();
        PointActivity q = start(PointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointActivity.class).putExtra("point", "0"));
        waitFor("error view", () -> shown(q.getWindow().getDecorView()).contains("加载失败，请稍后再试"));
        // An HTTP 500 reply leads to the same error view as a request that cannot connect.
        answerAll(500);
        PointActivity http500 = start(PointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointActivity.class).putExtra("point", "0"));
        waitFor("error view", () -> shown(http500.getWindow().getDecorView()).contains("加载失败，请稍后再试"));
    }

    /** With no share data (a failed request) the app's name and the default text are shared. */
    @Test
    public void shareWithoutDataSharesTheAppName() {
        // With the server stopped before the screen starts, the share request fails. settle lets
        // that failure land before the tap, so the subject falls back to the app's label from the
        // package manager.
        server.stop();
        FenxiangActivity f = start(FenxiangActivity.class);
        settle();
        tap(f, R.id.share);
        Intent send = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String app = RuntimeEnvironment.getApplication().getApplicationInfo()
                .loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString();
        assertEquals(app, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app + "\n快来和我一起使用吧！", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
