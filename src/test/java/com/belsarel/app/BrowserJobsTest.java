/*
 * Tests SuperBrowserActivity by playing the WebView engine. navigate replays a history push plus
 * the page start and finish callbacks, and bridge and notify feed the page's resource-load calls
 * into MobileWebView. openBrowser opens the browser from Help's agreement row; start builds it
 * through a controller kept in opened, so a test can later drive its lifecycle. Results are read
 * through Robolectric shadows: last loaded URL, next started intent, toasts, popups and dialogs.
 * server decrypts the hhx_sid the app appends to its own pages, and serverPage fetches what the
 * server renders for that sid.
 */
package com.belsarel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.MusicServiceHelper;
import com.base.view.webview.MobileWebView;
import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.HelpActivity;
import com.belsarel.app.activity.LocationActivity;
import com.belsarel.app.activity.LoginActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SearchActivity;
import com.belsarel.app.activity.SuperBrowserActivity;
import com.belsarel.app.pay.utils.PayHelper;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser (J72-J86). The test plays the web engine: it navigates, and it makes the
 * page's resource loads to http://mobileweb/action?json that MobileWebView listens for.
 */
public class BrowserJobsTest extends JobTestBase {

    /**
     * Controllers of the browsers start built, in opening order. J76 destroys the first one to
     * check that playback stops with the browser.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the browser from Help's agreement row, as a user does, and lets the first page load. */
    private SuperBrowserActivity openBrowser() {
        HelpActivity help = launch(HelpActivity.class, null);
        click(help.findViewById(R.id.layout_agreement));
        return start(help);
    }

    /** Starts the browser the given page asked for and loads its first page. */
    private SuperBrowserActivity start(Activity from) {
        // The intent the page just started. The browser is built from it, so its extras reach
        // SuperBrowserActivity as the app sent them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup runs the activity through create, start and resume, so the WebView has its clients
        // and has been asked to load.
        ActivityController<SuperBrowserActivity> controller = Robolectric.buildActivity(SuperBrowserActivity.class, intent).setup();
        opened.add(controller);
        SuperBrowserActivity browser = controller.get();
        // The activity only asks the WebView to load; here the engine callbacks are replayed for
        // the URL it asked for.
        navigate(browser.wv_content, shadowOf(browser.wv_content).getLastLoadedUrl());
        return browser;
    }

    /** The engine loads a URL the page or the app asked for: history entry, start and finish. */
    private static void navigate(MobileWebView web, String url) {
        ShadowWebView engine = shadowOf(web);
        WebViewClient client = engine.getWebViewClient();
        // The history entry is pushed before the callbacks, so back presses find entries to walk,
        // as J72 needs.
        engine.pushEntryToHistory(url);
        client.onPageStarted(web, url, null);
        keepUrl(web, url);
        client.onPageFinished(web, url);
        keepUrl(web, url);
        // Runs whatever the page callbacks posted to the main looper.
        idle();
    }

    /** The page posts a named notification to the app (m_notification). */
    private static void notify(MobileWebView web, String name, String data) throws Exception {
        // The name gets the HHX_NOTIFICATION_ prefix, and data is inserted as raw JSON text.
        // Callers pass "{}" for empty data or "null" for none, as J86 does.
        bridge(web, "m_notification", "{\"name\":\"HHX_NOTIFICATION_" + name + "\",\"data\":" + data + "}");
    }

