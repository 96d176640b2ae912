/*
 * Robolectric tests that drive the older category, cart, begin-order, order-list, detail, rating,
 * message and speech screens, starting each with the extras its code reads. The helpers build
 * those intents from live replies, lay screens out so their rows exist, and read or set private
 * fields by reflection where no view exposes the state. Each test then taps views and checks the
 * toasts, the next started intent and what the server holds afterwards. Failure paths set the
 * system property tfb.api.url to DEAD_URL and later back to server.url(), so any load meant to
 * succeed must come after the restore.
 */
package com.garrofen.tfbclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.garrofen.tfbclient.activity.AssessmentActivity;
import com.garrofen.tfbclient.activity.BeginingOrdersActivity;
import com.garrofen.tfbclient.activity.BigImageActivity;
import com.garrofen.tfbclient.activity.CancelOrderActivity;
import com.garrofen.tfbclient.activity.DialogActivity;
import com.garrofen.tfbclient.activity.OrdersDetailActivity;
import com.garrofen.tfbclient.activity.PublishActivity;
import com.garrofen.tfbclient.activity.SelectAddressActivity;
import com.garrofen.tfbclient.activity.ShoppingCarActivity;
import com.garrofen.tfbclient.activity.ShoppingCarActivityThree;
import com.garrofen.tfbclient.activity.ShoppingCarActivityToo;
import com.garrofen.tfbclient.activity.SurePayActivity;
import com.garrofen.tfbclient.activity.TextActivity;
import com.garrofen.tfbclient.adapter.MyAdapter;
import com.garrofen.tfbclient.bean.CategoryGoods;
import com.garrofen.tfbclient.bean.CategoryList;
import com.garrofen.tfbclient.bean.OrderDetail;
import com.garrofen.tfbclient.bean.OrdersLists;
import com.garrofen.tfbclient.fragment.OrderFragment;
import com.garrofen.tfbclient.newyonghu.activity.PlaceOrderActivity;
import com.garrofen.tfbclient.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older cart and order screens, started with the extras their code reads. */
public class OlderOrdersTest extends AppTestBase {

    /**
     * Loopback port 1, where every request the tests send is expected to fail, so that screens
     * show their error views or failure toasts.
     */
    private static final String DEAD_URL = "http://127.0.0.1:1/";

    // ---------- helpers ----------

    /** Measures and lays a view out at a tall size so lists create all their rows. */
    private static void layout(View v) {
        // Exact specs of 720 by 4000 px make the view tree take that size, so ListView and
        // RecyclerView bind a child for every row the tests use; without this, getChildAt returns
        // null.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // layout must follow measure; it places children at the measured sizes, and only then are
        // rows readable through getChildAt.
        v.layout(0, 0, 720, 4000);
    }

