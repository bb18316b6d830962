/*
 * Runs the account flows under Robolectric from the program's start. Each test opens a screen,
 * taps through it, and waits with waitUntil or idle for network work to end. It then checks
 * toasts, dialogs, the values stored through DBHelper, and the user record the server returns from
 * /user/info. A page opened for a result reports back only when returnResult hands its result to
 * the caller, so checks on MainActivity after a login or bind must come after that call.
 */
package com.belsarel.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.belsarel.app.activity.BindPhoneActivity;
import com.belsarel.app.activity.LoginActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SuperBrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login gate, SMS and third-party login, the user agreement and phone binding (J15–J19), from
 * the program's start against the server stand-in.
 */
public class AccountJobsTest extends JobTestBase {

    /** The login page a gated action opened (request 5), started. */
    static LoginActivity followLogin(Activity from) {
        // Peeks instead of removing, so the started intent stays queued. Request code 5 marks the
        // login gate; another code would mean another entry point.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
        // The cast fails if the started Activity is anything other than the login page.
        return (LoginActivity) follow(from);
    }

    /** Logs in through the login page with an outside account (stand-in sign-in of the platform). */
    static void logIn3rd(LoginActivity login, int layoutId) throws Exception {
        click(login.findViewById(layoutId));
        // The login page finishes itself on success, so isFinishing marks the end of the
        // asynchronous outside sign-in.
        waitUntil(login::isFinishing);
    }

