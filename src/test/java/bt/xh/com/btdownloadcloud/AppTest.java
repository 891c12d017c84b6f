package bt.xh.com.btdownloadcloud;

import android.os.Looper;

import app.core.ToastUtil;
import app.crash.CrashHandler;
import app.dao.BrowserStarDao;
import app.dao.CompleteDao;
import app.dao.DownloadStateDao;
import app.dao.DownloadTaskDao;
import app.dao.RecordDao;
import app.dao.SearchRecordDao;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test starts as a fresh process would, with the app's singletons
 * on this test's application and an empty /sdcard/BTDownloadCloud.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        DBConnect.dbConnect = new DBConnect();
        DownloadTaskDao.db = RecordDao.database = CompleteDao.database = DownloadStateDao.database
                = SearchRecordDao.database = BrowserStarDao.database = DBConnect.dbConnect;
        ToastUtil.toast = null;
        MainAct.activity = null;
        BackgroundService.started = false;
        CrashHandler.defaultHandler = null;
        FileUtils.deleteDirectory(new File("/sdcard/BTDownloadCloud"));
    }

    /**
     * Runs the main looper until the condition holds, as the app's UI thread would.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
