/*
 * Robolectric tests of the service-type tab and of the service list it opens, including the list's
 * banner, paging, address and the order, type and filter panels. The @Before method removes the
 * device's position for every test, and tests that need one call giveDeviceFix again. The static
 * helpers chain together and are also used by SearchJobsTest: openServiceTypeTab waits for the tab
 * to fill, openServiceList clicks a child option, takes the started ServiceListActivity from
 * follow, and waits until layout_order is enabled as the sign that the list's data has arrived.
 * pullDown plays a real swipe and draws frames so the refresh spinner's animations can finish.
 */
package com.belsarel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.BaseInfo;
import com.base.utils.net.NetRequest;
import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.ServiceListActivity;
import com.belsarel.app.fragment.ServiceTypeFragment;
import com.belsarel.app.model.ServiceType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service-type tab (J28, J29) and the service list with its panels (J30-J32), on the server
 * stand-in's catalogue.
 */
public class ServiceJobsTest extends JobTestBase {

    /** No fix on the device: the catalogue's lists come without a place (shops by distance only with one). */
    @Before
    public void noLocation() {
        giveDeviceFix(null, null);
    }

    /**
     * Opens the service-type tab from the bottom bar and waits for its categories and for the
     * sellers of the first one, which the tab selects and asks the server for.
     */
    static View openServiceTypeTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.rb_service_type));
        View tab = main.getSupportFragmentManager().findFragmentByTag(ServiceTypeFragment.TAG).getView();
        RecyclerView parents = tab.findViewById(R.id.rv_parent);
        RecyclerView sellers = tab.findViewById(R.id.rv_child_seller);
        // Both lists must be filled. The tab loads its categories and then the first category's
        // sellers in a separate request, so waiting on the categories alone could return before
        // any seller row exists.
        waitUntil(() -> parents.getAdapter().getItemCount() > 0 && !rowTexts(sellers, R.id.tv_name).isEmpty());
        return tab;
    }

    /** Taps a child category in the tab's right list and opens the service list it starts. */
    static ServiceListActivity openServiceList(MainActivity main, int parent, int child) throws Exception {
        View tab = openServiceTypeTab(main);
        // parent picks the row of rv_child, and child picks one option button inside that row's
        // layout_content.
        click(subOptions(tab.findViewById(R.id.rv_child), parent).getChildAt(child));
        ServiceListActivity list = (ServiceListActivity) follow(main);
        // layout_order is enabled only once the list has loaded. unknownCategoryIsRefused... shows
        // it stays disabled when the request is refused.
        waitUntil(() -> list.findViewById(R.id.layout_order).isEnabled());
        return list;
    }

    /** The option buttons of a row built on item_service_type_sub. */
    static ViewGroup subOptions(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.layout_content);
    }

    static List<String> products(ServiceListActivity list) {
        return rowTexts(list.findViewById(R.id.rv_service), R.id.tv_service_name);
    }

    /**
     * A finger pulling the layout down by 800 px. The spinner's animations end in drawing, which
     * the host does not do by itself, so frames are drawn here for a second.
     */
    static void pullDown(SwipeRefreshLayout layout) {
        // Real view animations are turned on only for this gesture and turned off at the end, so
        // other views in the test keep the default behaviour.
        ShadowView.setUseRealViewAnimations(true);
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=100 and then moves in ten steps of 80 px, 10 ms apart,
        // reaching y=900. The ACTION_UP at t+120 releases it there, 800 px below the start.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int k = 1; k <= 10; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, 100 + k * 80, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 900, 0));
        // The bitmap only gives draw a canvas to paint on; its pixels are never read.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        // During draw, animations read the drawing time from mAttachInfo. Setting it from the
        // clock before each frame makes them advance.
        Object attachInfo = ReflectionHelpers.getField(layout, "mAttachInfo");
        // Steps of 16 ms from 0 to 992 give 63 frames, about one second. Each frame first advances
        // the looper clock with idleFor and then draws.
        for (int ms = 0; ms < 1000; ms += 16) {
            idleFor(16);
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            layout.draw(new Canvas(bitmap));
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void j28_categoryTabListsParentsAndAChildOpensItsServiceList() throws Exception {
        MainActivity main = startApp();
        View tab = openServiceTypeTab(main);
        RecyclerView parents = tab.findViewById(R.id.rv_parent);
        // Parents are listed in server order.
        assertEquals(Arrays.asList("家政保洁", "维修安装", "丽人美容", "周边旅游"), rowTexts(parents, R.id.tv_name));
        // The selected parent's name is drawn in the main colour, and the tab selects position 0
        // when it opens.
        int checked = main.getResColor(R.color.main);
        assertEquals(checked, ((TextView) row(parents, 0).findViewById(R.id.tv_name)).getCurrentTextColor());

        tapRow(parents, 2);
        assertEquals(checked, ((TextView) row(parents, 2).findViewById(R.id.tv_name)).getCurrentTextColor());
        // Tapping a parent moves the main colour to it and takes it away from the first row.
        assertFalse(checked == ((TextView) row(parents, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        RecyclerView sellers = tab.findViewById(R.id.rv_child_seller);
        // Choosing a parent reloads the seller list for that parent.
        waitUntil(() -> rowTexts(sellers, R.id.tv_name).equals(Arrays.asList("悦色美甲", "颐和推拿")));

        // The first option of parent 2 opens a list whose selected title tab is the parent and
        // whose type label is that option.
        ViewGroup options = subOptions(tab.findViewById(R.id.rv_child), 2);
        assertEquals("美甲美睫", ((TextView) options.getChildAt(0)).getText().toString());
        click(options.getChildAt(0));
        ServiceListActivity list = (ServiceListActivity) follow(main);
        waitUntil(() -> list.findViewById(R.id.layout_order).isEnabled());
        TabLayout tabs = list.findViewById(R.id.tab);
        assertEquals("丽人美容", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("美甲美睫", text(list, R.id.tv_service_type));
        assertEquals(Arrays.asList("日式美甲", "上门美甲"), products(list));
    }

    @Test
    public void j29_sellerModeListsShopsRefreshesAndOpensAShop() throws Exception {
        MainActivity main = startApp();
        View tab = openServiceTypeTab(main);
        // rb_seller switches the right side to the shop list. That list was already loaded with
        // the tab, so its rows are read at once.
        click(main.findViewById(R.id.rb_seller));
        RecyclerView sellers = tab.findViewById(R.id.rv_child_seller);
        assertEquals(Arrays.asList("洁净家政", "好帮手保洁"), rowTexts(sellers, R.id.tv_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.srl_child_seller).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.rv_child).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.layout_tips_null_data).getVisibility());
        // a page shorter than 10 ends paging: the load-more row says there is no more
        assertTrue(row(sellers, sellers.getAdapter().getItemCount() - 1).getHeight() > 0);

        SwipeRefreshLayout refresh = tab.findViewById(R.id.srl_child_seller);
        pullDown(refresh);
        // A refresh asks for page 1 again. Getting the same two rows shows the list was replaced
        // and not appended to.
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(Arrays.asList("洁净家政", "好帮手保洁"), rowTexts(sellers, R.id.tv_name));

        // Adapter position 2 opens the second shop named in rowTexts, so adapter positions run one
        // ahead of that name list.
        tapRow(sellers, 2);
        Intent web = nextStarted(main);
        assertEquals("好帮手保洁", webTitle(web));
        assertTrue(webUrl(web).endsWith("/@m/shop/s2.html"));

        // A pull while the server cannot be reached stops the spinner as well.
        System.setProperty(NetRequest.KEY_SERVER_URL, "http://127.0.0.1:1");
        try {
            pullDown(refresh);
            waitForReplies();
            idle();
            assertFalse(refresh.isRefreshing());
        } finally {
            System.setProperty(NetRequest.KEY_SERVER_URL, serverUrl());
        }
    }

    @Test
    public void j30_serviceListByMethodShowsBannerRowsLoadsMoreAndFollowsTheAddress() throws Exception {
        MainActivity main = startApp();
        ServiceType mode = new ServiceType();
        mode.setName("上门服务");
        // Opening by service mode alone, with no category, gives four title tabs, one for each of
        // the four parents shown in j28.
        main.doViewServiceList(null, null, mode);
        ServiceListActivity list = (ServiceListActivity) follow(main);
        waitUntil(() -> list.findViewById(R.id.layout_order).isEnabled());
        assertEquals(4, ((TabLayout) list.findViewById(R.id.tab)).getTabCount());
        // With no position on the device, the address row shows the beijing string.
        assertEquals(main.getString(R.string.beijing), text(list, R.id.tv_address_location));

        ViewPager banner = list.findViewById(R.id.vp_banner);
        assertEquals(2, banner.getAdapter().getCount());
        // After three seconds the two-page banner has turned from page 0 to page 1 on its own.
        idleFor(3000);
        assertEquals(1, banner.getCurrentItem());
        click(banner.getChildAt(0));
        assertTrue(webUrl(nextStarted(list)).endsWith("/@m/activity/spring.html"));

        List<String> rows = products(list);
        // The first page is full at ten rows, which is what allows a second page to be requested.
        assertEquals(10, rows.size());
        assertEquals("日常保洁3小时", rows.get(0));
        RecyclerView rv = list.findViewById(R.id.rv_service);
        // Adapter position 2 opens the first product, so the product rows start two positions into
        // the adapter.
        tapRow(rv, 2);
        assertEquals("日常保洁3小时", webTitle(nextStarted(list)));
        // a full first page lets the end of the list ask for page 2, which is empty
        int count = rv.getAdapter().getItemCount();
        // The last row is the load-more row, and it has zero height while more pages may still
        // follow.
        assertEquals(0, row(rv, count - 1).getHeight());
        row(rv, 0);
        rv.smoothScrollToPosition(count - 1);
        idleFor(1000);
        // Scrolling to the end asks for page 2. Because it is empty, the list sets its noMore
        // field, read here by reflection, and adds no rows. The load-more row then takes up height
        // to say there is no more.
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(rv, "noMore"));
        assertEquals(count, rv.getAdapter().getItemCount());
        assertTrue(row(rv, count - 1).getHeight() > 0);

        // A position on the device lets the location page list nearby places to choose from.
        giveDeviceFix(39.9087, 116.3975);
        click(list.findViewById(R.id.layout_address_location));
        Activity location = follow(list);
        RecyclerView places = location.findViewById(R.id.rv_location);
        waitUntil(() -> places.getAdapter().getItemCount() > 1);
        settle();
        tapRow(places, 1);
        // returnResult hands the chosen place back to the list, which reloads with the new
        // address.
        returnResult(list, location);
        waitReply();
        assertEquals(BaseInfo.addressLocation.getName(), text(list, R.id.tv_address_location));
        // Once an address is set, each row shows a distance made of digits followed by m or km.
        assertTrue(((TextView) row(rv, 2).findViewById(R.id.tv_distance)).getText().toString().matches("[0-9.]+k?m"));
    }

    @Test
    public void j31_panelsBuildTheFilterConfirmReloadsAndCancelRestores() throws Exception {
        giveDeviceFix(39.9087, 116.3975);
        MainActivity main = startApp();
        // The city is filled in some time after start. The tourism list uses it for its address
        // row, so the test waits for it.
        waitUntil(() -> BaseInfo.addressLocation.getCity() != null);
        ServiceListActivity list = openServiceList(main, 3, 1);
        assertEquals(Arrays.asList("承德避暑山庄三日游"), products(list));
        // the address row of a tourism list names the city only
        assertEquals(BaseInfo.addressLocation.getCity().getName(), text(list, R.id.tv_address_location));
        // The full address string is different from the row's text, which shows the row was cut
        // down to the city.
        assertFalse(BaseInfo.getAddressLocationStr(list).equals(text(list, R.id.tv_address_location)));

        click(list.findViewById(R.id.layout_service_type));
        View typePanel = list.findViewById(R.id.layout_service_type_root);
        RecyclerView types = typePanel.findViewById(R.id.rv_content);
        // The first option of the type panel is only selected here; the list does not change until
        // layout_sure confirms it.
        click(subOptions(types, 0).getChildAt(0));
        click(typePanel.findViewById(R.id.layout_sure));
        waitReply();
        assertEquals("一日游", text(list, R.id.tv_service_type));
        assertEquals(Arrays.asList("八达岭长城一日游", "古北水镇一日游"), products(list));
        // reset goes back to the server's choice before confirming
        click(list.findViewById(R.id.layout_service_type));
        click(subOptions(types, 0).getChildAt(1));
        click(typePanel.findViewById(R.id.layout_reset));
        // Option 1 is picked and then reset goes back to the confirmed choice before sure, so the
        // label stays as it was.
        click(typePanel.findViewById(R.id.layout_sure));
        waitReply();
        assertEquals("一日游", text(list, R.id.tv_service_type));

        click(list.findViewById(R.id.layout_order));
        // Order row 3 picks the highest-price order. Choosing a row applies it and closes the
        // panel without any confirm button.
        click(row(list.findViewById(R.id.layout_order_root).findViewById(R.id.rv_content), 3));
        waitReply();
        assertEquals("价格最高", text(list, R.id.tv_order));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_order_root).getVisibility());
        // The two products come back with their order swapped, this time sorted by price from high
        // to low.
        assertEquals(Arrays.asList("古北水镇一日游", "八达岭长城一日游"), products(list));

        click(list.findViewById(R.id.layout_filter));
        RecyclerView filters = list.findViewById(R.id.layout_filter_root).findViewById(R.id.rv_content);
        ((EditText) row(filters, 0).findViewById(R.id.edt_start)).setText("200");
        click(((ViewGroup) row(filters, 1).findViewById(R.id.layout_buttons)).getChildAt(3));
        ((EditText) row(filters, 2).findViewById(R.id.edt_end)).setText("1");
        ((EditText) row(filters, 3).findViewById(R.id.edt_start)).setText("2025-05-05");
        click(list.findViewById(R.id.layout_filter_root).findViewById(R.id.layout_sure));
        waitReply();
        assertEquals(Arrays.asList("古北水镇一日游"), products(list));

        // an unconfirmed edit is dropped when the dim background closes the panel
        click(list.findViewById(R.id.layout_filter));
        // Reopening the panel shows the confirmed values, not the unconfirmed ones.
        assertEquals("200", ((EditText) row(filters, 0).findViewById(R.id.edt_start)).getText().toString());
        ((EditText) row(filters, 0).findViewById(R.id.edt_start)).setText("9999");
        click(list.findViewById(R.id.layout_filter_bg));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_filter_root).getVisibility());
        assertEquals(Arrays.asList("古北水镇一日游"), products(list));
        click(list.findViewById(R.id.layout_filter));
        // The value 9999 was thrown away when the panel closed, so the panel shows the confirmed
        // 200 again.
        assertEquals("200", ((EditText) row(filters, 0).findViewById(R.id.edt_start)).getText().toString());
    }

    @Test
    public void j32_switchingTheTitleTabResetsEveryPanel() throws Exception {
        MainActivity main = startApp();
        ServiceListActivity list = openServiceList(main, 3, 0);
        click(list.findViewById(R.id.layout_order));
        click(row(list.findViewById(R.id.layout_order_root).findViewById(R.id.rv_content), 3));
        waitReply();
        click(list.findViewById(R.id.layout_filter));
        RecyclerView filters = list.findViewById(R.id.layout_filter_root).findViewById(R.id.rv_content);
        ((EditText) row(filters, 0).findViewById(R.id.edt_start)).setText("300");

        TabLayout tabs = list.findViewById(R.id.tab);
        // Switching the title tab closes the open filter panel and loads the first category again.
        tabs.getTabAt(0).select();
        idle();
        assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_filter_root).getVisibility());
        waitReply();
        assertEquals(Arrays.asList("日常保洁3小时", "日常保洁包月", "全屋深度清洁", "油烟机清洗", "空调清洗"), products(list));
        assertEquals(list.getString(R.string.title_service_list_filter_service_type), text(list, R.id.tv_service_type));
        assertEquals("综合排序", text(list, R.id.tv_order));
        assertEquals(2, filters.getAdapter().getItemCount());
        // The filter panel is rebuilt for the new category, with two rows and an empty start
        // field. The type and order labels go back to their defaults as well.
        assertEquals("", ((EditText) row(filters, 0).findViewById(R.id.edt_start)).getText().toString());
    }

    @Test
    public void filterMatchingNothingShowsTheEmptyViewWithFeedback() throws Exception {
        MainActivity main = startApp();
        ServiceListActivity list = openServiceList(main, 0, 0);
        click(list.findViewById(R.id.layout_filter));
        RecyclerView filters = list.findViewById(R.id.layout_filter_root).findViewById(R.id.rv_content);
        ((EditText) row(filters, 0).findViewById(R.id.edt_end)).setText("10");
        click(list.findViewById(R.id.layout_filter_root).findViewById(R.id.layout_sure));
        waitReply();
        assertTrue(products(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_error).getVisibility());
        assertEquals(list.getString(R.string.tips_service_list_null_data), text(list, R.id.tv_error));

        // an open panel hides the empty view, closing brings it back
        click(list.findViewById(R.id.layout_order));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_error).getVisibility());
        click(list.findViewById(R.id.layout_filter_bg));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_error).getVisibility());

        // From a service list, the error view's action button also opens the feedback page.
        click(list.findViewById(R.id.tv_error_action));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCategoryIsRefusedWithTheServersMessageAndTheBarStaysOff() throws Exception {
        MainActivity main = startApp();
        ServiceType gone = new ServiceType();
        gone.setId("99");
        // Id 99 is unknown to the server. Its refusal message is shown in a dialog, and the order
        // and filter buttons stay disabled because no data ever arrived.
        main.doViewServiceList(gone, null, null);
        ServiceListActivity list = (ServiceListActivity) follow(main);
        waitUntil(() -> shownDialog() != null);
        assertEquals("分类不存在", dialogText(R.id.tv_content));
        assertFalse(list.findViewById(R.id.layout_order).isEnabled());
        assertFalse(list.findViewById(R.id.layout_filter).isEnabled());
    }
}
