/*
 * Checks the update flow started from the drawer's update item. The JSON stored under "data"
 * decides whether a dialog appears, whether it is forced and where the APK comes from. The
 * dialog's left button downloads from the backend server to UpdateManager.apkPath, with progress
 * drawn by LoadingDialog, and then starts the installer. If the download fails, it starts an
 * activity with the URL as its data and leaves a loading dialog that back closes.
 */
package bt.xh.com.btdownloadcloud.ui.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.AppInfoUtil;
import app.core.UpdateManager;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * force 1 makes the dialog ignore back presses, and 0 leaves it dismissible.
     */
    static String update(String version, String url, int force) {
        return "[{\"message\":\"新版本\",\"update_version\":\"" + version + "\",\"update_version_url\":\"" + url + "\",\"is_update\":" + force + "}]";
    }

    /**
     * Uses the same menu action a user tap triggers.
     */
    static void checkUpdate(MainAct main) {
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_update, 0);
    }

    @Test
    public void checkUpdateDownloadsTheApkWithItsProgressAndOpensTheInstaller() throws Exception {
        File data = tmp.newFolder();
        // 1 << 20 is 1048576 bytes of 'x', and the test later asserts the saved APK has exactly
        // that length.
        writeData(data, "apk/app.apk", "x".repeat(1 << 20));
        startServer(data);
        MainAct main = MainActTest.openMain();
        // The data is stored after openMain, so the dialog comes from checkUpdate and not from the
        // start-up check.
        AppInfoUtil.putString("data", update("1.1", server.root() + "apk/app.apk", 0));
        checkUpdate(main);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本", dialog.message);
        dialog.leftButton.performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns the
        // installer intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(UpdateManager.apkPath, install.getData().getPath());
        assertEquals(1 << 20, new File(UpdateManager.apkPath).length());
        assertFalse(UpdateManager.progressDialog.isShowing());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        LoadingDialog.progressView.draw(canvas);
        // 356.4 is 0.99 × 360, which matches the "99%" text: the progress view was last drawn at
        // 99 percent, even though the full file arrived.
        assertEquals(356.4f, shadowOf(canvas).getDrawnArc(1).sweepAngle, 0.01f);
        assertEquals("99%", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void aSmallApkClosesItsProgressAndAFailedOneOpensTheBrowserBehindADialogThatCloses() throws Exception {
        File data = tmp.newFolder();
        // 100000 bytes is a tenth of the first test's APK, and its progress dialog closes just the
        // same.
        writeData(data, "apk/app.apk", "x".repeat(100000));
        startServer(data);
        MainAct main = MainActTest.openMain();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppInfoUtil.putString("data", update("1.1", server.root() + "apk/app.apk", 0));
        checkUpdate(main);
        ((CommonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        waitFor(() -> app.peekNextStartedActivity() != null, 10000);
        assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());
        assertFalse(UpdateManager.progressDialog.isShowing());

        // none.apk was never written to the data folder, so this download fails and the app opens
        // the URL itself.
        AppInfoUtil.putString("data", update("1.2", server.root() + "apk/none.apk", 0));
        checkUpdate(main);
        ((CommonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        waitFor(() -> app.peekNextStartedActivity() != null, 10000);
        assertEquals(server.root() + "apk/none.apk", app.getNextStartedActivity().getDataString());
        // The latest dialog is the loading dialog left behind by the failed download, and one back
        // press closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void versionsAreComparedAsNumbersAndAForcedUpdateCannotBeDismissed() {
        MainAct main = MainActTest.openMain();
        // "1.00" gets the same toast as the older "0.9", so extra trailing zeros do not make a
        // version count as newer.
        AppInfoUtil.putString("data", update("1.00", "http://x/app.apk", 0));
        checkUpdate(main);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        AppInfoUtil.putString("data", update("0.9", "http://x/app.apk", 0));
        checkUpdate(main);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        // is_update 1 marks this update as forced, so the back press below leaves its dialog
        // showing.
        AppInfoUtil.putString("data", update("10.0", "http://x/app.apk", 1));
        checkUpdate(main);
        CommonDialog forced = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }
}
