package com.garrofen.tfbclient;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import com.garrofen.tfbclient.activity.CancelOrderActivity;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.MessageActivity;
import com.garrofen.tfbclient.activity.AddressSelectActivity;
import com.garrofen.tfbclient.newyonghu.activity.GoodListActivity;
import com.garrofen.tfbclient.newyonghu.activity.OrderDetailsActivity;
import com.garrofen.tfbclient.newyonghu.activity.PlaceOrderActivity;
import com.garrofen.tfbclient.newyonghu.fragment.ShangmenOrderBaseFragment;
import com.garrofen.tfbclient.newyonghu.fragment.TypeOrderFragment;
import com.garrofen.tfbclient.newyonghu.fragment.YunSongOrderBaseFragment;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tfbstub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, goods prices, booking a pick-up, the order lists, details, cancel, messages. */
public class OrdersTest extends AppTestBase {

    // ==================== helpers ====================

    /** The listener the screen registered with setLoadingListener (refresh and load more). */
    private static XRecyclerView.LoadingListener pager(XRecyclerView rv) {
        try {
            Field f = XRecyclerView.class.getDeclaredField("mLoadingListener");
            f.setAccessible(true);
            return (XRecyclerView.LoadingListener) f.get(rv);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static PtrHandler ptrHandler(PtrFrameLayout layout) {
        try {
            Field f = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            f.setAccessible(true);
            return (PtrHandler) f.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void waitForRows(RecyclerView rv, int n) {
        waitFor(n + " rows", () -> rows(rv) == n);
    }

    /** The texts row pos shows when bound into holder h (a fresh one when h is null). */
    private static RecyclerView.ViewHolder bind(RecyclerView rv, RecyclerView.ViewHolder h, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        if (h == null) h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h;
    }

    /** Opens the order tab of HomeActivity and returns its fragment. */
    private static TypeOrderFragment orderTab(HomeActivity home) {
        tap(home, R.id.order);
        return fragment(home, TypeOrderFragment.class);
    }

    /** The list of page pos of the pager vp (sm_vp: 全部 未接单 进行中 已完成; ys_vp: 全部 已完成 已取消). */
    private static XRecyclerView page(TypeOrderFragment tab, int vp, int pos) {
        String tag = "android:switcher:" + vp + ":" + pos;
        waitFor("page " + tag, () -> tab.getChildFragmentManager().findFragmentByTag(tag) != null
                && tab.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return tab.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.xrlv);
    }

    /** Gives the user n more (older) completed orders of that type: copies of user 1's order 201704100001. */
    private void olderOrders(int userId, String type, int n) {
        synchronized (server) {
            List<JsonObject> orders = server.table("orders");
            JsonObject model = orders.get(0);
            for (int i = 0; i < n; i++) {
                JsonObject o = model.deepCopy();
                o.addProperty("order_id", "20170301" + (1000 + i) + type);
                o.addProperty("user_id", userId);
                o.addProperty("type", type);
                orders.add(0, o);
            }
        }
    }

    // ==================== main paths ====================

    /** The H5 page loads with its progress bar; links open the goods list; a dead page gives test.html; back twice leaves. */
    @Test
    public void homePage() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        WebView web = home.findViewById(R.id.webview);
        ShadowWebView sw = shadowOf(web);
        assertEquals("http://m.app.example/common/home", sw.getLastLoadedUrl());
        View bar = home.findViewById(R.id.progressBar1);
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.app.example/cid=3"));
        assertEquals(GoodListActivity.class.getName(), nextStarted(home));
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.app.example/banner=appIndex_bn1.png"));
        assertEquals(GoodListActivity.class.getName(), nextStarted(home));
        // Any other link loads in the page itself.
        assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.app.example/news/1"));
        assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.app.example/news?id=1"));

        // A page that can't load: the WebView reports the error, then shows its error page, whose title
        // the app reads.
        sw.getWebViewClient().onReceivedError(web, mainFrame("http://m.app.example/common/home"), hostLookup());
        sw.getWebChromeClient().onReceivedTitle(web, "网页无法打开");
        assertEquals("file:///android_asset/test.html", sw.getLastLoadedUrl());
        // Pull to refresh (the handler the layout calls when pulled) loads the page again.
        PtrFrameLayout refresh = home.findViewById(R.id.refresh);
        ptrHandler(refresh).onRefreshBegin(refresh);
        assertEquals("http://m.app.example/common/home", sw.getLastLoadedUrl());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出易回收", lastToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** The publish icon opens the goods prices grid; refresh reloads it; 去下单 opens the booking. */
    @Test
    public void goodsPrices() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        tap(home, R.id.publish);
        GoodListActivity goods = follow(home, GoodListActivity.class);
        XRecyclerView rv = goods.findViewById(R.id.xrlv);
        waitForRows(rv, 11);
        assertTrue(shown(bind(rv, null, 0).itemView).contains("黄纸板 | ¥1.20-1.40/公斤"));
        pager(rv).onRefresh();
        waitForRows(rv, 11);
        failedPull(rv, 11);
        tap(goods, R.id.goxiadan);
        assertEquals(PlaceOrderActivity.class.getName(), nextStarted(goods));
    }

    /** Time from TimeSelector, address from AddressSelectActivity, a remark; the new order shows in the lists. */
    @Test
    public void bookPickUp() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        TypeOrderFragment tab = orderTab(home);
        waitForRows(page(tab, R.id.sm_vp, 0), 7);
        // Scrolled to the end first: after the booking 全部 reloads from page 1 all the same.
        pager(page(tab, R.id.sm_vp, 0)).onLoadMore();
        waitForToast("暂无更多订单");

        PlaceOrderActivity place = start(PlaceOrderActivity.class);
        tap(place, R.id.image_timeimg);
        tap(place, R.id.text_settingtime);
        tapInDialog("确定");
        String time = text(place, R.id.text_time);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        tap(place, R.id.ll_address);
        AddressSelectActivity select = follow(place, AddressSelectActivity.class);
        ListView lv = select.findViewById(R.id.listView);
        waitFor("addresses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals("张三", text(place, R.id.text_name));
        type(place, R.id.edit_orderremarks, "纸箱在门口");
        tap(place, R.id.sure);
        waitForToast("下单成功");
        assertTrue(place.isFinishing());

        waitForRows(page(tab, R.id.sm_vp, 0), 8);
        String first = shown(bind(page(tab, R.id.sm_vp, 0), null, 0).itemView);
        assertTrue(first, first.contains("预约时间: " + time));
    }

    /** The 上门 tabs list by status; refresh; load more shows the next page. */
    @Test
    public void pickUpOrders() {
        loggedIn();
        olderOrders(1, "2", 19);
        TypeOrderFragment tab = orderTab(start(HomeActivity.class));
        assertEquals(1, rowsWhenLoaded(page(tab, R.id.sm_vp, 1)));
        assertEquals(2, rowsWhenLoaded(page(tab, R.id.sm_vp, 2)));
        XRecyclerView all = page(tab, R.id.sm_vp, 0);
        waitForRows(all, 25);
        pager(all).onRefresh();
        waitForRows(all, 25);

        List<Integer> announced = announced(all);
        pager(all).onLoadMore();
        waitFor("page 2 announced", () -> announced.contains(26));
        failedPull(all, 7);
    }

    /** The 运送 group lists delivery orders by status, each row with its own status; load more shows the next page. */
    @Test
    public void deliveryOrders() {
        loggedIn();
        ActivityController<HomeActivity> home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        TypeOrderFragment tab = orderTab(home.get());
        tab.showyunsongorder();
        assertEquals(1, rowsWhenLoaded(page(tab, R.id.ys_vp, 1)));
        assertEquals(1, rowsWhenLoaded(page(tab, R.id.ys_vp, 2)));
        XRecyclerView all = page(tab, R.id.ys_vp, 0);
        waitForRows(all, 3);
        // Rows newest first: 进行中, 已取消, 已完成. A holder that showed 已完成 is reused for the first row.
        RecyclerView.ViewHolder h = bind(all, null, 2);
        assertTrue(shown(h.itemView).contains("已完成"));
        String row = shown(bind(all, h, 0).itemView);
        assertTrue(row, row.contains("进行中") && row.contains("单号：201705080005"));
        tap(h.itemView.findViewById(R.id.chakanxiangqing));
        assertEquals(OrderDetailsActivity.class.getName(), nextStarted(home.get()));
        // 201705080005 not yet taken (status 0): so it reads in a holder that showed another status, in both lists.
        server.table("orders").get(4).addProperty("status", "0");
        pager(all).onRefresh();
        waitForRows(all, 3);
        assertTrue(shown(bind(all, bind(all, null, 2), 0).itemView).contains("未接单"));
        XRecyclerView sm = page(tab, R.id.sm_vp, 0);
        pager(sm).onRefresh();
        waitForRows(sm, 7);
        assertTrue(shown(bind(sm, bind(sm, null, 5), 2).itemView).contains("未接单"));

        olderOrders(1, "1", 23);
        pager(all).onRefresh();
        waitForRows(all, 25);
        List<Integer> announced = announced(all);
        pager(all).onLoadMore();
        waitFor("page 2 announced", () -> announced.contains(26));
        failedPull(all, 3);

        // Leaving while replies are on their way (the refreshes emptied the lists): they fill no list,
        // and no static keeps the screen.
        synchronized (server) {
            pager(all).onRefresh();
            pager(sm).onRefresh();
            settle();
            home.pause().stop().destroy();
        }
        settle();
        assertEquals(0, rows(all));
        assertEquals(0, rows(sm));
        assertNull(YunSongOrderBaseFragment.mContext);
        assertNull(ShangmenOrderBaseFragment.mContext);
    }

    /** 查看详情 on an order in progress shows it; the call button dials the driver. */
    @Test
    public void orderDetails() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        XRecyclerView ing = page(orderTab(home), R.id.sm_vp, 2);
        waitForRows(ing, 2);
        // 进行中 newest first: 201705090006 (上门) then 201705080005 (运送).
        tap(bind(ing, null, 0).itemView.findViewById(R.id.chakanxiangqing));
        OrderDetailsActivity details = follow(home, OrderDetailsActivity.class);
        waitFor("details", () -> text(details, R.id.ordernumber).equals("201705090006"));
        assertEquals("王师傅", text(details, R.id.sijiname));
        assertEquals("2017-05-09 14:00", text(details, R.id.ordertime));
        assertEquals("请上门前电话联系", text(details, R.id.beizhu));
        assertTrue(details.findViewById(R.id.llcallxiaoqu).isShown());
        tap(details, R.id.llcallxiaoqu);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13700000701"), dial.getData());
        tap(bind(ing, null, 1).itemView.findViewById(R.id.chakanxiangqing));
        OrderDetailsActivity ys = follow(home, OrderDetailsActivity.class);
        waitFor("delivery details", () -> text(ys, R.id.ordernumber).equals("201705080005"));
    }

    /** 取消订单 on an order not yet taken; with a reason it is cancelled and the list shows it so. */
    @Test
    public void cancelOrder() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        XRecyclerView no = page(orderTab(home), R.id.sm_vp, 1);
        waitForRows(no, 1);
        tap(bind(no, null, 0).itemView.findViewById(R.id.quxiaodingdan));
        CancelOrderActivity cancel = follow(home, CancelOrderActivity.class);
        tap(cancel, R.id.reason2);
        tap(cancel, R.id.tv_cancels);
        waitForToast("已取消订单");
        assertTrue(cancel.isFinishing());
        pager(no).onRefresh();
        waitFor("empty page", () -> withText(no.getRootView(), " 暂无订单,点击加载 ") != null);
        XRecyclerView all = page(orderTab(home), R.id.sm_vp, 0);
        pager(all).onRefresh();
        waitForRows(all, 7);
        assertTrue(shown(bind(all, null, 0).itemView).contains("订单已取消"));
    }

    /** Messages in pages, refresh, load more to the end; clear all after a confirm empties the list. */
    @Test
    public void messages() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        tap(home, R.id.message);
        MessageActivity msg = follow(home, MessageActivity.class);
        XRecyclerView rv = msg.findViewById(R.id.xrlv);
        waitForRows(rv, 25);
        assertEquals(View.VISIBLE, msg.findViewById(R.id.delete).getVisibility());
        List<Integer> announced = announced(rv);
        // a load more that fails keeps the rows, and the next one asks for page 2 again
        System.setProperty("tfb.api.url", "http://127.0.0.1:1/");
        pager(rv).onLoadMore();
        settle();
        assertEquals(View.VISIBLE, rv.getVisibility());
        System.setProperty("tfb.api.url", server.url());
        pager(rv).onLoadMore();
        waitFor("page 2 announced", () -> announced.contains(28));
        pager(rv).onLoadMore();
        waitForToast("已加载全部");
        pager(rv).onRefresh();
        waitForRows(rv, 25);

        tap(msg, R.id.delete);
        tapInDialog("确定");
        waitForToast("删除成功");
        assertEquals(View.INVISIBLE, msg.findViewById(R.id.delete).getVisibility());
        assertNotNull(withText(msg.getWindow().getDecorView(), "   暂无消息 !"));
        tap(msg, R.id.delete);
        assertEquals("暂无消息", lastToast());
    }

