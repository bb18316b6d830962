/*
 * Robolectric tests that drive the app's start-up jobs through helpers inherited from JobTestBase.
 * Each test launches activities, advances the main looper with idle or idleFor, and then checks
 * the result through Robolectric shadows, the DBHelper store and the static fields of BaseInfo.
 * newProcess stands for a restart: afterwards BaseInfo.me is null again while DBHelper values
 * remain, so tests that call it check what the app reads back from storage. Steps that reach the
 * server finish off the main thread, so those tests poll with waitUntil rather than idle.
 */
package com.belsarel.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.base.utils.net.NetRequest;
import com.belsarel.app.activity.BootActivity;
import com.belsarel.app.activity.LoginActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.fragment.HomePageFragment;
import com.belsarel.app.fragment.MineFragment;
import com.belsarel.app.fragment.OrderFragment;
import com.belsarel.app.fragment.ServiceTypeFragment;
import com.belsarel.app.im.receiver.IMNotificationReceiver;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.AnalyticsConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J1-J14: the application, splash, first-start welcome pager, main tabs, location, permission
 * chain, unread indicator, message centre, IM session and order notices, push receiver and exit.
 */
public class StartJobsTest extends JobTestBase {

    /**
     * Compares icons by the resource id Robolectric recorded when it loaded the drawable, because
     * the drawable instances themselves differ on every load.
     */
    static int drawableRes(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    // ---- J1 ----

    @Test
    public void j1_applicationSetsUpItsHelpersAndSdks() throws Exception {
        idle(); // the posted analytics set-up
        // Robolectric creates the application before each test, so these checks need no activity
        // to be launched.
        assertNotNull(SpeechUtility.getUtility());
        assertEquals("OFFICE", BaseInfo.channel_name);
        // A crash anywhere (passed on by analytics' own handler) schedules the launcher page to open again.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        // The restart is a PendingIntent held by the AlarmManager, and its saved intent names the
        // activity to reopen. If the handler schedules nothing, getNextScheduledAlarm gives null
        // and the test fails with a NullPointerException.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    // ---- J3 ----

    @Test
    public void j3_analyticsRunsWithTheAppsKeyChannelAndOwnPageTracking() throws Exception {
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_mine));
        // The tab switch and a pause/resume cycle run the page-tracking calls before the
        // configuration is read. That part of the test only has to not throw.
        mainController.pause().resume();
        assertEquals("YOUR_UMENG_APP_KEY", AnalyticsConfig.getAppkey(main));
        assertEquals("OFFICE", AnalyticsConfig.getChannel(main));
        assertFalse("pages are tracked by name, not per activity", AnalyticsConfig.ACTIVITY_DURATION_OPEN);
    }

    // ---- J2 ----

    @Test
    public void j2_sessionIsReadBackFromTheDatabaseInANewProcess() throws Exception {
        // logIn stores the session and newProcess drops the in-memory copy. Launching
        // LoginActivity with no intent must then restore the user, the IM token and the default
        // phone from the database.
        logIn(SEED_MOBILE);
        newProcess();
        // This precondition proves that the values asserted below come from storage and not from
        // memory left over from logIn.
        assertNull(BaseInfo.me);
        launch(LoginActivity.class, null);
        assertTrue(BaseInfo.isLogin());
        assertEquals("小贝", BaseInfo.me.getName());
        assertNotNull(BaseInfo.imKit.getToken());
        assertEquals(SEED_MOBILE, BaseInfo.phone_default);
    }

    // ---- J4, J5 ----