    /**
     * Lays out the whole window from the decor view, so every list on the screen, including one
     * inside the bottom sheet, creates its rows.
     */
    private static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * is not found and the NoSuchFieldException comes back wrapped in a RuntimeException.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Follows the same lookup rules as field; tests use it to clear state a screen checks before
     * it loads again.
     */
    private static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A 5 ms pause for busy-wait loops, giving background request threads time to post their
     * replies when the main looper has nothing queued; an interrupt is rethrown unchecked.
     */
    private static void settleBriefly() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The intent PublishActivity builds: the category "1" and the whole list. */
    private Intent cartIntent(Class<?> cls) {
        // Parses the categoryList reply into CategoryList. Copying data into an ArrayList gives a
        // Serializable value for putExtra, which the cart screens and pickCategoryOpensCart read
        // back with getSerializableExtra.
        CategoryList list = new Gson().fromJson(call("categoryList", "{}"), CategoryList.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Category "1" is the one whose goods list has three rows in every cart test.
        i.putExtra("cid", "1");
        i.putExtra("categorylist", new ArrayList<>(list.data));
        return i;
    }

    /**
     * Polls until the adapter reports exactly count items, then lays out the screen. The layout
     * has to come after the wait, because rows only exist once the data has arrived.
     */
    private static ListView waitForList(Activity a, int id, int count) {
        ListView lv = a.findViewById(id);
        waitFor("list of " + count, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        layout(a);
        return lv;
    }

    /**
     * The row has to be a laid-out child, so i must be among the rows created by layout; the id
     * argument is not checked by these tests and is passed as 0.
     */
    private static void clickRow(ListView lv, int i) {
        lv.performItemClick(lv.getChildAt(i), i, 0);
    }

    /** The intent ShoppingCarActivity passes on: 黄纸板 x2 and 旧书本 x1. */
    private Intent beginIntent() {
        // Takes the first two goods of category 1 and sets their counts to 2 - i, which gives 2
        // for i = 0 and 1 for i = 1. The info and count maps are keyed by gid, and gids keeps the
        // order the goods were taken in.
        CategoryGoods goods = new Gson().fromJson(call("categoryGoods", "{\"cid\":\"1\"}"), CategoryGoods.class);
        HashMap<String, CategoryGoods.Data> info = new HashMap<>();
        HashMap<String, Integer> number = new HashMap<>();
        ArrayList<String> gids = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CategoryGoods.Data d = goods.data.get(i);
            d.setNum(2 - i);
            info.put(d.getGid(), d);
            number.put(d.getGid(), d.getNum());
            gids.add(d.getGid());
        }
        // The maps and the list go in as Serializable extras under the keys the begin screen
        // reads; the ShoppingCarActivity submit is checked for the same gid and ordernumber keys.
        Bundle b = new Bundle();
        b.putSerializable("orderinfo", info);
        b.putSerializable("ordernumber", number);
        b.putSerializable("gid", gids);
        return new Intent(RuntimeEnvironment.getApplication(), BeginingOrdersActivity.class).putExtras(b);
    }

    /** OrderFragment in a plain host; returns its three pages (进行中, 已完成, 已取消). */
    private static List<Fragment> orderPages() {
        // commitNow attaches the fragment at once, so the following layout already includes it and
        // the ViewPager can create its child pages.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment f = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        layout(host);
        // The tests rely on the child fragment manager's order: index 0 is in progress, 1 is
        // completed and 2 is cancelled.
        waitFor("three pages", () -> f.getChildFragmentManager().getFragments().size() == 3);
        return f.getChildFragmentManager().getFragments();
    }

    private static XRecyclerView list(Fragment page) {
        // Needs the page's view to exist, which orderPages ensures by waiting for all three pages.
        return page.getView().findViewById(R.id.xrlv);
    }

    private static int rows(Fragment page) {
        RecyclerView.Adapter<?> a = list(page).getAdapter();
        // -1 when there is no adapter yet, so a wait for a count, including 0, cannot pass before
        // the first load has installed one.
        return a == null ? -1 : a.getItemCount();
    }

    /** The row of the page's list that shows the given order (rows carry their order id as tag). */
    private static View orderRow(Fragment page, String orderId) {
        // Lays the list out first so its rows are bound, then compares each child's tag with
        // orderId. Calling equals on orderId means an untagged row is skipped rather than failing.
        XRecyclerView rv = list(page);
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (orderId.equals(rv.getChildAt(i).getTag())) return rv.getChildAt(i);
        }
        // Fails with the order id if no laid-out row carries it.
        throw new AssertionError("no row for " + orderId);
    }

    private static String startedFrom(Fragment page) {
        // Reads the intent recorded on the page's host activity, because the row buttons start
        // screens from that activity.
        return nextStarted(page.getActivity());
    }

    // ---------- main paths ----------

    /** The category pictures load; a tap opens the cart on that category with the whole list. */
    @Test
    public void pickCategoryOpensCart() {
        PublishActivity a = start(PublishActivity.class);
        // The header is checked straight away; the pictures arrive later, so the list is awaited.
        assertEquals("请选择分类", text(a, R.id.header_title));
        ListView lv = waitForList(a, R.id.listview, 5);
        // Row 1 is the second category, and the started cart carries cid "2" together with all
        // five categories.
        clickRow(lv, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShoppingCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("cid"));
        assertEquals(5, ((List<?>) next.getSerializableExtra("categorylist")).size());
    }

