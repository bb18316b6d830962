/*
 * Drives the Mine tab of MainActivity end to end under Robolectric and checks each row against the
 * stub server's replies. mineTab logs the seed user in when asked, starts the app, opens the tab
 * and waits for the profile reload. Every other test starts from it. assertOpensWeb covers the
 * rows that open a page in SuperBrowserActivity. pickPhoto and image stand in for the platform
 * picker and the crop app, so the avatar upload can be checked byte for byte against what the
 * server then serves.
 */
package com.belsarel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SuperBrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab (J54–J64): profile, avatar change, its pages and log out, from the program's start.
 */
public class MineJobsTest extends JobTestBase {

    /** The seed user logged in, the app started, the Mine tab shown with the reloaded profile. */
    private static MainActivity mineTab(boolean logIn) throws Exception {
        // The login happens before startApp so the app starts with a stored session; false leaves
        // it logged out, as J62 and J63 need.
        if (logIn) {
            logIn(SEED_MOBILE);
        }
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_mine));
        // The tab reloads the profile from the server when it is shown, so the profile views are
        // only filled once the replies have arrived.
        waitForReplies();
        return main;
    }

    /** Taps a Mine row and checks the web page it opens in the app's browser. */
    private static void assertOpensWeb(MainActivity main, int row, String path, int title) {
        click(mine(main, row));
        // The browser is started for a result with request code 14, and its page is described by a
        // Bundle extra named Bundle that holds PreviewUrl and PreviewTitle.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SuperBrowserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(14, started.requestCode);
        Bundle page = started.intent.getBundleExtra("Bundle");
        assertEquals(BaseInfo.URL_REQUEST_WEB + path, page.getString("PreviewUrl"));
        assertEquals(main.getString(title), page.getString("PreviewTitle"));
    }

    /** J54: the profile from /user/info. */
    @Test
    public void profile() throws Exception {
        MainActivity main = mineTab(true);
        assertEquals("小贝", text(mine(main, R.id.tv_name)));
        // The phone number comes back masked, with only the first three and last four digits
        // shown.
        assertEquals("138****8000", text(mine(main, R.id.tv_phone)));
        assertEquals("3", text(mine(main, R.id.tv_coupon)));
        assertEquals("¥128.50", text(mine(main, R.id.tv_balance)));
        assertEquals(main.getString(R.string.bound), text(mine(main, R.id.tv_bind_phone_content)));
        assertEquals(View.VISIBLE, mine(main, R.id.layout_logout).getVisibility());
        // The avatar kept in BaseInfo.me must match the one the server holds, not one cached on
        // the device.
        assertEquals(api("/user/info", "").getJSONObject("data").getString("avatar"), BaseInfo.me.getAvatar());
    }

    /** J55: pick a photo, crop it, upload it and make it the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        MainActivity main = mineTab(true);
        // A real JPEG on disk is needed because the picked file is handed to the crop intent as a
        // file Uri.
        File photo = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
        pickPhoto(main, photo);

        // The crop app writes the square where it was asked to.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // Writing an image to the crop intent's output path plays the crop app's part. The app is
        // expected to upload whatever file it finds there.
        File cropped = image(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> main.getString(R.string.tips_update_avatar_success).equals(ShadowToast.getTextOfLatestToast()));
        settle();

        // The server's avatar URL must serve exactly the cropped bytes. This proves the cropped
        // file was uploaded, not the original photo.
        String avatar = api("/user/info", "").getJSONObject("data").getString("avatar");
        assertEquals(avatar, BaseInfo.me.getAvatar());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), read(new URL(avatar).openStream()));
    }

    /** Taps the avatar and picks the file in the platform's picker the selector hands on to. */
    private static void pickPhoto(MainActivity main, File photo) {
        // Two taps are needed: the first shows the no-Wi-Fi tip, and only the second goes on to
        // the selector.
        click(mine(main, R.id.img_avatar));
        assertEquals(main.getString(R.string.no_wifi_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity()); // the first try on mobile data stops
        click(mine(main, R.id.img_avatar));
        // Only peeked, so follow can still take the selector intent off the queue and launch it.
        assertEquals(2, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Activity selector = follow(main);
        assertTrue(selector instanceof MultiImageSelectorActivity);
        // The selector hands the pick on to the platform chooser, so answering that chooser with
        // the file's Uri stands for the user's choice.
        Intent chooser = shadowOf(selector).getNextStartedActivity();
        shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        returnResult(main, selector);
    }

    /**
     * Builds an 8×8 bitmap filled with one colour and writes it as a JPEG at quality 90, replacing
     * any existing file. The same File is returned so calls can be chained.
     */
    private static File image(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** J56 */
    @Test
    public void personalInfo() throws Exception {
        assertOpensWeb(mineTab(true), R.id.layout_data, "/@m/user/person", R.string.title_mine_info);
    }

    /** J57 */
    @Test
    public void coupons() throws Exception {
        assertOpensWeb(mineTab(true), R.id.layout_coupon, "/@m/user/coupons", R.string.title_mine_coupon);
    }

    /** J58 */
    @Test
    public void wallet() throws Exception {
        assertOpensWeb(mineTab(true), R.id.layout_balance, "/@m/wallet", R.string.title_mine_balance);
    }

    /** J59 */
    @Test
    public void favouriteServices() throws Exception {
        assertOpensWeb(mineTab(true), R.id.layout_collection_service, "/@m/user/follows", R.string.title_mine_collection_service);
    }

    /** J60 */
    @Test
    public void favouriteStores() throws Exception {
        assertOpensWeb(mineTab(true), R.id.layout_collection_store, "/@m/user/follows/shops", R.string.title_mine_collection_store);
    }

    /** J61 */
    @Test
    public void inviteFriends() throws Exception {
        assertOpensWeb(mineTab(true), R.id.layout_share, "/@m/agent", R.string.title_mine_share);
    }

    /** J62: the merchant download page opens in an outside browser, no login needed. */
    @Test
    public void becomeMerchant() throws Exception {
        MainActivity main = mineTab(false);
        click(mine(main, R.id.layout_open_store));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BaseInfo.URL_REQUEST_WEB + "/app/download", view.getDataString());
    }

    /** J63: about opens without a login. */
    @Test
    public void about() throws Exception {
        assertOpensWeb(mineTab(false), R.id.layout_about, "/@m/user/aboutus", R.string.title_mine_about);
    }

    /** J64: log out after confirming: session and profile cleared, home tab. */
    @Test
    public void logOut() throws Exception {
        MainActivity main = mineTab(true);
        // The logout row opens a confirm dialog; its right button confirms.
        click(mine(main, R.id.layout_logout));
        assertEquals(main.getString(R.string.content_logout_tips), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_right);
        assertEquals(main.getString(R.string.tips_logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(BaseInfo.isLogin());
        // Both the stored user and the imkit entry must be removed, not just the in-memory login
        // flag.
        assertNull(DBHelper.getStringData("user", null));
        assertNull(DBHelper.getStringData("imkit", null));
        assertEquals("", text(mine(main, R.id.tv_name)));
        assertEquals(View.GONE, mine(main, R.id.layout_logout).getVisibility());

        // After logging out, MainActivity starts an intent at itself. Feeding it back through
        // newIntent and idling lets it switch to the home tab.
        mainController.newIntent(shadowOf(main).getNextStartedActivity());
        idle();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_home_page)).isChecked());
    }

    /** Refusals on the Mine tab: a second phone binding, and an empty picked photo. */
    @Test
    public void mineRefusals() throws Exception {
        MainActivity main = mineTab(true);
        // The seed user already has a phone bound, so this row only shows a toast and starts
        // nothing.
        click(mine(main, R.id.layout_bind_phone));
        assertEquals(main.getString(R.string.tips_has_bound_phone), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        // A zero-byte file goes through the same picker path, and the app refuses it before any
        // crop intent is started.
        assertTrue(empty.createNewFile());
        pickPhoto(main, empty);
        assertEquals(main.getString(R.string.tips_camera_photo_size_zero), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity()); // no crop

        // The crop app answers done but writes nothing: the wait for its file ends as a failed crop.
        click(mine(main, R.id.img_avatar));
        Activity selector = follow(main);
        // photo.jpg is written again here, replacing the file a previous test may have left in the
        // cache.
        File photo = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        returnResult(main, selector);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Idling 6000 ms lets the app's wait for the crop output run out, since nothing is ever
        // written to the output path.
        idleFor(6000);
        assertEquals(main.getString(R.string.tips_crop_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
