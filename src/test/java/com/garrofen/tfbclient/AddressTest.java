/*
 * Robolectric tests that drive the address book, the add and edit forms, the order-address picker,
 * the map area picker and the city switch, starting each screen with the base class helpers and
 * polling the main looper until server replies land. Location fixes, place-search pages and
 * reverse-geocode results never come from AMap's network: the tests build them and hand them
 * straight to the screen's listener or callback methods. What the server stored is checked with a
 * fresh userAddressList call. The PhoneBook provider answers the contacts picker's queries with a
 * single contact.
 */
package com.garrofen.tfbclient;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.garrofen.tfbclient.activity.AddressAddActivity;
import com.garrofen.tfbclient.activity.AddressEditorActivity;
import com.garrofen.tfbclient.activity.AddressMannagerActivity;
import com.garrofen.tfbclient.activity.AddressSelectActivity;
import com.garrofen.tfbclient.activity.CitySelectActivity;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.SelectAreaActivity;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.eventbus.SelectAreaToAddressAddBus;
import com.garrofen.tfbclient.newyonghu.activity.PlaceOrderActivity;
import com.garrofen.tfbclient.utils.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book, adding, editing and picking addresses, the AMap area pick and the city. */
public class AddressTest extends AppTestBase {

    // ==================== main paths ====================

