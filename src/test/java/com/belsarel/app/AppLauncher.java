/*
 * Launches MainActivity the way the system launcher does, walks through the splash and each
 * welcome page, then dismisses the first-visit overlay. It saves a screenshot of every screen
 * along the way, and waits for the title to stop showing "location loading" before taking the last
 * one.
 */
package com.belsarel.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.belsarel.app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as its users do, with Robolectric as the host and the server stand-in on
 * this machine. The host gives the device a GPS fix (JobTestBase's fresh device), launches the
 * launcher activity and writes a PNG of each screen it shows under target/screens. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends JobTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = launch(MainActivity.class, launcher);
        // follow returns the splash the main activity started.
        Activity boot = follow(main);
        screenshot(boot, "1-splash");
        // Two seconds of clock time lets the splash start the welcome screen.
        idleFor(2000);
        Activity welcome = follow(main);
        returnResult(main, boot);
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        // Walks every welcome page, whatever the adapter's page count.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idle();
            screenshot(welcome, "2-welcome-" + (page + 1));
        }
        click(welcome.findViewById(R.id.layout_enter));
        returnResult(main, welcome);
        // The user taps the first-visit overlay away and waits for the address and the feed.
        click(main.findViewById(R.id.img_overlay));
        // Waits until the title shows a located address instead of the loading text.
        waitUntil(() -> !main.getString(R.string.location_loading).contentEquals(main.getLeft1().getText()));
        screenshot(main, "3-main");
    }
}
