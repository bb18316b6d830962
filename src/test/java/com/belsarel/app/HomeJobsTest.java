/*
 * Drives the home tab through the shared harness. startHome launches the app, clicks the overlay
 * and waits until the recommend feed and the category tabs have arrived from the local server.
 * Each test then reads views or taps them, and checks the Intent the main page asked for. page
 * finds whichever child page of the home pager is visible, list and header reach its rv_service
 * list and that list's position-1 row, and extra reads the Bundle extra that list pages receive.
 * The field main is set by each start and used by every helper afterwards, so startHome or
 * openCategory must run first in every test.
 */
package com.belsarel.app;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.base.utils.net.NetRequest;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SearchActivity;
import com.belsarel.app.activity.ServiceListActivity;
import com.belsarel.app.fragment.HomePageFragment;
import com.belsarel.app.fragment.HomePageRecommendFragment;
import com.belsarel.app.fragment.HomePageServiceTypeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs J20-J27, the home tab: category tabs, the recommend feed, promoted content, sub-categories,
 * a category's channel page, browsing by category, place or method, service and store pages.
 */
public class HomeJobsTest extends JobTestBase {

    /**
     * Set by startHome through startApp, then read by page, openCategory and the tests; null until
     * one of them runs.
     */
    private MainActivity main;

    /** The rows the feed list adds around its items: refresh row, header, footer, load-more row. */
    private static final int FEED_EXTRA_ROWS = 4;