    // ==================== error paths ====================

    /** NODATA: every list shows its empty page; a tap on the order lists' empty page reloads them. */
    @Test
    public void emptyListsAndTapToReload() {
        int user = loggedIn("13800000002", "654321");
        HomeActivity home = start(HomeActivity.class);
        TypeOrderFragment tab = orderTab(home);
        // The empty text of the page under test: the pages beside it show the same text.
        XRecyclerView sm = page(tab, R.id.sm_vp, 0);
        waitFor("empty 上门", () -> withText((View) sm.getParent(), " 暂无订单,点击加载 ") != null);
        olderOrders(user, "2", 1);
        tap(withText((View) sm.getParent(), " 暂无订单,点击加载 "));
        waitForRows(sm, 1);
        assertEquals(View.VISIBLE, sm.getVisibility());

        tab.showyunsongorder();
        XRecyclerView ys = page(tab, R.id.ys_vp, 0);
        waitFor("empty 运送", () -> withText((View) ys.getParent(), " 暂无订单,点击加载 ") != null);
        olderOrders(user, "1", 1);
        tap(withText((View) ys.getParent(), " 暂无订单,点击加载 "));
        waitForRows(ys, 1);
        assertEquals(View.VISIBLE, ys.getVisibility());

        MessageActivity msg = start(MessageActivity.class);
        waitFor("no messages", () -> withText(msg.getWindow().getDecorView(), "   暂无消息 !") != null);
        tap(msg, R.id.delete);
        assertEquals("暂无消息", lastToast());
    }

