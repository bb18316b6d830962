/*
 * Drives the location picker and the address list and edit screens through their UI, checking each
 * screen against what the server reports for the session user. Helpers set up the state first:
 * openMyAddresses logs in, posts addresses to the server and only then opens Mine → addresses, and
 * openLocation opens the picker from the title button and waits for its rows. rows and
 * shownAddresses read the adapter's data and the visible rows, and serverAddresses formats
 * /address/mine the way the list renders it, so the two can be compared as lists of strings. Any
 * helper that calls api needs logIn to have run first, because the server answers for the session
 * user.
 */
package com.belsarel.app;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseInfo;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.Address;
import com.base.utils.DBHelper;
import com.belsarel.app.activity.AddressEditActivity;
import com.belsarel.app.activity.AddressListActivity;
import com.belsarel.app.activity.LocationActivity;
import com.belsarel.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location picking (J37, J38) and address management (J65-J68), from the app's start.
 */
public class AddressJobsTest extends JobTestBase {

    /** The device's fix, near the 国贸 area of the server stand-in's places. */
    @Before
    public void deviceFix() {
        // Given before every test so the picker's located rows start from a known point.
        // resetOnLocatedRowRelocatesWithoutPicking gives a second fix later to force a relocation.
        giveDeviceFix(39.9090, 116.4590);
    }

    /** Logs in, saves the given house numbers at 三里屯 on the server, opens Mine → my addresses and waits for its list. */
    private static AddressListActivity openMyAddresses(String mobile, String... houses) throws Exception {
        // Must come before the api calls, because /address/add stores the address under the
        // session user.
        logIn(mobile);
        for (String house : houses) {
            // Each house number becomes one saved address with the same town and map point. The
            // detail is URL-encoded because it holds a space and non-ASCII text.
            api("/address/add", "&town_id=110105&detail=" + java.net.URLEncoder.encode("三里屯太古里 " + house, "UTF-8")
                    + "&mapLat=39.9334&mapLng=116.4551");
        }
        // The app starts only after the addresses exist, so the list's first request already
        // returns them.
        MainActivity main = startApp();
        click(main.findViewById(R.id.rb_mine));
        click(main.findViewById(R.id.layout_address));
        // follow returns the activity the main screen just started. The cast fails if the address
        // row opened something other than the list.
        AddressListActivity list = (AddressListActivity) follow(main);
        // Waits for the list's request to be answered, so callers can read rows as soon as this
        // returns.
        waitReply();
        return list;
    }

    private static LocationActivity openLocation(MainActivity main) throws Exception {
        click(main.getLeft1());
        LocationActivity location = (LocationActivity) follow(main);
        // The picker fills its recycler asynchronously. Waiting for the first row and then
        // settling also lets the saved and nearby rows arrive before callers index into them.
        waitUntil(() -> rows(location, R.id.rv_location).size() > 0);
        settle();
        return location;
    }

