/*
 * Robolectric tests of the search page that start the app, open search through openSearch and then
 * work the keyword input, hot-word grid, suggestion list, result list and history list. openSearch
 * builds on ServiceJobsTest.openServiceTypeTab, so the search icon is clicked only after the
 * service-type tab has loaded. The search helper types and submits a keyword, and names reads the
 * SearchItem names from a list backed by an adapter. History lasts across openSearch calls within
 * one test, and j35 relies on this when it reopens the page after clearing.
 */
package com.belsarel.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;

import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.activity.SearchActivity;
import com.belsarel.app.model.SearchItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page (J33-J36) on the server stand-in's catalogue and search history.
 */
public class SearchJobsTest extends JobTestBase {

    /** Opens the search page from the service-type tab's search icon, once the tab has filled, and waits for its form. */
    private static SearchActivity openSearch(MainActivity main) throws Exception {
        // The search icon sits on the service-type tab's bar, so that tab must be open and filled
        // before right_2 can be clicked.
        ServiceJobsTest.openServiceTypeTab(main);
        click(main.findViewById(R.id.right_2));
        SearchActivity search = (SearchActivity) follow(main);
        GridView hot = search.findViewById(R.id.gv_hot);
        // The wait on the hot-word grid keeps names(search, R.id.gv_hot) from reading an empty
        // adapter.
        waitUntil(() -> hot.getAdapter().getCount() > 0);
        return search;
    }

    /** Types the keyword, waits for its suggestions (often none) and presses the keyboard's search key. */
    private static void search(SearchActivity search, String keyword) throws Exception {
        EditText input = search.findViewById(R.id.edt_input);
        input.setText(keyword);
        // Suggestion requests started by setText are drained first, so their replies cannot arrive
        // later and be taken for the search reply that waitReply waits on.
        waitForReplies();
        // Sends the keyboard's search action instead of clicking right_1, so the search starts
        // from the editor-action path.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitReply();
    }