    /** The list, set a default, open edit and add, delete after the confirm; the list follows. */
    @Test
    public void addressBookListsSetsDefaultOpensAndDeletes() {
        // The token must be stored before the screen starts, because the list request reads it on
        // creation.
        loggedIn();
        AddressMannagerActivity m = start(AddressMannagerActivity.class);
        ListView lv = m.findViewById(R.id.listView);
        // The list fills from an OkHttp reply posted back to the main looper, so the rows must be
        // polled for rather than read at once.
        waitRows(lv, 2);
        View first = row(lv, 0);
        assertEquals("张三", text(first, R.id.adr_name));
        assertEquals("13800000001", text(first, R.id.adr_phone));
        assertEquals("漕河泾开发区宜山路700号上海市徐汇区B座5楼", text(first, R.id.adr_all_adress));
        // Of the two seeded rows, the first is a non-default company address and the second holds
        // the default mark.
        assertEquals(R.mipmap.ckno, image(first, R.id.checkbox));
        assertEquals(R.mipmap.company, image(first, R.id.label));
        assertEquals(R.mipmap.ckyellowsure, image(row(lv, 1), R.id.checkbox));

        // Moving the default waits on the server, so the new mark is polled for; afterwards the
        // old default row loses its mark, so only one row is shown as default.
        row(lv, 0).findViewById(R.id.checkbox).performClick();
        waitFor("default moved", () -> image(row(lv, 0), R.id.checkbox) == R.mipmap.ckyellowsure);
        assertEquals(R.mipmap.ckno, image(row(lv, 1), R.id.checkbox));

        // The edit icon passes the row's data as a serializable "editaddress" extra; the first row
        // is the address with id 12.
        row(lv, 0).findViewById(R.id.adr_img).performClick();
        Intent edit = shadowOf(m).getNextStartedActivity();
        assertEquals(AddressEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("12", ((UserAddressList.Data) edit.getSerializableExtra("editaddress")).id);
        tap(m, R.id.addaddress);
        assertEquals(AddressAddActivity.class.getName(), nextStarted(m));

        // The delete only goes through after the confirm dialog; the list then reloads down to the
        // one remaining row.
        row(lv, 1).findViewById(R.id.deleteaddress).performClick();
        tapInDialog("确定");
        toastShown("删除成功");
        waitRows(lv, 1);
        assertEquals("漕河泾开发区宜山路700号上海市徐汇区B座5楼", text(row(lv, 0), R.id.adr_all_adress));
    }

    /** Name and phone from the contacts picker, the area from SelectAreaActivity, label and default, userAddressAdd. */
    @Test
    public void addAddressFromContactsAndMapPick() {
        loggedIn();
        // Registering under the contacts authority makes the app's contact queries resolve to
        // PhoneBook below.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AddressAddActivity a = start(AddressAddActivity.class);
        assertEquals("新增地址", text(a, R.id.header_title));
        tap(a, R.id.llcontact);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the contact URI ending in 7 is what makes the add screen query PhoneBook,
        // first for the name and then for the number.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("李四", text(a, R.id.name));
        // The number is shown with the spaces the provider gives; the saved phone checked below
        // has none, so they are removed before submitting.
        assertEquals("139 0000 1111", text(a, R.id.phone));

        tap(a, R.id.addressarea);
        // The map picker is started with the intent the add screen sent, so the pick later reaches
        // that add screen.
        SelectAreaActivity s = start(SelectAreaActivity.class, shadowOf(a).getNextStartedActivity());
        // Error code 0 is the successful fix; it supplies the district used in the detail line.
        locate(s, "上海市", "黄浦区", 31.2304, 121.4737, 0);
        // The test passes 1000 as the success code for search results, and 1804 later for a failed
        // search.
        s.onPoiSearched(pois(poi("人民广场", "上海市", "人民大道120号")), 1000);
        ListView lv = s.findViewById(R.id.listview);
        lv.performItemClick(row(lv, 0), 0, 0);
        assertTrue(s.isFinishing());
        assertEquals("人民广场", text(a, R.id.addressarea));
        // Traced: the poi's city 上海市, then the fix's district 黄浦区, then the poi snippet 人民大道120号,
        // give the detail line.
        assertEquals("上海市黄浦区人民大道120号", text(a, R.id.addressdetail));

        type(a, R.id.addresshomenumber, "3号楼2单元");
        // Company and then home are tapped, and the saved label is "1", so the last label tapped
        // wins; the checkbox tap below sets the default flag to 1.
        tap(a, R.id.company);
        tap(a, R.id.home);
        tap(a, R.id.checkbox);
        tap(a, R.id.sure);
        toastShown("添加成功");
        assertTrue(a.isFinishing());
        // The server is asked directly; 13 is the id it gives the next address after the seeded
        // ones.
        JsonObject added = address("13");
        assertEquals("李四", added.get("name").getAsString());
        assertEquals("13900001111", added.get("phone").getAsString());
        assertEquals("1", added.get("label").getAsString());
        assertEquals(1, added.get("setDefaultAddress").getAsInt());
        assertEquals("3号楼2单元", added.get("room").getAsString());
    }

    /** The editor opens filled from the list row, userAddressUpdate saves, the list shows the change on return. */
    @Test
    public void editAddressSavesAndTheListFollows() {
        loggedIn();
        // The controller is kept so the manager can later be paused and resumed as if the user
        // came back to it.
        ActivityController<AddressMannagerActivity> mc = launch(AddressMannagerActivity.class, null);
        ListView lv = mc.get().findViewById(R.id.listView);
        waitRows(lv, 2);
        row(lv, 0).findViewById(R.id.adr_img).performClick();
        AddressEditorActivity e = start(AddressEditorActivity.class, shadowOf(mc.get()).getNextStartedActivity());
        assertEquals("编辑地址", text(e, R.id.header_title));
        assertEquals("漕河泾开发区宜山路700号", text(e, R.id.addressdetail));
        // The first row's seeded label is the company one, matching the company icon in the list.
        assertTrue(e.findViewById(R.id.company).isSelected());

        type(e, R.id.name, "王五");
        type(e, R.id.phone, "139 0000 1111");
        type(e, R.id.addresshomenumber, "C座2楼");
        tap(e, R.id.home);
        tap(e, R.id.sure);
        toastShown("修改成功");
        assertTrue(e.isFinishing());
        // Coming back to the manager is simulated with a pause and a resume; the poll that follows
        // shows the list is fetched again.
        mc.pause().resume();
        waitFor("edited row", () -> "王五".equals(text(row(lv, 0), R.id.adr_name)));
        // The list line joins address, area and room: 漕河泾开发区宜山路700号 + 上海市徐汇区 + C座2楼.
        assertEquals("漕河泾开发区宜山路700号上海市徐汇区C座2楼", text(row(lv, 0), R.id.adr_all_adress));
        assertEquals(R.mipmap.home, image(row(lv, 0), R.id.label));
    }

    /** PlaceOrderActivity opens the picker; a delete there, then a row tap hands the address back over FactoryBus. */
    @Test
    public void pickAddressForAnOrder() {
        loggedIn();
        PlaceOrderActivity p = start(PlaceOrderActivity.class);
        tap(p, R.id.rl_orderaddress);
        // The picker is started with the order screen's own intent so its result goes back to that
        // order screen.
        AddressSelectActivity s = start(AddressSelectActivity.class, shadowOf(p).getNextStartedActivity());
        assertEquals("地址选择", text(s, R.id.header_title));
        ListView lv = s.findViewById(R.id.listView);
        waitRows(lv, 2);
        // A delete inside the picker behaves as in the address book: confirm, toast, then reload.
        row(lv, 1).findViewById(R.id.deleteaddress).performClick();
        tapInDialog("确定");
        toastShown("删除成功");
        waitRows(lv, 1);

        // The row tap closes the picker and makes the order screen swap its empty address prompt
        // for the filled address block.
        lv.performItemClick(row(lv, 0), 0, 0);
        assertTrue(s.isFinishing());
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.rl_orderaddress).getVisibility());
        assertEquals("张三", text(p, R.id.text_name));
        assertEquals("漕河泾开发区宜山路700号上海市徐汇区B座5楼", text(p, R.id.text_address));
    }

    /** The fix centres the map and lists nearby places; a move geocodes the district; tabs; keyword search; the pick. */
    @Test
    public void pickAreaOnTheMap() {
        // No login is made here: the map picker and the add form open without a token.
        AddressAddActivity a = start(AddressAddActivity.class);
        tap(a, R.id.addressarea);
        SelectAreaActivity s = start(SelectAreaActivity.class, shadowOf(a).getNextStartedActivity());
        AMap map = ((MapView) s.findViewById(R.id.map)).getMap();
        locate(s, "上海市", "浦东新区", 31.2397, 121.5065, 0);
        // A tolerance of 1e-4 degrees allows for rounding in the camera position.
        assertEquals(31.2397, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(121.5065, map.getCameraPosition().target.longitude, 1e-4);
        // Each snippet shown is the poi's city, then the district from the fix, then the poi
        // snippet; only the first row shows the "current spot" marker.
        s.onPoiSearched(pois(poi("世纪大道", "上海市", "世纪大道100号"), poi("东方明珠", "上海市", "世纪大道1号")), 1000);
        ListView lv = s.findViewById(R.id.listview);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("世纪大道", text(row(lv, 0), R.id.tv_title));
        assertEquals("上海市浦东新区世纪大道100号", text(row(lv, 0), R.id.tv_snippet));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_now).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_now).getVisibility());

        // A camera move starts a new reverse geocode and nearby search, and the list is hidden
        // while these load.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.1720, 121.4010)));
        waitFor("the move handled (list loading)", () -> lv.getVisibility() == View.GONE);
        RegeocodeAddress where = new RegeocodeAddress();
        where.setFormatAddress("上海市徐汇区宜山路700号");
        where.setDistrict("徐汇区");
        // The geocoded district 徐汇区 replaces the fix's 浦东新区, as the next snippet shows.
        s.onRegeocodeSearched(new RegeocodeResult(null, where), 1000);
        s.onPoiSearched(pois(poi("漕河泾开发区", "上海市", "宜山路700号")), 1000);
        assertEquals("上海市徐汇区宜山路700号", text(row(lv, 0), R.id.tv_snippet));

        // The category tabs are exclusive: selecting one clears "all".
        tap(s, R.id.school);
        assertTrue(s.findViewById(R.id.school).isSelected());
        assertFalse(s.findViewById(R.id.all).isSelected());
        // A null page with a failure code shows the load-failed text instead of rows.
        s.onPoiSearched(null, 1804);
        assertTrue(shown(s).contains("加载失败"));
        s.onPoiSearched(pois(poi("上海交通大学", "上海市", "华山路1954号")), 1000);
        assertEquals("上海交通大学", text(row(lv, 0), R.id.tv_title));

        // Any typed text opens the keyword search overlay, and an empty result page shows the
        // no-address view.
        type(s, R.id.etarea, "无此地");
        assertEquals(View.VISIBLE, s.findViewById(R.id.rledsearch).getVisibility());
        s.onPoiSearched(pois(), 1000);
        assertEquals(View.VISIBLE, s.findViewById(R.id.noaddress).getVisibility());
        // Text typed and cleared: the next nearby places go to the nearby list.
        type(s, R.id.etarea, "");
        s.onPoiSearched(pois(poi("光启公园", "上海市", "南丹路17号")), 1000);
        assertEquals("光启公园", text(row(lv, 0), R.id.tv_title));
        // With a keyword present, results fill the search list; its address line is again city,
        // district and snippet.
        type(s, R.id.etarea, "桂林公园");
        s.onPoiSearched(pois(poi("桂林公园", "上海市", "桂林路128号")), 1000);
        assertEquals(View.GONE, s.findViewById(R.id.noaddress).getVisibility());
        ListView found = s.findViewById(R.id.searchlistview);
        assertEquals("上海市徐汇区桂林路128号", text(row(found, 0), R.id.tv_address));
        List<String> posted = new ArrayList<>();
        // Records every String posted on the bus the picker uses to answer the add screen.
        Object spy = new Object() {
            @Subscribe
            public void area(String s) {
                posted.add(s);
            }
        };
        // The bus is static, so the spy is unregistered right after the click to keep it out of
        // later posts and tests.
        SelectAreaToAddressAddBus.getBus().register(spy);
        found.performItemClick(row(found, 0), 0, 0);
        SelectAreaToAddressAddBus.getBus().unregister(spy);
        // The posted value is the title, an equals sign, and the full address.
        assertEquals(Arrays.asList("桂林公园=上海市徐汇区桂林路128号"), posted);
        assertTrue(s.isFinishing());
        assertEquals("桂林公园", text(a, R.id.addressarea));

        // Closed after a failed fix: the location client stops.
        ActivityController<SelectAreaActivity> failed = launch(SelectAreaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class));
        // The client is read before the fix so it can still be checked after the activity is
        // destroyed.
        AMapLocationClient client = ReflectionHelpers.getField(failed.get(), "locationClient");
        // A failed fix carries no city and the connection-failure error code.
        locate(failed.get(), null, null, 0, 0, AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        failed.pause().stop().destroy();
        // Stopping may happen off the destroy call itself, so it is polled for.
        waitFor("client stopped", () -> !client.isStarted());
    }

    /** Home locates the city and offers a switch outside 上海市; CitySelect locates again and picks; the header follows. */
    @Test
    public void cityLocatedSwitchedAndShown() {
        loggedIn();
        HomeActivity h = start(HomeActivity.class);
        // 杭州市 is outside 上海市, so home shows the city and opens the switch dialog.
        locate(h, "杭州市", "西湖区", 30.25, 120.15, 0);
        assertEquals("杭州市", text(h, R.id.city));
        tapInDialog("切换");
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), i.getComponent().getClassName());
        CitySelectActivity c = start(CitySelectActivity.class, i);
        // The city picker shows the city that home located.
        assertEquals("杭州市", text(c, R.id.currentcity));

        // Locating again shows the locating text and the progress bar until a fix arrives.
        tap(c, R.id.restartlocation);
        assertEquals("正在定位...", text(c, R.id.currentcity));
        assertEquals(View.VISIBLE, c.findViewById(R.id.locationprobar).getVisibility());
        // A failed fix leaves the locating text in place.
        locate(c, null, null, 0, 0, AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        assertEquals("正在定位...", text(c, R.id.currentcity));
        // Locating again replaces the failed client, which stops.
        AMapLocationClient failed = ReflectionHelpers.getField(c, "locationClient");
        // This second tap replaces the client read just above, and that earlier client is then
        // expected to stop.
        tap(c, R.id.restartlocation);
        waitFor("failed client stopped", () -> !failed.isStarted());
        locate(c, "苏州市", "姑苏区", 31.30, 120.62, 0);
        assertEquals("苏州市", text(c, R.id.currentcity));
        // A successful fix shows the location icon next to the city.
        assertEquals(View.VISIBLE, c.findViewById(R.id.locationimg).getVisibility());
        // Tapping the located city picks it, closes the picker and updates home's header.
        tap(c, R.id.currentcity);
        assertTrue(c.isFinishing());
        assertEquals("苏州市", text(h, R.id.city));

        tap(h, R.id.llarea);
        ActivityController<CitySelectActivity> second = launch(CitySelectActivity.class,
                shadowOf(h).getNextStartedActivity());
        CitySelectActivity c2 = second.get();
        // The current-city line again reads the city home located, not the one picked just before.
        assertEquals("杭州市", text(c2, R.id.currentcity));
        // Picked and closed while locating: the location client stops.
        tap(c2, R.id.restartlocation);
        AMapLocationClient locating = ReflectionHelpers.getField(c2, "locationClient");
        // Picking a listed city while a fix is still pending updates home's header with that
        // entry's text.
        tap(c2, R.id.shanghai);
        assertEquals(text(c2, R.id.shanghai), text(h, R.id.city));
        second.pause().stop().destroy();
        waitFor("client stopped", () -> !locating.isStarted());
    }

    // ==================== error paths ====================

    /** Empty fields and a malformed phone are refused by the add and edit forms; the server refuses a bad number (100). */
    @Test
    public void formsRefuseEmptyFieldsAndMalformedPhone() {
        loggedIn();
        AddressAddActivity a = start(AddressAddActivity.class);
        // Each tap reports only the first failing check, in the order name, phone format, area,
        // detail.
        tap(a, R.id.sure);
        assertEquals("请输入姓名", lastToast());
        type(a, R.id.name, "李四");
        // A seven-digit number fails the form's own phone check.
        type(a, R.id.phone, "1390000");
        tap(a, R.id.sure);
        assertEquals("联系电话格式不正确", lastToast());
        // This eleven-digit number passes the form's check, so the later refusal comes from the
        // server.
        type(a, R.id.phone, "23900001111");
        tap(a, R.id.sure);
        assertEquals("请选择地址", lastToast());
        // Setting the area text directly stands in for a map pick, which the form accepts.
        type(a, R.id.addressarea, "人民广场");
        tap(a, R.id.sure);
        assertEquals("请输入详细地址", lastToast());
        type(a, R.id.addressdetail, "人民大道120号");
        tap(a, R.id.sure);
        // The server's refusal is shown as a toast and the form stays open.
        toastShown("手机号格式不正确");
        assertFalse(a.isFinishing());
        // Nothing was saved: no address with the next id exists.
        assertNull(address("13"));

        // The phone given here has ten digits, so the editor's prefilled number fails the format
        // check on the first save.
        UserAddressList.Data d = new UserAddressList.Data();
        d.id = "11";
        d.name = "张三";
        d.phone = "1380000000";
        d.area = "上海市浦东新区";
        d.address = "世纪大道100号";
        d.room = "";
        d.label = "0";
        AddressEditorActivity e = start(AddressEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressEditorActivity.class).putExtra("editaddress", d));
        tap(e, R.id.sure);
        assertEquals("联系电话格式不正确", lastToast());
        // With the phone now valid and the detail cleared, the detail check is the one that fails.
        type(e, R.id.addressdetail, "");
        type(e, R.id.phone, "13800000001");
        tap(e, R.id.sure);
        assertEquals("请输入详细地址", lastToast());
    }

    /** A delete the server refuses (the address is already gone) is not reported as done; the row stays until a reload. */
    @Test
    public void refusedDeleteIsNotReportedAsDone() {
        loggedIn();
        AddressMannagerActivity m = start(AddressMannagerActivity.class);
        ListView lv = m.findViewById(R.id.listView);
        waitRows(lv, 2);
        // Deleting id 12 directly on the server first, with result_code 1, makes the delete from
        // the list a refusal.
        assertEquals(1, call("userDeleteAddress", "{\"token\":\"" + SPUtil.getString(m, "token") + "\",\"id\":\"12\"}")
                .get("result_code").getAsInt());
        row(lv, 0).findViewById(R.id.deleteaddress).performClick();
        tapInDialog("确定");
        // A success toast should not appear, so there is nothing to poll for; a fixed idle lets
        // the reply arrive.
        settle();
        assertFalse(ShadowToast.showedToast("删除成功"));
        // Both rows stay until the list is fetched again.
        assertEquals(2, lv.getAdapter().getCount());
    }

    /** NODATA shows the empty view; an unreachable server or an HTTP error shows the error view. */
    @Test
    public void emptyAndFailedAddressLists() throws IOException {
        // This second seeded user has no addresses, so the list reply is NODATA.
        loggedIn("13800000002", "654321");
        AddressMannagerActivity m = start(AddressMannagerActivity.class);
        waitFor("empty view", () -> shown(m).contains("暂无地址 !"));
        assertEquals(0, ((ListView) m.findViewById(R.id.listView)).getCount());

        // With the server stopped, requests fail to connect.
        server.stop();
        AddressSelectActivity s = start(AddressSelectActivity.class);
        waitFor("error view", () -> shown(s).contains("加载失败，请稍后再试"));
        // From here the app talks to a server that answers 500 to everything.
        answerAll(500);
        AddressMannagerActivity http500 = start(AddressMannagerActivity.class);
        waitFor("error view", () -> shown(http500).contains("加载失败，请稍后再试"));
    }

    // ==================== helpers ====================

    private static PoiItem poi(String title, String city, String snippet) {
        // The id is built from the title's hash; all places share one coordinate, and the city is
        // set separately.
        PoiItem p = new PoiItem("B0" + title.hashCode(), new LatLonPoint(31.2, 121.4), title, snippet);
        p.setCityName(city);
        return p;
    }

    /** Plays the AMap search server: one page of places. */
    private static PoiResult pois(PoiItem... items) {
        // A single result page: page size 20, page 1, with no query or search bound.
        return PoiResult.createPagedResult(null, null, null, null, 20, 1, new ArrayList<>(Arrays.asList(items)));
    }

    /**
     * Fetches the logged-in user's list from the server with the stored token and returns the
     * entry whose id matches, or null when none does.
     */
    private JsonObject address(String id) {
        JsonObject r = call("userAddressList", "{\"token\":\"" + SPUtil.getString(RuntimeEnvironment.getApplication(), "token") + "\"}");
        for (JsonElement e : r.getAsJsonArray("data")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Waits until the toast has been shown (AMap's own late replies may toast after it). */
    private static void toastShown(String text) {
        // showedToast matches any toast shown during the test, not only the latest, so a later
        // AMap toast does not hide it.
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    private static void waitRows(ListView lv, int n) {
        // The adapter is null until the screen sets it, so it is checked first.
        waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
    }

    private static int image(View row, int id) {
        // Compares the resource id the drawable was created from, which identifies the icon shown.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Plays the phone book: one contact (id 7, 李四) with one number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Contact lookups by URI get the contact row only when the last path segment is 7;
            // other ids get an empty cursor.
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                if ("7".equals(uri.getLastPathSegment())) c.addRow(new Object[]{7, "李四", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Phone lookups take the contact id from the first selection argument, or else keep
            // only the digits of the selection, so "contact_id=7" gives 7.
            String id = args != null ? args[0] : selection.replaceAll("\\D", "");
            if ("7".equals(id)) c.addRow(new Object[]{7, "139 0000 1111"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