    private static List<Address> rows(Activity activity, int recyclerId) {
        // Both casts assume a BaseRecyclerAdapter holding Address items; a different adapter or
        // item type fails the test here.
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        List<Address> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add((Address) adapter.getItem(i));
        }
        return rows;
    }

    /** The rows of the address list as they read on screen. */
    private static List<String> shownAddresses(AddressListActivity list) {
        ListView lv = list.findViewById(R.id.lv_address);
        List<String> shown = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen would be missed; the short
        // lists these tests build all fit on screen.
        for (int i = 0; i < lv.getChildCount(); i++) {
            shown.add(text(lv.getChildAt(i), R.id.tv_name));
        }
        return shown;
    }

    /** The session user's addresses as the server stand-in holds them, written as the list shows them. */
    private static List<String> serverAddresses() throws Exception {
        // Calls the server as the session user, so it needs logIn to have run first.
        JSONArray data = api("/address/mine", "").getJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject a = data.getJSONObject(i);
            String province = a.getJSONObject("province").getString("name");
            String city = a.getJSONObject("city").getString("name");
            // The province is left out when it equals the city. For example, province 北京市, city
            // 北京市 and town 朝阳区 with detail "国贸商城 12号楼" give "北京市朝阳区 国贸商城 12号楼", as j66 expects.
            out.add((province.equals(city) ? "" : province) + city + a.getJSONObject("town").getString("name")
                    + " " + a.getString("detail"));
        }
        return out;
    }

    /** Opens a row's "more" menu and picks an entry (0 edit, 1 delete). */
    private static void rowMenu(AddressListActivity list, int row, int entry) {
        ListView lv = list.findViewById(R.id.lv_address);
        // row is a child index of the ListView, so it counts only visible rows.
        click(lv.getChildAt(row).findViewById(R.id.layout_more));
        ListView menu = shownDialog().findViewById(R.id.lv_content);
        // The entry's position is also passed as its id, and no item view is given.
        menu.performItemClick(null, entry, entry);
        // Lets the menu's click handler run, which either starts the edit screen or sends the
        // delete request.
        idle();
    }

    /** Types a place, picks the search result named poi and types the house number; save is then enabled. */
    private static void fillAddress(AddressEditActivity edit, String keyword, String poi, String house) throws Exception {
        // the host keeps the activity's current focus: let it follow the window's focus
        edit.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                (from, to) -> shadowOf(edit).setCurrentFocus(to));
        // Focus is given both to the view and to the host's record of the current focus, so code
        // that asks the activity for its focused view sees the location field when the text
        // changes.
        EditText location = edit.findViewById(R.id.edt_location);
        location.requestFocus();
        shadowOf(edit).setCurrentFocus(location);
        location.setText(keyword);
        ListView pois = edit.findViewById(R.id.lv_location);
        // The search result list must be visible and non-empty before it is scanned.
        waitUntil(() -> pois.getVisibility() == View.VISIBLE && pois.getAdapter().getCount() > 0);
        int index = 0;
        // Scans results until one has the given name. If none matches, getItem runs past the end
        // and throws, which fails the test.
        while (!poi.equals(((com.baidu.mapapi.search.core.PoiInfo) pois.getAdapter().getItem(index)).name)) {
            index++;
        }
        pois.performItemClick(null, index, index);
        ((EditText) edit.findViewById(R.id.edt_detail)).setText(house);
        // Save is only enabled once a place is picked and a house number is typed, so waiting on
        // it confirms both took effect.
        waitUntil(() -> edit.getRight1().isEnabled());
    }

    // ---- J37, J38 ----

    @Test
    public void j37_pickSavedAddressRelabelsHomeTitle() throws Exception {
        // The seeded user already has saved addresses, so the picker lists them above the located
        // places.
        logIn(SEED_MOBILE);
        MainActivity main = startApp();
        LocationActivity location = openLocation(main);
        List<Address> rows = rows(location, R.id.rv_location);
        // Row layout: row 0 is the "common location" header and rows 1 to n are the n saved
        // addresses. Row n+1 is the "current location" header, followed by the located places.
        // With 2 saved addresses, the header is at index 3 and the nearest place at index 4.
        assertEquals(location.getString(R.string.activity_location_common_location), rows.get(0).getName());
        JSONArray saved = api("/address/mine", "").getJSONArray("data");
        int current = saved.size() + 1;
        assertEquals(location.getString(R.string.activity_location_current_location), rows.get(current).getName());
        assertEquals("国贸商城", rows.get(current + 1).getName()); // nearest place to the fix, located
        assertTrue(rows.get(current + 1).isShowReset());

        // Row 1 is the first saved address, the same one as saved.getJSONObject(0).
        tapRow(location.findViewById(R.id.rv_location), 1);
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        String name = saved.getJSONObject(0).getString("name");
        // The pick is kept in three places: the global BaseInfo.addressLocation, DBHelper under
        // "address_location", and the home screen's title button.
        assertEquals(name, BaseInfo.addressLocation.getName());
        assertTrue(DBHelper.getStringData("address_location", "").contains(name));
        assertEquals(name, main.getLeft1().getText().toString());
    }

    @Test
    public void j38_searchAddressByKeyword() throws Exception {
        // No login here: keyword search works without a session.
        MainActivity main = startApp();
        LocationActivity location = openLocation(main);
        EditText input = location.findViewById(R.id.edt_input);
        RecyclerView results = location.findViewById(R.id.rv_search);
        // A keyword with no match gives the search-error toast and leaves the result list empty.
        input.setText("火星");
        waitUntil(() -> location.getString(R.string.activity_location_search_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(location, R.id.rv_search).size());

        // typing searches at once; the search key then searches again
        input.setText("颐和");
        // Typing alone starts a search, so one result appears before the search key is pressed.
        waitUntil(() -> rows(location, R.id.rv_search).size() == 1);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitReply();
        // The count is still 1 after the second search, so its results replace the first ones
        // rather than being appended.
        assertEquals(1, rows(location, R.id.rv_search).size());
        assertEquals(View.VISIBLE, results.getVisibility());
        tapRow(results, 0);
        assertTrue(location.isFinishing());
        assertEquals("颐和园", BaseInfo.addressLocation.getName());
        assertEquals("颐和园", main.getLeft1().getText().toString());
    }

    /** Tapping "reset" on the located row locates again and picks nothing. */
    @Test
    public void resetOnLocatedRowRelocatesWithoutPicking() throws Exception {
        MainActivity main = startApp();
        // The title is kept to show afterwards that a reset picked nothing.
        String title = main.getLeft1().getText().toString();
        LocationActivity location = openLocation(main);
        // The list ends with 8 located places, so size − 8 is the first of them. For example, 12
        // rows put it at index 4.
        int located = rows(location, R.id.rv_location).size() - 8; // the first of the 8 places
        // The new fix must be in place before the reset tap, because relocation reads the device's
        // current fix.
        giveDeviceFix(39.9830, 116.3150);
        tap(location.findViewById(R.id.rv_location), located, R.id.tv_reset);
        // The located row now names the place nearest the new fix.
        waitUntil(() -> "中关村".equals(rows(location, R.id.rv_location).get(located).getName()));
        assertFalse(location.isFinishing());
        assertEquals(title, main.getLeft1().getText().toString());
    }

    // ---- J65 - J68 ----

    @Test
    public void j65_myAddressesShowTheServersList() throws Exception {
        // No extra houses are posted, so only the seeded user's saved addresses are listed.
        AddressListActivity list = openMyAddresses(SEED_MOBILE);
        assertEquals(list.getString(R.string.title_mine_address), text(list, R.id.tv_title));
        assertEquals(serverAddresses(), shownAddresses(list));
        list.onBackPressed();
        assertTrue(list.isFinishing());
        // Leaving with back sets no result intent, unlike picker mode in j68.
        assertNull(shadowOf(list).getResultIntent());
    }

    @Test
    public void j66_addWhenEmptyThenEdit() throws Exception {
        // A fresh mobile number gives a user with no addresses.
        AddressListActivity list = openMyAddresses("13900000066");
        AddressEditActivity add = (AddressEditActivity) follow(list); // no addresses yet: the add screen opens
        fillAddress(add, "国贸", "国贸商城", "12号楼");
        click(add.getRight1());
        waitUntil(add::isFinishing);
        assertEquals(add.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Hands the add screen's result back to the list, which then reloads from the server.
        returnResult(list, add);
        settle();
        // The expected string is built in serverAddresses' format: province equals city, so only
        // city, town and detail appear.
        assertEquals(java.util.Collections.singletonList("北京市朝阳区 国贸商城 12号楼"), serverAddresses());
        assertEquals(serverAddresses(), shownAddresses(list));

        // Entry 0 of row 0's menu opens the edit screen for that address.
        rowMenu(list, 0, 0);
        AddressEditActivity edit = (AddressEditActivity) follow(list);
        // The edit screen opens with the saved place and house number already filled in.
        assertEquals("国贸商城", ((EditText) edit.findViewById(R.id.edt_location)).getText().toString());
        EditText house = edit.findViewById(R.id.edt_detail);
        assertEquals("12号楼", house.getText().toString());
        house.setText("15号楼");
        click(edit.getRight1());
        waitUntil(edit::isFinishing);
        returnResult(list, edit);
        settle();
        assertEquals(java.util.Collections.singletonList("北京市朝阳区 国贸商城 15号楼"), serverAddresses());
        assertEquals(serverAddresses(), shownAddresses(list));
    }

    @Test
    public void j67_deleteAddress() throws Exception {
        // Two addresses, so one row is still left after the delete.
        AddressListActivity list = openMyAddresses("13900000067", "1号楼", "2号楼");
        int before = serverAddresses().size();
        // Entry 1 sends the delete request; the next step is the success toast, with no
        // confirmation dialog in between.
        rowMenu(list, 0, 1);
        waitUntil(() -> list.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The server's count drops by exactly one, and the list matches it again.
        assertEquals(before - 1, serverAddresses().size());
        assertEquals(serverAddresses(), shownAddresses(list));
    }

    /** Picker mode: the list handed in is shown with the current choice ticked; a tap returns the tapped one. */
    @Test
    public void j68_pickerReturnsTappedAddress() throws Exception {
        logIn(SEED_MOBILE);
        JSONArray saved = api("/address/mine", "").getJSONArray("data");
        Bundle bundle = new Bundle();
        // The bundle under "Bundle" holds the current choice as "Address" and the candidates as
        // "AddressList". Launching with it puts the list into picker mode.
        bundle.putString("Address", saved.getJSONObject(0).toJSONString());
        bundle.putString("AddressList", saved.toJSONString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("Bundle", bundle);
        AddressListActivity picker = launch(AddressListActivity.class, intent);
        waitReply(); // the server's list replaces the one handed in
        // Picker mode uses a different title from the Mine list in j65.
        assertEquals(picker.getString(R.string.title_activity_address_list), text(picker, R.id.tv_title));
        ListView lv = picker.findViewById(R.id.lv_address);
        // Row 0 shows the tick because it is the address handed in as "Address".
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.layout_tick).getVisibility());
        // Tapping a row's body, not its menu, picks that row and finishes with a result.
        click(lv.getChildAt(1).findViewById(R.id.layout_root));
        assertTrue(picker.isFinishing());
        Bundle result = shadowOf(picker).getResultIntent().getBundleExtra("Bundle");
        // Only the id is compared, because the result's Address is JSON re-serialized by the
        // screen.
        assertEquals(saved.getJSONObject(1).getString("id"), JSON.parseObject(result.getString("Address")).getString("id"));
    }

    // ---- rules and error paths ----

    /** Save is refused while the place is unresolved (no place found) or the house number empty; back with edits asks first. */
    @Test
    public void editRefusesIncompleteAddressAndAsksBeforeDiscarding() throws Exception {
        // One address, so the edit part below has a row 0 to open.
        AddressListActivity list = openMyAddresses("13900000001", "1号楼");
        // Snapshot of the server's list, used at the end to prove nothing was saved.
        List<String> before = serverAddresses();
        // The title's right button opens the add screen even when addresses exist.
        click(list.getRight1());
        AddressEditActivity add = (AddressEditActivity) follow(list);
        EditText place = add.findViewById(R.id.edt_location);
        place.requestFocus();
        shadowOf(add).setCurrentFocus(place);
        place.setText("某小区"); // no such place in the city
        // No place resolves from the keyword, so the screen shows the search-error toast and no
        // place is picked.
        waitUntil(() -> add.getString(R.string.tips_address_edit_search_error).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.edt_detail)).setText("1号");
        // Save is disabled but still clickable: the click shows a dialog explaining what is
        // missing instead of saving.
        assertFalse(add.getRight1().isEnabled());
        click(add.getRight1());
        assertEquals(add.getString(R.string.tips_address_edit_village_name_null_data), dialogText(R.id.tv_content));

        rowMenu(list, 0, 0);
        AddressEditActivity edit = (AddressEditActivity) follow(list);
        ((EditText) edit.findViewById(R.id.edt_detail)).setText("");
        assertFalse(edit.getRight1().isEnabled());
        click(edit.getRight1());
        assertEquals(edit.getString(R.string.tips_address_edit_house_number_null_data), dialogText(R.id.tv_content));
        // Back with unsaved edits asks first instead of closing. The dialog's left button discards
        // the edits and finishes.
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.give_up_content), dialogText(R.id.tv_content));
        clickDialog(R.id.btn_left);
        assertTrue(edit.isFinishing());
        // Neither screen saved anything, so the server's list is unchanged.
        assertEquals(before, serverAddresses());
    }

    /** Deleting an address the server no longer holds shows the server's refusal and keeps the row. */
    @Test
    public void deleteRefusedByServerKeepsRow() throws Exception {
        AddressListActivity list = openMyAddresses("13900000002", "1号楼");
        List<String> shown = shownAddresses(list);
        // The address is deleted on the server first, behind the app's back, so the app's own
        // delete is refused.
        String id = api("/address/mine", "").getJSONArray("data").getJSONObject(0).getString("id");
        api("/address/delete", "&address_id=" + id);
        rowMenu(list, 0, 1);
        // The server's refusal message is shown in a dialog, and the list keeps the row.
        waitUntil(() -> "地址不存在".equals(dialogText(R.id.tv_content)));
        assertEquals(shown, shownAddresses(list));
    }
}
