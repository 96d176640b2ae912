/*
 * Drives the account screens end to end under Robolectric: each test starts from loggedIn, opens
 * screens by tapping rows and following the activities they start, types into fields and waits for
 * the toasts or stored values the server replies produce. Assertions check three places: what a
 * screen shows, what SPUtil stored under keys such as token and phonenumber, and what the server's
 * userInfo now returns. Main-path tests run whole flows such as a phone change through both
 * checks; error-path tests feed short input, a wrong code, an empty token or an unreachable
 * address and check that nothing changed.
 */
package com.garrofen.tfbclient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrofen.tfbclient.activity.AboutUsActivity;
import com.garrofen.tfbclient.activity.AccountSettingActivity;
import com.garrofen.tfbclient.activity.AddressMannagerActivity;
import com.garrofen.tfbclient.activity.BaseMesActivity;
import com.garrofen.tfbclient.activity.BindPhoneActivity;
import com.garrofen.tfbclient.activity.CardManageActivity;
import com.garrofen.tfbclient.activity.ChangePhoneNumberActivity;
import com.garrofen.tfbclient.activity.ChangePhoneNumberByPswActivity;
import com.garrofen.tfbclient.activity.FenxiangActivity;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.LevelActivity;
import com.garrofen.tfbclient.activity.LiveAddressActivity;
import com.garrofen.tfbclient.activity.LoginActivity;
import com.garrofen.tfbclient.activity.MyWalletActivity;
import com.garrofen.tfbclient.activity.PointActivity;
import com.garrofen.tfbclient.activity.SettingNameActivity;
import com.garrofen.tfbclient.activity.SettingPasswordActivity;
import com.garrofen.tfbclient.activity.SuggestionActivity;
import com.garrofen.tfbclient.activity.SurePhoneActivity;
import com.garrofen.tfbclient.activity.YanZhengNewPhoneActivity;
import com.garrofen.tfbclient.fragment.MeFragment;
import com.garrofen.tfbclient.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, basic info, nickname, district, phone, password, feedback, about us. */
public class AccountTest extends AppTestBase {
    /**
     * The code typed into SMS code fields in the flows that succeed; wrongSmsCodeRefused types
     * 111111 instead and expects the server to refuse.
     */
    private static final String CODE = "246810";
    /**
     * The number bound by the phone change; the settings screen is expected to show it masked as
     * +86139****0009.
     */
    private static final String NEW_PHONE = "13900000009";

    // ==================== helpers ====================