    /**
     * Works for any AdapterView whose items are SearchItem, which covers both the hot-word
     * GridView and the history list. An adapter holding another item type would throw
     * ClassCastException at the cast.
     */
    private static List<String> names(SearchActivity search, int listId) {
        Adapter adapter = ((android.widget.AdapterView<?>) search.findViewById(listId)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((SearchItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void j33_searchListsTheMatchingCategoriesAndOpensOne() throws Exception {
        MainActivity main = startApp();
        SearchActivity search = openSearch(main);
        // Hot words come back in server order, and the history block is hidden because a fresh
        // start has no history.
        assertEquals(Arrays.asList("保洁", "空调清洗", "美甲", "长城"), names(search, R.id.gv_hot));
        assertEquals(View.GONE, search.findViewById(R.id.layout_history).getVisibility());

        ((EditText) search.findViewById(R.id.edt_input)).setText("上门");
        RecyclerView suggest = search.findViewById(R.id.rv_keyword_suggest);
        waitUntil(() -> suggest.getAdapter().getItemCount() > 0);
        // right_1 is the search button here; j34 shows it turns disabled when the input is empty.
        click(search.findViewById(R.id.right_1));
        waitReply();
        RecyclerView result = search.findViewById(R.id.rv_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(Arrays.asList("家政保洁", "丽人美容"), rowTexts(result, R.id.tv_name));
        // A search adds its keyword to the history at once.
        assertEquals(Arrays.asList("上门"), names(search, R.id.lv_history));

        tapRow(result, 1);
        Intent page = nextStarted(search);
        assertEquals("丽人美容", webTitle(page));
        // The scheme and host are stripped so the check holds on whatever port the server runs.
        // The keyword is percent-encoded UTF-8, and the tapped row's category id is appended to
        // it.
        assertEquals("/@m/search?keyword=%E4%B8%8A%E9%97%A8&category_id=3", webUrl(page).replaceAll("^http://[^/]+", ""));
    }

    @Test
    public void oneResultOpensAtOnceAndNoneShowsTheEmptyViewWithFeedback() throws Exception {
        MainActivity main = startApp();
        SearchActivity search = openSearch(main);
        GridView hot = search.findViewById(R.id.gv_hot);
        // Position 2 in the hot grid is the third hot word. Its search matches a single category,
        // so that category's page opens at once instead of a list, and the word is copied into the
        // input.
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        waitReply();
        assertEquals("美甲", text(search, R.id.edt_input));
        assertEquals("丽人美容", webTitle(nextStarted(search)));

        // A keyword that matches nothing shows the error layout, and its action button opens the
        // feedback page.
        search(search, "火星");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_error).getVisibility());
        assertEquals(search.getString(R.string.tips_service_list_null_data), text(search, R.id.tv_error));
        click(search.findViewById(R.id.tv_error_action));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyKeepsTheNewestFirstWithoutRepeatsAndAtMostTen() throws Exception {
        MainActivity main = startApp();
        SearchActivity search = openSearch(main);
        // Eleven searches overflow the limit of ten, so k1 falls out and the list runs k11 down to
        // k2. Searching k5 twice then moves it to the front only once and drops nothing else: k5,
        // k11, k10, k9, k8, k7, k6, k4, k3, k2.
        for (int i = 1; i <= 11; i++) {
            search(search, "k" + i);
        }
        search(search, "k5");
        search(search, "k5");
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), names(search, R.id.lv_history));
    }

    @Test
    public void j34_typingSuggestsKeywordsAndATapSearchesIt() throws Exception {
        MainActivity main = startApp();
        SearchActivity search = openSearch(main);
        EditText input = search.findViewById(R.id.edt_input);
        input.setText("清");
        RecyclerView suggest = search.findViewById(R.id.rv_keyword_suggest);
        waitUntil(() -> suggest.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, suggest.getVisibility());
        // Suggestions are listed in the order the server returns them.
        assertEquals(Arrays.asList("全屋深度清洁", "油烟机清洗", "空调清洗", "深度清洁", "家电清洗"), rowTexts(suggest, R.id.tv_name));

        // Row 2 is the third suggestion. Tapping it fills the input and searches right away, and
        // because that word matches one category, that category's page opens.
        tapRow(suggest, 2);
        waitReply();
        assertEquals("空调清洗", input.getText().toString());
        assertEquals("家政保洁", webTitle(nextStarted(search)));

        // an emptied input cannot be searched; it asks for suggestions again, and the server's refusal stays silent
        input.setText("");
        assertFalse(search.findViewById(R.id.right_1).isEnabled());
        waitForReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, search.findViewById(R.id.sv_content).getVisibility());
    }

    @Test
    public void j35_clearingHistoryIsLocalWhenLoggedOutAndOnTheServerWhenLoggedIn() throws Exception {
        MainActivity main = startApp();
        SearchActivity search = openSearch(main);
        // Logged out, the history is kept on the device. Emptying the input after a search brings
        // back the history block with the searched word.
        search(search, "上门");
        ((EditText) search.findViewById(R.id.edt_input)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        click(search.findViewById(R.id.layout_clear_history));
        // The local clear hides the block at once, with no server reply to wait for.
        assertEquals(View.GONE, search.findViewById(R.id.layout_history).getVisibility());

        // The SEED_MOBILE account already has one history entry on the server, and that entry
        // replaces the local list once logged in.
        logIn(SEED_MOBILE);
        SearchActivity mine = openSearch(main);
        assertEquals(Arrays.asList("油烟机"), names(mine, R.id.lv_history));
        search(mine, "上门");
        click(mine.findViewById(R.id.layout_clear_history));
        // Logged in, clearing goes through the server, so its reply is awaited before the block is
        // checked.
        waitReply();
        assertEquals(View.GONE, mine.findViewById(R.id.layout_history).getVisibility());
        // Reopening the page shows the clear was stored: the history fetched for the new page is
        // empty, so the block stays hidden.
        SearchActivity again = openSearch(main);
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.layout_history).getVisibility());
    }

    @Test
    public void j36_voiceSearchTakesTheRecognisedWordsAndSearches() throws Exception {
        MainActivity main = startApp();
        SearchActivity search = openSearch(main);
        // A long press starts voice input, and the device vibrates for 100 ms as feedback.
        search.findViewById(R.id.layout_voice_recognition).performLongClick();
        idle();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // The recognised words are typed into the EditText of the latest alert dialog and
        // confirmed with its positive button, which then runs the search.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("上门");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        RecyclerView result = search.findViewById(R.id.rv_result);
        // Waits on the result adapter itself, since the search starts from the dialog's button and
        // not from the helper.
        waitUntil(() -> result.getAdapter().getItemCount() > 0);
        assertEquals("上门", text(search, R.id.edt_input));
        assertEquals(Arrays.asList("家政保洁", "丽人美容"), rowTexts(result, R.id.tv_name));
    }
}
