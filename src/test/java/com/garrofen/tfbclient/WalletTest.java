/*
 * Exercises the wallet screens against the stub API server: the balance and card count, a
 * withdrawal through card picking to the success screen, top-up input checks, the paged statement,
 * binding and unbinding cards, and confirming a cash payment. Each test signs in through signIn,
 * which also saves the account balance where the screens read it. Tests then start activities
 * directly or follow the intents they fire. Server state is set up or checked with raw call
 * requests carrying the saved token. Failures come from HTTP 500 answers or from pointing the
 * tfb.api.url system property at an unreachable port.
 */
package com.garrofen.tfbclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrofen.tfbclient.activity.AccountDetailActivity;
import com.garrofen.tfbclient.activity.AccountMoneyActivity;
import com.garrofen.tfbclient.activity.AddBankCardActivity;
import com.garrofen.tfbclient.activity.BankCardActivity;
import com.garrofen.tfbclient.activity.BankCardListActivity;
import com.garrofen.tfbclient.activity.DepositActivity;
import com.garrofen.tfbclient.activity.DepositResultActivity;
import com.garrofen.tfbclient.activity.DepositSuccessActivity;
import com.garrofen.tfbclient.activity.DialogActivity;
import com.garrofen.tfbclient.activity.MyWalletActivity;
import com.garrofen.tfbclient.activity.SurePayActivity;
import com.garrofen.tfbclient.activity.TopUpActivity;
import com.garrofen.tfbclient.utils.SPUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, withdraw, top up, statement, bank cards, confirming a cash payment. */
public class WalletTest extends AppTestBase {