    /** J15: the order tab needs a session; after a login without a phone the bind prompt shows. */
    @Test
    public void loginGateOpensLoginThenBindPrompt() throws Exception {
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_order));
        assertEquals(main.getString(R.string.login_tips), ShadowToast.getTextOfLatestToast());
        LoginActivity login = followLogin(main);
        // This outside account has no phone, which is what makes MainActivity show the bind prompt
        // once it gets the result.
        logIn3rd(login, R.id.layout_weibo);
        returnResult(main, login);

        Dialog prompt = shownDialog();
        assertEquals(main.getString(R.string.content_bind_tips), dialogText(R.id.tv_content));
        // btn_right accepts the prompt: the dialog closes and BindPhoneActivity starts with
        // request code 6.
        click(prompt.findViewById(R.id.btn_right));
        assertFalse(prompt.isShowing());
        ShadowActivity.IntentForResult bind = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(6, bind.requestCode);
    }

    /** J16: SMS login from the message icon: code, countdown, session stored, RESULT_OK. */
    @Test
    public void smsLogin() throws Exception {
        MainActivity main = startApp();
        click(main.getRight1());
        LoginActivity login = followLogin(main);
        TextView getCode = login.findViewById(R.id.tv_get_code);
        EditText phone = login.findViewById(R.id.edt_phone);
        // Only ten digits, so the get-code button stays disabled until the number is complete.
        phone.setText("1390000111");
        assertFalse(getCode.isEnabled());
        enterCode(login, "13900001111");
        // One second in, the label reads 59 and the button stays disabled. After 60 more seconds
        // it is enabled again and shows the get-again label.
        idleFor(1000);
        assertFalse(getCode.isEnabled());
        assertEquals(login.getString(R.string.count_down_second, 59), getCode.getText().toString());
        idleFor(60000);
        assertTrue(getCode.isEnabled());
        assertEquals(login.getString(R.string.title_get_code_again), getCode.getText().toString());

        click(login.findViewById(R.id.layout_login));
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(login.getString(R.string.tips_login_success), ShadowToast.getTextOfLatestToast());
        // Login stores the token, the user JSON, the IM identity and the default phone, and the IM
        // id must equal the server's user id.
        assertEquals(BaseInfo.pp_token, DBHelper.getStringData("pp_token", null));
        assertEquals("13900001111", JSON.parseObject(DBHelper.getStringData("user", null)).getString("mobile"));
        assertEquals(api("/user/info", "").getJSONObject("data").getString("id"), BaseInfo.imKit.getId());
        assertNotNull(DBHelper.getStringData("imkit", null));
        assertEquals("13900001111", DBHelper.getStringData("phone_default", null));
        assertEquals("13900001111", api("/user/info", "").getJSONObject("data").getString("mobile"));

        returnResult(main, login);
        assertNull(shownDialog()); // a phone is bound: no bind prompt
    }

    /** J17: WeChat login through the platform's sign-in and /login/3rd. */
    @Test
    public void weChatLogin() throws Exception {
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_mine));
        click(mine(main, R.id.layout_data));
        LoginActivity login = followLogin(main);
        logIn3rd(login, R.id.layout_wechat);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JSONObject user = api("/user/info", "").getJSONObject("data");
        // The server-side user made by this WeChat login has no mobile, so phone_default stays
        // unset.
        assertEquals("Wechat用户", user.getString("name"));
        assertEquals(3, user.getIntValue("gender"));
        assertFalse(user.getBooleanValue("has_mobile"));
        assertNull(DBHelper.getStringData("phone_default", null));

        returnResult(main, login);
        // The Mine page shows the new name and the unbound label only after returnResult.
        assertEquals("Wechat用户", text(mine(main, R.id.tv_name)));
        assertEquals(main.getString(R.string.unbound), text(mine(main, R.id.tv_bind_phone_content)));
    }

    /** J18: the agreement opens in the app's browser. */
    @Test
    public void userAgreement() throws Exception {
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_order));
        LoginActivity login = followLogin(main);
        click(login.findViewById(R.id.layout_agreement));
        // The browser gets its target through a Bundle extra named Bundle, under the keys
        // PreviewUrl and PreviewTitle.
        Bundle page = shadowOf(login).peekNextStartedActivity().getBundleExtra("Bundle");
        assertEquals(BaseInfo.URL_AGREEMENT, page.getString("PreviewUrl"));
        assertEquals(login.getString(R.string.hhx_mall_agreement), page.getString("PreviewTitle"));
        SuperBrowserActivity browser = (SuperBrowserActivity) follow(login);
        settle();
        String loaded = shadowOf(browser.wv_content).getLastLoadedUrl();
        // A query is added to the agreement URL when it loads, so only the part up to ? is fixed.
        assertTrue(loaded, loaded.startsWith(BaseInfo.URL_AGREEMENT + "?"));
    }

    /** J19: bind a phone from the Mine row after an outside login; back asks first. */
    @Test
    public void bindPhone() throws Exception {
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_mine));
        click(mine(main, R.id.layout_bind_phone));
        LoginActivity login = followLogin(main);
        logIn3rd(login, R.id.layout_qq);
        returnResult(main, login);
        clickDialog(R.id.btn_left); // later
        click(mine(main, R.id.layout_bind_phone));
        BindPhoneActivity bind = (BindPhoneActivity) follow(main);

        // Back shows a confirmation instead of finishing, so the page stays open after choosing to
        // continue.
        bind.onBackPressed();
        idle();
        assertEquals(bind.getString(R.string.content_bind_phone_back), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right); // go on binding
        assertFalse(bind.isFinishing());

        enterCode(bind, "13700002222");
        click(bind.findViewById(R.id.layout_submit));
        waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13700002222", DBHelper.getStringData("phone_default", null));
        assertEquals("13700002222", api("/user/info", "").getJSONObject("data").getString("mobile"));
        returnResult(main, bind);
        assertEquals(main.getString(R.string.bound), text(mine(main, R.id.tv_bind_phone_content)));
        // The Mine page masks the middle four digits of the bound number.
        assertEquals("137****2222", text(mine(main, R.id.tv_phone)));
    }

    /** A code or number the rules refuse: too short locally, wrong code with the server's message. */
    @Test
    public void loginRefusesShortNumberAndWrongCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.edt_phone);
        EditText code = login.findViewById(R.id.edt_code);
        // Ten digits keep both buttons disabled. The forced tap then shows tips_phone_error, and
        // no SMS code is recorded for that number.
        phone.setText("1360000333");
        code.setText("123456");
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        assertFalse(login.findViewById(R.id.layout_login).isEnabled());
        click(login.findViewById(R.id.layout_login)); // a tap that gets through anyway
        assertEquals(login.getString(R.string.tips_phone_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("1360000333"));

        enterCode(login, "13600003333");
        String sent = server.lastSmsCode("13600003333");
        // Picks a code that always differs from the one sent, so the server must reject it; the
        // page then stays open and no session exists.
        code.setText("000000".equals(sent) ? "111111" : "000000");
        click(login.findViewById(R.id.layout_login));
        // Waits for the server's own error text, because the check finishes asynchronously.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(BaseInfo.isLogin());
    }

    /** Binding a phone that belongs to another account is refused with the server's message. */
    @Test
    public void bindRefusesPhoneOfAnotherAccount() throws Exception {
        // Logs in with a new number, then tries to bind SEED_MOBILE, which another account already
        // holds.
        logIn("13500004444");
        BindPhoneActivity bind = launch(BindPhoneActivity.class, null);
        enterCode(bind, SEED_MOBILE);
        click(bind.findViewById(R.id.layout_submit));
        waitUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // A refused bind leaves this account's mobile unchanged on the server.
        assertEquals("13500004444", api("/user/info", "").getJSONObject("data").getString("mobile"));
    }

}