    /** Waits until the screen has the SMS code its commonSms request returned. */
    private static void waitForSms(Activity a) {
        waitFor("sms code", () -> {
            try {
                // getDeclaredField only sees fields declared on the activity's own class, not
                // inherited ones; a failure is rethrown unchecked because the lambda cannot throw
                // a checked exception.
                Field f = a.getClass().getDeclaredField("mSms_code");
                f.setAccessible(true);
                return f.get(a) != null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private JsonObject userInfo() {
        // Asks the server directly with the stored token, so assertions built on it check server
        // state rather than what a screen shows.
        return call("userInfo", "{\"token\":\"" + sp("token") + "\"}").getAsJsonObject("data");
    }

    /** HomeActivity of a logged-in user on the "me" tab once its userInfo has shown; returns the tab's view. */
    private View meTab(HomeActivity[] home) {
        loggedIn();
        home[0] = start(HomeActivity.class);
        tap(home[0], R.id.me);
        View me = fragment(home[0], MeFragment.class).getView();
        // The expected name is read from the server first, then the test waits until the tab shows
        // the same text.
        String name = userInfo().get("username").getAsString();
        waitFor("user info", () -> name.equals(text(me, R.id.name)));
        // Drains the started-activity queue so that the next entry read by started belongs to a
        // row click on the Me tab.
        while (nextStarted(home[0]) != null) {
            // screens the home page itself opened (not the Me tab's)
        }
        return me;
    }

    private BaseMesActivity baseMes() {
        HomeActivity[] home = new HomeActivity[1];
        meTab(home).findViewById(R.id.basemes).performClick();
        return follow(home[0], BaseMesActivity.class);
    }

    private static String started(HomeActivity home, View me, int row) {
        me.findViewById(row).performClick();
        // Returns the class name of the activity the row's click started, or null when it started
        // none.
        return nextStarted(home);
    }

    // ==================== main paths ====================

    /** The Me tab shows the user, saves phone, balance and wallet total, and every row opens its screen. */
    @Test
    public void meTabShowsUserAndOpensEveryRow() {
        HomeActivity[] h = new HomeActivity[1];
        View me = meTab(h);
        HomeActivity home = h[0];
        assertEquals("Lv.2", ((TextView) me.findViewById(R.id.level1)).getText().toString());
        assertEquals("320", ((TextView) me.findViewById(R.id.point1)).getText().toString());
        assertEquals(PHONE, sp("phonenumber"));
        assertEquals("128.50", sp("account"));
        // Waited for, unlike the values above, because it may be stored after the user info meTab
        // already waited on.
        waitFor("wallet total", () -> "115.60".equals(sp("accountsum")));

        assertEquals(BaseMesActivity.class.getName(), started(home, me, R.id.basemes));
        assertEquals(MyWalletActivity.class.getName(), started(home, me, R.id.mywallet));
        assertEquals(CardManageActivity.class.getName(), started(home, me, R.id.cardmanage));
        assertEquals(AddressMannagerActivity.class.getName(), started(home, me, R.id.addresssetting));
        assertEquals(FenxiangActivity.class.getName(), started(home, me, R.id.fenxiang));
        assertEquals(AccountSettingActivity.class.getName(), started(home, me, R.id.accountsetting));
        assertEquals(LevelActivity.class.getName(), started(home, me, R.id.level));
        me.findViewById(R.id.point).performClick();
        // Followed rather than just checked, to see that the point count 320 is carried into the
        // point screen.
        PointActivity point = follow(home, PointActivity.class);
        assertEquals("320", text(point, R.id.point));

        // Leaving before the user info comes: the reply is dropped.
        leaveHomeBeforeReplies(R.id.me);
    }

    /** Basic info shows the user's data and opens the nickname (with the name) and district screens. */
    @Test
    public void basicInfoShowsUserAndOpensEditors() {
        BaseMesActivity bm = baseMes();
        String seeded = userInfo().get("username").getAsString();
        assertEquals(seeded, text(bm, R.id.name));
        assertEquals(PHONE, text(bm, R.id.phone));
        // Province and district are shown joined by one space.
        assertEquals("上海市 浦东新区", text(bm, R.id.resident));
        tap(bm, R.id.namerow);
        SettingNameActivity name = follow(bm, SettingNameActivity.class);
        assertEquals(seeded, text(name, R.id.et_name));
        tap(bm, R.id.residentrow);
        assertEquals(LiveAddressActivity.class.getName(), nextStarted(bm));
    }

    /** A new nickname is saved on the server and shown back in basic info. */
    @Test
    public void nicknameSavedAndShownInBasicInfo() {
        BaseMesActivity bm = baseMes();
        tap(bm, R.id.namerow);
        SettingNameActivity name = follow(bm, SettingNameActivity.class);
        // The surrounding spaces are typed on purpose; the screen and the server are both expected
        // to hold the trimmed name.
        type(name, R.id.et_name, " 废品王 ");
        tap(name, R.id.save);
        waitForToast("修改成功");
        assertTrue(name.isFinishing());
        assertEquals("废品王", text(bm, R.id.name));
        assertEquals("废品王", userInfo().get("username").getAsString());
    }

    /** A picked district is shown in basic info and saved as resident. */
    @Test
    public void residentDistrictSavedAndShownInBasicInfo() {
        BaseMesActivity bm = baseMes();
        tap(bm, R.id.residentrow);
        LiveAddressActivity live = follow(bm, LiveAddressActivity.class);
        ListView lv = (ListView) live.findViewById(R.id.lv);
        // Position 1 is the second district in the list; basic info is expected to show the pick
        // before the save toast is awaited.
        lv.performItemClick(null, 1, 0);
        assertEquals("上海市 徐汇区", text(bm, R.id.resident));
        waitForToast("修改成功");
        assertTrue(live.isFinishing());
        assertEquals("上海市 徐汇区", userInfo().get("resident").getAsString());
    }

    /** Phone row, bind page, both checks (SMS to the old phone, password), then the new phone is bound and the flow closes. */
    @Test
    public void phoneChangedThroughBothChecks() {
        loggedIn();
        SPUtil.put(RuntimeEnvironment.getApplication(), "phonenumber", PHONE);
        AccountSettingActivity settings = start(AccountSettingActivity.class);
        // Only the first three and last four digits stay readable, behind a +86 prefix.
        assertEquals("+86138****0001", text(settings, R.id.phonenum));
        tap(settings, R.id.phone);
        BindPhoneActivity bind = follow(settings, BindPhoneActivity.class);

        // The password check is taken only as far as the next screen; the SMS check below is the
        // path carried through to the bind.
        tap(bind, R.id.bypsw);
        ChangePhoneNumberByPswActivity byPsw = follow(bind, ChangePhoneNumberByPswActivity.class);
        type(byPsw, R.id.pwd, PASSWORD);
        tap(byPsw, R.id.pswsure);
        // The password is checked by a server request, so the next screen starts only after a
        // reply.
        waitFor("new phone screen", () -> shadowOf(byPsw).peekNextStartedActivity() != null);
        assertEquals(YanZhengNewPhoneActivity.class.getName(), nextStarted(byPsw));

        tap(bind, R.id.bysms);
        ChangePhoneNumberActivity bySms = follow(bind, ChangePhoneNumberActivity.class);
        assertEquals("138****0001", text(bySms, R.id.phone));
        tap(bySms, R.id.getvercode);
        waitForSms(bySms);
        type(bySms, R.id.vercode, CODE);
        tap(bySms, R.id.vercodesure);
        YanZhengNewPhoneActivity newPhone = follow(bySms, YanZhengNewPhoneActivity.class);
        type(newPhone, R.id.et_phone, NEW_PHONE);
        tap(newPhone, R.id.get_yanzhengma);
        waitForSms(newPhone);
        type(newPhone, R.id.et_yanzhenma, CODE);
        tap(newPhone, R.id.yanzheng);
        waitForToast("换绑成功");

        assertEquals(NEW_PHONE, sp("phonenumber"));
        assertEquals(NEW_PHONE, userInfo().get("phone").getAsString());
        assertTrue(newPhone.isFinishing());
        assertTrue(bySms.isFinishing());
        assertTrue(byPsw.isFinishing());
        assertTrue(bind.isFinishing());
        // A fresh settings screen reads the new number from the stored phonenumber.
        assertEquals("+86139****0009", text(start(AccountSettingActivity.class), R.id.phonenum));
    }

    /** SMS check of the bound phone, new password, logged out to login, where the new password works. */
    @Test
    public void passwordChangedThenLoginTakesNewPassword() {
        loggedIn();
        SPUtil.put(RuntimeEnvironment.getApplication(), "phonenumber", PHONE);
        AccountSettingActivity settings = start(AccountSettingActivity.class);
        tap(settings, R.id.settingpsw);
        SurePhoneActivity sure = follow(settings, SurePhoneActivity.class);
        tap(sure, R.id.getvercode);
        waitForSms(sure);
        type(sure, R.id.vercode, CODE);
        tap(sure, R.id.vercodesure);
        SettingPasswordActivity pwd = follow(sure, SettingPasswordActivity.class);
        type(pwd, R.id.password, "abc12345");
        type(pwd, R.id.passwordagain, "abc12345");
        tap(pwd, R.id.sure);
        waitForToast("修改成功，请重新登录");
        // Both keys read as empty after the change, since SPUtil.getString returns an empty string
        // for a missing key.
        assertEquals("", sp("token"));
        assertEquals("", sp("phonenumber"));
        assertTrue(pwd.isFinishing());
        assertTrue(sure.isFinishing());
        assertTrue(settings.isFinishing());

        LoginActivity login = follow(pwd, LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_right);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.login);
        // The old password must now be refused by the server.
        waitForToast("登录失败,请稍后重试");
        type(login, R.id.et_password, "abc12345");
        tap(login, R.id.login);
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(login));
        assertFalse(sp("token").isEmpty());
    }

    /** Feedback is sent and the screen closes. */
    @Test
    public void feedbackSent() {
        loggedIn();
        AccountSettingActivity settings = start(AccountSettingActivity.class);
        tap(settings, R.id.suggestion);
        SuggestionActivity s = follow(settings, SuggestionActivity.class);
        type(s, R.id.et_advise, "上门很准时");
        tap(s, R.id.sure);
        waitForToast("提交成功");
        assertTrue(s.isFinishing());
    }

    /** About us shows the app and its version; the version row toasts it. */
    @Test
    public void aboutUsAndVersionToast() {
        loggedIn();
        AccountSettingActivity settings = start(AccountSettingActivity.class);
        tap(settings, R.id.aboutus);
        AboutUsActivity about = follow(settings, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.header_title));
        assertEquals("当前版本号v2.3.0", text(about, R.id.version));
        tap(settings, R.id.version);
        assertEquals("当前版本号v2.3.0", lastToast());
    }

    // ==================== error paths ====================

    /** A nickname under 2 characters is refused without a request; a refused request (no session) shows the failure. */
    @Test
    public void nicknameTooShortOrRefused() {
        loggedIn();
        String seeded = userInfo().get("username").getAsString();
        SettingNameActivity name = start(SettingNameActivity.class);
        type(name, R.id.et_name, " a ");
        tap(name, R.id.save);
        assertEquals("昵称必须输入两个及以上字符", lastToast());
        settle();
        // settle lets any pending work run; the server name still being the seeded one shows no
        // save request went out.
        assertEquals(seeded, userInfo().get("username").getAsString());

        // An empty token makes the server refuse the save; the screen must stay open for another
        // try.
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", "");
        type(name, R.id.et_name, "废品王");
        tap(name, R.id.save);
        waitForToast("修改失败,请稍后重试");
        assertFalse(name.isFinishing());
    }

    /** Password under 6 characters, two different entries, and a code the server refuses: no change, still logged in. */
    @Test
    public void passwordTooShortDifferingOrWrongCode() {
        loggedIn();
        SPUtil.put(RuntimeEnvironment.getApplication(), "phonenumber", PHONE);
        SettingPasswordActivity pwd = start(SettingPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActivity.class).putExtra("vercode", "000000"));
        type(pwd, R.id.password, "12345");
        type(pwd, R.id.passwordagain, "12345");
        tap(pwd, R.id.sure);
        // lastToast is read without waiting, so the length check must run before any request.
        assertEquals("请至少输入6位字符", lastToast());
        type(pwd, R.id.password, "123456");
        type(pwd, R.id.passwordagain, "1234567");
        tap(pwd, R.id.sure);
        assertEquals("两次输入密码不一致，请重新输入", lastToast());

        // Only the second field is retyped; the first still holds 123456, so both now match and
        // the request is sent.
        type(pwd, R.id.passwordagain, "123456");
        tap(pwd, R.id.sure);
        waitForToast("修改失败,请稍后重试");
        assertFalse(sp("token").isEmpty());
        assertNull(nextStarted(pwd));
    }