    @Test
    public void j4_splashShowsTwoSecondsThenTheMainScreen() throws Exception {
        // Marks this as a repeat start, so the splash leads straight back to the main screen
        // without the welcome pager.
        DBHelper.putBooleanData("is_first_start", false);
        MainActivity main = launch(MainActivity.class, null);
        Activity boot = follow(main);
        assertTrue(boot instanceof BootActivity);
        // At 1900 ms the splash must still be open; the next 100 ms reaches the 2000 ms mark, when
        // it ends.
        idleFor(1900);
        assertFalse(boot.isFinishing());
        idleFor(100);
        // Hands the splash's result back to MainActivity, as the system would when the splash
        // finishes.
        returnResult(main, boot);
        assertEquals(Activity.RESULT_OK, shadowOf(boot).getResultCode());
        assertNull("no welcome pager after the first start", shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void j5_firstStartPagesThroughTheWelcomeAndEntersOnTheLastPage() throws Exception {
        // is_first_start is left unset, so the app takes this as the first start and opens the
        // welcome pager after the 2000 ms splash.
        MainActivity main = launch(MainActivity.class, null);
        Activity boot = follow(main);
        idleFor(2000);
        Activity welcome = follow(main);
        returnResult(main, boot);
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        View enter = welcome.findViewById(R.id.layout_enter);
        // With 4 pages, the enter button stays invisible on pages 0 to 2 and appears only on page
        // 3, the last one.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            idle();
            assertEquals(View.INVISIBLE, enter.getVisibility());
        }
        pager.setCurrentItem(3);
        idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(enter);
        returnResult(main, welcome);
        // The default passed is true, so reading false proves the app wrote the flag when the user
        // entered.
        assertFalse(DBHelper.getBooleanData("is_first_start", true));
        assertFalse(main.isFinishing());
        assertNull("the welcome pager shows once", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void welcomeLeftWithBackClosesTheApp() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        Activity boot = follow(main);
        idleFor(2000);
        Activity welcome = follow(main);
        returnResult(main, boot);
        // Leaving the welcome pager with back must also finish the main screen. It must leave
        // is_first_start unwritten (still its default true), so the pager shows again on the next
        // start.
        welcome.onBackPressed();
        returnResult(main, welcome);
        assertTrue(main.isFinishing());
        assertTrue(DBHelper.getBooleanData("is_first_start", true));
    }

    // ---- J6 ----

    @Test
    public void j6_bottomTabsSwitchPagesTitlesAndFirstVisitOverlays() throws Exception {
        MainActivity main = startApp();
        View overlay = main.findViewById(R.id.img_overlay);
        // On a first visit the home tab shows its overlay, and one click hides it.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        click(overlay);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, main.getLeft1().getVisibility());

        click(main.findViewById(R.id.rb_service_type));
        assertVisibleFragment(main, ServiceTypeFragment.TAG);
        // The service tab has its own overlay, so it shows again here even though the home overlay
        // was dismissed.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, main.getLeft1().getVisibility());
        assertEquals(View.VISIBLE, main.getRight2().getVisibility());
        click(overlay);

        click(main.findViewById(R.id.rb_mine));
        assertVisibleFragment(main, MineFragment.TAG);
        assertEquals(main.getString(R.string.title_navigation_mine), titleText(main));
        // The mine tab has no first-visit overlay.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        click(main.findViewById(R.id.rb_order));
        assertVisibleFragment(main, OrderFragment.TAG);
        assertEquals(main.getString(R.string.title_navigation_order), titleText(main));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The order tab asks a signed-out user to log in.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(main.getString(R.string.login_tips), ShadowToast.getTextOfLatestToast());

        // The overlays show once: not on the next start. The version seen is noted.
        assertFalse(DBHelper.getBooleanData("is_first_display_overlay_main", true));
        assertEquals(81, DBHelper.getIntData("VersionCode", 0));
        newProcess();
        MainActivity again = startApp();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.img_overlay).getVisibility());
        // startActivity builds an intent asking for a tab. Delivering it through newIntent to the
        // running activity checks that the requested tab gets selected.
        MainActivity.startActivity(again, R.id.rb_service_type);
        mainController.newIntent(nextStarted(again));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_service_type)).isChecked());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.img_overlay).getVisibility());
    }

    @Test
    public void j6_eachOverlayIsNotedOnItsOwnAndAStartOpensTheAskedPage() throws Exception {
        // Only the home overlay is dismissed before the restart, so the service tab's overlay must
        // still show. This proves each overlay is recorded under its own flag.
        MainActivity main = startApp();
        click(main.findViewById(R.id.img_overlay));
        newProcess();
        MainActivity.startActivity(main, R.id.rb_service_type);
        MainActivity again = launch(MainActivity.class, nextStarted(main));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_service_type)).isChecked());
        assertVisibleFragment(again, ServiceTypeFragment.TAG);
        // Only the home page's overlay has been seen.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_overlay).getVisibility());
    }

    static String titleText(Activity activity) {
        // The cast assumes the activity extends BaseActivity; any other activity gives a
        // ClassCastException.
        return ((TextView) ((BaseActivity) activity).getTitleView().findViewById(R.id.tv_title)).getText().toString();
    }

    static void assertVisibleFragment(MainActivity main, String tag) {
        // The requested fragment must exist and be shown. Each of the other three may be absent
        // (never created) or hidden, so tabs that were never opened also pass.
        for (String t : new String[]{HomePageFragment.TAG, ServiceTypeFragment.TAG, OrderFragment.TAG, MineFragment.TAG}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(t);
            if (t.equals(tag)) {
                assertNotNull(t, fragment);
                assertFalse(t, fragment.isHidden());
            } else {
                assertTrue(t, fragment == null || fragment.isHidden());
            }
        }
    }

    // ---- J7 ----

    @Test
    public void j7_deviceFixIsLookedUpAndTheTitleShowsTheAddress() throws Exception {
        MainActivity main = startApp();
        // The device fix at LAT is looked up on the server, and the place name it returns fills
        // the title's left text. The address is also stored as a string that holds both the place
        // and the district.
        assertEquals("三里屯太古里", main.getLeft1().getText().toString());
        assertEquals(LAT, BaseInfo.addressLocation.getMap().getLat(), 1e-6);
        String stored = DBHelper.getStringData("address_location", null);
        assertTrue(stored, stored.contains("三里屯太古里") && stored.contains("朝阳区"));
    }

    @Test
    public void locationDeniedOrUnreachableShowsTheDefaultCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        // Robolectric shows no permission dialog, so the test calls the result callback directly,
        // with both permissions denied and 103 as the request code.
        main.onRequestPermissionsResult(103, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(main.getString(R.string.beijing), main.getLeft1().getText().toString());

        // A fix whose address lookup cannot reach the server: the default city and a reload offer.
        newProcess();
        grantPermissions();
        String url = System.getProperty(NetRequest.KEY_SERVER_URL);
        // Nothing listens on port 1 of the loopback address, so the address lookup fails. The
        // finally block puts the previous server URL back for later tests.
        System.setProperty(NetRequest.KEY_SERVER_URL, "http://127.0.0.1:1");
        try {
            MainActivity second = launch(MainActivity.class, null);
            // The failure arrives from the network thread, so the test polls until the title falls
            // back to the default city.
            waitUntil(() -> second.getString(R.string.beijing).contentEquals(second.getLeft1().getText()));
            assertNotNull(dialogShowing(BaseInfo.net_error_tips));
        } finally {
            System.setProperty(NetRequest.KEY_SERVER_URL, url);
        }
    }

    // ---- J8 ----

    @Test
    public void j8_permissionChainStoresTheDeviceId() throws Exception {
        // The device has no telephony id and reports the fixed placeholder MAC, so its ANDROID_ID is taken.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8af3c2d1e0b94f57");
        startApp();
        // The id must match both in storage and in memory.
        String deviceId = DBHelper.getStringData("device_id", null);
        assertEquals("8af3c2d1e0b94f57", deviceId);
        assertEquals(deviceId, BaseInfo.device_id);
        // The storage step also ran the silent update check, which stored the service phone.
        waitUntil(() -> DBHelper.getStringData("phone_service", null) != null);
        assertEquals("400-800-8888", DBHelper.getStringData("phone_service", null));
    }

    // ---- J9, J10 ----

    @Test
    public void j9_unreadIndicatorFollowsTheServer() throws Exception {
        MainActivity main = startApp();
        // Index 2 of the compound drawables is the right-hand one. Before login it is the plain
        // message icon.
        assertEquals(R.mipmap.icon_message, drawableRes(main.getRight1().getCompoundDrawables()[2]));
        logIn(SEED_MOBILE);
        // getMessageState asks the server for unread messages; the answer comes back
        // asynchronously, so the test polls for the notify icon.
        main.getMessageState();
        waitUntil(() -> drawableRes(main.getRight1().getCompoundDrawables()[2]) == R.mipmap.icon_message_notify);
    }

    @Test
    public void j10_messageIconOpensTheChatPageAfterLogin() throws Exception {
        MainActivity main = startApp();
        click(main.getRight1());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        logIn(SEED_MOBILE);
        main.getMessageState();
        waitUntil(() -> drawableRes(main.getRight1().getCompoundDrawables()[2]) == R.mipmap.icon_message_notify);
        // Opening the message centre resets the icon to plain and starts a web page at the chat
        // path, with the message string as its title.
        click(main.getRight1());
        assertEquals(R.mipmap.icon_message, drawableRes(main.getRight1().getCompoundDrawables()[2]));
        Intent chat = nextStarted(main);
        assertEquals(BaseData.URL_REQUEST_WEB + "/@m/chat", webUrl(chat));
        assertEquals(main.getString(R.string.message), webTitle(chat));
    }

    // ---- J11, J12 ----

    /** A logged-in start: the IM connects with the login's chat token. */
    static MainActivity startLoggedIn() throws Exception {
        // newProcess after logIn means startApp has to restore the session from the database. idle
        // then runs the posted work that connects the IM.
        logIn(SEED_MOBILE);
        newProcess();
        MainActivity main = startApp();
        idle();
        return main;
    }

    static SoundPool soundPool(MainActivity main) throws Exception {
        // Reads the activity's private sound pool by reflection, so the sound played can be
        // checked. Renaming the field breaks this with NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(main);
    }

    static Message textMessage(String from, String content, String extra) {
        // A private conversation in which the sender id is also the target id. The extra carries
        // the JSON whose type field decides how the app handles the message.
        return new Message(Conversation.ConversationType.PRIVATE, from, from, new TextMessage(content, extra));
    }

    @Test
    public void j11_imConnectsAfterLoginAndFillsSendersFromTheServer() throws Exception {
        startLoggedIn();
        // true means the IM connection accepted the message. The app then fetches the sender from
        // the server and stores the sender under its id, so the test waits for that key.
        assertTrue(RongIM.getInstance().receiveMessage(textMessage("s3", "您好", null)));
        waitUntil(() -> DBHelper.getStringData("s3", null) != null);
        assertTrue(DBHelper.getStringData("s3", null).contains("快修师傅"));
    }

    @Test
    public void imLoginWithABadTokenTellsTheUser() throws Exception {
        logIn(SEED_MOBILE);
        // A token of a single space in the stored IM record makes the connection report
        // onTokenIncorrect. The app shows this to the user as a toast.
        DBHelper.putStringData("imkit", "{\"id\":\"u1\",\"token\":\" \"}");
        newProcess();
        MainActivity main = startApp();
        idle();
        assertEquals(main.getString(R.string.tips_im_login_error, "onTokenIncorrect"), ShadowToast.getTextOfLatestToast());
        // With no connection, the IM does not accept incoming messages.
        assertFalse(RongIM.getInstance().receiveMessage(textMessage("s1", "您好", null)));
    }

    @Test
    public void j12_orderMessagePlaysItsSoundAndOpensThatOrderList() throws Exception {
        MainActivity main = startLoggedIn();
        // An extra of type orders.list.process plays the message sound and shows a dialog with the
        // text. Its right button opens the order tab with the not-yet-serviced filter checked.
        RongIM.getInstance().receiveMessage(textMessage("s1", "您的订单已接单", "{\"type\":\"orders.list.process\"}"));
        idle();
        assertTrue(shadowOf(soundPool(main)).wasResourcePlayed(R.raw.message));
        Dialog dialog = dialogShowing("您的订单已接单");
        assertNotNull(dialog);
        click(dialog.findViewById(R.id.btn_right));
        assertVisibleFragment(main, OrderFragment.TAG);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_not_service)).isChecked());
    }

    @Test
    public void otherMessagesOnlyPlayTheSound() throws Exception {
        MainActivity main = startLoggedIn();
        // An extra that is not JSON, and a type that is not an order type, both play the sound
        // only. A count of 2 proves each message played it once.
        RongIM.getInstance().receiveMessage(textMessage("s1", "在吗", "not json"));
        RongIM.getInstance().receiveMessage(textMessage("s1", "在吗", "{\"type\":\"chat\"}"));
        idle();
        assertEquals(2, shadowOf(soundPool(main)).getResourcePlaybacks(R.raw.message).size());
        assertNull(dialogShowing("在吗"));
        // An order notice without text gets the default wording.
        RongIM.getInstance().receiveMessage(textMessage("s1", "", "{\"type\":\"orders.list.all\"}"));
        idle();
        assertNotNull(dialogShowing(main.getString(R.string.tips_order_notify)));
    }

    // ---- J13 ----

    @Test
    public void j13_pushBroadcastsReachTheAppsReceiver() {
        for (String action : new String[]{PushMessageReceiver.ACTION_MESSAGE_ARRIVED, PushMessageReceiver.ACTION_MESSAGE_CLICKED}) {
            Intent push = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra(PushMessageReceiver.EXTRA_SENDER_NAME, "洁净家政");
            // Checks the manifest registration for both the arrived and the clicked action. The
            // broadcast is then sent, so the receiver must handle it without throwing.
            assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).stream()
                    .anyMatch(r -> r instanceof IMNotificationReceiver));
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            idle();
        }
    }

    // ---- J14 ----

    @Test
    public void j14_secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = startApp();
        main.onBackPressed();
        assertEquals(main.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        // The first press only warns. After 2100 ms the 2 s window has passed, so the second press
        // warns again and starts a new window. The third press comes 1000 ms later, inside that
        // window, and exits.
        idleFor(2100);
        main.onBackPressed();
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        idleFor(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
