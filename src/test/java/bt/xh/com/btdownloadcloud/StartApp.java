/*
 * Runs one full app start outside a test suite. main takes an optional data folder, runs start
 * through JUnitCore so Robolectric provides the application, prints each failure's trace and exits
 * with 0 or 1. start launches the backend server and publishes its root, and the seed folder if
 * present, as system properties. It then grants storage permission, starts the start-up job on its
 * own thread and launches the launcher activity. After that it follows each activity the app
 * starts until MainAct shows or 30 seconds pass, then prints the visible texts and saves a PNG of
 * the screen. Tests reuse launch and runStartJob to act in the system's place.
 */
package bt.xh.com.btdownloadcloud;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import bt.xh.com.btdownloadcloud.service.InitService;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, with Robolectric as the host: the backend stand-in on a loopback
 * port, the launcher activity from the manifest, the start-up job, then each activity the app
 * starts, until the main screen shows. Prints the texts on screen and saves target/start-screen.png.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=bt.xh.com.btdownloadcloud.StartApp
 * -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false [-Dexec.args=data-folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Static so main can set it before JUnit creates the test instance, which receives no
     * arguments.
     */
    public static File dataDir = new File("src/test/resources/backend");

    public static void main(String[] args) {
        if (args.length > 0) {
            dataDir = new File(args[0]);
        }
        // runClasses honours the RunWith annotation, so start runs inside Robolectric's
        // environment.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(dataDir, 0);
        System.setProperty("server.root", server.root());
        // The seed subfolder is optional; without it xl.seed.dir keeps whatever value it already
        // has.
        if (new File(dataDir, "seed").isDirectory()) {
            System.setProperty("xl.seed.dir", new File(dataDir, "seed").getAbsolutePath());
        }
        Application app = RuntimeEnvironment.getApplication();
        // the user granted storage at install
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The job runs on its own thread while this thread drives the main looper below.
        runStartJob();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch);
        long end = System.currentTimeMillis() + 30000;
        // Each round moves the main looper 50 ms, launches any activity the app asked for, and
        // sleeps 50 ms. If MainAct never appears within 30 s, the last activity is printed and
        // saved anyway rather than failing the run.
        while (!(activity instanceof MainAct) && System.currentTimeMillis() < end) {
            // the main looper's clock follows real time, as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view is the root, so printTexts and saveScreen cover the whole window.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        saveScreen(root, new File("target/start-screen.png"));
        server.stop();
    }

    /**
     * What the system does with an intent the app starts an activity with.
     */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, and asSubclass rejects a class
        // that is not an Activity. setup takes the activity through create, start, resume and
        // visible, as a system launch would.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * What the system's job scheduler does with the job ApplicationData enqueues; the job runs for
     * the life of the process on a thread named after it.
     */
    public static void runStartJob() {
        // create gives the service its context. onHandleWork is then called directly with an empty
        // intent, on a daemon thread so the JVM can exit while the job still runs; the thread name
        // is what AppTest.freshProcess looks for.
        InitService service = Robolectric.buildService(InitService.class).create().get();
        Thread job = new Thread(() -> service.onHandleWork(new Intent()), "InitService");
        job.setDaemon(true);
        job.start();
    }

    public static void printTexts(View view) {
        // INVISIBLE and GONE views are both skipped, together with everything beneath them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited depth first in index order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void saveScreen(View root, File file) throws Exception {
        // The bitmap takes the root's laid-out size; createBitmap throws if either dimension is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawable transitions jump to their end states, so the picture shows settled buttons
        // rather than a frame mid-animation.
        root.jumpDrawablesToCurrentState();
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }
}
