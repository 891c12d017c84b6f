/*
 * Drives MainAct through its screens. It checks that tabs swap fragments and that each drawer item
 * starts its activity. It also checks update and notice dialogs built from JSON stored through
 * AppInfoUtil, the permission dialog when storage is not granted, back-key handling, and an add
 * link carried in the starting intent. openMain, update and nextStarted are shared with the other
 * test classes.
 */
package bt.xh.com.btdownloadcloud.ui.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.AppInfoUtil;
import app.core.UpdateManager;
import app.dialog.CommonDialog;
import app.dialog.PermissionDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.act.convertor.ConvertorAct;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.pay.UserInfoAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.CollectAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.HelpAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.HelpFeedBackAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ImportAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.InviteAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ScanAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SettingAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ShareAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.StatementAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActTest extends AppTest {

    /**
     * The "/n" in the message appears as a real line break in the dialog, as the update test below
     * asserts, and is_update 0 makes the update optional.
     */
    public static String update(String version) {
        return "[{\"message\":\"发现新版本/n修复问题\",\"update_version\":\"" + version
                + "\",\"update_version_url\":\"http://x/app.apk\",\"is_update\":0}]";
    }

    public static MainAct openMain() {
        // Without this grant MainAct shows PermissionDialog instead, as in the permission test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // A zero timeout with a true condition only idles the looper, so tasks posted during setup
        // run before the caller checks anything.
        waitFor(() -> true, 0);
        return main;
    }

    public static Class<?> nextStarted() throws ClassNotFoundException {
        // Consumes the queued intent, so successive calls see successive activities.
        return Class.forName(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirListAndEachDrawerItemOpensItsScreen() throws Exception {
        MainAct main = openMain();
        assertEquals("编辑", main.mEditBtn.getTag());
        assertEquals("登录/注册", main.headerUsername.getText().toString());
        assertFalse(main.downloadFg.isHidden());

        main.mHistoryRb.performClick();
        // Idles so the fragment transaction started by the click commits before hidden states are
        // read.
        waitFor(() -> true, 0);
        assertFalse(main.recordFg.isHidden());
        assertTrue(main.downloadFg.isHidden());
        assertEquals(View.VISIBLE, main.mEditTv.getVisibility());
        main.mCompleteRb.performClick();
        waitFor(() -> true, 0);
        assertFalse(main.completeFg.isHidden());
        assertTrue(main.recordFg.isHidden());

        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.menu_main_member, UserInfoAct.class);
        items.put(R.id.menu_main_scan, ScanAct.class);
        items.put(R.id.menu_main_collect, CollectAct.class);
        items.put(R.id.menu_main_share, ShareAct.class);
        items.put(R.id.menu_main_helpfeedback, HelpFeedBackAct.class);
        items.put(R.id.menu_main_setting, SettingAct.class);
        items.put(R.id.menu_main_import, ImportAct.class);
        items.put(R.id.menu_main_help, HelpAct.class);
        items.put(R.id.menu_main_invite, InviteAct.class);
        items.put(R.id.menu_main_convertor, ConvertorAct.class);
        items.put(R.id.menu_main_statement, StatementAct.class);
        // LinkedHashMap keeps the order of insertion, and each nextStarted consumes one intent, so
        // every item is checked against the one activity its own action started.
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            main.mMenuNv.getMenu().performIdentifierAction(item.getKey(), 0);
            assertEquals(item.getValue(), nextStarted());
        }
        // Nothing is stored under "data" here, so this toast differs from the "already latest"
        // toast UpdateTest gets when data is present.
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_update, 0);
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
        // The 11 mapped items plus the update item make 12, so every menu item has been exercised.
        assertEquals(12, main.mMenuNv.getMenu().size());

        main.headerUsername.performClick();
        assertEquals(LoginActivity.class, nextStarted());
        // The touch starts BackgroundService; its intent is checked here and used by
        // BackgroundServiceTest.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(BackgroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theUpdateDialogShowsOnlyForANewerVersion() {
        // 1.0 shows no update dialog but 1.1 does, so only versions above the installed one
        // prompt.
        AppInfoUtil.putString("data", update("1.0"));
        openMain();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);

        AppInfoUtil.putString("data", update("1.1"));
        // A second MainAct is built in the same test, and its start-up check reads the newly
        // stored data.
        openMain();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本\n修复问题", dialog.message);
    }

    @Test
    public void theNoticeShowsOnceADay() {
        AppInfoUtil.putString("inform", "[{\"message\":\"今日公告\",\"type_name\":\"string\"}]");
        MainAct main = openMain();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("今日公告", ((CommonDialog) notice).message);

        // Asking again on the same day creates no dialog, so the latest dialog is still the same
        // object.
        UpdateManager.showInform(main);
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutStorageThePermissionDialogShows() {
        // No permission is granted in this test, so setup meets the missing storage permission.
        Robolectric.buildActivity(MainAct.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    }

    @Test
    public void backClosesAnOpenDrawerAndTwiceLeaves() {
        MainAct main = openMain();
        // The drawer opens without animation, while the back key below closes it with animation.
        main.mDrawer.openDrawer(GravityCompat.START, false);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // the drawer slides shut as it is drawn
        waitFor(() -> {
            // computeScroll advances the drawer's scroller on each round, since nothing in the
            // test draws it.
            main.mDrawer.computeScroll();
            return !main.mDrawer.isDrawerOpen(GravityCompat.START);
        }, 5000);
        // Closing the drawer uses up the back press, so no exit toast shows.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first back press with the drawer shut only shows a toast; the second one finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAddLinkOpensTheAddScreenOnceAndARecreatedMainKeepsItsThreeLists() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // intent_type "add" together with a magnet as data makes MainAct start AddTaskAct at once.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class,
                new Intent().putExtra("intent_type", "add").setData(Uri.parse("magnet:?xt=urn:btih:AB"))).setup();
        assertEquals(AddTaskAct.class, nextStarted());

        // The recreated MainAct keeps the same intent yet starts no second AddTaskAct. It holds
        // exactly three fragments, the restored ones and no new copies.
        main.recreate();
        waitFor(() -> true, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(3, main.get().getSupportFragmentManager().getFragments().size());
        assertTrue(main.get().downloadFg.isAdded());
    }
}
