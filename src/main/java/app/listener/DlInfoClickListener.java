/*
 * Keeps the adapter's checked-id list in step with a row's check box: on each click it adds the
 * row's task id if the box is checked and removes it if not.
 */
package app.listener;

import android.view.View;

import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;

public class DlInfoClickListener implements View.OnClickListener {

    public final DlInfoAdapter.DlInfoViewHolder holder;
    public final AddTaskInfo info;

    public DlInfoClickListener(DlInfoAdapter.DlInfoViewHolder holder, AddTaskInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            DlInfoAdapter.getCheckedIds(holder.adapter).add(info.getId());
        } else {
            // Passing an Integer selects remove(Object), so the id is removed by value rather than
            // being treated as a list index.
            DlInfoAdapter.getCheckedIds(holder.adapter).remove(Integer.valueOf(info.getId()));
        }
    }
}
