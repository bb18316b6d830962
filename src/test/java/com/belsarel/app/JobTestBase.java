/*
 * Base of the job tests: runs the app in Robolectric with a paused main looper, so nothing queued
 * on the main thread happens until a helper runs it. Per class, an AppServer starts and the app's
 * requests are pointed at it through a system property; per test, freshDevice resets the app's
 * statics, its table and the device shadows, and closeApp waits for requests in flight and
 * detaches every window. Tests then go through startApp or launch, act with click, tap and the
 * dialog helpers, and read outcomes through the shadows' started-intent queue, the views, or api
 * calls to the server. Replies come in on xUtils' threads and reach the pages only when the main
 * looper runs, so every waiting helper idles it in a loop.
 */
package com.belsarel.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.BaseDataEntity;
import com.base.service.MusicService;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.net.NetRequest;
import com.base.view.CustomDialog;
import com.base.view.webview.notification.NotificationCenter;
import com.belsarel.app.activity.LoginActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SuperBrowserActivity;
import com.belsarel.app.activity.WelcomeActivity;
import com.belsarel.app.fragment.MineFragment;
import com.belsarel.app.utils.UpdateHelper;
import com.belsarel.server.AppServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in of stubs/server, started on a free
 * port of this machine for each test class. Each test starts on a fresh device with the app just
 * installed: the classes of one run share their static state, so that state is set back here.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTestBase {

    /**
     * Shared by every test of a class; created in startServer and stopped in stopServer.
     */
    protected static AppServer server;

    /** The seed user's mobile in stubs/server/resources/server_seed.json. */
    protected static final String SEED_MOBILE = "13800138000";

    /** Where the device's GPS fix puts the user: next to the seed's 三里屯太古里. */
    protected static final double LAT = 39.9330, LNG = 116.4540;

    /** The main page of the last startApp(), to hand it new intents as Android does for its singleTask launch mode. */
    protected static ActivityController<MainActivity> mainController;

    /** The app's music service, whose binder Android hands to the pages that bind it. */
    protected MusicService musicService;

    @BeforeClass
    public static void startServer() throws Exception {
        // serverUrl() reads the bound port back from this object, so no test needs to know it.
        server = new AppServer().start(0);
        // Tests that point this property elsewhere must set it back to serverUrl() afterwards.
        System.setProperty(NetRequest.KEY_SERVER_URL, serverUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A fresh device: permissions granted, a GPS fix, the platform's media scanner, the app's
     * database table empty (xUtils keeps the first test's database open), and the static state of
     * the app and its stand-ins as a new install has it.
     */
    @Before
    public void freshDevice() throws Exception {
        DBHelper.getBaseDataEntityList();
        // Deletes every BaseDataEntity row, so nothing the previous test stored there survives;
        // the database itself stays open across tests.
        x.getDb(new DbManager.DaoConfig().setDbName("HHX.db")).delete(BaseDataEntity.class);
        // Comes before the set-ups below, so the app's session statics are already cleared when
        // the main thread next runs.
        newProcess();
        // The manager's list still holds the previous test's pages; clearing it keeps closeApp and
        // the app from reaching them.
        ReflectionHelpers.<List<?>>getField(LocalActivityManager.getInstance(), "activityList").clear();
        // These statics outlive a test; each is put back to its fresh-install value, so no test
        // sees another's leftovers.
        ReflectionHelpers.setStaticField(UpdateHelper.class, "isChecking", false);
        ReflectionHelpers.setStaticField(BaseUtils.class, "lastClickTime", 0L);
        NotificationCenter.defaultCenter().getObservers().clear();
        ReflectionHelpers.<Map<?, ?>>getField(RongIM.getInstance(), "userInfoCache").clear();
        ReflectionHelpers.<Map<?, ?>>getField(RongIM.getInstance(), "unreadObservers").clear();
        // The same fixed results for the Alipay and WeChat pay hooks in every test, unless a test
        // sets others.
        PayTask.setResultStatusForTests("6001");
        WXAPIFactory.setPayErrCodeForTests(-2);
        // (the set-ups below run the main thread's queue, the application's posted start among it)
        grantPermissions();
        giveDeviceFix(LAT, LNG);
        // Registers MediaScanner under the media store's authority, so the app's calls to that
        // authority reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        musicService = Robolectric.setupService(MusicService.class);
        // Registering the service's binder makes any bindService for MusicService connect to this
        // same instance, which tests read through musicService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), musicService.onBind(null));
    }

    /**
     * Ends the test as a closed app: the server's replies still on their way are handed in, then the
     * pages' windows close, so images that other threads finish later reach no window of the next test.
     */
    @After
    public void closeApp() throws Exception {
        // Polls for up to 2 s of real time while an xTID thread runs; a request still running
        // after that is left to finish on its own.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end && requestsOnTheirWay()) {
            Thread.sleep(10);
        }
        // Hands the finished replies to their pages on the main thread before the windows go.
        idle();
        LocalActivityManager pages = LocalActivityManager.getInstance();
        for (int i = 0; i < pages.getActivityCount(); i++) {
            View window = pages.getActivityByIndex(i).getWindow().getDecorView();
            // Only attached views are removed, since the window manager throws for a view it
            // doesn't hold.
            if (window.isAttachedToWindow()) {
                pages.getActivityByIndex(i).getWindowManager().removeViewImmediate(window);
            }
        }
    }

    /** A new process of the app: the session is read again from the database, the IM is off. */
    protected static void newProcess() {
        // Puts the app's in-memory statics where a killed process leaves them, while what was
        // saved in the database stays for the next start to read.
        BaseInfo.appStatus = BaseData.AppStatusConstant.STATUS_FORCE_KILLED;
        BaseInfo.pp_token = null;
        BaseInfo.me = null;
        BaseInfo.imKit = null;
        BaseInfo.addressLocation = null;
        BaseInfo.channel_name = null;
        MainActivity.instance = null;
        // Logs the IM client out, so no connection carries into the next start.
        RongIM.getInstance().logout();
    }

    protected static void grantPermissions() {
        // Granted up front, so flows that need these don't stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    /** The device's own GPS fix, as the host's location hardware would report it; null: location off, no fix. */
    protected static void giveDeviceFix(Double lat, Double lng) {
        Location fix = null;
        // lng is unboxed only when lat is given, so a latitude needs a longitude with it.
        if (lat != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            // Stamped with the current time, as a live location would be.
            fix.setTime(System.currentTimeMillis());
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers follow one switch: with a null latitude both are off and there is no last
        // known location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, fix != null);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, fix != null);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected static void useWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network, for code that checks the connection's type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Plays the platform's media scanner: Android asks it for a content Uri of the camera's file://
     * output when the image selector offers the camera.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The id is the argument's hash masked to its low 16 bits, so it is never negative: a
            // hash of -1 gives 65535, and equal arguments always give equal Uris.
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                    MediaStore.Files.getContentUri("external"), arg.hashCode() & 0xffff));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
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

    // ---- the main thread ----

    /** Runs what the main thread has queued now. */
    protected static void idle() {
        // In paused mode this runs only tasks already due; delayed posts wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's clock run on, as a user waiting would. */
    protected static void idleFor(long millis) {
        // Moves the looper's clock forward and runs each task as it comes due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds: replies of the server arrive through it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 15 s limit is real time, since replies come from server threads; the looper is run
        // between checks so they can land.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever was posted along with the state that met the condition.
        idle();
    }

    /** Whether a request of the app is still on its way: one of xUtils' task threads is at work. */
    protected static boolean requestsOnTheirWay() {
        // Only RUNNABLE xTID threads count; pool threads parked between tasks are waiting, not
        // busy.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getState() == Thread.State.RUNNABLE && t.getName().startsWith("xTID"));
    }

    /**
     * Waits until every request the app has sent is answered and its reply handed in, as a user
     * waits for a screen to settle: for replies that show nothing a test can wait for (an empty
     * suggestion list, a silent refusal, a page's one progress dialog shared by several requests).
     */
    protected static void waitForReplies() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Needs two quiet polls in a row, at least 40 ms apart in all; any busy poll sets the
        // count back to 0.
        for (int quiet = 0; quiet < 2; ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for replies");
            }
            Thread.sleep(20);
            quiet = requestsOnTheirWay() ? 0 : quiet + 1;
            // Idling after each poll hands replies to their pages, which may send new requests
            // that the next poll catches.
            idle();
        }
    }

    /** Gives work on other threads (images, replies) a moment and runs what they hand back. */
    protected static void settle() throws InterruptedException {
        // 20 rounds of 25 ms real sleep and 50 ms of looper time: 0.5 s real and 1 s on the main
        // thread's clock.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idleFor(50);
        }
    }

    // ---- pages ----

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
                : Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, resume and visible; a null intent
        // builds it with Robolectric's default intent.
        return controller.setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        try {
            // The class is loaded by the name in the intent's component; a name with no class
            // behind it fails as IllegalStateException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a finished activity's result back to the activity that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        // A child has a result only after finish(), so an unfinished child fails the test.
        if (!child.isFinishing()) {
            fail(child + " has not finished");
        }
        // Robolectric matches the child's intent against the parent's earlier start requests to
        // find the request code for onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next intent off the shadow's queue, so a second call sees the next
        // start; an empty queue fails the test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity, next);
        return next;
    }

    /** The page an intent opens in the app's browser. */
    protected static String webUrl(Intent browser) {
        assertEquals(SuperBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The URL travels inside the Bundle extra named Bundle, under PreviewUrl.
        return browser.getBundleExtra("Bundle").getString("PreviewUrl");
    }

    protected static String webTitle(Intent browser) {
        return browser.getBundleExtra("Bundle").getString("PreviewTitle");
    }

    /** The page asks the app for an action, as its script does: a resource load of http://mobileweb/action?json. */
    protected static void bridge(WebView web, String action, String json) throws Exception {
        // The URL is saved before the action and set back after it, so whatever the action loads
        // leaves getUrl naming the page.
        String url = web.getUrl();
        // The JSON goes URL-encoded into the query, as the page's script sends it, and reaches the
        // app through the client's onLoadResource.
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://mobileweb/" + action + "?" + URLEncoder.encode(json, "UTF-8"));
        keepUrl(web, url);
        idle();
    }

    /** javascript: loads run inside the page and leave its URL, as in a WebView. */
    protected static void keepUrl(WebView web, String url) {
        ReflectionHelpers.setField(shadowOf(web), "originalUrl", url);
    }

    /**
     * The user starts the app from the launcher and passes the splash and, on a first start, the
     * welcome pager; then waits for the location and the silent update check, and turns the
     * update offer down.
     */
    protected static MainActivity startApp() throws Exception {
        // A launcher intent, as the home screen sends it, so MainActivity sees a normal launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Kept in mainController, so tests can later hand new intents to this same instance.
        mainController = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity main = mainController.get();
        // The main page's first start is the splash; follow launches it for real.
        Activity boot = follow(main);
        // Two seconds of looper time let the splash's delayed work run before its result goes
        // back.
        idleFor(2000);
        returnResult(main, boot);
        // peek leaves the intent queued for follow to take; only a WelcomeActivity start takes the
        // welcome branch.
        Intent next = shadowOf(main).peekNextStartedActivity();
        if (next != null && WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity welcome = follow(main);
            ((ViewPager) welcome.findViewById(R.id.vp_welcome)).setCurrentItem(3);
            idle();
            click(welcome.findViewById(R.id.layout_enter));
            returnResult(main, welcome);
        }
        // Both must hold: the left title no longer shows the location-loading text, and
        // UpdateHelper's isChecking flag is down.
        waitUntil(() -> !main.getString(R.string.location_loading).contentEquals(main.getLeft1().getText())
                && !ReflectionHelpers.<Boolean>getStaticField(UpdateHelper.class, "isChecking"));
        // dialogText is null when no dialog shows, which equals treats as no match; only the
        // update offer is declined.
        if (main.getString(R.string.ok_update_dialog).equals(dialogText(R.id.btn_right))) {
            clickDialog(R.id.btn_left);
        }
        return main;
    }

    /** A view of the Mine tab. */
    protected static <T extends View> T mine(MainActivity main, int id) {
        // The Mine fragment must be added and inflated; otherwise findFragmentByTag or getView
        // gives null and this throws.
        return main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG).getView().findViewById(id);
    }

    /** Asks for a code on a login or bind page, as the user does, and types it in. */
    protected static void enterCode(Activity page, String mobile) throws Exception {
        ((EditText) page.findViewById(R.id.edt_phone)).setText(mobile);
        click(page.findViewById(R.id.tv_get_code));
        // The code exists once the page shows its tips_get_code toast; only then is the server's
        // last code for that mobile read.
        waitUntil(() -> page.getString(R.string.tips_get_code).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.edt_code)).setText(server.lastSmsCode(mobile));
    }

    /** Logs in on a login page with the code the server stand-in "sent". */
    protected static void logInOn(Activity login, String mobile) throws Exception {
        enterCode(login, mobile);
        click(login.findViewById(R.id.layout_login));
        // The login page finishing is what marks a completed login.
        waitUntil(login::isFinishing);
    }

    /** Logs in through LoginActivity; returns the finished page. */
    protected static Activity logIn(String mobile) throws Exception {
        Activity login = launch(LoginActivity.class, null);
        logInOn(login, mobile);
        return login;
    }

    // ---- dialogs ----

    /** The app's own dialog (DialogHelper's, one per page) newest shown and showing now, or null. */
    protected static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest shown dialog and takes the first CustomDialog still showing;
        // closed ones and other dialog classes are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CustomDialog && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A text of the dialog now showing (R.id.tv_content, tv_title, a button), or null. */
    protected static String dialogText(int id) {
        Dialog dialog = shownDialog();
        // Gives null with no dialog or no view of that id; the id must name a TextView, or the
        // cast throws.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The app's dialog now showing with this text, or null. */
    protected static Dialog dialogShowing(String text) {
        // Unlike shownDialog, any dialog class counts, searched from the oldest, as long as it
        // shows a tv_content with exactly this text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_content) != null
                    && text.equals(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    protected static void clickDialog(int id) {
        // Throws NullPointerException when no app dialog shows.
        click(shownDialog().findViewById(id));
    }

    /** Waits for the server's reply that the progress dialog stands for. */
    protected static void waitReply() throws Exception {
        // The latest shown dialog is taken as the request's progress dialog; with none shown yet,
        // getLatestDialog gives null and this throws.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // 100 ms more looper time lets the reply's follow-up posts run.
        idleFor(100);
    }

    // ---- views ----

    protected static void click(View view) {
        // performClick calls the listener directly with no touch; idle then runs what the listener
        // posted.
        view.performClick();
        idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The row at that adapter position, scrolled into view (again while images arriving move it out) and laid out. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        // Up to 50 tries of scrolling and 20 ms of layout each, 1 s of looper time in all, since
        // arriving images can shift the row out of view again.
        for (int frame = 0; frame < 50 && holder == null; frame++) {
            list.scrollToPosition(position);
            idleFor(20);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The texts of view id in the list's rows, scrolling through it. */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Every row is scrolled to in turn because a RecyclerView binds only rows on screen; rows
        // without textId are skipped, so the result can be shorter than the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        // Leaves the list scrolled back to its start.
        row(list, 0);
        return texts;
    }

    /** A finger's tap on a row (lists that find the row under the finger themselves). */
    protected static void tapRow(RecyclerView list, int position) {
        tap(list, position, 0);
    }

    /** A finger's tap on a row's view targetId (0: the row), delivered through the list as the touch screen does. */
    protected static void tap(RecyclerView list, int position, int targetId) {
        idleFor(400); // past the double-tap window of a tap before
        View row = row(list, position);
        View target = targetId == 0 ? row : row.findViewById(targetId);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Made relative to the list, then centred: a 200 x 100 target at window (0, 300) in a list
        // at (0, 100) gets x = 100, y = 250.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap; both go through the list, so its
        // own touch handling picks the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    // ---- the server's side ----

    protected static String serverUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Calls the server stand-in's API with the app's session and the given form fields ("&k=v..."): a check of the server's state. */
    protected static JSONObject api(String path, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // pp_token always leads the body, so params must start with &; with no session,
            // String.valueOf sends the text null.
            out.write(("pp_token=" + URLEncoder.encode(String.valueOf(BaseInfo.pp_token), "UTF-8") + params).getBytes(StandardCharsets.UTF_8));
        }
        // The body is read whole and parsed as one JSON object; an error status makes
        // getInputStream throw.
        return JSON.parseObject(new String(read(connection.getInputStream()), StandardCharsets.UTF_8));
    }

    protected static byte[] read(InputStream in) throws Exception {
        // The stream is closed here even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Draws the activity's window into a PNG under target/screens. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Settles first so images from other threads are in place before drawing.
        settle();
        // The window must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A screenshot of the same name replaces the earlier file.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