    /** Empty feedback is refused; a request that cannot reach the server shows the failure and keeps the screen. */
    @Test
    public void feedbackEmptyOrUnreachable() {
        loggedIn();
        SuggestionActivity s = start(SuggestionActivity.class);
        type(s, R.id.et_advise, "   ");
        tap(s, R.id.sure);
        assertEquals("请输入内容", lastToast());

        // Port 1 on the loopback address is used as an address with nothing listening; it is set
        // after the screen opened, so the test relies on the address being read when the request
        // is made.
        System.setProperty("tfb.api.url", "http://127.0.0.1:1/");
        type(s, R.id.et_advise, "很好");
        tap(s, R.id.sure);
        waitForToast("提交失败，请稍后再试");
        assertFalse(s.isFinishing());
    }

    /** A wrong SMS code: the server refuses the password change it comes with, and the new-phone bind. */
    @Test
    public void wrongSmsCodeRefused() {
        loggedIn();
        SPUtil.put(RuntimeEnvironment.getApplication(), "phonenumber", PHONE);
        SurePhoneActivity sure = start(SurePhoneActivity.class);
        // With nothing typed, the empty code is refused on the screen itself.
        tap(sure, R.id.vercodesure);
        assertEquals("请输入验证码", lastToast());
        tap(sure, R.id.getvercode);
        waitForSms(sure);
        type(sure, R.id.vercode, "111111");
        tap(sure, R.id.vercodesure);
        // The wrong code still leads to the password screen; it is refused only when the password
        // change reaches the server.
        SettingPasswordActivity pwd = follow(sure, SettingPasswordActivity.class);
        type(pwd, R.id.password, "abc12345");
        type(pwd, R.id.passwordagain, "abc12345");
        tap(pwd, R.id.sure);
        waitForToast("修改失败,请稍后重试");
        assertFalse(sp("token").isEmpty());

        // Started directly, without the SMS check before it, to test the bind request alone.
        YanZhengNewPhoneActivity newPhone = start(YanZhengNewPhoneActivity.class);
        type(newPhone, R.id.et_phone, NEW_PHONE);
        tap(newPhone, R.id.get_yanzhengma);
        waitForSms(newPhone);
        type(newPhone, R.id.et_yanzhenma, "111111");
        tap(newPhone, R.id.yanzheng);
        waitForToast("绑定失败,请稍后重试");
        // Neither the stored number nor the server's record may change after the refused bind.
        assertEquals(PHONE, sp("phonenumber"));
        assertEquals(PHONE, userInfo().get("phone").getAsString());
    }

    /** A wrong login password in the password check shows the server's message; an unreachable server shows the failure. */
    @Test
    public void wrongPasswordForPhoneChange() {
        loggedIn();
        SPUtil.put(RuntimeEnvironment.getApplication(), "phonenumber", PHONE);
        ChangePhoneNumberByPswActivity byPsw = start(ChangePhoneNumberByPswActivity.class);
        type(byPsw, R.id.pwd, "654321");
        tap(byPsw, R.id.pswsure);
        // The toast text here is the message the server returned, not one fixed in the screen.
        waitForToast("密码错误");
        assertNull(nextStarted(byPsw));

        System.setProperty("tfb.api.url", "http://127.0.0.1:1/");
        // The password typed above is still in the field, so the same request is resent, this time
        // to the unreachable address.
        tap(byPsw, R.id.pswsure);
        waitForToast("验证失败");
        assertNull(nextStarted(byPsw));
    }
}
