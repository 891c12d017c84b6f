/*
 * Checks the start screen. With the server up, it fetches version/update, stores the reply
 * verbatim under "data" and hands over to the main screen. With no server, it shows a
 * network-error toast, stays open and starts nothing.
 */
package bt.xh.com.btdownloadcloud.ui.act.welcome;

import android.content.Intent;

import app.core.AppInfoUtil;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActTest extends AppTest {
    /**
     * A single update entry for version 1.0 with is_update 0, which is expected to be stored
     * exactly as served.
     */
    public static final String UPDATE = "[{\"message\":\"新版本\",\"update_version\":\"1.0\",\"update_version_url\":\"http://x/app.apk\",\"is_update\":0}]";


    @Test
    public void startHandsOverToTheMainScreenAndKeepsTheUpdateData() throws Exception {
        File data = tmp.newFolder();
        writeData(data, "version/update", UPDATE);
        startServer(data);

        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        // The welcome screen finishes itself once the update data is stored.
        waitFor(welcome::isFinishing, 10000);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertEquals(UPDATE, AppInfoUtil.getString("data"));
    }

    @Test
    public void withoutTheServerTheWelcomeScreenStaysAndSaysSo() {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        waitFor(() -> "网络错误，请您开启网络后，重启app".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Advances 2500 ms more to show that no delayed hand-over follows the error.
        runFor(2500);
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
