/*
 * Puts every test where a newly started process would be. Before each test it stops the previous
 * test's start-up job thread and engine tasks, and reopens the database with every DAO sharing the
 * new connection. It also clears the static singletons, deletes the app's folder on external
 * storage and drops the default EventBus. A test can then make a seed folder or start a backend
 * server; their locations are published as the system properties xl.seed.dir and server.root.
 * waitFor and runFor then drive Robolectric's paused main looper in step with real sleeps, so work
 * on background threads gets time to finish.
 */
package bt.xh.com.btdownloadcloud;

import android.app.Activity;
import android.os.Looper;

import app.core.ToastUtil;
import app.crash.CrashHandler;
import app.dao.BrowserStarDao;
import app.dao.CompleteDao;
import app.dao.DownloadStateDao;
import app.dao.DownloadTaskDao;
import app.dao.RecordDao;
import app.dao.SearchRecordDao;

import backend.BackendServer;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

import com.xunlei.downloadlib.XLTaskHelper;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test starts as a fresh process would, with the app's singletons
 * on this test's application and an empty /sdcard/BTDownloadCloud.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Read once at class load, before any test has called startServer, so stopServer can put
     * server.root back to the value the run began with.
     */
    public static final String CLOSED_ROOT = System.getProperty("server.root");

    /**
     * Runs before each test in every subclass, so each test's assertions see only state the test
     * created itself.
     */
    @Before
    @SuppressWarnings({"deprecation", "unchecked"})
    public void freshProcess() throws Exception {
        // What ends with the previous test's process: its start job's endless monitor and the
        // engine's tasks, which would go on writing under /sdcard.
        for (Thread job : Thread.getAllStackTraces().keySet()) {
            // The name matches the thread StartApp.runStartJob creates. Its handler is swapped out
            // first so the ThreadDeath raised by stop ends the thread without being reported, and
            // join waits until it is gone before the database below is closed.
            if (job.getName().equals("InitService")) {
                job.setUncaughtExceptionHandler((thread, death) -> { });
                job.stop();
                job.join();
            }
        }
        // The engine's private task map is read by reflection, and every task id in it is passed
        // to stopTask.
        Field tasks = XLTaskHelper.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        for (Long id : ((Map<Long, ?>) tasks.get(XLTaskHelper.getInstance())).keySet()) {
            XLTaskHelper.getInstance().stopTask(id);
        }
        // The old connection is closed before its replacement is made, and every DAO's static
        // field is then pointed at the same new DBConnect, so none of them keeps the closed
        // handle.
        DBConnect.dbConnect.close();
        DBConnect.dbConnect = new DBConnect();
        DownloadTaskDao.db = RecordDao.database = CompleteDao.database = DownloadStateDao.database
                = SearchRecordDao.database = BrowserStarDao.database = DBConnect.dbConnect;
        // Static fields that outlive an application are reset, so nothing from the previous test's
        // activity, service or crash handler carries over.
        ToastUtil.toast = null;
        MainAct.activity = null;
        BackgroundService.started = false;
        CrashHandler.defaultHandler = null;
        // commons-io returns quietly when the folder does not exist, so the first test of a run
        // passes through here too.
        FileUtils.deleteDirectory(new File("/sdcard/BTDownloadCloud"));
        // With defaultInstance set to null, the next EventBus.getDefault() builds a new bus, so
        // subscribers registered by earlier activities no longer receive events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * JUnit deletes every folder made through this rule after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new folder that the engine stand-in takes for the swarm: what it downloads comes from there.
     */
    public File newSeedFolder() throws IOException {
        File seed = tmp.newFolder();
        // Each call overwrites the property, so the folder made most recently is the one in
        // effect.
        System.setProperty("xl.seed.dir", seed.getPath());
        return seed;
    }

    /**
     * Kept so stopServer can stop the server once the test ends; it stays null in tests that never
     * start one.
     */
    public BackendServer server;

    /**
     * Starts the backend stand-in on the given data files; the app's requests go to it.
     */
    public BackendServer startServer(File dataDir) {
        server = BackendServer.start(dataDir, 0);
        // The root is published for the app and also returned, so tests can build URLs from
        // server.root().
        System.setProperty("server.root", server.root());
        return server;
    }

    @After
    public void stopServer() {
        // Tests without a server skip this; otherwise server.root is restored to the value read at
        // class load.
        if (server != null) {
            server.stop();
            System.setProperty("server.root", CLOSED_ROOT);
        }
    }

    /**
     * Writes one data file of the stand-in, e.g. ("version/update", json).
     */
    public static File writeData(File dataDir, String path, String content) throws Exception {
        // The path may contain folders: ("apk/app.apk", ...) writes dataDir/apk/app.apk, and
        // commons-io creates the missing parent folders.
        File file = new File(dataDir, path);
        FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
        return file;
    }

    /**
     * Opens the screen the app last asked the system to start, as the system would.
     */
    public static Activity openNext() throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the queue, so each call opens the next
        // activity started.
        return StartApp.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Runs the main looper for the given real time.
     */
    public static void runFor(long ms) {
        // runFor(300) waits for a condition that turns true 300 ms later, with a timeout of 5300
        // ms so the timeout assertion cannot fire first.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end, ms + 5000);
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The timeout is checked only while the condition is false, so a condition that holds at
        // once returns straight away. waitFor(() -> true, 0) therefore only runs the final idle.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper's clock 20 ms and then sleeps 20 ms, keeping the clock
            // close to real time while other threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs tasks that are already due, including any posted by the round that made the
        // condition true, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
