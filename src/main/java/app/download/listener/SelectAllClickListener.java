/*
 * Toggle for the file list in the old add-task popup. The button's current text tells the adapter
 * whether to select all or none, then the text flips between 全选 and 反选 so the next tap does the
 * reverse.
 */
package app.download.listener;

import android.view.View;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.adapter.PopTorrentInfoAdapter;

public class SelectAllClickListener implements View.OnClickListener {
    public final OldAddTaskAct activity;
    public final PopTorrentInfoAdapter adapter;
    public final TextView selectAllButton;

    public SelectAllClickListener(OldAddTaskAct oldAddTaskAct, PopTorrentInfoAdapter popTorrentInfoAdapter, TextView selectAllButton) {
        activity = oldAddTaskAct;
        this.adapter = popTorrentInfoAdapter;
        this.selectAllButton = selectAllButton;
    }

    @Override
    public void onClick(View v) {
        // The adapter reads the text as it was before the flip, so the label names the action
        // being done.
        adapter.selectAllOrNone(selectAllButton.getText().toString());
        // Any text other than 全选 becomes 全选, so an unexpected label resets the toggle.
        selectAllButton.setText(selectAllButton.getText().toString().equals("全选") ? "反选" : "全选");
    }
}
