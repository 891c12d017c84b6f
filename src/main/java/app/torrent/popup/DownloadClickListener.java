/*
 * A click listener for the torrent file picker's download button. It holds the picker state
 * captured when the view was built. On click, it forwards that state and the clicked view to
 * MagnetDownloadDialog.onConfirmDownload, which runs the VIP check and starts the download.
 */
package app.torrent.popup;

import android.view.View;
import android.widget.EditText;

import bt.xh.com.btdownloadcloud.ui.adapter.PopTorrentInfoAdapter;

import java.util.List;

public final class DownloadClickListener implements View.OnClickListener {
    private final MagnetDownloadDialog dialogHelper;
    private final String outsideTorrent;
    private final String outsideMagnet;
    private final PopTorrentInfoAdapter adapter;
    private final EditText editText;
    /**
     * Raw list of the picker rows; downstream only its size is used, as the total file count
     * compared against the deselected count.
     */
    private final List torrentData;
    /**
     * True for a torrent-file task that uses taskPath; false for a magnet link read from the edit
     * text.
     */
    private final boolean torrentDownload;
    private final String taskPath;

    public DownloadClickListener(MagnetDownloadDialog dialogHelper, String outsideTorrent, String outsideMagnet, PopTorrentInfoAdapter adapter, EditText editText, List torrentData, boolean torrentDownload, String taskPath) {
        this.dialogHelper = dialogHelper;
        this.outsideTorrent = outsideTorrent;
        this.outsideMagnet = outsideMagnet;
        this.adapter = adapter;
        this.editText = editText;
        this.torrentData = torrentData;
        this.torrentDownload = torrentDownload;
        this.taskPath = taskPath;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow onConfirmDownload's parameter order; the two String pairs have matching
        // types, so swapping them would still compile.
        this.dialogHelper.onConfirmDownload(this.outsideTorrent, this.outsideMagnet, this.adapter, this.editText, this.torrentData, this.torrentDownload, this.taskPath, view);
    }
}
