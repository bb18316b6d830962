/*
 * Robolectric tests that drive the feedback and help screens and the shared helpers through their
 * real code, against the test server and the database supplied by JobTestBase. Each test launches
 * a screen, acts on its views or calls a helper singleton, then checks toasts, dialogs, started
 * intents, stored values or server records. State is shared between tests through BaseInfo
 * statics, DBHelper's stored keys and the server's record lists. Tests therefore compare against
 * counts taken first, or against the last record, and restore any static they change. Reply
 * collects network callbacks so a test can wait on done and then inspect whichever response came
 * back.
 */
package com.belsarel.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.BaseInfo;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DBHelper;
import com.base.utils.DialogHelper;
import com.base.utils.MarketScoreHelper;
import com.base.utils.MusicServiceHelper;
import com.base.utils.PermissionHelper;
import com.base.utils.PopWindowHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.net.NetDownloadHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.utils.net.NetUploadHelper;
import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.HelpActivity;
import com.belsarel.app.im.utils.IMHelper;
import com.belsarel.app.utils.RefreshLoadMoreHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback, help and updates (J69-J71) and the helpers other code calls (J87-J96).
 */
public class HelperJobsTest extends JobTestBase {

    /** Records what a request answers. */
    private static class Reply extends NetRequestCallBack {
        /**
         * Response from a successful request; it stays null until onSuccess runs, so a null here
         * after done means the request was refused.
         */
        NetResponseInfo ok;
        /**
         * Shared by onError and onFailure, so a test sees either kind of refusal in one field; if
         * both were to run, the later response wins.
         */
        NetResponseInfo refused;

        @Override
        public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            ok = responseInfo;
        }