    private static String loaded(MobileWebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String sid(String url) {
        // Returns null when the URL has no hhx_sid parameter.
        return Uri.parse(url).getQueryParameter("hhx_sid");
    }

    /** The page as the server renders it for the URL's hhx_sid. */
    private static String serverPage(String url) throws Exception {
        // Rebuilds the URL against the local server with the same path and sid, dropping other
        // parameters such as shareState.
        URL local = new URL(serverUrl() + Uri.parse(url).getPath() + "?hhx_sid=" + URLEncoder.encode(sid(url), "UTF-8"));
        return new String(read(local.openStream()), StandardCharsets.UTF_8);
    }

    private static View popup() {
        // The content of the most recent popup window: the share grid or the title menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void clickGridItem(GridView grid, int position) {
        // A real item view from the adapter is passed, so the grid's click listener gets a view to
        // work with.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private static void assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with a null pointer if the page started nothing.
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    // J72
    @Test
    public void opensPageWithSignedSessionAndWalksBack() throws Exception {
        logIn(SEED_MOBILE);
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        String first = web.getUrl();
        // The first URL is the agreement URL, then "?&hhx_sid=" and the sid, then "&shareState=0".
        assertTrue(first, first.startsWith(BaseData.URL_AGREEMENT + "?&hhx_sid="));
        assertTrue(first.endsWith("&shareState=0"));
        // The decrypted sid is '@'-separated: the session token first, then the fixed field "3".
        String[] sid = server.decryptSid(sid(first)).split("@");
        assertEquals(BaseInfo.pp_token, sid[0]);
        assertEquals("3", sid[1]);
        // The server page includes the user's name, showing the sid carries the login session.
        assertTrue(serverPage(first).contains(BaseInfo.me.getName()));

        String next = BaseData.URL_REQUEST_WEB + "/@m/user/aboutus";
        // The app's own page URLs are not overridden, so the WebView loads them itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        navigate(web, next);
        // The first back press walks history to the first page; only the second one closes the
        // browser.
        browser.onBackPressed();
        assertEquals(first, web.getUrl());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    /** The user picks a file in the picker the browser opened. */
    private static void pick(SuperBrowserActivity browser, File file) {
        Activity picker = follow(browser);
        // The picker answers its own outgoing intent first, then returnResult passes the picker's
        // result on to the browser.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        returnResult(browser, picker);
    }

    // J73
    @Test
    public void webFormFileInputGetsPickedPhoto() throws Exception {
        useWifi();
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        final List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> input = chosen::add;
        // Returning true means the browser has taken over the file input and will answer the
        // callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null));
        idle();
        File empty = new File(browser.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        pick(browser, empty);
        // A zero-length file is refused with a toast, and the callback still gets one answer,
        // null.
        assertEquals(browser.getString(R.string.tips_camera_photo_size_zero), ShadowToast.getTextOfLatestToast());
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0)); // the input is answered with no file

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null);
        idle();
        Activity picker = follow(browser);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        returnResult(browser, picker);
        // Each chooser answers its callback exactly once, so the count grows 1, 2, 3 across the
        // three choosers.
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1)); // a closed picker answers with no file as well

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null);
        idle();
        File photo = new File(browser.getCacheDir(), "form.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        pick(browser, photo);
        assertEquals(3, chosen.size());
        // A non-empty file is delivered as a one-element Uri array.
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, chosen.get(2));
    }

    // J74
    @Test
    public void pageTitleMenuRunsEachItem() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        notify(web, "SHOW_MENU_ACTION", "{\"items\":[{\"type\":\"link\",\"name\":\"Detail\",\"params\":{\"url\":\"shop.example/@m/detail\"}}]}");
        assertEquals(View.VISIBLE, browser.getRight2().getVisibility());
        assertEquals(View.GONE, browser.getRight1().getVisibility());
        assertEquals("Detail", browser.getRight2().getText().toString());
        click(browser.getRight2());
        assertTrue(loaded(web), loaded(web).startsWith("https://shop.example/@m/detail?&hhx_sid="));

        // Four items no longer fit as one button: the overflow button opens a popup menu with one
        // row per item.
        notify(web, "SHOW_MENU_ACTION", "{\"items\":[{\"type\":\"feedback\",\"name\":\"Feedback\"},"
                + "{\"type\":\"tel\",\"name\":\"Call\",\"params\":{\"tel\":\"4008008888\"}},{\"type\":\"goHome\",\"name\":\"Home\"},{\"type\":\"close\",\"name\":\"Close\"}]}");
        assertEquals(View.VISIBLE, browser.getRight1().getVisibility());
        assertEquals(View.GONE, browser.getRight2().getVisibility());
        click(browser.getRight1());
        RecyclerView menu = popup().findViewById(R.id.rv_menu);
        assertEquals(4, menu.getAdapter().getItemCount());
        // Each entry is run: feedback opens FeedbackActivity and closes the popup; tel dials the
        // number; goHome starts the main screen on its home tab; close finishes the browser.
        tapRow(menu, 0);
        assertStarted(browser, FeedbackActivity.class);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(browser.getRight1());
        tapRow(menu, 1);
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008008888", dial.getDataString());
        click(browser.getRight1());
        tapRow(menu, 2);
        Intent home = shadowOf(browser).getNextStartedActivity();
        assertEquals(R.id.rb_home_page, home.getBundleExtra("Bundle").getInt("Type"));
        click(browser.getRight1());
        tapRow(menu, 3);
        assertTrue(browser.isFinishing());
    }

    // J74: a page outside the app, here one a menu item links to, gets no session and no location,
    // and its bridge calls are not run; a bridge call without data runs nothing either.
    @Test
    public void outsidePageGetsNoSessionLocationOrBridge() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Boolean> allowed = new ArrayList<>();
        // The app's own origin is granted geolocation.
        chrome.onGeolocationPermissionsShowPrompt(BaseData.URL_REQUEST_WEB + "/", (origin, allow, retain) -> allowed.add(allow));
        String page = web.getUrl();
        // A bridge load with no action data runs nothing. keepUrl follows so the page URL used by
        // later checks stays the same.
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://mobileweb/m_api_log");
        keepUrl(web, page);

        notify(web, "SHOW_MENU_ACTION", "{\"items\":[{\"type\":\"link\",\"name\":\"News\",\"params\":{\"url\":\"https://news.example/today\"}}]}");
        click(browser.getRight2());
        // An outside link gets no sid: only "?" is appended to it.
        assertEquals("https://news.example/today?", loaded(web));
        navigate(web, loaded(web));
        // The outside origin is refused geolocation, so the answers collected are true for the
        // app's page, then false.
        chrome.onGeolocationPermissionsShowPrompt("https://news.example/", (origin, allow, retain) -> allowed.add(allow));
        assertEquals(Arrays.asList(true, false), allowed);
        // GO_BACK from the outside page is ignored, so the browser stays open.
        notify(web, "GO_BACK_ACTION", "{}");
        assertFalse(browser.isFinishing());
    }

    // J75
    @Test
    public void shareCopiesLinkOrSharesAndReloadsWithShareState() throws Exception {
        // Registers one app that answers a text/plain ACTION_SEND, so the share chooser has a
        // target.
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "com.example.chat";
        shareApp.activityInfo.name = "com.example.chat.ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), shareApp);
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        String page = web.getUrl();
        String share = "{\"title\":\"Spring cleaning\",\"text\":\"20% off\",\"photo\":\"\",\"url\":\"https://shop.example/@m/product/101.html\"}";

        notify(web, "SHARE_ACTION", share);
        GridView grid = popup().findViewById(R.id.gv_share);
        // The share sheet has 5 entries; entry 4 copies the link to the clipboard.
        assertEquals(5, grid.getAdapter().getCount());
        clickGridItem(grid, 4);
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://shop.example/@m/product/101.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        notify(web, "SHARE_ACTION", share);
        // Entry 0 shares through a chooser whose EXTRA_INTENT is the send intent carrying the
        // link.
        clickGridItem(grid, 0);
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://shop.example/@m/product/101.html"));
        assertEquals(browser.getString(R.string.share_complete), ShadowToast.getTextOfLatestToast());
        String reloaded = loaded(web);
        // Only the part before "&hhx_sid=" is compared, because the reloaded URL carries a new
        // sid; shareState becomes 1 after a share.
        assertTrue(reloaded, reloaded.startsWith(page.substring(0, page.indexOf("&hhx_sid="))));
        assertTrue(reloaded.endsWith("&shareState=1"));
    }

    // J76
    @Test
    public void pageAudioPlaysPausesResumesAndStopsWithBrowser() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        String audio = "https://shop.example/audio/guide.mp3";
        // Registers a 60 000 ms duration for the URL, so the media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicServiceHelper player = MusicServiceHelper.getInstance();

        notify(web, "AUDIO_ACTION", "{\"url\":\"" + audio + "\"}");
        // Lets the asynchronous prepare finish before playback is checked.
        idleFor(100);
        assertEquals(audio, player.getUrl());
        assertTrue(player.isPlaying());
        // AUDIO_ACTION with the URL already loaded toggles it: the second call pauses and the
        // third resumes.
        notify(web, "AUDIO_ACTION", "{\"url\":\"" + audio + "\"}");
        assertFalse(player.isPlaying());
        notify(web, "AUDIO_ACTION", "{\"url\":\"" + audio + "\"}");
        assertTrue(player.isPlaying());

        // Destroying the browser stops the music service and clears the player's URL.
        opened.get(0).pause().stop().destroy();
        assertTrue(shadowOf(musicService).isStoppedBySelf());
        assertNull(player.getUrl());
    }

    // J77
    @Test
    public void pageLoginReloadsWithSession() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        // With no login, the token field of the sid is empty.
        assertEquals("", server.decryptSid(sid(web.getUrl())).split("@")[0]);
        notify(web, "LOGIN_ACTION", "{}");
        assertEquals(browser.getString(R.string.login_tips), ShadowToast.getTextOfLatestToast());
        Activity login = follow(browser);
        assertTrue(login instanceof LoginActivity);
        // logInOn completes the login on the LoginActivity the page opened.
        logInOn(login, SEED_MOBILE);
        returnResult(browser, login);
        // After login, the page reloads with a sid that carries the new token.
        assertEquals(BaseInfo.pp_token, server.decryptSid(sid(loaded(web))).split("@")[0]);
        assertTrue(serverPage(loaded(web)).contains(BaseInfo.me.getName()));
    }

    // J78
    @Test
    public void pagePaysOrderThenOpensOrderTab() throws Exception {
        logIn(SEED_MOBILE);
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        notify(web, "GO_PAY_ACTION", "{\"code\":\"SO2025040101\"}");
        Activity pay = follow(browser);
        // The pay screen loads the order's price asynchronously.
        waitUntil(() -> ((TextView) pay.findViewById(R.id.tv_price)).length() > 0);
        assertTrue(text(pay, R.id.tv_price).contains("150"));
        click(pay.findViewById(R.id.layout_alipay));
        // The Alipay result status is fixed before submit, so the pay call reports success.
        PayTask.setResultStatusForTests("9000");
        click(pay.findViewById(R.id.layout_submit));
        waitUntil(pay::isFinishing);
        returnResult(browser, pay);
        // A successful payment opens the main screen on its order tab.
        Intent main = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(R.id.rb_order, main.getBundleExtra("Bundle").getInt("Type"));

        // GO_CHARGE_ACTION passes the order code and pay type "Charge" in the started intent's
        // bundle.
        notify(web, "GO_CHARGE_ACTION", "{\"code\":\"SO2025040103\"}");
        Intent charge = shadowOf(browser).getNextStartedActivity();
        assertEquals("SO2025040103", charge.getBundleExtra("Bundle").getString("OrderCode"));
        assertEquals("Charge", charge.getBundleExtra("Bundle").getString("OrderPayType"));

        notify(web, "GO_BATCH_PAY_ACTION", "{\"code\":\"SO2025040103\"}");
        Intent batch = shadowOf(browser).getNextStartedActivity();
        assertEquals("Charge", batch.getBundleExtra("Bundle").getString("OrderPayType"));
        // An OK result from the batch pay screen reloads the page exactly once and starts nothing
        // else.
        shadowOf(browser).receiveResult(batch, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    // J79
    @Test
    public void completionNoticesCloseEveryBrowser() throws Exception {
        SuperBrowserActivity first = openBrowser();
        SuperBrowserActivity second = openBrowser();
        // A completion notice from one browser finishes every open browser, not just the one that
        // sent it.
        notify(second.wv_content, "RATE_SUCCESS_ACTION", "{}");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(10010, shadowOf(second).getResultCode());

        SuperBrowserActivity third = openBrowser();
        // Navigating to an order page marks the pay result SUCCESS and closes that browser too.
        navigate(third.wv_content, BaseData.URL_REQUEST_WEB + "/@m/orders/order?code=SO2025040101");
        assertEquals(PayHelper.PAY_RESULT.SUCCESS, PayHelper.getInstance().getPayResult());
        assertTrue(third.isFinishing());
    }

    // J80
    @Test
    public void pageLocationChoiceReloadsWithNewPoint() throws Exception {
        // Given before the browser opens, so the picker has located rows.
        giveDeviceFix(39.9090, 116.4590);
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        notify(web, "GO_LOCATION_ACTION", "{}");
        Activity location = follow(browser);
        assertTrue(location instanceof LocationActivity);
        RecyclerView rows = location.findViewById(R.id.rv_location);
        waitUntil(() -> rows.getAdapter().getItemCount() > 1);
        // Row 1 is tapped; the chosen point is then read back from BaseInfo.addressLocation rather
        // than from the row.
        tapRow(rows, 1);
        returnResult(browser, location);
        com.base.model.Location chosen = BaseInfo.addressLocation.getMap();
        String[] sid = server.decryptSid(sid(loaded(web))).split("@");
        // The fourth sid field is "lat,lng,name" of the chosen place; the reload carries it.
        assertEquals(chosen.getLat() + "," + chosen.getLng() + "," + BaseInfo.addressLocation.getName(), sid[3]);
    }

    // J81
    @Test
    public void pageVoiceSearchOpensSearchAndCloses() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        notify(browser.wv_content, "GO_VOICE_SEARCH_ACTION", "{}");
        // Voice search opens the search screen and closes the browser.
        assertStarted(browser, SearchActivity.class);
        assertTrue(browser.isFinishing());
    }

    // J82
    @Test
    public void loadErrorShowsRetryThatReloads() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        // A host lookup error on the current page is reported to the client.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        idle();
        View error = browser.findViewById(R.id.layout_error);
        TextView action = browser.findViewById(R.id.tv_error_action);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(browser.getString(R.string.title_received_error_action), action.getText().toString());
        // Retry reloads the page once and hides the error layout.
        click(action);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertNotEquals(View.VISIBLE, error.getVisibility());
    }

    // J83
    @Test
    public void pageTitleGoesToTitleBar() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        TextView title = browser.findViewById(R.id.tv_title);
        // The title bar starts with the WebView's own title.
        assertEquals(web.getTitle(), title.getText().toString());
        notify(web, "TITLE_ACTION", "{\"Title\":\"Order detail\"}");
        assertEquals("Order detail", title.getText().toString());
        // An empty title is ignored, so the previous title stays.
        notify(web, "TITLE_ACTION", "{\"Title\":\"\"}");
        assertEquals("Order detail", title.getText().toString());
    }

    // J84
    @Test
    public void telAndSmsLinksAndDialActionOpenPhone() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // tel: and sms: links are overridden, returning true, and opened as dial and sendto
        // intents instead of loading.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008008888"));
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008008888", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086"));
        Intent sms = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:10086", sms.getDataString());
        // m_api_dial puts "tel:" in front of the given number.
        bridge(web, "m_api_dial", "{\"tel\":\"010-12345678\"}");
        assertEquals("tel:010-12345678", shadowOf(browser).getNextStartedActivity().getDataString());
    }

    // J85
    @Test
    public void alertAndConfirmAnswerThePage() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        String page = web.getUrl();
        bridge(web, "m_alert", "{\"title\":\"Notice\",\"message\":\"Saved\",\"button\":\"OK\"}");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Clicking OK runs JavaScript that fires 'click' on the page's last alert.
        assertEquals("javascript:if (HHX.Alert.LAST != null) {HHX.Alert.LAST.fire('click');}", loaded(web));
        keepUrl(web, page);

        bridge(web, "m_confirm", "{\"title\":\"Cancel order\",\"message\":\"Sure?\",\"button1\":\"No\",\"button2\":\"Yes\"}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // button1 is placed as the positive button. Clicking it reports false to the page; the
        // negative button reports true.
        assertEquals("No", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(loaded(web).contains("fire('click', [false])"));
        keepUrl(web, page);
        bridge(web, "m_confirm", "{\"title\":\"Cancel order\",\"message\":\"Sure?\",\"button1\":\"No\",\"button2\":\"Yes\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(loaded(web).contains("fire('click', [true])"));
    }

    // J86
    @Test
    public void pageLogsPostsAndListensForNotifications() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        // Debug mode is on only around this call, so the page's message is logged; finally
        // restores it even if the bridge call throws.
        x.Ext.setDebug(true);
        try {
            bridge(web, "m_api_log", "{\"message\":\"cart loaded\"}");
        } finally {
            x.Ext.setDebug(false);
        }
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Passes if any INFO log entry contains the page's message.
            logged |= item.type == Log.INFO && item.msg.contains("cart loaded");
        }
        assertTrue(logged);

        // GO_BACK_ACTION with data "null" still finishes the browser.
        notify(web, "GO_BACK_ACTION", "null");
        assertTrue(browser.isFinishing());

        SuperBrowserActivity other = openBrowser();
        // Registering a listener for PAGE_FINISH makes the next finished page inject JavaScript
        // that builds that notification, with the page URL, and fires every listener.
        bridge(other.wv_content, "m_notification_listener", "{\"name\":\"HHX_NOTIFICATION_PAGE_FINISH\"}");
        navigate(other.wv_content, BaseData.URL_REQUEST_WEB + "/@m/wallet");
        String js = loaded(other.wv_content);
        assertTrue(js, js.contains("new HHX.Notification(\"HHX_NOTIFICATION_PAGE_FINISH\")"));
        assertTrue(js.contains("wallet"));
        assertTrue(js.contains("HHX.NotificationListener.fireAll(notification)"));
    }

    // Bridge rules: what bad, empty or partial JSON does; a share no app can take fails without a
    // reload; the menu's login check; page start clears the menu.
    @Test
    public void bridgeIgnoresBadJsonAndMenuChecksLogin() throws Exception {
        SuperBrowserActivity browser = openBrowser();
        MobileWebView web = browser.wv_content;
        // Truncated JSON, empty data and an alert with no message all show no dialog.
        bridge(web, "m_alert", "{\"title\":");
        bridge(web, "m_alert", "");
        bridge(web, "m_alert", "{\"title\":\"Notice\"}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A notification without data and an unknown action both run nothing, so the browser stays
        // open.
        bridge(web, "m_notification", "{\"name\":\"HHX_NOTIFICATION_GO_BACK_ACTION\"}");
        bridge(web, "m_unknown", "{}");
        assertFalse(browser.isFinishing());

        notify(web, "SHARE_ACTION", "{\"title\":\"Spring cleaning\",\"url\":\"https://shop.example\"}");
        // Entry 2 has no app that can take the share, so it shows the share-fail toast and does
        // not reload.
        clickGridItem(popup().findViewById(R.id.gv_share), 2);
        assertEquals(browser.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(loaded(web).startsWith("javascript:")); // no page load since the bridge call

        // An item marked login:true, clicked with no session, shows the login tip and opens
        // LoginActivity instead of running.
        notify(web, "SHOW_MENU_ACTION", "{\"items\":[{\"type\":\"share\",\"name\":\"Share\",\"login\":true,\"params\":{\"url\":\"https://shop.example\"}}]}");
        click(browser.getRight2());
        assertEquals(browser.getString(R.string.login_tips), ShadowToast.getTextOfLatestToast());
        assertStarted(browser, LoginActivity.class);
        // A page start clears the menu, so both title buttons are hidden.
        navigate(web, BaseData.URL_REQUEST_WEB + "/@m/wallet");
        assertEquals(View.GONE, browser.getRight1().getVisibility());
        assertEquals(View.GONE, browser.getRight2().getVisibility());
    }
}