    /**
     * Application context used for SPUtil reads and writes and for building explicit intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // ---------- main paths ----------

    @Test
    public void walletShowsBalanceAndCardsAndOpensItsScreens() {
        signIn(PHONE, PASSWORD);
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // The card count text comes with the card list reply, and the SPUtil values checked next
        // are read after it. bankinfo holds the bank name, the last four card digits in
        // parentheses, then "=" and the card id, here 21.
        waitFor("card count", () -> "1张".equals(text(wallet, R.id.cardnum)));
        assertEquals("¥128.50", text(wallet, R.id.myaccount));
        assertEquals(1, SPUtil.getInt(app, "cardnum"));
        assertEquals("中国工商银行(3334)=21", SPUtil.getString(app, "bankinfo"));
        tap(wallet, R.id.ll_left);
        assertEquals(AccountMoneyActivity.class.getName(), nextStarted(wallet));
        tap(wallet, R.id.ll_right);
        assertEquals(BankCardActivity.class.getName(), nextStarted(wallet));
        tap(wallet, R.id.accountdetail);
        assertEquals(AccountDetailActivity.class.getName(), nextStarted(wallet));
    }

    @Test
    public void withdrawSendsTheBalanceToThePickedCardAndClosesTheFlow() {
        signIn(PHONE, PASSWORD);
        // A second card is bound on the server before the wallet opens, so the count reads 2张 and
        // the picker shows two rows.
        call("userBankAdd", "{\"token\":\"" + token() + "\",\"username\":\"张三\",\"card_num\":\"6225880012348888\","
                + "\"card_bank_info\":\"招商银行上海分行\"}");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitFor("card count", () -> "2张".equals(text(wallet, R.id.cardnum)));
        tap(wallet, R.id.ll_left);
        AccountMoneyActivity money = follow(wallet, AccountMoneyActivity.class);
        assertEquals("128.50", text(money, R.id.mongey));
        // The balance reaches DepositActivity unchanged as 128.50.
        DepositActivity deposit = tapUntilStarted(money, R.id.deposit, DepositActivity.class);
        assertEquals("128.50", text(deposit, R.id.depositmoney));

        tap(deposit, R.id.depositcard);
        BankCardListActivity cards = follow(deposit, BankCardListActivity.class);
        ViewGroup rows = (ViewGroup) cards.findViewById(R.id.play_bing_card_add);
        waitFor("card rows", () -> rows.getChildCount() == 2);
        // Rows are picked by their text, not their index. Clicking one closes the picker and
        // writes the bank name with the card number's last four digits into the deposit field; for
        // 6225880012348888 that gives 8888.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i)).contains("招商银行")) rows.getChildAt(i).performClick();
        }
        assertTrue(cards.isFinishing());
        assertEquals("招商银行(8888)", text(deposit, R.id.depositcard));

        tap(deposit, R.id.suredeposit);
        DepositSuccessActivity done = waitNext(deposit, DepositSuccessActivity.class);
        // Success closes both the deposit and balance screens but leaves the wallet open, so the
        // flow returns to it.
        assertTrue(deposit.isFinishing() && money.isFinishing());
        assertFalse(wallet.isFinishing());
        assertTrue(shown(done.getWindow().getDecorView()).contains("提现申请已提交"));
        tap(done, R.id.finish);
        assertTrue(done.isFinishing());

        // The request now waits for review: the balance screen shows it instead of a new withdrawal.
        DepositResultActivity pending = tapUntilStarted(start(AccountMoneyActivity.class), R.id.deposit,
                DepositResultActivity.class);
        // The pending request shows the full balance that was withdrawn, 128.50.
        assertEquals("128.50", text(pending, R.id.money));
    }

    @Test
    public void topUpKeepsTwoDecimalsAndLeavesTheBalance() {
        signIn(PHONE, PASSWORD);
        AccountMoneyActivity money = start(AccountMoneyActivity.class);
        tap(money, R.id.pay);
        TopUpActivity top = follow(money, TopUpActivity.class);
        assertEquals("¥128.50", text(top, R.id.accountmoney));
        tap(top, R.id.play_topup_submiting);
        // An empty amount is refused locally, before any request.
        assertEquals("请输入有效金额", lastToast());
        type(top, R.id.toupmoney, "12.345");
        // The amount field keeps at most two decimals: 12.345 becomes 12.34, cut off rather than
        // rounded.
        assertEquals("12.34", text(top, R.id.toupmoney));
        tap(top, R.id.topupalipay);
        assertEquals(View.VISIBLE, top.findViewById(R.id.topupalipayselect).getVisibility());
        assertEquals(View.INVISIBLE, top.findViewById(R.id.topupwechatselect).getVisibility());
        tap(top, R.id.play_topup_submiting);
        settle();
        // No payment service is in the code, so nothing is paid.
        assertEquals("请输入有效金额", lastToast());
        // Asking userInfo directly shows that the server-side balance is still 128.50.
        assertEquals("128.50", call("userInfo", "{\"token\":\"" + token() + "\"}")
                .getAsJsonObject("data").get("account").getAsString());
        // Port 1 on the loopback address refuses connections, so the next top-up request fails and
        // shows its failure toast.
        System.setProperty("tfb.api.url", "http://127.0.0.1:1/");
        tap(top, R.id.play_topup_submiting);
        waitForToast("充值失败,请稍后重试");
    }

    @Test
    public void statementListsRefreshesAndLoadsMore() {
        signIn(PHONE, PASSWORD);
        AccountDetailActivity detail = start(AccountDetailActivity.class);
        XRecyclerView list = (XRecyclerView) detail.findViewById(R.id.xrlv);
        // Page 1 holds 25 rows and this user has 26, so page 2 adds exactly one.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 25);

        // Scrolling to the end loads page 2 (the 26th row) into the shown list.
        for (int i = 0; i < 20 && !lastRowShown(list); i++) drag(list, 400, 40);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 26);
        // Drags from y 400 to 40 scroll toward the end. Each loop is capped so a list that cannot
        // scroll fails at the assert instead of looping.
        for (int i = 0; i < 5 && !lastRowShown(list); i++) drag(list, 400, 40);
        assertTrue(lastRowShown(list));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(25);
        // The 26th row, at adapter position 25, must show an income or expense label.
        assertTrue(shown(row.itemView).matches(".*(收入|支出).*"));
        // Past the last page the rows stay.
        drag(list, 400, 40);
        // settle lets any load-more request started by the extra drag finish before the count is
        // checked again.
        settle();
        assertTrue(list.isShown() && list.getAdapter().getItemCount() == 26);

        // Pulling down at the top reloads page 1 only.
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) drag(list, 40, 400);
        // Once at the top, one more downward drag pulls to refresh. A count back at 25 shows page
        // 1 replaces the list instead of being appended.
        drag(list, 40, 400);
        waitFor("refreshed", () -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void bankCardsShowEmptyThenAddAndUnbind() {
        signIn("13800000002", "654321");
        // Launched through a controller so pause and resume can be driven later.
        ActivityController<BankCardActivity> c = launch(BankCardActivity.class, null);
        BankCardActivity cards = c.get();
        waitFor("empty text", () -> shown(cards.getWindow().getDecorView()).contains("暂无银行卡"));

        tap(cards, R.id.addbankcard);
        AddBankCardActivity add = follow(cards, AddBankCardActivity.class);
        type(add, R.id.content_card_numbers, "6225880012348888");
        type(add, R.id.content_card_name, "李四");
        type(add, R.id.content_card_kaihuhang, "招商银行上海分行");
        tap(add, R.id.add_cards);
        waitForToast("添加银行卡成功");
        assertTrue(add.isFinishing());

        // The added card appears only after this resume reloads the list.
        c.pause().resume();
        ListView lv = (ListView) cards.findViewById(R.id.listView);
        waitFor("one card", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // populateItems makes the ListView create its row views, so getChildAt(0) has a row.
        shadowOf(lv).populateItems();
        assertTrue(shown(lv.getChildAt(0)).matches("招商银行 \\| 6225880012348888 \\| .*"));
        lv.getChildAt(0).findViewById(R.id.delete_card).performClick();
        tapInDialog("确认");
        waitForToast("删除成功");
        assertEquals(0, lv.getAdapter().getCount());
        // Deleting the only card resets the saved bankinfo to its placeholder text.
        assertEquals("(选择银行卡)", SPUtil.getString(app, "bankinfo"));
        // With no card left, the server answers the card list with result_code -3.
        assertEquals(-3, call("userBankList", "{\"token\":\"" + token() + "\"}").get("result_code").getAsInt());
    }

    @Test
    public void surePayShowsTheOrderAndConfirmsTheCash() {
        signIn(PHONE, PASSWORD);
        // From an order row: the "order_id" extra, the detail is fetched; confirming waits for it.
        SurePayActivity fromList;
        // The start and the disabled-button check share one block synchronized on server, so the
        // button is seen before the order detail reply is applied.
        synchronized (server) {
            fromList = start(SurePayActivity.class,
                    new Intent(app, SurePayActivity.class).putExtra("order_id", "201705090006"));
            assertFalse(fromList.findViewById(R.id.surepay).isEnabled());
        }
        waitFor("buyer", () -> "张师傅回收站".equals(text(fromList, R.id.buyername)));
        assertTrue(fromList.findViewById(R.id.surepay).isEnabled());
        // The amount is shown as ¥, a space, then two decimals.
        assertEquals("¥ 26.00", text(fromList, R.id.paymoney));
        tap(fromList, R.id.refusepay);
        assertTrue(fromList.isFinishing());

        // From the order message: DialogActivity hands the fetched detail over as "orderdetail".
        DialogActivity message = start(DialogActivity.class, new Intent(app, DialogActivity.class)
                .putExtra("mes", "买家已现金付款").putExtra("order_id", "201705090006"));
        // The dialog's private tag field turns true once the order detail has been fetched.
        // Reading it by reflection keeps the yes tap from running before there is a detail to hand
        // over.
        waitFor("cash order detail", () -> ReflectionHelpers.<Boolean>getField(message, "tag"));
        tap(message, R.id.yes);
        SurePayActivity pay = follow(message, SurePayActivity.class);
        assertEquals("张师傅回收站", text(pay, R.id.buyername));
        tap(pay, R.id.surepay);
        tapInDialog("我已收到");
        waitForToast("收款成功");
        assertTrue(pay.isFinishing());
        // After the confirm, the order's status on the server reads 3.
        assertEquals("3", call("ordersDetail", "{\"token\":\"" + token() + "\",\"order_id\":\"201705090006\"}")
                .getAsJsonObject("data").get("status").getAsString());
    }

    // ---------- error paths ----------

    @Test
    public void withdrawRefusesNoCardZeroTooLargeAndASecondRequest() {
        signIn("13800000002", "654321");
        AccountMoneyActivity money = start(AccountMoneyActivity.class);
        // The no-card toast depends on the card list reply, so the tap is repeated inside waitFor
        // until the toast appears.
        waitFor("no card toast", () -> {
            tap(money, R.id.deposit);
            return "暂未绑定银行卡".equals(lastToast());
        });
        assertNull(nextStarted(money));

        signIn(PHONE, PASSWORD);
        // Saving bankinfo directly gives DepositActivity a chosen card, id 21, without going
        // through the picker.
        SPUtil.put(app, "bankinfo", "中国工商银行(3334)=21");
        // The yue extra sets the amount DepositActivity offers. 0.00 is refused as an invalid
        // amount, and 200.00 as more than the saved balance of 128.50.
        DepositActivity zero = deposit("0.00");
        tap(zero, R.id.suredeposit);
        assertEquals("请输入正确的金额", lastToast());
        DepositActivity tooLarge = deposit("200.00");
        tap(tooLarge, R.id.suredeposit);
        assertEquals("账户余额不足，无法提现", lastToast());

        // A request made meanwhile (another device) still waits: the server refuses this one.
        DepositActivity second = deposit("128.50");
        // A 10.00 withdrawal filed directly stays pending. The screen's own request is refused,
        // and the screen neither moves on nor closes.
        call("accountCash", "{\"token\":\"" + token() + "\",\"amnt\":\"10.00\",\"card_id\":\"21\"}");
        tap(second, R.id.suredeposit);
        waitForToast("已存在未处理的审核");
        assertNull(nextStarted(second));
        assertFalse(second.isFinishing());
    }

    @Test
    public void addCardChecksItsFields() {
        signIn(PHONE, PASSWORD);
        AddBankCardActivity add = start(AddBankCardActivity.class);
        // Each tap reports only the first empty field, checked in order: card number, name, then
        // branch.
        tap(add, R.id.add_cards);
        assertEquals("银行卡号不能为空", lastToast());
        type(add, R.id.content_card_numbers, "6222021001112223334");
        tap(add, R.id.add_cards);
        assertEquals("真实姓名不能为空", lastToast());
        type(add, R.id.content_card_name, "张三");
        tap(add, R.id.add_cards);
        assertEquals("开户行信息不能为空", lastToast());
        type(add, R.id.content_card_kaihuhang, "工商行");
        tap(add, R.id.add_cards);
        // 工商行 passes the empty check but fails the branch check.
        assertEquals("请输入正确的支行信息", lastToast());

        // The card is bound already: the server refuses it and the screen stays.
        type(add, R.id.content_card_kaihuhang, "中国工商银行上海陆家嘴支行");
        tap(add, R.id.add_cards);
        // settle lets the refused request answer. The card list then still holds exactly one card.
        settle();
        assertFalse(add.isFinishing());
        assertEquals(1, call("userBankList", "{\"token\":\"" + token() + "\"}").getAsJsonArray("data").size());
    }

    @Test
    public void statementWithNoRowsShowsTheEmptyPage() {
        signIn("13800000002", "654321");
        AccountDetailActivity detail = start(AccountDetailActivity.class);
        XRecyclerView list = (XRecyclerView) detail.findViewById(R.id.xrlv);
        // The loading layout's states after the list: loading, empty, error.
        ViewGroup states = (ViewGroup) list.getParent();
        // Index 2 is the empty page, which must show while the list itself is GONE.
        waitFor("empty page", () -> states.getChildAt(2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void cardListsShowTheErrorViewOnAnHttpError() throws IOException {
        signIn(PHONE, PASSWORD);
        // Every request is answered with HTTP 500, so both the card picker and the card screen
        // fall back to their error views; one condition waits for both.
        answerAll(500);
        BankCardListActivity pick = start(BankCardListActivity.class);
        BankCardActivity cards = start(BankCardActivity.class);
        waitFor("error views", () -> shown(pick.getWindow().getDecorView()).contains("加载失败")
                && shown(cards.getWindow().getDecorView()).contains("加载失败"));
    }

    @Test
    public void failedConfirmShowsTheFailureToast() {
        signIn(PHONE, PASSWORD);
        // Order 201705020003 was paid and completed: the server refuses to confirm it.
        SurePayActivity done = surePay("201705020003");
        tap(done, R.id.surepay);
        tapInDialog("我已收到");
        waitForToast("线下收款失败，请稍后再试");
        // A refused confirm still closes the screen.
        assertTrue(done.isFinishing());

        // The request itself fails.
        SurePayActivity offline = surePay("201705090006");
        System.setProperty("tfb.api.url", "http://127.0.0.1:1/");
        tap(offline, R.id.surepay);
        tapInDialog("我已收到");
        // A failed request also closes the screen. Waiting for isFinishing puts the toast check
        // after the failure has landed.
        waitFor("failed request closes", offline::isFinishing);
        assertEquals("线下收款失败，请稍后再试", lastToast());
    }

    // ---------- helpers ----------

    /** Logs a user in on the server and saves what LoginActivity and MeFragment save (session, balance). */
    private void signIn(String phone, String password) {
        loggedIn(phone, password);
        SPUtil.put(app, "account", call("userInfo", "{\"token\":\"" + token() + "\"}")
                .getAsJsonObject("data").get("account").getAsString());
    }

