/*
 * Walks the help entries reached from the drawer: the help screen, the feedback form, the about
 * screen and the statement screen. Their texts are served from files written into a temporary
 * folder. Feedback posts are collected in server.feedbacks, which lets the test count submissions.
 * The about and statement texts arrive asynchronously, so each is polled rather than read at once.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.widget.TextView;

import app.core.AppInfoUtil;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpActTest extends AppTest {

    @Test
    public void helpLeadsToFeedbackAndAboutAndTheTextsComeFromTheServer() throws Exception {
        File data = tmp.newFolder();
        // The server answers need/regard and need/statement with these one-element JSON arrays,
        // and the screens display that string.
        writeData(data, "need/regard", "[\"关于本应用\"]");
        writeData(data, "need/statement", "[\"免责\"]");
        startServer(data);
        MainAct main = MainActTest.openMain();
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_help, 0);
        HelpAct help = (HelpAct) openNext();
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.toolbar_title)).getText().toString());

        help.findViewById(R.id.help_feedback_tv).performClick();
        HelpFeedBackAct feedback = (HelpFeedBackAct) openNext();
        // A problem made only of spaces counts as empty, so the form refuses it with a toast and
        // sends nothing.
        feedback.problemEt.setText("  ");
        feedback.relationEt.setText("me@example.com");
        feedback.submitTv.performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        feedback.problemEt.setText("下载太慢");
        feedback.submitTv.performClick();
        // Submission goes over the network, so the success toast is polled for up to 10000 ms.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Map<String, String> sent = server.feedbacks.get(0);
        assertEquals("下载太慢", sent.get("problem"));
        assertEquals("me@example.com", sent.get("relation"));
        // A second submit after a success is refused locally, so the server still holds exactly
        // one feedback.
        feedback.submitTv.performClick();
        assertEquals("不能重复提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedbacks.size());

        help.findViewById(R.id.help_regard_tv).performClick();
        RegardAct regard = (RegardAct) openNext();
        waitFor(() -> "关于本应用".equals(regard.tvRegard.getText().toString()), 10000);
        assertEquals("version : " + AppInfoUtil.getVersionName(), regard.tvVersion.getText().toString());

        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_statement, 0);
        StatementAct statement = (StatementAct) openNext();
        // The comparison ignores newlines, so any line breaks the screen puts around the served
        // text do not matter.
        waitFor(() -> statement.contentText.getText().toString().replace("\n", "").equals("免责"), 10000);

        // Help stays open beneath the later screens, so its back button can still be clicked, and
        // it finishes the activity.
        help.findViewById(R.id.toolbar_back).performClick();
        assertTrue(help.isFinishing());
    }
}