    /** Starts the app and waits for the recommend feed (the home tab's first page) and the category tabs. */
    private HomePageRecommendFragment startHome() throws Exception {
        main = startApp();
        click(main.findViewById(R.id.img_overlay));
        HomePageRecommendFragment recommend = page(HomePageRecommendFragment.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        // More than FEED_EXTRA_ROWS means at least one feed item has arrived, and more than one
        // tab means categories have joined the fixed recommend tab; with ten items the count is 4
        // + 10 = 14.
        waitUntil(() -> list(recommend).getAdapter().getItemCount() > FEED_EXTRA_ROWS && tabs.getTabCount() > 1);
        // Gives image loads on other threads time to land, so later row lookups don't see rows
        // move under them.
        settle();
        return recommend;
    }

    /** The home tab's page now shown by its pager. */
    private <T extends Fragment> T page(Class<T> type) throws Exception {
        // Looked up by tag in the activity's manager; the pager's pages live in this fragment's
        // own child manager.
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag(HomePageFragment.TAG);
        // Waits until some page is both inflated and marked visible to the user; a pager keeps
        // neighbouring pages created but with a false user-visible hint.
        waitUntil(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getUserVisibleHint() && f.getView() != null));
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                // type.cast throws ClassCastException when the visible page is of another type, so
                // a test asking for the wrong page fails here.
                return type.cast(fragment);
            }
        }
        // Reached when no page passes the same test the wait used.
        throw new AssertionError(type);
    }

    private static RecyclerView list(Fragment page) {
        // Both page types keep their feed in rv_service; getView is null before a page is
        // inflated, so call this only after page() has returned it.
        return page.getView().findViewById(R.id.rv_service);
    }

    private static View header(Fragment page) {
        // Position 1, after the refresh row at 0, is the header that holds the banners and grids.
        return row(list(page), 1);
    }

    private static String extra(Intent intent, String key) {
        // List pages get their arguments inside a Bundle extra named Bundle; a key that isn't
        // there gives null.
        return intent.getBundleExtra("Bundle").getString(key);
    }

    // ---- J20 ----

    @Test
    public void j20_homeShowsRecommendAndOneTabPerCategory() throws Exception {
        startHome();
        TabLayout tabs = main.findViewById(R.id.tab);
        // The first tab is the app's own recommend label; the rest follow the server's categories
        // in order.
        String[] names = {main.getString(R.string.recommend), "家政保洁", "维修安装", "丽人美容", "周边旅游"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        click(main.findViewById(R.id.layout_click));
        // nextStarted takes the intent from the shadow's queue of started activities without
        // starting SearchActivity.
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---- J21 ----

    @Test
    public void j21_recommendFeedFillsItsHeaderAndPagesItsSections() throws Exception {
        HomePageRecommendFragment recommend = startHome();
        View header = header(recommend);
        ViewPager banner = header.findViewById(R.id.vp_banner);
        ViewFlipper articles = header.findViewById(R.id.vf_article);
        // All of these come from the feed's first reply: two banner pages, ten category entries
        // and three article views in the flipper.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(10, ((RecyclerView) header.findViewById(R.id.rv_service_type)).getAdapter().getItemCount());
        assertEquals(3, articles.getChildCount());
        // The banner moves on every 3 s.
        int page = banner.getCurrentItem();
        idleFor(3000);
        // With 2 pages the index wraps: page 0 becomes 1, and page 1 becomes (1 + 1) % 2 = 0.
        assertEquals((page + 1) % 2, banner.getCurrentItem());
        assertEquals(View.VISIBLE, header.findViewById(R.id.layout_tips).getVisibility());
        assertEquals("京郊行旅行社", text(header, R.id.tv_title_0));
        assertEquals("洁净家政", text(header, R.id.tv_title_1));
        assertEquals("快修师傅", text(header, R.id.tv_title_2));
        RecyclerView feed = list(recommend);
        // Ten items of page 1 plus the four extra rows gives 14.
        assertEquals(FEED_EXTRA_ROWS + 10, feed.getAdapter().getItemCount());
        // The reply is also kept under home_page_info_cache; the check only looks for one text of
        // it.
        assertTrue(DBHelper.getStringData("home_page_info_cache", "").contains("五一出游季"));

        // Scrolling to the end loads page 2; scrolled a screen down, the back-to-top button shows.
        View top = recommend.getView().findViewById(R.id.layout_return_top);
        // A scroll far past the content lands at the end, where the load-more row asks for the
        // next page.
        feed.scrollBy(0, 100000);
        // Page 2 adds one item: 4 + 11 = 15.
        waitUntil(() -> feed.getAdapter().getItemCount() == FEED_EXTRA_ROWS + 11);
        // Runs the scroll listener's posted work before the button's visibility is read.
        idleFor(100);
        assertEquals(View.VISIBLE, top.getVisibility());
        click(top);
        idleFor(100);
        assertEquals(View.INVISIBLE, top.getVisibility());
        // Back to top leaves the header at position 1 first, with the refresh row at 0 above the
        // screen.
        assertEquals(1, ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition());

        // A pull past the refresh row reloads page 1 (and writes the cache again).
        DBHelper.putStringData("home_page_info_cache", null);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y = 100 and moves in steps of 100 to y = 1000, each move y / 10
        // ms after the down, so the pull covers 900 px in 100 ms before lifting.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 200; y <= 1000; y += 100) {
            feed.dispatchTouchEvent(MotionEvent.obtain(now, now + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 1000, 0));
        waitUntil(() -> DBHelper.getStringData("home_page_info_cache", null) != null);
        // The refreshed list holds page 1 only, so the count falls back from 15 to 14.
        waitUntil(() -> feed.getAdapter().getItemCount() == FEED_EXTRA_ROWS + 10);
    }

    @Test
    public void cachedFeedShowsWhenTheServerCannotBeReached() throws Exception {
        // A first start fills the cache with the feed reply.
        startHome();
        // Drops the in-memory session and main page as a restart would; the stored cache stays.
        newProcess();
        // Points the app at port 1 of this machine, where the test counts on no server answering.
        System.setProperty(NetRequest.KEY_SERVER_URL, "http://127.0.0.1:1");
        try {
            main = startApp();
            HomePageRecommendFragment recommend = page(HomePageRecommendFragment.class);
            waitUntil(() -> dialogShowing(BaseInfo.net_error_tips) != null);
            // Even with the error dialog up, the list shows the ten cached items and their header.
            assertEquals(FEED_EXTRA_ROWS + 10, list(recommend).getAdapter().getItemCount());
            assertEquals("京郊行旅行社", text(header(recommend), R.id.tv_title_0));
        } finally {
            // Put back in finally, so later tests of the class reach the server even when an
            // assertion above fails.
            System.setProperty(NetRequest.KEY_SERVER_URL, serverUrl());
        }
    }

    // ---- J22 ----

    @Test
    public void j22_bannersArticlesTipsShopsAndBannerRowsOpenTheirPages() throws Exception {
        HomePageRecommendFragment recommend = startHome();
        View header = header(recommend);
        ViewPager banner = header.findViewById(R.id.vp_banner);
        click(banner.getChildAt(0));
        // webUrl also checks that the target is the app's browser activity.
        assertEquals(serverUrl() + "/@m/activity/spring.html", webUrl(nextStarted(main)));

        click(header.findViewById(R.id.layout_top_line));
        Intent article = nextStarted(main);
        assertEquals(serverUrl() + "/@m/news/1.html", webUrl(article));
        assertEquals("换季清洗空调的三个要点", webTitle(article));

        // The tips area has its own vp_banner, so it is looked up inside layout_tips; from the
        // header, findViewById would return the main banner first.
        ViewPager tips = header.findViewById(R.id.layout_tips).findViewById(R.id.vp_banner);
        click(tips.getChildAt(0));
        assertEquals(serverUrl() + "/@m/coupon/new.html", webUrl(nextStarted(main)));

        click(header.findViewById(R.id.layout_recommend_1));
        assertEquals(serverUrl() + "/@m/shop/s1.html", webUrl(nextStarted(main)));

        // Position 3 of the feed is a row whose image opens a linked page.
        click(row(list(recommend), 3).findViewById(R.id.img_content));
        assertEquals(serverUrl() + "/@m/activity/travel.html", webUrl(nextStarted(main)));
    }

    // ---- J23 ----

    @Test
    public void j23_subCategoryOpensItsListAndAllCategoriesOpensTheCategoryTab() throws Exception {
        HomePageRecommendFragment recommend = startHome();
        RecyclerView grid = header(recommend).findViewById(R.id.rv_service_type);
        // tapRow sends real touch events, since this grid finds the tapped row itself.
        tapRow(grid, 1);
        Intent list = nextStarted(main);
        assertEquals(ServiceListActivity.class.getName(), list.getComponent().getClassName());
        // The extra is also the failure message, so a failed check shows what was passed.
        assertTrue(extra(list, "ServiceType"), extra(list, "ServiceType").contains("深度清洁"));

        // Position 9, the last of the ten entries, opens the category tab of the main page instead
        // of a list.
        tapRow(grid, 9);
        // Handed to the running main page through onNewIntent, as Android does for a singleTask
        // activity, rather than starting a second one.
        mainController.newIntent(nextStarted(main));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_service_type)).isChecked());
    }

    // ---- J24, J25 ----

    private HomePageServiceTypeFragment openCategory(int tab) throws Exception {
        startHome();
        TabLayout tabs = main.findViewById(R.id.tab);
        // Tab indices count the recommend tab as 0, so 1 is the first category in j20's list.
        tabs.getTabAt(tab).select();
        // Runs the pager's switch before the visible page is looked up.
        idle();
        HomePageServiceTypeFragment channel = page(HomePageServiceTypeFragment.class);
        // More than 3 rows means products have arrived below the rows that aren't products; j24
        // counts those three plus five products.
        waitUntil(() -> list(channel).getAdapter().getItemCount() > 3);
        settle();
        return channel;
    }

    @Test
    public void j24_categoryTabShowsItsChannelPage() throws Exception {
        HomePageServiceTypeFragment channel = openCategory(1);
        View header = header(channel);
        assertEquals(1, ((ViewPager) header.findViewById(R.id.vp_banner)).getAdapter().getCount());
        ViewPager types = header.findViewById(R.id.layout_service_type).findViewById(R.id.vp_service_type);
        // Only the first page of the type pager is read; it holds three grid entries.
        assertEquals(3, ((GridView) types.getChildAt(0).findViewById(R.id.gv_service_type)).getAdapter().getCount());
        // This category has no places, so the place strip is gone.
        assertEquals(View.GONE, header.findViewById(R.id.layout_place).getVisibility());
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.rv_mode)).getAdapter().getItemCount());
        assertEquals("洁净家政", text(header, R.id.tv_title_0));
        assertEquals(3, ((RecyclerView) header.findViewById(R.id.rv_hot_service)).getAdapter().getItemCount());
        // Products by sales, under the header.
        RecyclerView products = list(channel);
        assertEquals(3 + 5, products.getAdapter().getItemCount());
        // Position 2, the first row under the header, holds the first product.
        assertEquals("日常保洁3小时", text(row(products, 2), R.id.tv_service_name));
    }

    @Test
    public void j25_categoryPlaceAndMethodOpenTheServiceList() throws Exception {
        // Tab 4, the last category in j20's list, is the one whose header shows places.
        HomePageServiceTypeFragment channel = openCategory(4);
        View header = header(channel);
        GridView types = ((ViewPager) header.findViewById(R.id.layout_service_type).findViewById(R.id.vp_service_type))
                .getChildAt(0).findViewById(R.id.gv_service_type);
        // performItemClick calls the grid's item click listener with the child view, position and
        // id, without any touch.
        types.performItemClick(types.getChildAt(0), 0, 0);
        assertTrue(extra(nextStarted(main), "ServiceType").contains("一日游"));

        GridView places = ((ViewPager) header.findViewById(R.id.layout_place).findViewById(R.id.vp_service_type))
                .getChildAt(0).findViewById(R.id.gv_service_type);
        places.performItemClick(places.getChildAt(1), 1, 1);
        Intent byPlace = nextStarted(main);
        // A by-place list carries the literal text null as its type, so the assert compares
        // strings, not a null reference.
        assertEquals("null", extra(byPlace, "ServiceType"));
        assertTrue(extra(byPlace, "ServicePlace").contains("古北水镇"));

        tapRow(header.findViewById(R.id.rv_mode), 1);
        Intent byMethod = nextStarted(main);
        assertEquals(ServiceListActivity.class.getName(), byMethod.getComponent().getClassName());
        assertTrue(extra(byMethod, "ServiceMode").contains("到店服务"));
    }

    // ---- J26, J27 ----

    @Test
    public void j26_productCardsOpenTheServicePage() throws Exception {
        HomePageServiceTypeFragment channel = openCategory(1);
        click(row(list(channel), 2).findViewById(R.id.layout_root));
        Intent detail = nextStarted(main);
        // Product and store links are checked against BaseData.URL_REQUEST_WEB, while J22's links
        // are checked against serverUrl().
        assertEquals(BaseData.URL_REQUEST_WEB + "/@m/product/101.html", webUrl(detail));
        assertEquals("日常保洁3小时", webTitle(detail));

        RecyclerView hot = header(channel).findViewById(R.id.rv_hot_service);
        // Each hot-service row holds its own horizontal list rv_hot of cards; row 2's first card
        // links to product 105.
        RecyclerView cards = row(hot, 2).findViewById(R.id.rv_hot);
        click(row(cards, 0).findViewById(R.id.layout_root));
        assertEquals(BaseData.URL_REQUEST_WEB + "/@m/product/105.html", webUrl(nextStarted(main)));
    }

    @Test
    public void j27_sellerStripOpensTheStorePage() throws Exception {
        HomePageServiceTypeFragment channel = openCategory(1);
        RecyclerView hot = header(channel).findViewById(R.id.rv_hot_service);
        RecyclerView cards = row(hot, 0).findViewById(R.id.rv_hot);
        // Within a card, the seller strip is its own click target and opens the store instead of
        // the product.
        click(row(cards, 1).findViewById(R.id.layout_seller_info));
        Intent store = nextStarted(main);
        assertEquals(BaseData.URL_REQUEST_WEB + "/@m/shop/s2.html", webUrl(store));
        assertEquals("好帮手保洁", webTitle(store));
    }
}
