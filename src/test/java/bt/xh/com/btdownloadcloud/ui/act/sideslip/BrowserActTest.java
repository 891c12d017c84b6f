/*
 * Robolectric tests of the in-app browser and how it hands download links to the add-task screen.
 * browse stores a one-site list in preferences, opens the search screen and taps the site, so the
 * browser opens as a user would reach it. nextStarted reads the next intent recorded on the
 * application. The tests then drive the web view's shadow history, its client and the browser's
 * buttons.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;
import android.webkit.WebViewClient;

import app.core.AppInfoUtil;
import app.dao.BrowserStarDao;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserActTest extends AppTest {

    /**
     * The browser on a site, opened as the search screen's site list opens it.
     */
    public static BrowserAct browse(String url) throws Exception {
        // The stored list is a JSON array of sites followed by %%% and a search word; with one
        // site there is exactly one row to wait for.
        AppInfoUtil.putString("search_data_new_list", "[{\"website_name\":\"BT搜索\",\"url\":\"" + url + "\"}]%%%电影");
        SearchAct search = SearchActTest.openSearch();
        waitFor(() -> search.mSearchRv.getChildCount() == 1, 5000);
        search.mSearchRv.getChildAt(0).findViewById(bt.xh.com.btdownloadcloud.R.id.website_abbreviation).performClick();
        return (BrowserAct) openNext();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void backForwardRefreshBookmarkAndAddTask() throws Exception {
        BrowserAct browser = browse("http://sites.test/a");
        // the first visit tells about bookmarks, once
        assertTrue(((CommonDialog) ShadowDialog.getLatestDialog()).message.startsWith("喜欢的网址"));
        assertEquals("http://sites.test/a", browser.mWv.getUrl());

        browser.mLeftIv.performClick();
        assertEquals("没有可回退内容", ShadowToast.getTextOfLatestToast());
        // the user follows a link on the page
        shadowOf(browser.mWv).pushEntryToHistory("http://sites.test/a");
        shadowOf(browser.mWv).pushEntryToHistory("http://sites.test/b");
        browser.mLeftIv.performClick();
        assertEquals("http://sites.test/a", browser.mWv.getUrl());
        browser.mRightIv.performClick();
        assertEquals("http://sites.test/b", browser.mWv.getUrl());
        browser.mRightIv.performClick();
        assertEquals("没有可前进内容", ShadowToast.getTextOfLatestToast());
        browser.mRefIv.performClick();
        // Refresh reloads the web view exactly once, as counted by the shadow.
        assertEquals(1, shadowOf(browser.mWv).getReloadInvocations());

        browser.mStarIv.performClick();
        assertEquals("收藏成功", ((CommonDialog) ShadowDialog.getLatestDialog()).message);
        // The bookmark stores the page being shown, b, not the url the browser opened with.
        assertEquals("http://sites.test/b", BrowserStarDao.getInstance().getStars().get(0).getWebsiteUrl());

        browser.mAddBtn.performClick();
        assertEquals(AddTaskAct.class.getName(), nextStarted().getComponent().getClassName());

        // Dialogs are reset so that a launch by open_url can be seen to show no bookmark tip,
        // which appears only on the first visit.
        ShadowDialog.reset();
        StartApp.launch(new Intent(browser, BrowserAct.class).putExtra("open_url", "http://sites.test/c"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMagnetOrThunderLinkIsOfferedForDownloadAndOtherPagesLoad() throws Exception {
        BrowserAct browser = browse("http://sites.test/a");
        WebViewClient client = shadowOf(browser.mWv).getWebViewClient();
        // An ordinary link returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(browser.mWv, "http://sites.test/b"));

        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";
        String thunder = "thunder://QUFtYWduZXQ6P3h0PXVybjpidGloOjAxMjNaWg==";
        for (String link : new String[]{magnet, thunder}) {
            // Magnet and thunder links return true and are not loaded. A CommonDialog ending with
            // the link shows, and its left button passes the link unchanged as magnet_url to
            // AddTaskAct.
            assertTrue(client.shouldOverrideUrlLoading(browser.mWv, link));
            CommonDialog offer = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertTrue(offer.message.endsWith(link));
            offer.leftButton.performClick();
            Intent add = nextStarted();
            assertEquals(AddTaskAct.class.getName(), add.getComponent().getClassName());
            assertEquals(link, add.getStringExtra("magnet_url"));
        }
    }
}