        @Override
        public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            refused = responseInfo;
        }

        @Override
        public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            refused = responseInfo;
        }

        /**
         * Used as the wait condition: true once any of the three callbacks has stored a response,
         * so a waiting test stops on success and refusal alike.
         */
        boolean done() {
            return ok != null || refused != null;
        }
    }

    // J69
    @Test
    public void feedbackIsSentAndBackWithTextAsksFirst() throws Exception {
        // Logging in first is needed because the sent feedback row is checked to carry
        // BaseInfo.me's id.
        logIn(SEED_MOBILE);
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        TextView submit = feedback.getRight1();
        TextView limit = feedback.findViewById(R.id.tv_limit);
        EditText text = feedback.findViewById(R.id.edt_feedback);
        // With an empty field, submit starts disabled and the counter reads 0 against the
        // 200-character limit.
        assertFalse(submit.isEnabled());
        assertEquals("0/200", limit.getText().toString());

        // "The cleaner came late" has 21 characters, so the counter must read 21/200 and submit
        // must become enabled.
        text.setText("The cleaner came late");
        assertTrue(submit.isEnabled());
        assertEquals("21/200", limit.getText().toString());
        // With text present, back does not close the screen but asks first; the dialog's right
        // button keeps the user editing, so the activity is not finishing.
        feedback.onBackPressed();
        assertEquals(feedback.getString(R.string.back_edit), dialogText(R.id.tv_title));
        clickDialog(R.id.btn_right);
        assertFalse(feedback.isFinishing());

        // Sending is asynchronous, so the test waits for the screen to finish before checking the
        // success toast and the server record.
        click(submit);
        waitUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.tips_activity_feedback_success), ShadowToast.getTextOfLatestToast());
        // The last recorded row is taken because earlier tests may already have added feedback to
        // the shared list.
        JSONObject sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals("The cleaner came late", sent.getString("content"));
        assertEquals(BaseInfo.me.getId(), sent.getString("user_id"));
    }

    // J69: an empty text is refused before sending; back without text closes at once, with text the dialog's left button discards.
    @Test
    public void feedbackRefusesEmptyTextAndDiscardsOnGiveUp() throws Exception {
        // The count is taken first so that the final check proves none of the paths below sent
        // anything, whatever earlier tests left.
        int before = server.feedback().size();
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        click(feedback.getRight1());
        assertEquals(feedback.getString(R.string.tips_activity_feedback_null_data), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("x");
        feedback.onBackPressed();
        // The left button discards the text and closes the screen, unlike the right button in the
        // test above.
        clickDialog(R.id.btn_left);
        assertTrue(feedback.isFinishing());
        // A fresh screen with an empty field closes on back at once, with no dialog.
        FeedbackActivity empty = launch(FeedbackActivity.class, null);
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        // settle runs before counting so that any request started above would have reached the
        // server and shown up in the count.
        settle();
        assertEquals(before, server.feedback().size());
    }

    // J70
    @Test
    public void autoUpdateToggleIsSaved() {
        HelpActivity help = launch(HelpActivity.class, null);
        // The update line is formatted with the installed version name.
        assertEquals(help.getString(R.string.content_update_check, BaseInfo.version_name),
                text(help, R.id.tv_update_content));
        // Auto-update starts on; tapping the row flips both the in-memory flag and the stored
        // value, which is read with a true default so only a real write of false passes.
        assertTrue(BaseInfo.isUpdateAuto);
        click(help.findViewById(R.id.layout_update_auto));
        assertFalse(BaseInfo.isUpdateAuto);
        assertFalse(DBHelper.getBooleanData(DBHelper.KEY_IS_UPDATE_AUTO, true));
        // The toggle button flips the setting back; it is read with a false default so only a
        // stored true passes.
        click(help.findViewById(R.id.btn_update_auto));
        assertTrue(DBHelper.getBooleanData(DBHelper.KEY_IS_UPDATE_AUTO, false));
        HelpActivity again = launch(HelpActivity.class, null);
        // A new screen loads the stored value into its switch, whose state is read by reflection
        // from its private toggleOn field.
        assertEquals(true, ReflectionHelpers.getField(again.findViewById(R.id.btn_update_auto), "toggleOn"));
    }

    // J71
    @Test
    public void updateCheckDownloadsAndInstalls() throws Exception {
        HelpActivity help = launch(HelpActivity.class, null);
        // A manual check shows the start toast, then the update dialog once the server answers.
        click(help.findViewById(R.id.layout_update_check));
        assertEquals(help.getString(R.string.tips_update_check_start), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> shownDialog() != null);
        // The version answer also stores the customer service phone number in DBHelper as a side
        // effect of the check.
        assertEquals("400-800-8888", DBHelper.getStringData(DBHelper.KEY_PHONE_SERVICE, null));
        assertTrue(dialogText(R.id.tv_content).startsWith("Current version: " + BaseInfo.version_name + "\nNew version: 1.7.0"));
        // The right button accepts the update; the install intent only starts after the download
        // completes, so the test waits for it.
        clickDialog(R.id.btn_right);
        waitUntil(() -> shadowOf(help).peekNextStartedActivity() != null);
        Intent install = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a file path: the package is named after the new version under
        // BaseInfo.savePath and holds the bytes the test server serves.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(BaseInfo.savePath, "belsarel-1.7.0.apk"), apk);
        assertEquals("update package 1.7.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    // J71: the silent check asks on mobile data and downloads at once on Wi-Fi with auto-update on;
    // the latest version is told so; a forced update cannot be dismissed, and its cancel closes every screen.
    @Test
    public void updateCheckRulesForSilentAndForcedUpdates() throws Exception {
        HelpActivity help = launch(HelpActivity.class, null);
        // Passing false runs the silent check; off Wi-Fi it must ask before downloading.
        com.belsarel.app.utils.UpdateHelper.doCheckVersion(help, false);
        waitUntil(() -> shownDialog() != null);
        assertTrue(dialogText(R.id.tv_content).contains("1.7.0"));
        // The left button declines a normal update and leaves the screen open.
        clickDialog(R.id.btn_left);
        assertFalse(help.isFinishing());

        // On Wi-Fi with auto-update on, the silent check downloads without asking, so the install
        // intent arrives and no dialog is shown.
        useWifi();
        HelpActivity onWifi = launch(HelpActivity.class, null);
        com.belsarel.app.utils.UpdateHelper.doCheckVersion(onWifi, false);
        waitUntil(() -> shadowOf(onWifi).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(onWifi).getNextStartedActivity().getType());
        assertNull(shownDialog());

        // version_name is a global static; it is saved here and restored in finally so that later
        // tests see the installed version even if an assertion fails.
        String installed = BaseInfo.version_name;
        try {
            // With the installed version equal to the server's 1.7.0, the manual check ends on the
            // latest-version toast instead of a dialog.
            BaseInfo.version_name = "1.7.0";
            HelpActivity latest = launch(HelpActivity.class, null);
            click(latest.findViewById(R.id.layout_update_check));
            waitUntil(() -> latest.getString(R.string.tips_update_check_end_latest).equals(ShadowToast.getTextOfLatestToast()));

            // With 1.4.0 installed, the server's answer makes the update forced: its dialog cannot
            // be cancelled, and its left button closes every open screen, including onWifi from
            // earlier.
            BaseInfo.version_name = "1.4.0";
            HelpActivity old = launch(HelpActivity.class, null);
            com.belsarel.app.utils.UpdateHelper.doCheckVersion(old, false);
            waitUntil(() -> shownDialog() != null);
            assertFalse(shadowOf(shownDialog()).isCancelable());
            clickDialog(R.id.btn_left);
            assertTrue(old.isFinishing());
            assertTrue(onWifi.isFinishing());
        } finally {
            BaseInfo.version_name = installed;
        }
    }

    // J87: a dormant helper works when called as written.
    @Test
    public void marketRatingOpensTheChosenStore() {
        HelpActivity help = launch(HelpActivity.class, null);
        // The store's package is registered with the shadow package manager, so openMarket finds
        // it installed and pins the intent to it.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.huawei.appmarket";
        shadowOf(help.getPackageManager()).installPackage(store);
        MarketScoreHelper.getInstance().openMarket(help, MarketScoreHelper.MARKET_TYPE.HUAWEI, "com.belsarel.app");
        Intent market = shadowOf(help).getNextStartedActivity();
        // The market link is built from the application id passed in.
        assertEquals("market://details?id=com.belsarel.app", market.getDataString());
        assertEquals("com.huawei.appmarket", market.getPackage());
        // When the chosen store's package is missing, openMarket shows its not-installed tip and
        // still starts the market link with no package, leaving the choice of app to the system.
        MarketScoreHelper.getInstance().openMarket(help, MarketScoreHelper.MARKET_TYPE.XIAOMI, "com.belsarel.app");
        assertEquals("手机暂未安装小米应用商店哟~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(help).getNextStartedActivity().getPackage());
        // A store installed since is found.
        PackageInfo later = new PackageInfo();
        // Installing the package after the first call makes the next call pin it, which shows that
        // the lookup runs on every call.
        later.packageName = "com.xiaomi.shop";
        shadowOf(help.getPackageManager()).installPackage(later);
        MarketScoreHelper.getInstance().openMarket(help, MarketScoreHelper.MARKET_TYPE.XIAOMI, "com.belsarel.app");
        assertEquals("com.xiaomi.shop", shadowOf(help).getNextStartedActivity().getPackage());
        // No app opens market links: the tip shows and the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MarketScoreHelper.getInstance().openMarket(help, MarketScoreHelper.MARKET_TYPE.HUAWEI, "com.belsarel.app");
        assertEquals("手机暂未安装华为应用市场哟~", ShadowToast.getTextOfLatestToast());
    }

    // J88
    @Test
    public void keyValuesAreStoredAndReadFromTheDatabase() {
        launch(HelpActivity.class, null);
        // Writing the same key twice replaces the value rather than keeping the first one.
        assertTrue(DBHelper.putStringData(DBHelper.KEY_PHONE_SERVICE, "400-800-8888"));
        assertTrue(DBHelper.putStringData(DBHelper.KEY_PHONE_SERVICE, "400-800-9999"));
        assertEquals("400-800-9999", DBHelper.getStringData(DBHelper.KEY_PHONE_SERVICE, null));
        assertTrue(DBHelper.putBooleanData(DBHelper.KEY_IS_FIRST_START, false));
        assertFalse(DBHelper.getBooleanData(DBHelper.KEY_IS_FIRST_START, true));
        assertTrue(DBHelper.putIntData(DBHelper.KEY_VERSION_CODE, 81));
        assertEquals(81, DBHelper.getIntData(DBHelper.KEY_VERSION_CODE, 0));
        // A key that was never written returns the caller's default, 7 here.
        assertEquals(7, DBHelper.getIntData("missing", 7));
        // An empty string is read as absent, so the default comes back.
        DBHelper.putStringData(DBHelper.KEY_DEVICE_ID, "");
        assertEquals("none", DBHelper.getStringData(DBHelper.KEY_DEVICE_ID, "none"));
        // clearNullData drops rows holding no string, 0 and false, so a stored false reads the default again.
        assertTrue(DBHelper.clearNullData());
        assertTrue(DBHelper.getBooleanData(DBHelper.KEY_IS_FIRST_START, true));
        // A non-empty string survives clearNullData.
        assertEquals("400-800-9999", DBHelper.getStringData(DBHelper.KEY_PHONE_SERVICE, null));
    }

    // J89
    @Test
    public void permissionRequestsAskAndOfferSettingsAfterDenial() {
        HelpActivity help = launch(HelpActivity.class, null);
        final List<String> answers = new ArrayList<>();
        // The listener records each answer in order, so both the granted path and the denied path
        // are checked in one list.
        PermissionHelper.PermissionListener listener = new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsDenied() {
                answers.add("denied");
            }

            @Override
            public void onPermissionsGranted() {
                answers.add("granted");
            }
        };
        // Camera is already granted here, so the listener hears granted at once and no system
        // request is recorded.
        PermissionHelper.getInstance().requestCamera(help, listener);
        assertEquals(Collections.singletonList("granted"), answers);
        assertNull(shadowOf(help).getLastRequestedPermission());

        // Denying record audio forces a real request with the helper's request code; the result is
        // fed back by hand because no system prompt answers in the test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionHelper.getInstance().requestRecordAudio(help, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(help).getLastRequestedPermission();
        assertEquals(PermissionHelper.REQUEST_PERMISSION_RECORD_AUDIO, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        help.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial reaches the listener and then raises a dialog that offers the app's settings
        // page.
        idle();
        assertEquals(Arrays.asList("granted", "denied"), answers);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(help.getString(R.string.tips_permission_ask_again), shadowOf(settings).getMessage().toString());
        shadowOf(help).clearNextStartedActivities(); // the system's permission prompt
        click(settings.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult open = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        // Settings is started for result with request code 1.
        assertEquals(1, open.requestCode);
    }

    // J90: the screen actions of BaseFrameActivity.
    @Test
    public void screenActionsStartPickerCropDialerAndSms() throws Exception {
        useWifi();
        HelpActivity help = launch(HelpActivity.class, null);
        // Asking for up to 3 photos starts the image selector for result with code 2, passing the
        // limit and select mode 1 as extras.
        help.doSelectPhoto(3);
        ShadowActivity.IntentForResult pick = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", pick.intent.getComponent().getClassName());
        assertEquals(3, pick.intent.getIntExtra("max_select_count", 0));
        assertEquals(1, pick.intent.getIntExtra("select_count_mode", 0));

        File source = new File(help.getCacheDir(), "avatar.jpg");
        File target = new File(help.getCacheDir(), "avatar_crop.jpg");
        // A square crop starts the crop action with code 4, writes its output to the target file's
        // uri and asks for an aspect of 1.
        help.doCropPhotoSquare(source, target);
        ShadowActivity.IntentForResult crop = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(4, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(target), crop.intent.getParcelableExtra("output"));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));

        // The number is passed on as a tel: uri and the SMS as an sms: uri with the text in
        // sms_body.
        help.doCallPhone("4008008888");
        assertEquals("tel:4008008888", shadowOf(help).getNextStartedActivity().getDataString());
        help.doSendSMS("10086", "balance");
        Intent sms = shadowOf(help).getNextStartedActivity();
        assertEquals("sms:10086", sms.getDataString());
        assertEquals("balance", sms.getStringExtra("sms_body"));
    }

    // J90 (issue 3): the title bar and the error view.
    @Test
    public void titleBarAndErrorViewWork() {
        HelpActivity help = launch(HelpActivity.class, null);
        // The title bar shows the screen's title from resources.
        assertEquals(help.getString(R.string.title_activity_help), text(help, R.id.tv_title));

        final int[] retries = {0};
        // The full form sets icon, message, action label and listener; the counter proves that
        // tapping the action runs the listener exactly once.
        help.showError(R.mipmap.icon_back, "Nothing here", "Retry", v -> retries[0]++);
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_error).getVisibility());
        assertEquals("Nothing here", text(help, R.id.tv_error));
        click(help.findViewById(R.id.tv_error_action));
        assertEquals(1, retries[0]);
        // The no-argument form falls back to the null-data text and hides both the action and the
        // image.
        help.showError();
        assertEquals(help.getString(R.string.null_data_content), text(help, R.id.tv_error));
        assertEquals(View.GONE, help.findViewById(R.id.tv_error_action).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.img_error).getVisibility());
        help.dismissError();
        // The check is written as not-visible so either GONE or INVISIBLE passes after
        // dismissError.
        assertNotEquals(View.VISIBLE, help.findViewById(R.id.layout_error).getVisibility());

        // The left title button finishes the screen.
        click(help.getLeft1());
        assertTrue(help.isFinishing());
    }

    // J91
    @Test
    public void fileUploadsAndDownloads() throws Exception {
        // When logged in, the upload is accepted; the returned url is then fetched directly to
        // confirm the server stored the exact bytes.
        logIn(SEED_MOBILE);
        HelpActivity help = launch(HelpActivity.class, null);
        File photo = new File(help.getCacheDir(), "upload.jpg");
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        Reply up = new Reply();
        NetUploadHelper.getInstance().upload(photo, up);
        waitUntil(up::done);
        String url = up.ok.getmFile().getUrl();
        assertArrayEquals("photo bytes".getBytes(StandardCharsets.UTF_8), read(new URL(url).openStream()));

        Reply down = new Reply();
        // The download is saved under BaseInfo.savePath with the given name, and the response
        // hands that file back.
        NetDownloadHelper.getInstance().download(url, "copy.jpg", down);
        waitUntil(down::done);
        assertEquals(new File(BaseInfo.savePath, "copy.jpg"), down.ok.getFile());
        assertArrayEquals("photo bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(down.ok.getFile().toPath()));
    }

    // J91, J95: a refused upload shows the server's message in the screen's dialog.
    @Test
    public void refusedUploadShowsServerMessage() throws Exception {
        // Without logIn the upload is refused, and the refusal response is handed to showNetError.
        HelpActivity help = launch(HelpActivity.class, null);
        File photo = new File(help.getCacheDir(), "upload.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        Reply up = new Reply();
        NetUploadHelper.getInstance().upload(photo, up);
        waitUntil(up::done);
        assertNull(up.ok);
        DialogHelper.getInstance().showNetError(help, up.refused);
        // The server's own message fills the content; the dialog keeps a single confirm button on
        // the left, so the right one is gone.
        assertEquals("请先登录", dialogText(R.id.tv_content));
        assertEquals(help.getString(R.string.sure), dialogText(R.id.btn_left));
        assertEquals(View.GONE, shownDialog().findViewById(R.id.btn_right).getVisibility());
        // Confirm closes the dialog, leaving none shown.
        clickDialog(R.id.btn_left);
        assertNull(shownDialog());
    }

    // J92
    @Test
    public void backgroundAudioPlaysSeeksStopsAndCompletes() {
        HelpActivity help = launch(HelpActivity.class, null);
        String audio = "https://shop.example/audio/intro.mp3";
        // Registers 60000 ms of media for the url with Robolectric's media player shadow and no
        // preparation delay, so playback can start and the duration is known.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicServiceHelper player = MusicServiceHelper.getInstance();
        player.doBindMusicService(help, audio);
        // Binding is asynchronous; the service connects and starts playing only while the looper
        // runs.
        idleFor(100);
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getTotal());
        // Seeking to 59000 leaves 1000 ms of media, so idling for 2000 ms plays to the end and
        // fires the listener set afterwards.
        player.doSeekTo(59000);
        final boolean[] completed = {false};
        player.setOnCompletionListener(mp -> completed[0] = true);
        idleFor(2000);
        assertTrue(completed[0]);
        // setUrl starts the same url again, so there is something playing for doStop to stop.
        player.setUrl(audio);
        idleFor(100);
        player.doStop();
        assertFalse(player.isPlaying());
        // Unbinding makes the service stop itself; musicService is the service instance held by
        // the base class.
        player.doUnBindMusicService();
        assertTrue(shadowOf(musicService).isStoppedBySelf());
    }

    // J93
    @Test
    public void imUnreadCountFollowsMessagesAndClearing() throws Exception {
        logIn(SEED_MOBILE);
        HelpActivity help = launch(HelpActivity.class, null);
        IMHelper im = IMHelper.getInstance();
        // Login connects the IM client while the looper runs; adding the observer reports the
        // current count, which is 0.
        im.login(help);
        idle();
        final int[] unread = {-1};
        io.rong.imkit.manager.IUnReadMessageObserver observer = count -> unread[0] = count;
        im.addUnReadMessageCountChangedObserver(observer);
        assertEquals(0, unread[0]);
        // While connected, the incoming private message is accepted and raises the unread count to
        // 1.
        assertTrue(RongIM.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, "s1", "s1",
                new TextMessage("Your cleaner is on the way", null))));
        assertEquals(1, unread[0]);
        // Clearing the unread status of all conversations brings the count back to 0 once the
        // looper runs.
        im.clearMessagesUnreadStatusAll();
        idle();
        assertEquals(0, unread[0]);
        // The observer is removed before disconnecting, so after disconnect the test checks only
        // that a new message is refused.
        im.removeUnReadMessageCountChangedObserver(observer);
        im.startConversationList(help);
        im.disconnect();
        assertFalse(RongIM.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, "s1", "s1",
                new TextMessage("again", null))));
        assertEquals(0, unread[0]);
    }

    // J95
    @Test
    public void dialogProgressAndPopupShowTheirViews() {
        // The controller is kept so the activity can be destroyed at the end while a dialog is
        // still open.
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity help = controller.get();
        final List<String> clicks = new ArrayList<>();
        DialogHelper.getInstance().showThreeButton(help, "Title", "Pick one", "L", "C", "R", false, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                clicks.add("left");
            }

            @Override
            public void onCenterButtonClick(View v) {
                clicks.add("center");
            }

            @Override
            public void onRightButtonClick(View v) {
                clicks.add("right");
            }
        });
        Dialog shown = shownDialog();
        assertTrue(shown.isShowing());
        assertEquals("Pick one", dialogText(R.id.tv_content));
        // Only the center listener runs.
        clickDialog(R.id.btn_center);
        assertEquals(Collections.singletonList("center"), clicks);

        final int[] reloads = {0};
        DialogHelper.getInstance().showNetFailReload(help, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                reloads[0]++;
            }
        });
        // showNetFailReload fills the same dialog instance shown before with the network error
        // text; its right button calls onReload and closes it.
        assertEquals(shown, shownDialog());
        assertEquals(BaseInfo.net_error_tips, dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right);
        assertEquals(1, reloads[0]);
        assertFalse(shown.isShowing());

        final int[] picked = {-1};
        // Items take positions in the order given, so clicking the second item reports position 1.
        DialogHelper.getInstance().showMenuList(help, new String[]{"Camera", "Album"}, true, (parent, view, position, id) -> picked[0] = position);
        ListView menu = shownDialog().findViewById(R.id.lv_content);
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);

        ProgressHelper.getInstance().show(help, "Uploading", false);
        // The progress dialog is a separate Dialog, found as the latest one shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Uploading", text(progress.findViewById(R.id.tv_loading)));
        ProgressHelper.getInstance().dismiss(help);
        assertFalse(progress.isShowing());

        TextView content = new TextView(help);
        // Showing the popup also makes the activity's translucent background layer visible;
        // dismiss hides both the popup and the layer.
        PopWindowHelper.getInstance().build(help, content, true);
        PopWindowHelper.getInstance().show(help, Gravity.BOTTOM);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_bg_tran).getVisibility());
        PopWindowHelper.getInstance().dismiss(help);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNotEquals(View.VISIBLE, help.findViewById(R.id.layout_bg_tran).getVisibility());

        // A dialog left open is closed when the activity is destroyed, so none remains shown.
        DialogHelper.getInstance().showOneButtonDefault(help, "Saved", true);
        controller.pause().stop().destroy();
        assertNull(shownDialog());
    }

    // J96
    @Test
    public void listPagingEndsOnShortPageAndRetriesFailures() {
        HelpActivity help = launch(HelpActivity.class, null);
        LRecyclerView list = new LRecyclerView(help);
        RefreshLoadMoreHelper paging = RefreshLoadMoreHelper.getInstance();
        // A page of 10 rows leaves noMore false while 9 rows sets it, so a page shorter than 10
        // marks the end of the list.
        paging.loadComplete(help, list, Collections.nCopies(10, "row"));
        assertEquals(false, ReflectionHelpers.getField(list, "noMore"));
        paging.loadComplete(help, list, Collections.nCopies(9, "row"));
        assertEquals(true, ReflectionHelpers.getField(list, "noMore"));

        final int[] reloads = {0};
        NetRequestFailCallBack retry = new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                reloads[0]++;
            }
        };
        // A failure on page 2 shows no dialog; instead the footer is set to retry, and clicking it
        // calls onReload.
        paging.loadFail(2, help, list, retry);
        assertNull(ShadowDialog.getLatestDialog());
        click(ReflectionHelpers.<View>getField(list, "footer"));
        assertEquals(1, reloads[0]);
        // A failure on page 1 shows the reload dialog instead, whose right button retries.
        paging.loadFail(1, help, list, retry);
        clickDialog(R.id.btn_right);
        assertEquals(2, reloads[0]);
    }
}
