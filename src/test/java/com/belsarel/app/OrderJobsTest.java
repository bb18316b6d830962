/*
 * Drives the orders tab of MainActivity and the OrderPayActivity payment page against a stub
 * server that is restarted before every test. Each test logs in, opens the tab, and finds order
 * cards by reading the codes printed on them. It then presses card buttons by their label and
 * checks the dialogs, the intents started and the lists reloaded from the server. The helpers
 * share the main field that openOrderTab sets, so they can only be used after it. Payment tests
 * step the pay activity through pause and resume around the browser, WeChat and login activities,
 * as the platform would.
 */
package com.belsarel.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.base.utils.net.NetRequest;
import com.belsarel.app.activity.LoginActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SuperBrowserActivity;
import com.belsarel.app.fragment.OrderFragment;
import com.belsarel.app.pay.activity.OrderPayActivity;
import com.belsarel.server.AppServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders tab (J39–J49) and payment (J50–J53), from MainActivity's order tab, against the seed
 * orders of stubs/server (fresh per test): o1 unpaid, o2 in service (time passed), o3 charge,
 * o4 not rated, o5 finished, o6 cancelled, o7 finished (product can't be bought), o8 in service
 * (time to come, price 0 with a bond). The screen is tall so every card is laid out.
 */
@Config(qualifiers = "w360dp-h6000dp")
public class OrderJobsTest extends JobTestBase {

    /**
     * These are the codes of the seed orders o1 to o8 from the class comment, in that order. Cards
     * and buttons are located through them.
     */
    private static final String O1 = "SO2025040101", O2 = "SO2025040102", O3 = "SO2025040103", O4 = "SO2025032801",
            O5 = "SO2025031501", O6 = "SO2025031002", O7 = "SO2025021201", O8 = "SO2025040201";

    /**
     * Set by openOrderTab; every card, tab and button helper reads it and fails with a
     * NullPointerException before it is set.
     */
    private MainActivity main;

    /**
     * Cancel, finish and delete change the server's orders, so each test gets a new server on a
     * free port (0). The client is pointed at it through the system property, so one test's
     * changes never carry into the next.
     */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        server = new AppServer().start(0);
        System.setProperty(NetRequest.KEY_SERVER_URL, serverUrl());
    }

    // ---------------------------------------------------------------- J39–J49 orders tab

    @Test
    public void j39_orderTabListsEachStatusWithCountsCardsAndButtons() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        // The whole-list tab shows all eight seed orders in the order the server sends them.
        assertEquals(Arrays.asList(O8, O3, O2, O1, O4, O5, O6, O7), codes());
        View o3 = card(O3);
        assertEquals("颐和推拿", text(o3, R.id.tv_seller));
        assertEquals("待补款", text(o3, R.id.tv_state_title));
        assertEquals("服务项目有增加，请补交差价", text(o3, R.id.tv_state_description));
        assertEquals("全身推拿60分钟", text(o3, R.id.tv_service_title));
        assertEquals("¥198.00", text(o3, R.id.tv_order_price));
        assertEquals(Arrays.asList("联系客服", "差价明细", "补交差价"), buttons(O3));
        // The last button on the charge card is drawn in the main colour, and the others in the
        // plain font colour.
        assertEquals(main.getResColor(R.color.main), ((TextView) button(O3, "补交差价")).getCurrentTextColor());
        assertEquals(main.getResColor(R.color.main_font), ((TextView) button(O3, "联系客服")).getCurrentTextColor());
        assertEquals("¥50.00", text(card(O8), R.id.tv_order_price)); // price 0: the bond
        assertEquals(View.GONE, card(O5).findViewById(R.id.layout_state_description).getVisibility());
        // Each status tab with orders shows its count marker.
        for (int id : new int[]{R.id.layout_point_not_service, R.id.layout_point_not_rating, R.id.layout_point_finish}) {
            assertEquals(View.VISIBLE, tab(id).getVisibility());
        }

        assertEquals(Arrays.asList(O8, O3, O2, O1), showTab(R.id.rb_not_service));
        assertEquals(Arrays.asList(O4), showTab(R.id.rb_not_rating));
        assertEquals(Arrays.asList(O5, O6, O7), showTab(R.id.rb_finish));
    }

    @Test
    public void j39_loggedOutShowsLoginTipAndLoginRefreshesTheList() throws Exception {
        openOrderTab();
        assertEquals(main.getString(R.string.login_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab(R.id.layout_login_tips).getVisibility());
        assertEquals(View.INVISIBLE, tab(R.id.layout_content).getVisibility());
        click(tab(R.id.layout_login));
        Intent intent = lastStarted(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // Pausing main before launching login and resuming it after lets the order tab's resume
        // handling reload the list once the session exists. The wait for eight cards then proves
        // the reload happened.
        mainController.pause();
        Activity login = launch(LoginActivity.class, intent);
        logInOn(login, SEED_MOBILE);
        returnResult(main, login);
        mainController.resume();
        waitUntil(() -> codes().size() == 8);
        assertEquals(View.VISIBLE, tab(R.id.layout_content).getVisibility());
        assertEquals(View.INVISIBLE, tab(R.id.layout_login_tips).getVisibility());
    }

    @Test
    public void j40_contactServiceDialsTheNumberFromAppVersion() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        // The service number reaches DBHelper from a separate request, so tapping before it is
        // stored would dial something else.
        waitUntil(() -> "400-800-8888".equals(DBHelper.getStringData("phone_service", null)));
        click(tab(R.id.img_contact_service));
        Intent dial = lastStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
    }

    @Test
    public void j41_cardOpensOrderDetailPage() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        click(card(O1).findViewById(R.id.layout_content));
        Intent intent = lastStarted(main);
        String url = BaseData.URL_REQUEST_WEB + "/@m/orders/view?code=" + O1;
        assertPage(intent, url, main.getString(R.string.order_detail));
        Activity page = launch(SuperBrowserActivity.class, intent);
        WebView web = page.findViewById(R.id.web);
        // The browser adds an hhx_sid parameter to the URL it was given before loading, so only
        // the prefix is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(url + "&hhx_sid="));
    }

    @Test
    public void j42_cancelAsksThenCancelsOnServerAndRefreshes() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O1, "取消订单");
        assertEquals(main.getString(R.string.content_order_cancel), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right);
        // After the dialog confirms, the card is refreshed from the server: the state turns to
        // cancelled, the buttons change and O1 leaves the not-in-service tab.
        waitUntil(() -> "已取消".equals(text(card(O1), R.id.tv_state_title)));
        assertEquals(Arrays.asList("删除订单", "再次购买"), buttons(O1));
        assertEquals(Arrays.asList(O8, O3, O2), showTab(R.id.rb_not_service));
    }

    @Test
    public void j43_finishAsksWithTimePassedTextThenFinishes() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O2, "确认完成");
        assertEquals(main.getString(R.string.content_order_finish_after), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right);
        // O2's service time has passed, so the dialog uses the after-time text, and a finished O2
        // moves to the not-rated tab ahead of O4.
        waitUntil(() -> "待评价".equals(text(card(O2), R.id.tv_state_title)));
        assertEquals(Arrays.asList(O2, O4), showTab(R.id.rb_not_rating));
    }

    @Test
    public void j44_deleteAsksThenRemovesTheRowAndTheServerForgetsIt() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        // Deleting is done from the not-rated tab, where O4 is the only card, so an empty list
        // means the row is gone.
        showTab(R.id.rb_not_rating);
        press(O4, "删除订单");
        assertEquals(main.getString(R.string.content_order_delete), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right);
        waitUntil(() -> codes().isEmpty());
        // the tab reloaded from the server: empty, with its own text, and its count gone
        click(main.findViewById(R.id.rb_not_rating));
        waitUntil(() -> tab(R.id.layout_point_not_rating).getVisibility() == View.INVISIBLE);
        assertEquals(main.getString(R.string.tips_order_list_other_null_data, main.getString(R.string.title_order_list_type_not_rating)),
                text(main, R.id.tv_error));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void j45_rateOpensRatePageAndItsSuccessShowsFinishedTab() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O4, "去评价");
        Intent intent = lastStarted(main);
        assertPage(intent, BaseData.URL_REQUEST_WEB + "/@m/orders/rate?code=" + O4, null);
        Activity page = launch(SuperBrowserActivity.class, intent);
        // The page's JavaScript bridge is sent the rate-success notification. On returning,
        // MainActivity checks the finished tab and loads its orders.
        bridge(page.findViewById(R.id.web), "m_notification", "{\"name\":\"HHX_NOTIFICATION_RATE_SUCCESS_ACTION\",\"data\":null}");
        returnResult(main, page);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_finish)).isChecked());
        waitUntil(() -> codes().equals(Arrays.asList(O5, O6, O7)));
    }

    @Test
    public void j46_refundOpensRefundPage() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O2, "申请退款");
        assertPage(lastStarted(main), BaseData.URL_REQUEST_WEB + "/@m/orders/refund?code=" + O2, null);
    }

    @Test
    public void j47_callMerchantShowsItsNumberAndDialsIt() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O2, "联系客服");
        assertEquals(main.getString(R.string.title_contact_service_phone), dialogText(R.id.tv_title));
        assertEquals("010-6501-1001", dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right);
        Intent dial = lastStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-6501-1001", dial.getDataString());
    }

    @Test
    public void j48_buyAgainOpensTheServicePage() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O5, "再次购买");
        assertPage(lastStarted(main), BaseData.URL_REQUEST_WEB + "/@m/product/112.html", "八达岭长城一日游");
    }

    @Test
    public void j49_linkButtonOpensItsUrl() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O3, "差价明细");
        // This button's link comes from the order data the server sends, so it starts with the
        // test server's URL rather than URL_REQUEST_WEB.
        assertPage(lastStarted(main), serverUrl() + "/@m/orders/charge?code=" + O3, null);
    }

    // ---------------------------------------------------------------- J50–J53 payment

    @Test
    public void j50_payPreparesAmountAndEnablesMethods() throws Exception {
        ActivityController<OrderPayActivity> pay = openPay(O1, "去支付");
        OrderPayActivity page = pay.get();
        assertEquals("¥150.00", text(page, R.id.tv_price));
        assertTrue(page.findViewById(R.id.layout_bank).isEnabled());
        // Submit stays disabled until a method is chosen. Choosing WeChat enables it and moves the
        // checked icon to WeChat.
        assertFalse(page.findViewById(R.id.layout_submit).isEnabled());
        click(page.findViewById(R.id.layout_wechat));
        assertTrue(page.findViewById(R.id.layout_submit).isEnabled());
        assertEquals(R.mipmap.icon_checked_round, shadowOf(((ImageView) page.findViewById(R.id.img_state_wechat)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_unchecked_round, shadowOf(((ImageView) page.findViewById(R.id.img_state_alipay)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void j51_alipayAnswersUnpaidSoThePageStays() throws Exception {
        OrderPayActivity page = openPay(O1, "去支付").get();
        submit(page, R.id.layout_alipay);
        // The pay-cancel toast comes from the Alipay answer, and the page stays open so the user
        // can try again.
        waitUntil(() -> page.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void j52_wechatAnswersUnpaidThroughWXPayEntryActivity() throws Exception {
        ActivityController<OrderPayActivity> pay = openPay(O1, "去支付");
        submit(pay.get(), R.id.layout_wechat);
        // WXPayEntryActivity finishes itself after passing WeChat's answer on; the pay page then
        // shows the matching toast.
        Activity entry = wechatAnswers(pay);
        assertTrue(entry.isFinishing());
        assertEquals(pay.get().getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.get().isFinishing());
    }

    @Test
    public void j53_bankCardPageReachingTheOrderPageCountsAsPaid() throws Exception {
        ActivityController<OrderPayActivity> pay = openPay(O1, "去支付");
        submit(pay.get(), R.id.layout_bank);
        Intent intent = lastStarted(pay.get());
        // The bank page URL carries the order code and the amount, 150 for O1's ¥150.00.
        String bankUrl = serverUrl() + "/@m/pay/yeepay?code=" + O1 + "&amount=150";
        assertPage(intent, bankUrl, null);
        pay.pause();
        Activity bank = launch(SuperBrowserActivity.class, intent);
        WebView web = bank.findViewById(R.id.web);
        // Starting the bank page itself leaves the browser open. Only reaching the order page URL
        // makes it finish, which the pay page counts as paid on resume.
        shadowOf(web).getWebViewClient().onPageStarted(web, bankUrl, null);
        assertFalse(bank.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, serverUrl() + "/@m/orders/order?code=" + O1, null);
        assertTrue(bank.isFinishing());
        returnResult(pay.get(), bank);
        pay.resume();
        assertEquals(pay.get().getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay.get()).getResultCode());
    }

    // ---------------------------------------------------------------- rules, branches, errors

    @Test
    public void finishBeforeTheTimeWarnsAndCancellingLeavesTheOrder() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O8, "确认完成");
        // O8's service time is still to come, so the dialog warns with the before-time text. Its
        // left button closes the dialog without touching the order.
        assertEquals(main.getString(R.string.content_order_finish_before), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_left);
        assertNull(shownDialog());
        assertEquals(Arrays.asList(O8, O3, O2, O1), showTab(R.id.rb_not_service));
    }

    @Test
    public void buyAgainIsRefusedWhenTheProductCannotBeBought() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        // Empties the started-activity queue first, so the null check below only sees what the
        // press started.
        lastStarted(main);
        press(O7, "再次购买");
        assertEquals(main.getString(R.string.tips_order_not_buy_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelThatFailsOffersReloadWhichRetries() throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(O1, "取消订单");
        // No server answers at this address, so the cancel request fails and the dialog turns its
        // right button into reload. The card keeps its unpaid state.
        System.setProperty(NetRequest.KEY_SERVER_URL, "http://127.0.0.1:1");
        clickDialog(R.id.btn_right);
        waitUntil(() -> main.getString(R.string.reload).equals(dialogText(R.id.btn_right)));
        assertEquals("待支付", text(card(O1), R.id.tv_state_title));
        // Once the real server is restored, pressing reload retries the same cancel, and this time
        // it succeeds.
        System.setProperty(NetRequest.KEY_SERVER_URL, serverUrl());
        clickDialog(R.id.btn_right);
        waitUntil(() -> "已取消".equals(text(card(O1), R.id.tv_state_title)));
    }

    @Test
    public void chargeAsksForTheExtraAmountAndAnOrderNotToPayIsRefused() throws Exception {
        OrderPayActivity charge = openPay(O3, "补交差价").get();
        // The charge page asks only for the extra amount of ¥60.00, not the card's ¥198.00 total.
        assertEquals("¥60.00", text(charge, R.id.tv_price));

        main.doOrderPay(O5, OrderPayActivity.PAY_TYPE_NORMAL);
        OrderPayActivity refused = launch(OrderPayActivity.class, lastStarted(main));
        // The server refuses O5, which is finished. Its message is shown in a dialog, the methods
        // stay disabled and no amount is filled in.
        waitUntil(() -> "订单当前状态不能进行此操作".equals(dialogText(R.id.tv_content)));
        assertFalse(refused.findViewById(R.id.layout_alipay).isEnabled());
        assertEquals("", text(refused, R.id.tv_price));

        // A pay type of neither kind asks the server nothing, and its progress dialog closes.
        main.doOrderPay(O1, "normal");
        launch(OrderPayActivity.class, lastStarted(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyAPaidAnswerFinishesThePayPage() throws Exception {
        ActivityController<OrderPayActivity> pay = openPay(O1, "去支付");
        // With this Alipay result status the app shows the pay-error toast and keeps the page
        // open. Then a WeChat error code of 0 is the only answer here that finishes the page with
        // RESULT_OK.
        PayTask.setResultStatusForTests("4000");
        submit(pay.get(), R.id.layout_alipay);
        waitUntil(() -> pay.get().getString(R.string.pay_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.get().isFinishing());

        WXAPIFactory.setPayErrCodeForTests(0);
        submit(pay.get(), R.id.layout_wechat);
        wechatAnswers(pay);
        assertEquals(pay.get().getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay.get()).getResultCode());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app and taps the order tab; logged in, waits for the list. */
    private void openOrderTab() throws Exception {
        main = startApp();
        click(main.findViewById(R.id.rb_order));
        // Only a logged-in user gets a list to wait for; logged out, the tab shows the login tip
        // instead.
        if (BaseInfo.isLogin()) {
            waitUntil(() -> !codes().isEmpty());
        }
    }

    /** Taps a tab and returns the order codes the server's list brings. */
    private List<String> showTab(int tab) throws Exception {
        // Waits for the card codes to change from the current ones. A tab whose list equals the
        // list already shown would never satisfy the wait.
        final List<String> before = codes();
        click(main.findViewById(tab));
        waitUntil(() -> !codes().equals(before));
        return codes();
    }

    /** A view of the order tab (ids such as layout_content recur in other tabs). */
    private View tab(int id) {
        // Looking up through the fragment's own view keeps ids shared with other tabs from
        // matching the wrong view.
        return main.getSupportFragmentManager().findFragmentByTag(OrderFragment.TAG).getView().findViewById(id);
    }

    private List<View> cards() {
        List<View> cards = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.rv_order);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding an order code view count as cards, so other rows in the list
            // are skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_order_code) != null) {
                cards.add(list.getChildAt(i));
            }
        }
        return cards;
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (View card : cards()) {
            // Removes the code label, formatted with an empty argument, from each card's text,
            // leaving the bare code for comparison with O1 to O8.
            codes.add(text(card, R.id.tv_order_code).replace(main.getString(R.string.title_order_code, ""), ""));
        }
        return codes;
    }

    private View card(String code) {
        // codes and cards walk the same children in the same order, so an index in one is valid in
        // the other. An unknown code gives null.
        int index = codes().indexOf(code);
        return index < 0 ? null : cards().get(index);
    }

    private List<String> buttons(String code) {
        List<String> names = new ArrayList<>();
        ViewGroup actions = card(code).findViewById(R.id.layout_action_content);
        for (int i = 0; i < actions.getChildCount(); i++) {
            names.add(((TextView) actions.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private View button(String code, String name) {
        ViewGroup actions = card(code).findViewById(R.id.layout_action_content);
        // buttons reads the same action children in order, so a label's index there is the child
        // to return.
        return actions.getChildAt(buttons(code).indexOf(name));
    }

    private void press(String code, String name) {
        click(button(code, name));
    }

    /** The newest activity started (the older ones are dropped). */
    private static Intent lastStarted(Activity activity) {
        // The first intent the shadow hands back is kept and the rest are drained, idling between
        // them, so later checks only see new starts. It returns null when nothing was started.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
        return last;
    }

    private static void assertPage(Intent intent, String url, String title) {
        assertEquals(url, webUrl(intent));
        assertEquals(title, webTitle(intent));
    }

    /** Logs in, opens the order tab and presses an order's pay button; waits for the amount. */
    private ActivityController<OrderPayActivity> openPay(String code, String button) throws Exception {
        logIn(SEED_MOBILE);
        openOrderTab();
        press(code, button);
        // setup takes the pay page through create, start and resume. Alipay becoming enabled marks
        // that the amount has come back from the server.
        ActivityController<OrderPayActivity> pay = Robolectric.buildActivity(OrderPayActivity.class, lastStarted(main)).setup();
        waitUntil(() -> pay.get().findViewById(R.id.layout_alipay).isEnabled());
        return pay;
    }

    private static void submit(Activity page, int method) {
        // The method is chosen before submit, because submit is disabled until one is picked.
        click(page.findViewById(method));
        click(page.findViewById(R.id.layout_submit));
    }

    /** WeChat opens the app's WXPayEntryActivity with its answer; the pay page then comes back. */
    private static Activity wechatAnswers(ActivityController<OrderPayActivity> pay) {
        Intent intent = lastStarted(pay.get());
        if (intent == null) {
            fail("WeChat was not asked");
        }
        // Pausing the pay page around the entry activity's launch, then resuming and idling, lets
        // the pay page handle the answer on resume.
        pay.pause();
        Activity entry = launch(com.belsarel.app.wxapi.WXPayEntryActivity.class, intent);
        pay.resume();
        idle();
        return entry;
    }
}
