package com.garrofen.tfbclient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.garrofen.tfbclient.activity.AccountSettingActivity;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.LoginActivity;
import com.garrofen.tfbclient.activity.XieYiActivity;
import com.garrofen.tfbclient.base.MyApplication;
import com.garrofen.tfbclient.fragment.MeFragment;
import com.garrofen.tfbclient.fragment.ShoppingMallFragment;
import com.garrofen.tfbclient.newyonghu.fragment.TypeOrderFragment;
import com.garrofen.tfbclient.utils.DialogUtils;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and session check, SMS-code, password and WeChat login, agreement, version update, log out. */
public class SignInTest extends AppTestBase {

    // ==================== main paths ====================

    /** With a valid session the launcher keeps it; the four tabs switch fragment and title. */
    @Test
    public void launchKeepsSessionAndSwitchesTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(HomeActivity.class.getName(), launchIntent().getComponent().getClassName());
        loggedIn();
        HomeActivity home = start(HomeActivity.class, launchIntent());
        assertEquals("淘废宝", text(home, R.id.title));
        tap(home, R.id.order);
        settle();
        assertEquals("我的订单", text(home, R.id.title));
        onlyTabShown(home, TypeOrderFragment.class);
        tap(home, R.id.shoppingmall);
        settle();
        assertEquals("商城", text(home, R.id.title));
        onlyTabShown(home, ShoppingMallFragment.class);
        tap(home, R.id.me);
        settle();
        assertEquals("个人中心", text(home, R.id.title));
        onlyTabShown(home, MeFragment.class);
        tap(home, R.id.main);
        settle();
        assertEquals("淘废宝", text(home, R.id.title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llarea).getVisibility());
        // keys other than back are left to the system
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // the session check has long answered: the session is kept
        assertNull(nextStarted(home));
        assertFalse(home.isFinishing());
        assertFalse(sp("token").isEmpty());
    }

    /** Get a code for the phone (countdown runs), type it, log in: session saved, home opens. */
    @Test
    public void smsCodeLogin() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.get_yanzhengma);
        settle();
        assertTrue(text(login, R.id.get_yanzhengma).endsWith("秒"));
        assertFalse(login.findViewById(R.id.get_yanzhengma).isEnabled());

        settle();

        // the server checks the code: it holds on a login screen opened again after the code came
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_phone, PHONE);
        type(again, R.id.et_yanzhenma, "246810");
        tap(again, R.id.login);
        waitFor("home", again::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(again));
        assertFalse(sp("token").isEmpty());
        assertEquals(1, SPUtil.getInt(RuntimeEnvironment.getApplication(), "user_id"));
    }

    /** Password login on the right segment. */
    @Test
    public void passwordLogin() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_right);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_password).getVisibility());
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.login);
        waitFor("home", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(login));
        assertFalse(sp("token").isEmpty());
        assertEquals(1, SPUtil.getInt(RuntimeEnvironment.getApplication(), "user_id"));
    }

    /** The weixin button asks WeChat; its reply logs in, opens home and closes the login screen. */
    @Test
    public void weChatLogin() {
        LoginActivity login = start(LoginActivity.class);
        WXAPIFactory.lastReq = null;
        tap(login, R.id.weixin);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);

        WXEntryActivity wx = start(WXEntryActivity.class, wxReply().putExtra("_wxapi_code", "wx-code-user1"));
        waitFor("login closed", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(wx));
        assertFalse(sp("token").isEmpty());
        assertEquals(1, SPUtil.getInt(RuntimeEnvironment.getApplication(), "user_id"));
        assertEquals("oTFB_wx_0001", sp("wxopen_id"));
    }

    /** The agreement link opens the agreement page. */
    @Test
    public void agreementOpens() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.xieyi);
        assertEquals(XieYiActivity.class.getName(), nextStarted(login));
        XieYiActivity xieyi = start(XieYiActivity.class);
        assertEquals("用户协议", text(xieyi, R.id.header_title));
    }

    /** The server's 2.3.1 is offered (optional); 确定 downloads it with progress and opens the installer. */
    @Test
    public void optionalUpdateDownloadsAndInstalls() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        Dialog[] dialog = new Dialog[1];
        waitFor("version dialog", () -> (dialog[0] = dialogTitled("版本升级")) != null);
        assertTrue(dialog[0] instanceof DialogUtils);
        assertEquals("版本升级 | 1.修复已知问题\n2.优化下单流程 | 取消 | 确定 | ", shown(dialog[0].getWindow().getDecorView()));

        tapInDialog("确定");
        assertFalse(dialog[0].isShowing());
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        Intent[] install = new Intent[1];
        waitFor("install intent", () -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        waitFor("progress closed", () -> !pd.isShowing());

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertTrue(pd.getMax() > 0);
        assertEquals(pd.getMax(), pd.getProgress());
        assertEquals(pd.getMax(), apk.length());
    }

    /** Log out from the account settings: session cleared, login opens, home closes. */
    @Test
    public void logOut() {
        loggedIn();
        SPUtil.put(RuntimeEnvironment.getApplication(), "wxopen_id", "oTFB_wx_0001");
        HomeActivity home = start(HomeActivity.class);
        AccountSettingActivity setting = start(AccountSettingActivity.class);
        tap(setting, R.id.quitout);
        settle();
        assertEquals("", sp("token"));
        assertEquals(0, SPUtil.getInt(RuntimeEnvironment.getApplication(), "user_id"));
        assertEquals("", sp("wxopen_id"));
        assertEquals(LoginActivity.class.getName(), nextStarted(setting));
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());

        // a closed settings screen leaves no receiver behind
        Intent exit = new Intent(AccountSettingActivity.HOMEACTIVITYEXIT);
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size();
        launch(AccountSettingActivity.class, null).pause().stop().destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size());
    }

    // ==================== error paths ====================

    /** An unknown token (104) logs out to the login screen; a failed request keeps the session. */
    @Test
    public void unknownTokenSendsToLoginFailedRequestKeepsSession() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", "no-such-token");
        HomeActivity home = start(HomeActivity.class);
        waitFor("logout", home::isFinishing);
        assertEquals("登录过期，请重新登录", lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
        assertEquals("", sp("token"));

        loggedIn();
        server.stop();
        String token = sp("token");
        HomeActivity offline = start(HomeActivity.class);
        waitForToast("服务器链接异常，请稍后再试");
        assertFalse(offline.isFinishing());
        assertNull(nextStarted(offline));
        assertEquals(token, sp("token"));
    }

    /** Phone checks on the screen and on the server, the missing and the wrong SMS code. */
    @Test
    public void malformedPhoneAndWrongSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.login);
        assertEquals("请输入手机号", lastToast());
        type(login, R.id.et_phone, "1380000000");
        tap(login, R.id.get_yanzhengma);
        assertEquals("手机号不正确", lastToast());
        tap(login, R.id.login);
        assertEquals(" 手机号不正确", lastToast());

        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.login);
        assertEquals("请输入验证码", lastToast());
        tap(login, R.id.get_yanzhengma);
        settle();
        type(login, R.id.et_yanzhenma, "135790");
        tap(login, R.id.login);
        waitForToast("输入的验证码不正确");

        // after the countdown a code can be asked again; the server refuses a phone that is not all digits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("重新发送", text(login, R.id.get_yanzhengma));
        type(login, R.id.et_phone, "1380000000x");
        tap(login, R.id.get_yanzhengma);
        waitForToast("发送失败,请稍后重试");
        assertFalse(login.isFinishing());
    }

    /** A wrong or missing password fails and keeps the login screen. */
    @Test
    public void wrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_right);
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.login);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.et_password, "000000");
        tap(login, R.id.login);
        waitForToast("登录失败,请稍后重试");
        assertFalse(login.isFinishing());
        assertEquals("", sp("token"));
    }

    /** A WeChat cancel logs nobody in and leaves the login screen open. */
    @Test
    public void weChatCancel() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.weixin);
        WXEntryActivity wx = start(WXEntryActivity.class, wxReply().putExtra("_wxapi_errcode", -2));
        settle();
        assertTrue(wx.isFinishing());
        assertNull(nextStarted(wx));
        assertFalse(login.isFinishing());
        assertEquals("", sp("token"));
    }

    /** A forced update has only 确定 and is not closed by a touch outside; the current version shows none. */
    @Test
    public void forcedOrNoUpdate() {
        server.table("versions").get(0).addProperty("force", "9.0.0");
        loggedIn();
        start(HomeActivity.class);
        Dialog[] dialog = new Dialog[1];
        waitFor("forced dialog", () -> (dialog[0] = dialogTitled("版本强制升级")) != null);
        assertEquals("版本强制升级 | 1.修复已知问题\n2.优化下单流程 | 确定 | ", shown(dialog[0].getWindow().getDecorView()));
        assertFalse(shadowOf(dialog[0]).isCancelableOnTouchOutside());

        dialog[0].dismiss();
        server.table("versions").get(0).addProperty("force", "2.0.0");
        server.table("versions").get(0).addProperty("version", "2.3.0");
        start(HomeActivity.class);
        settle();
        assertNull(dialogTitled("版本升级"));
        assertNull(dialogTitled("版本强制升级"));
    }

    // ==================== helpers ====================

    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Intent wxReply() {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
    }

    /** Of home's tab fragments only the one of that class shows. */
    private static void onlyTabShown(HomeActivity home, Class<? extends Fragment> cls) {
        assertFalse(fragment(home, cls).isHidden());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !cls.isInstance(f)) assertTrue(f + " hidden", f.isHidden());
        }
    }

    /** The showing dialog whose first text is the title, or null. */
    private static Dialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shown(d.getWindow().getDecorView()).startsWith(title + " | ")) {
                return d;
            }
        }
        return null;
    }
}