    /** Load more past the last page keeps the rows and says so. */
    @Test
    public void loadMorePastTheEnd() {
        loggedIn();
        XRecyclerView all = page(orderTab(start(HomeActivity.class)), R.id.sm_vp, 0);
        waitForRows(all, 7);
        pager(all).onLoadMore();
        waitForToast("暂无更多订单");
        assertEquals(7, rows(all));
    }

    /** Booking is refused without a time or an address, and when the server refuses it (five open orders). */
    @Test
    public void bookingRefused() {
        loggedIn();
        PlaceOrderActivity place = start(PlaceOrderActivity.class);
        tap(place, R.id.sure);
        assertEquals("请选择预约时间", lastToast());
        tap(place, R.id.image_timeimg);
        tap(place, R.id.text_settingtime);
        tapInDialog("确定");
        tap(place, R.id.sure);
        assertEquals("请选择地址", lastToast());
        tap(place, R.id.ll_address);
        AddressSelectActivity select = follow(place, AddressSelectActivity.class);
        ListView lv = select.findViewById(R.id.listView);
        waitFor("addresses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        for (int i = 0; i < 4; i++) {
            call("recoveryOrdersPublish", "{\"token\":\"" + token() + "\",\"type\":2,\"address_id\":\"11\"}");
        }
        tap(place, R.id.sure);
        waitForToast("下单失败,暂未绑定司机或达到最大下单量5单");
        assertFalse(place.isFinishing());
    }