    /** Goods of a category, + and −, count and total, the sheet, clear, the city gate, on to the order. */
    @Test
    public void cartCountsGoodsAndGoesOnInShanghai() {
        ShoppingCarActivity a = start(ShoppingCarActivity.class, cartIntent(ShoppingCarActivity.class));
        ListView goods = waitForList(a, R.id.itemListView, 3);
        // The left column holds one child per category, matching the five in the categorylist
        // extra.
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.recycleleft)).getChildCount());
        assertTrue(shown(row(goods, 0)).contains("黄纸板"));
        // Adds twice on row 0, then twice on row 1 and takes one away, leaving counts of 2 and 1
        // and a total of 3 in tvCount.
        row(goods, 0).findViewById(R.id.add).performClick();
        row(goods, 0).findViewById(R.id.add).performClick();
        row(goods, 1).findViewById(R.id.add).performClick();
        row(goods, 1).findViewById(R.id.add).performClick();
        row(goods, 1).findViewById(R.id.subtract).performClick();
        assertEquals("3", text(a, R.id.tvCount));
        assertNotNull(withText(a.getWindow().getDecorView(), "合计："));
        // Passing the cost text as the assertion message shows the actual total if 3.40 is not in
        // it.
        assertTrue(text(a, R.id.tvCost), text(a, R.id.tvCost).contains("3.40"));

        // imgCart toggles the sheet: this tap opens it and the one below closes it.
        tap(a, R.id.imgCart);
        BottomSheetLayout sheet = a.findViewById(R.id.bottomSheetLayout);
        assertTrue(sheet.isSheetShowing());
        // Lays out again so the sheet's selectlistview creates its rows; it lists one row per good
        // with a nonzero count, here 2.
        layout(a);
        ListView picked = a.findViewById(R.id.selectlistview);
        assertEquals(2, picked.getAdapter().getCount());
        assertTrue(shown(picked).contains("黄纸板"));
        tap(a, R.id.imgCart);
        assertFalse(sheet.isSheetShowing());

        // Before any location fix, submitting is refused with the closed-city toast.
        tap(a, R.id.tvSubmit);
        assertEquals("当前城市未开通", lastToast());
        // A 上海市 fix whose last argument is 0 lets the order through;
        // cityGateRefusesOtherCitiesAndFailedFixes shows that the same city with 12 keeps it
        // closed.
        locate(a, "上海市", null, 0, 0, 0);
        tap(a, R.id.tvSubmit);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BeginingOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The gid extra keeps the order in which goods were added, and ordernumber maps gid 101 to
        // its count of 2.
        assertEquals(Arrays.asList("101", "102"), next.getSerializableExtra("gid"));
        assertEquals(2, ((Map<?, ?>) next.getSerializableExtra("ordernumber")).get("101"));

        // Reopens and lays out the sheet so its clear button is laid out before the tap.
        tap(a, R.id.imgCart);
        layout(a);
        tap(a, R.id.clear);
        assertFalse(sheet.isSheetShowing());
        // After clear the count badge is hidden and submit is refused again with the no-goods
        // toast.
        assertEquals(View.GONE, a.findViewById(R.id.tvCount).getVisibility());
        tap(a, R.id.tvSubmit);
        assertEquals("请选择商品", lastToast());
    }

    /** ShoppingCarActivityToo takes a typed count; ShoppingCarActivityThree goes on to PlaceOrderActivity. */
    @Test
    public void cartVariantsTypedCountAndPlaceOrder() {
        ShoppingCarActivityToo too = start(ShoppingCarActivityToo.class, cartIntent(ShoppingCarActivityToo.class));
        ListView goods = waitForList(too, R.id.itemListView, 3);
        // One + and then typing "5" into the number field; the total follows the typed count, 6.00
        // for five of the first good.
        row(goods, 0).findViewById(R.id.add).performClick();
        ((TextView) row(goods, 0).findViewById(R.id.number)).setText("5");
        assertTrue(text(too, R.id.tvCost), text(too, R.id.tvCost).contains("6.00"));
        // 黄纸板's row reused for 旧书本: it shows no count, and + counts 旧书本 alone.
        View reused = goods.getAdapter().getView(1, row(goods, 0), goods);
        // The row view of 黄纸板 is passed back to getView as the convert view for 旧书本; it must come
        // back with an empty count rather than the typed 5.
        assertEquals("", text(reused, R.id.number));
        // + on the reused row counts 旧书本, so ordernumber ends with 101 = 5 and 102 = 1.
        reused.findViewById(R.id.add).performClick();
        locate(too, "上海市", null, 0, 0, 0);
        tap(too, R.id.tvSubmit);
        Intent next = shadowOf(too).getNextStartedActivity();
        assertEquals(BeginingOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((Map<?, ?>) next.getSerializableExtra("ordernumber")).get("101"));
        assertEquals(1, ((Map<?, ?>) next.getSerializableExtra("ordernumber")).get("102"));

        // ShoppingCarActivityThree is submitted after a 上海市 fix with nothing added, and the next
        // screen is PlaceOrderActivity instead of BeginingOrdersActivity.
        ShoppingCarActivityThree three = start(ShoppingCarActivityThree.class,
                cartIntent(ShoppingCarActivityThree.class));
        waitForList(three, R.id.itemListView, 3);
        locate(three, "上海市", null, 0, 0, 0);
        tap(three, R.id.tvSubmit);
        assertEquals(PlaceOrderActivity.class.getName(), nextStarted(three));
    }

    /** The cart's goods and total, the address from SelectAddressActivity, the order sent with its goods. */
    @Test
    public void beginOrderWithAddressSendsTheCart() {
        // Logs in first; the order is sent with the stored token, and the check afterwards queries
        // with token().
        loggedIn();
        BeginingOrdersActivity a = start(BeginingOrdersActivity.class, beginIntent());
        String goods = shown(a.findViewById(R.id.goods));
        assertTrue(goods, goods.contains("黄纸板") && goods.contains("x2") && goods.contains("旧书本"));
        // 合计 covers both goods from beginIntent, two of 黄纸板 and one of 旧书本.
        assertEquals("合计：¥3.40", text(a, R.id.total));
        // Until an address is chosen, sure is refused.
        tap(a, R.id.sure);
        assertEquals("请选择地址", lastToast());

        // Robolectric only records the started intent, so the picker is started by hand below.
        tap(a, R.id.addressrow);
        assertEquals(SelectAddressActivity.class.getName(), nextStarted(a));
        SelectAddressActivity pick = start(SelectAddressActivity.class);
        // Picking row 0 of the two addresses finishes the picker, and that contact then shows in
        // a's address row.
        clickRow(waitForList(pick, R.id.listview, 2), 0);
        assertTrue(pick.isFinishing());
        assertTrue(text(a, R.id.address), text(a, R.id.address).startsWith("张三  13800000001"));

        // A success toast and finishing mark the order as sent; the server's list is then checked
        // for it.
        tap(a, R.id.sure);
        waitForToast("下单成功");
        assertTrue(a.isFinishing());
        JsonObject order = null;
        // Scans the status-0 orders of this token for the one with type "1"; a later match
        // replaces an earlier one.
        for (JsonElement e : call("orderLists", "{\"token\":\"" + token() + "\",\"status\":0}").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("type").getAsString().equals("1")) order = e.getAsJsonObject();
        }
        assertEquals("黄纸板", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString());
        // The stored amount equals the 3.40 total shown on the screen.
        assertEquals("3.40", order.get("amnt").getAsString());
    }

    /** The three pages list the orders by status; the row buttons and a row tap open their screens. */
    @Test
    public void olderOrderListsAndTheirButtons() {
        loggedIn();
        List<Fragment> pages = orderPages();
        Fragment ing = pages.get(0), ok = pages.get(1), cancelled = pages.get(2);
        // Seeded data gives 3 in-progress, 2 completed and 2 cancelled orders.
        waitFor("orders", () -> rows(ing) == 3 && rows(ok) == 2 && rows(cancelled) == 2);

        // Rows are found by tag, so the order of rows on screen does not matter.
        View cash = orderRow(ing, "201705090006");
        assertTrue(shown(cash), shown(cash).contains("确认付款"));
        cash.findViewById(R.id.sureorder).performClick();
        Intent pay = shadowOf(ing.getActivity()).getNextStartedActivity();
        assertEquals(SurePayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the id under order_id, while the detail screen further down uses
        // orderid.
        assertEquals("201705090006", pay.getStringExtra("order_id"));
        // The cancel button of a different in-progress order starts CancelOrderActivity.
        orderRow(ing, "201705100007").findViewById(R.id.cancelorder).performClick();
        assertEquals(CancelOrderActivity.class.getName(), startedFrom(ing));

        View done = orderRow(ok, "201705020003");
        // On a completed row the assessment button opens rating, and a tap on the row itself opens
        // the detail.
        done.findViewById(R.id.assessment).performClick();
        assertEquals(AssessmentActivity.class.getName(), startedFrom(ok));
        done.performClick();
        Intent detail = shadowOf(ok.getActivity()).getNextStartedActivity();
        assertEquals(OrdersDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201705020003", detail.getStringExtra("orderid"));
    }

    /**
     * A row bound again shows only its own order's buttons; a page keeps the adapter it shows and tells it of
     * rows gained or dropped; a failed or refused load ends the spinner or shows the error view; the tab made
     * again has three pages.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void olderOrderListsRebindReloadAndFail() {
        loggedIn();
        // Holds the server's monitor while the orders table is changed, so the change does not
        // interleave with code that locks the same object.
        synchronized (server) {
            List<JsonObject> orders = server.table("orders");
            // Appends 48 copies of orders 0 and 1 taken in turn, with ids "2017030" + (10000 + i),
            // from 201703010000 to 201703010047. The in-progress page stays at 3, while the
            // completed and cancelled pages each reach 26 orders: the first load shows 25 and
            // load-more brings the 26th.
            for (int i = 0; i < 48; i++) {
                JsonObject o = orders.get(i % 2).deepCopy();
                o.addProperty("order_id", "2017030" + (10000 + i));
                orders.add(o);
            }
        }
        List<Fragment> pages = orderPages();
        Fragment ing = pages.get(0), ok = pages.get(1), cancelled = pages.get(2);
        waitFor("orders", () -> rows(ing) == 3 && rows(ok) == 25 && rows(cancelled) == 25);

        // A row bound again to another order shows that order's buttons only.
        Map<String, OrdersLists.Data> byId = new HashMap<>();
        // Indexes the in-progress page's own loaded data by order id, so the holder below is bound
        // to known orders.
        for (OrdersLists.Data d : (List<OrdersLists.Data>) field(ing, "listData")) byId.put(d.order_id, d);
        // The first three are in-progress orders and the fourth is the first completed order;
        // binding all of them to one holder checks that each bind sets every button's visibility
        // rather than keeping the previous order's.
        MyAdapter rebind = new MyAdapter(Arrays.asList(byId.get("201705090006"), byId.get("201705080005"),
                byId.get("201705100007"), ((List<OrdersLists.Data>) field(ok, "listData")).get(0)), ing.getActivity());
        MyAdapter.ViewHolder h = rebind.onCreateViewHolder(list(ing), 0);
        rebind.onBindViewHolder(h, 0);
        rebind.onBindViewHolder(h, 1);
        // Order 201705080005 bound after the cash order 201705090006 must hide the confirm-pay
        // button that the cash order showed.
        assertEquals(View.GONE, h.mSureorder.getVisibility());
        rebind.onBindViewHolder(h, 2);
        rebind.onBindViewHolder(h, 3);
        // After an in-progress order, the completed one must hide cancel and show assessment.
        assertEquals(View.GONE, h.mCancelorder.getVisibility());
        assertEquals(View.VISIBLE, h.mAssessment.getVisibility());

        // Load more, refresh and coming back tell the adapter the page shows.
        for (int i = 0; i < 3; i++) {
            Fragment p = pages.get(i);
            // A one-element array lets the anonymous observer count onChanged calls.
            int[] told = {0};
            list(p).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    told[0]++;
                }
            });
            // Only the completed and cancelled pages have a second page, so only they load more;
            // refresh counts one change at once, before its reply puts the list back to 25.
            if (i > 0) {
                XRecyclerView.LoadingListener pager = (XRecyclerView.LoadingListener) field(list(p), "mLoadingListener");
                pager.onLoadMore();
                waitFor("page 2", () -> rows(p) == 26);
                assertEquals(2, told[0]);
                pager.onRefresh();
                assertEquals(3, told[0]);
                waitFor("page 1 again", () -> rows(p) == 25);
            }
            // The in-progress and completed pages are checked on resume: one change is counted at
            // once, then the list reloads to its first-page size.
            if (i < 2) {
                int before = told[0];
                p.onResume();
                assertEquals(before + 1, told[0]);
                waitFor("reloaded", () -> rows(p) == (p == ing ? 3 : 25));
            }
        }

        // A failed refresh ends: a later pull refreshes again.
        System.setProperty("tfb.api.url", DEAD_URL);
        // With requests failing, a pull on each list must end in the error view, with the
        // cancelled list's mRefreshing false afterwards.
        drag(list(ok), 10, 400);
        drag(list(cancelled), 10, 400);
        waitFor("error views", () -> shown(ok.getView()).contains("加载失败")
                && shown(cancelled.getView()).contains("加载失败"));
        assertEquals(false, field(list(cancelled), "mRefreshing"));
        // The URL is restored before the reloads; the completed page reloads through onResume and
        // the cancelled page through its refresh listener.
        System.setProperty("tfb.api.url", server.url());
        ok.onResume();
        ((XRecyclerView.LoadingListener) field(list(cancelled), "mLoadingListener")).onRefresh();
        waitFor("lists again", () -> rows(ok) == 25 && rows(cancelled) == 25
                && !shown(ok.getView()).contains("加载失败") && !shown(cancelled.getView()).contains("加载失败"));
        // A pull on the completed list empties it at once to 0 rows, and the reply then brings
        // back 25.
        drag(list(ok), 10, 400);
        assertEquals(0, rows(ok));
        waitFor("refreshed", () -> rows(ok) == 25);

        // A login the server no longer knows shows the error view.
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", "expired");
        // With the stored token replaced by "expired", every page's next load ends in the error
        // view.
        ing.onResume();
        ok.onResume();
        ((XRecyclerView.LoadingListener) field(list(cancelled), "mLoadingListener")).onRefresh();
        for (Fragment p : pages) waitFor("error view", () -> shown(p.getView()).contains("加载失败"));

        // The orders tab made again has its three pages once.
        OrderFragment tab = (OrderFragment) ing.getParentFragment();
        // Detaching and attaching the tab rebuilds its view, and its pager must still report three
        // pages, not extra ones.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(3, ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.vp)).getAdapter().getCount());
    }

    /** The older detail shows the order; a photo opens BigImageActivity with all the photos. */
    @Test
    public void olderOrderDetailAndPhotos() {
        loggedIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class);
        // The detail is awaited through the order number, since it arrives after the screen
        // starts.
        OrdersDetailActivity a = start(OrdersDetailActivity.class, i.putExtra("orderid", "201705020003"));
        waitFor("detail", () -> text(a, R.id.ordernumber).contains("201705020003"));
        String page = shown(a.findViewById(android.R.id.content));
        assertTrue(page, page.contains("张三") && page.contains("现金"));
        assertTrue(shown(a.findViewById(R.id.contentgood)).length() > 0);
        LinearLayout photos = a.findViewById(R.id.contentimg);
        // One child per photo; tapping the second one's image starts the viewer, and the viewer's
        // pager then holds both photos.
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).findViewById(R.id.ing_data_id).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        BigImageActivity viewer = start(BigImageActivity.class, big);
        assertEquals(2, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp)).getAdapter().getCount());

        // An order no merchant has taken offers no merchant's phone.
        OrdersDetailActivity waiting = start(OrdersDetailActivity.class, new Intent(i).putExtra("orderid", "201705100007"));
        // 201705100007 is the order no merchant has taken; the popup opened by the call button
        // must not include the merchant contact line.
        waitFor("waiting order", () -> text(waiting, R.id.ordernumber).contains("201705100007"));
        tap(waiting, R.id.callphone);
        assertNull(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "联系商家："));
    }

    /** Stars, speed, attitude and a comment rate the completed order; the screen closes. */
    @Test
    public void rateCompletedOrder() {
        loggedIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssessmentActivity.class);
        AssessmentActivity a = start(AssessmentActivity.class, i.putExtra("order_id", "201705020003"));
        // The merchant name shows that the order's detail has loaded before any star is tapped.
        waitFor("merchant", () -> text(a, R.id.name).equals("张师傅回收站"));
        tap(a, R.id.starfour);
        // Four stars set their label text.
        assertEquals("比较满意，但仍可改善", text(a, R.id.assessment));
        tap(a, R.id.speedyes);
        tap(a, R.id.attitudeno);
        // The comment is typed with spaces around it.
        type(a, R.id.advise, " 准时 ");
        tap(a, R.id.sure);
        waitForToast("评价成功");
        assertTrue(a.isFinishing());
        JsonObject d = call("ordersDetail", "{\"token\":\"" + token() + "\",\"order_id\":\"201705020003\"}");
        // comment_status "1" on the server records that the rating was stored.
        assertEquals("1", d.getAsJsonObject("data").get("comment_status").getAsString());
    }

    /** A cash order's message opens SurePayActivity with the detail; another order opens the detail. */
    @Test
    public void orderMessageOpensPayOrDetail() {
        loggedIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class);
        DialogActivity cash = start(DialogActivity.class,
                i.putExtra("mes", "您的订单已被接单").putExtra("order_id", "201705090006"));
        assertEquals("您的订单已被接单", text(cash, R.id.content));
        // Waits until the private tag field is TRUE, which is set once the cash order's detail is
        // in; tapping yes before that would not lead to the pay screen.
        waitFor("detail", () -> Boolean.TRUE.equals(field(cash, "tag")));
        tap(cash, R.id.yes);
        Intent pay = shadowOf(cash).getNextStartedActivity();
        assertEquals(SurePayActivity.class.getName(), pay.getComponent().getClassName());
        // The whole detail goes to SurePayActivity as a Serializable extra, and its order id is
        // the one from the message.
        assertEquals("201705090006", ((OrderDetail) pay.getSerializableExtra("orderdetail")).data.order_id);
        assertTrue(cash.isFinishing());

        DialogActivity other = start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DialogActivity.class).putExtra("mes", "订单已完成").putExtra("order_id", "201705080005"));
        // For the other order, the wait is for orderdetail to be loaded, and settle lets queued
        // work finish before yes is tapped.
        waitFor("detail", () -> field(other, "orderdetail") != null);
        settle();
        tap(other, R.id.yes);
        Intent detail = shadowOf(other).getNextStartedActivity();
        assertEquals(OrdersDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201705080005", detail.getStringExtra("orderid"));
    }

    /** The button speaks the text. */
    @Test
    public void speechButtonSpeaks() {
        // Launched through a controller so the test can later drive pause, stop and destroy
        // itself.
        ActivityController<TextActivity> c = launch(TextActivity.class, new Intent(RuntimeEnvironment.getApplication(), TextActivity.class));
        TextActivity a = c.get();
        TextToSpeech tts = (TextToSpeech) field(a, "tts");
        ShadowTextToSpeech shadow = shadowOf(tts);
        // The shadow does not report initialisation, so onInit(SUCCESS) is delivered by hand
        // before the button is tapped.
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tap(a, R.id.bt);
        assertEquals("张三", shadow.getLastSpokenText());
        // Destroying the activity shuts the TextToSpeech down.
        c.pause().stop().destroy();
        assertTrue(shadow.isShutdown());
    }

    // ---------- error paths ----------

    /** Category and goods requests: NODATA shows the empty view, a failed request the error view. */
    @Test
    public void categoryAndGoodsEmptyOrFailed() throws IOException {
        // Every category request goes to DEAD_URL, so the picker shows its error view.
        System.setProperty("tfb.api.url", DEAD_URL);
        PublishActivity publish = start(PublishActivity.class);
        waitFor("error view", () -> shown(publish.findViewById(android.R.id.content)).contains("加载失败"));
        answerAll(500);
        PublishActivity http500 = start(PublishActivity.class);
        waitFor("error view", () -> shown(http500.findViewById(android.R.id.content)).contains("加载失败"));
        System.setProperty("tfb.api.url", server.url());

        ShoppingCarActivity cart = start(ShoppingCarActivity.class, cartIntent(ShoppingCarActivity.class));
        waitForList(cart, R.id.itemListView, 3);
        ((LinearLayout) cart.findViewById(R.id.recycleleft)).getChildAt(4).performClick();
        // The fifth category's goods request answers with NODATA, which shows the empty view
        // rather than the error view.
        waitFor("empty view", () -> shown(cart.findViewById(android.R.id.content)).contains("暂无数据"));

        // The categories fail on each cart screen: the error view.
        System.setProperty("tfb.api.url", DEAD_URL);
        // These cart intents carry only cwkj and no categorylist, so each screen requests the
        // categories itself and shows the error view when that request fails.
        for (Class<? extends Activity> cls : Arrays.asList(ShoppingCarActivity.class,
                ShoppingCarActivityToo.class, ShoppingCarActivityThree.class)) {
            Activity noCategories = start(cls,
                    new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("cwkj", "上海市"));
            waitFor("error view", () -> shown(noCategories.findViewById(android.R.id.content)).contains("加载失败"));
        }
    }

    /** On each cart screen: two quick category taps, the sheet after a switch, a sheet row to 0, closing unlocated. */
    @Test
    public void cartSwitchesSheetEditsAndClosing() {
        for (Class<? extends Activity> cls : Arrays.asList(ShoppingCarActivity.class,
                ShoppingCarActivityToo.class, ShoppingCarActivityThree.class)) {
            ActivityController<? extends Activity> c = launch(cls, cartIntent(cls));
            Activity cart = c.get();
            ListView goods = waitForList(cart, R.id.itemListView, 3);
            row(goods, 0).findViewById(R.id.add).performClick();
            row(goods, 1).findViewById(R.id.add).performClick();
            LinearLayout left = cart.findViewById(R.id.recycleleft);
            // Category 1 and then category 0 are tapped back to back; after settle the list must
            // hold category 0's three goods, not those of the category tapped first.
            left.getChildAt(1).performClick();
            left.getChildAt(0).performClick();
            settle();
            assertEquals(cls.getSimpleName(), 3, goods.getAdapter().getCount());

            tap(cart, R.id.imgCart);
            layout(cart);
            ListView picked = cart.findViewById(R.id.selectlistview);
            // + in the sheet's second row raises 旧书本 to 2, and that count shows on its row in the
            // goods list.
            picked.getChildAt(1).findViewById(R.id.tvAdd).performClick();
            assertEquals(cls.getSimpleName(), "2", text(row(goods, 1), R.id.number));
            // − on 黄纸板, whose count is 1, brings it to 0 and drops it from the sheet, so after
            // layout 旧书本 moves to row 0.
            picked.getChildAt(0).findViewById(R.id.tvMinus).performClick();
            layout(cart);
            assertEquals(cls.getSimpleName(), "旧书本", text(picked.getChildAt(0), R.id.tvName));

            // The client is taken before destroy, because the activity may drop it; after destroy
            // it has to stop.
            AMapLocationClient client = (AMapLocationClient) field(cart, "locationClient");
            c.pause().stop().destroy();
            waitFor(cls.getSimpleName() + " client stopped", () -> !client.isStarted());
        }
    }

    /** The city gate: a failed fix or a city outside Shanghai keeps ordering closed; no fix at all toasts. */
    @Test
    public void cityGateRefusesOtherCitiesAndFailedFixes() {
        ShoppingCarActivity a = start(ShoppingCarActivity.class, cartIntent(ShoppingCarActivity.class));
        ListView goods = waitForList(a, R.id.itemListView, 3);
        row(goods, 0).findViewById(R.id.add).performClick();
        // A 上海市 fix whose last argument is 12 counts as failed and keeps ordering closed.
        locate(a, "上海市", null, 0, 0, 12);
        tap(a, R.id.tvSubmit);
        assertEquals("当前城市未开通", lastToast());
        // A fix outside Shanghai is refused the same way, and no screen is started.
        locate(a, "北京市", null, 0, 0, 0);
        tap(a, R.id.tvSubmit);
        assertEquals("当前城市未开通", lastToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((AMapLocationListener) field(a, "mLocationListener")).onLocationChanged(null);
        // A null location reports 定位失败.
        assertEquals("定位失败", lastToast());
    }

    /** Begin order: no goods is refused; a failed request toasts and keeps the screen. */
    @Test
    public void beginOrderRefusedOrFailed() {
        loggedIn();
        // Started with no extras there are no goods, so sure is refused before anything is sent.
        BeginingOrdersActivity empty = start(BeginingOrdersActivity.class);
        tap(empty, R.id.sure);
        assertEquals("请选择商品", lastToast());

        BeginingOrdersActivity a = start(BeginingOrdersActivity.class, beginIntent());
        SelectAddressActivity pick = start(SelectAddressActivity.class);
        // Row 1 is picked this time; picking is enough, and the order is then sent to DEAD_URL.
        clickRow(waitForList(pick, R.id.listview, 2), 1);
        System.setProperty("tfb.api.url", DEAD_URL);
        tap(a, R.id.sure);
        waitForToast("下单失败,请稍后重试");
        // After the failure toast the screen stays open, so the user can try again.
        assertFalse(a.isFinishing());
    }

    /**
     * IngFragment: when a refresh's status-1 request fails after its status-0 one answered, only the
     * status-0 order shows (the last load's status-1 orders are not appended again). Both failing shows
     * the error view.
     */
    @Test
    public void ingPageSecondRequestFailed() {
        loggedIn();
        Fragment ing = orderPages().get(0);
        waitFor("first load", () -> rows(ing) == 3);
        // Keeps the adapter shown now; a new adapter instance marks the end of the refresh.
        Object shownAdapter = field(ing, "mAdapter");
        // Clearing orderlists lets the loop below see when the status-0 reply has been stored.
        setField(ing, "orderlists", null);
        ((XRecyclerView.LoadingListener) field(list(ing), "mLoadingListener")).onRefresh();
        // Run the main looper one task at a time until the status-0 reply is in, then cut the server.
        while (field(ing, "orderlists") == null) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                settleBriefly();
            }
        }
        // From here the status-1 request fails, while the status-0 data is already stored.
        System.setProperty("tfb.api.url", DEAD_URL);
        waitFor("list after the failure", () -> field(ing, "mAdapter") != shownAdapter);
        // Only the single status-0 order 201705100007 remains; the status-1 orders of the last
        // load are not appended again.
        assertEquals(1, rows(ing));
        assertEquals("201705100007", orderRow(ing, "201705100007").getTag());

        // With both requests failing, the page shows the error view.
        ing.onResume();
        waitFor("error view", () -> shown(ing.getView()).contains("加载失败"));
    }

    /** OkFragment: after a load-more, coming back reloads page 1 and the page counter starts again. */
    @Test
    public void okPageResumeResetsPageCounter() {
        loggedIn();
        Fragment ok = orderPages().get(1);
        waitFor("completed orders", () -> rows(ok) == 2);
        XRecyclerView.LoadingListener more = (XRecyclerView.LoadingListener) field(list(ok), "mLoadingListener");
        more.onLoadMore();
        // The load-more finds no further orders and reports that everything is loaded, yet the
        // page counter has already moved to 2.
        waitForToast("已加载全部");
        assertEquals(2, field(ok, "count"));
        ok.onResume();
        // onResume reloads the first page and sets count back to 1.
        waitFor("page 1 again", () -> rows(ok) == 2 && (Integer) field(ok, "count") == 1);
    }

    /**
     * Detail, rating and message: an unknown order or an HTTP error shows the error view (the call button still
     * opens its popup); rating needs a star, and a rated order or one whose detail failed is refused.
     */
    @Test
    public void detailRatingAndMessageFailures() throws IOException {
        loggedIn();
        OrdersDetailActivity detail = start(OrdersDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrdersDetailActivity.class).putExtra("orderid", "209901010000"));
        // An order id the server does not know gives the error view, yet the call button still
        // opens its popup without the merchant line.
        waitFor("error view", () -> shown(detail.findViewById(android.R.id.content)).contains("加载失败"));
        tap(detail, R.id.callphone);
        assertNull(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "联系商家："));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssessmentActivity.class);
        AssessmentActivity rated = start(AssessmentActivity.class, i.putExtra("order_id", "201704100001"));
        waitFor("merchant", () -> text(rated, R.id.name).equals("绿色回收点"));
        // Sure with no star chosen is refused with the invalid-rating toast.
        tap(rated, R.id.sure);
        assertEquals("请提交有效评价", lastToast());
        tap(rated, R.id.starfive);
        // 201704100001 is already rated, so the server refuses, the error toast shows and the
        // screen stays open.
        tap(rated, R.id.sure);
        waitForToast("服务器链接异常，请稍后再试");
        assertFalse(rated.isFinishing());

        System.setProperty("tfb.api.url", DEAD_URL);
        // With requests failing the detail never loads, and rating is refused at once; the toast
        // is read straight away rather than awaited.
        AssessmentActivity noDetail = start(AssessmentActivity.class, new Intent(i).putExtra("order_id", "201705020003"));
        settle();
        tap(noDetail, R.id.starfive);
        tap(noDetail, R.id.sure);
        assertEquals("服务器链接异常，请稍后再试", lastToast());
        DialogActivity msg = start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DialogActivity.class).putExtra("mes", "订单消息").putExtra("order_id", "201705090006"));
        settle();
        // Without a loaded detail, yes opens the order detail even for the cash order, where a
        // loaded detail leads to SurePayActivity.
        tap(msg, R.id.yes);
        assertEquals(OrdersDetailActivity.class.getName(), nextStarted(msg));
        DialogActivity no = start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DialogActivity.class).putExtra("mes", "订单消息").putExtra("order_id", "201705090006"));
        // No just closes the dialog.
        tap(no, R.id.no);
        assertTrue(no.isFinishing());

        answerAll(500);
        OrdersDetailActivity http500 = start(OrdersDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrdersDetailActivity.class).putExtra("orderid", "201705020003"));
        // With 500 answers as well, the detail screen shows the error view.
        waitFor("error view", () -> shown(http500.findViewById(android.R.id.content)).contains("加载失败"));
    }
}