    private DepositActivity deposit(String balance) {
        // Starts DepositActivity with the given balance in the yue extra.
        return start(DepositActivity.class, new Intent(app, DepositActivity.class).putExtra("yue", balance));
    }

    private SurePayActivity surePay(String orderId) {
        SurePayActivity s = start(SurePayActivity.class,
                new Intent(app, SurePayActivity.class).putExtra("order_id", orderId));
        waitFor("order detail", () -> text(s, R.id.paymoney).startsWith("¥ "));
        return s;
    }

    private static <T extends Activity> T waitNext(Activity from, Class<T> cls) {
        // A one-element array lets the lambda hand out the intent, since captured locals must be
        // effectively final. getNextStartedActivity consumes the intent, so the first non-null one
        // is kept.
        Intent[] i = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        return start(cls, i[0]);
    }

    /** Taps the view until it starts an activity (it does nothing until its request has answered). */
    private static <T extends Activity> T tapUntilStarted(Activity a, int id, Class<T> cls) {
        Intent[] i = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            tap(a, id);
            return (i[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        return start(cls, i[0]);
    }

    private static boolean lastRowShown(RecyclerView list) {
        // True only when the last adapter position has a bound view holder and the list cannot
        // scroll further down; either condition alone can hold mid-scroll.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null
                && !list.canScrollVertically(1);
    }
}