    /** A failed request: lists, details and messages say so; a cancel that fails (or is refused) is reported. */
    @Test
    public void failedRequests() {
        loggedIn();
        CancelOrderActivity done = start(CancelOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class).putExtra("order_id", "201704100001"));
        tap(done, R.id.reason1);
        tap(done, R.id.tv_cancels);
        waitForToast("取消订单失败，请稍后重试");

        server.stop();
        HomeActivity home = start(HomeActivity.class);
        XRecyclerView all = page(orderTab(home), R.id.sm_vp, 0);
        waitFor("list failed", () -> ShadowToast.showedToast("数据解析错误，请稍后再试"));
        assertEquals(0, rows(all));
        MessageActivity msg = start(MessageActivity.class);
        waitFor("error page", () -> withText(msg.getWindow().getDecorView(), "加载失败，请稍后再试") != null);
        GoodListActivity goods = start(GoodListActivity.class);
        waitFor("goods error page", () -> shown(goods).contains("加载失败，请稍后再试"));
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_id", "201705090006"));
        waitFor("details error page", () -> shown(details).contains("加载错误 !"));
        CancelOrderActivity cancel = start(CancelOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class).putExtra("order_id", "201705100007"));
        tap(cancel, R.id.tv_cancels);
        waitForToast("取消订单失败，请稍后重试");
        assertFalse(cancel.isFinishing());
    }

    // ==================== small pieces ====================

    /** A pull whose request fails ends: the next pull, with the server back as seeded, loads n rows. */
    private void failedPull(XRecyclerView rv, int n) {
        int port = server.getPort();
        server.stop();
        drag(rv, 10, 400);
        waitForToast("数据解析错误，请稍后再试");
        server = ApiServer.start(port);
        loggedIn();
        drag(rv, 10, 400);
        waitForRows(rv, n);
    }

    private int rowsWhenLoaded(XRecyclerView rv) {
        waitFor("rows", () -> rows(rv) > 0);
        return rows(rv);
    }

    /** Records the row count each time the shown adapter announces a change. */
    private static List<Integer> announced(RecyclerView rv) {
        List<Integer> counts = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counts.add(a.getItemCount());
            }
        });
        return counts;
    }

    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static WebResourceError hostLookup() {
        return new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
