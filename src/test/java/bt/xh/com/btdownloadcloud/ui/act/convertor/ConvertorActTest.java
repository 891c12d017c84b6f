/*
 * Checks ConvertorAct's magnet-to-torrent conversion. Empty input gives a toast and no dialog. A
 * magnet for a torrent in the seed folder produces a .torrent file under
 * /sdcard/BTDownloadCloud/convertor, named by the upper-cased hash, whose path the hint text ends
 * with. A hash that matches no seeded torrent ends at the failure dialog.
 */
package bt.xh.com.btdownloadcloud.ui.act.convertor;

import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.Torrents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConvertorActTest extends AppTest {

    @Test
    public void aMagnetLinkBecomesATorrentFileOrItsFailureDialog() throws Exception {
        File seed = newSeedFolder();
        // The magnet comes from a one-file torrent named movie holding 100 bytes.
        String magnet = Torrents.magnet(Torrents.make(seed, "movie", "a.mp4", 100));
        ConvertorAct act = Robolectric.buildActivity(ConvertorAct.class).setup().get();

        act.mMagnetBtn.performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        act.mMagnetEd.setText(magnet);
        act.mMagnetBtn.performClick();
        // substring(20) drops the 20-character "magnet:?xt=urn:btih:" prefix and leaves the
        // 40-character hash.
        String path = "/sdcard/BTDownloadCloud/convertor/" + magnet.substring(20).toUpperCase() + ".torrent";
        waitFor(() -> act.mPathHintTv.getText().toString().endsWith(path), 10000);
        assertTrue(new File(path).isFile());

        // This hash belongs to none of the torrents written to the seed folder in this test.
        act.mMagnetEd.setText("magnet:?xt=urn:btih:" + "0123456789abcdef0123456789abcdef01234567");
        act.mMagnetBtn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && "转换失败，您可以再重试一次".equals(((CommonDialog) ShadowDialog.getLatestDialog()).message), 10000);
    }
}
