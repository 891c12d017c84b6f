/*
 * Exercises the search screen, opened from the empty download list's hint. Server search data, one
 * bookmark and one history record are seeded first. Each list is then checked: sites, popular
 * keywords, bookmarks and history. Every tap must start the browser with the expected url. Typing
 * swaps the lists for hint rows, and clearing the history empties both the store and the list. The
 * helpers are static so that other tests can reuse them.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.dao.BrowserStarDao;
import app.dao.SearchRecordDao;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.service.InitService;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActTest extends AppTest {

    /**
     * Opens the search screen as a user does: the empty download list's hint.
     */
    public static SearchAct openSearch() throws Exception {
        MainActTest.openMain().downloadFg.mHintLin.performClick();
        return (SearchAct) openNext();
    }

    /**
     * Polls for up to 5000 ms until the row at position is laid out, then reads the text of the
     * view with the given id inside it.
     */
    public static String text(RecyclerView list, int position, int id) {
        waitFor(() -> list.getChildCount() > position, 5000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * The search opened in the browser, which the app last started.
     */
    public static String browsed() {
        // Consumes the next started activity, so each call checks exactly one launch and fails if
        // that launch was not the browser.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserAct.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("open_url");
    }

    @Test
    public void sitesKeywordsBookmarksAndHistoryShowAndEachSearchIsBrowsedAndRecorded() throws Exception {
        File data = tmp.newFolder();
        // The reply is a JSON site list, then "%%%", then comma-separated keywords. This gives two
        // sites and the keywords 电影 and 纪录片, with 纪录片 at position 1.
        writeData(data, "get/getnewsearch", "[{\"website_name\":\"BT搜索\",\"url\":\"http://sites.test/s\"},"
                + "{\"website_name\":\"BT\",\"url\":\"http://sites.test/b\"}]%%%电影,纪录片");
        startServer(data);
        // Fetches the search data directly, then waits until it is stored under
        // search_data_new_list before the screen opens.
        InitService.BaseService.fetchSearchData();
        waitFor(() -> AppInfoUtil.getString("search_data_new_list") != null, 10000);
        BrowserStarDao.getInstance().addStar("磁力站", "http://sites.test/m");
        SearchRecordDao.getInstance().addRecord("动画");

        SearchAct search = openSearch();
        assertEquals("BT搜索", text(search.mSearchRv, 0, R.id.website_url));
        // a name with nothing left after "BT" gets an empty abbreviation
        assertEquals("", text(search.mSearchRv, 1, R.id.website_abbreviation));
        assertEquals("纪录片", text(search.mEveryoneRv, 1, R.id.keyword));
        assertEquals("磁力站", text(search.mStarRv, 0, R.id.website_url));
        // The bookmark list ends with an extra edit item after the one stored bookmark.
        assertEquals("编辑", text(search.mStarRv, 1, R.id.website_url));
        assertEquals("动画", text(search.mRecordRv, 0, R.id.record_text));

        search.mSearchRv.getChildAt(0).findViewById(R.id.website_abbreviation).performClick();
        assertEquals("http://sites.test/s", browsed());
        search.mStarRv.getChildAt(0).findViewById(R.id.website_abbreviation).performClick();
        assertEquals("http://sites.test/m", browsed());
        search.mRecordRv.getChildAt(0).findViewById(R.id.record_text).performClick();
        // History and keyword taps both build a query url ending in word= followed by the encoded
        // term.
        assertTrue(browsed().endsWith("word=" + Uri.encode("动画")));
        search.mEveryoneRv.getChildAt(1).findViewById(R.id.keyword).performClick();
        assertTrue(browsed().endsWith("word=" + Uri.encode("纪录片")));

        // typing shows the hints in place of the lists
        search.mEdit.setText("星际");
        assertEquals(View.GONE, search.mBLin.getVisibility());
        // Hint row 1 adds a suffix word, and tapping it searches the typed text joined to that
        // suffix by a space.
        assertEquals("磁力搜索", text(search.mSearchHintRv, 1, R.id.decoration_text));
        search.mSearchHintRv.getChildAt(1).findViewById(R.id.container).performClick();
        assertTrue(browsed().endsWith("word=" + Uri.encode("星际 磁力搜索")));
        search.mSearchTv.performClick();
        assertTrue(browsed().endsWith("word=" + Uri.encode("星际")));
        // the keyboard types into the focused search box (Robolectric keeps the focus apart)
        shadowOf(search).setCurrentFocus(search.mEdit);
        search.mEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.mEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Enter searches the typed text with " magnet" appended, unlike the search button, which
        // sends the text as typed.
        assertTrue(browsed().endsWith("word=" + Uri.encode("星际 magnet")));
        // The down and up events of Enter together start exactly one browse.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        search.mDeleteIv.performClick();
        assertEquals(View.VISIBLE, search.mBLin.getVisibility());
        // Calling onResume reloads the history from the store, which now holds five entries with
        // the newest search last.
        search.onResume();
        assertEquals(5, search.mRecordRv.getAdapter().getItemCount());
        assertEquals("星际", text(search.mRecordRv, 4, R.id.record_text));
        search.mClearRecordTv.performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        // Confirming the clear removes every record, empties the list and hides the clear button.
        assertEquals(0, SearchRecordDao.getInstance().getRecords().size());
        assertEquals(0, search.mRecordRv.getAdapter().getItemCount());
        assertEquals(View.GONE, search.mClearRecordTv.getVisibility());
    }

    @Test
    public void withoutSearchDataTheScreenSaysSearchIsUnavailable() throws Exception {
        // No search data was fetched, so opening the screen shows the unavailable toast.
        openSearch();
        assertEquals("搜索功能暂时不可用", ShadowToast.getTextOfLatestToast());
    }
}
