/*
 * Handles the answer from a delete-confirmation dialog in MainAct. It takes the selected task ids
 * from whichever list fragment is showing: complete, download, or otherwise the record fragment.
 * If asked, it deletes each task's save folder on disk. It then has that same fragment drop its
 * selected rows and takes the toolbar out of edit mode. Any exception is caught and printed, so a
 * failure partway through keeps the folder deletions already done and skips every later step.
 */
package app.mainact.callback;

import android.view.View;

import app.core.DialogUtils;
import app.core.FileUtil;
import app.core.ToastUtil;

import app.dao.DownloadTaskDao;

import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

import java.util.List;

/**
 * onCancel does nothing, so dismissing the dialog leaves the selection and edit mode unchanged.
 */
public class DeleteConfirmCallback implements DialogUtils.SelectCallback {
    /**
     * Activity whose fragments, views and edit-mode flag this callback reads and changes.
     */
    public final MainAct mainAct;

    public DeleteConfirmCallback(MainAct mainAct) {
        this.mainAct = mainAct;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(boolean deleteFiles) {
        try {
            if (deleteFiles) {
                List<Integer> selectedIds;
                // Fragments are checked in the same order here and below (complete, then download,
                // else record), so the ids come from the same fragment that later deletes its
                // rows.
                if (this.mainAct.isCompleteShowing()) {
                    selectedIds = MainAct.getCompleteFg(this.mainAct).getSelectedIds();
                } else if (this.mainAct.isDownloadShowing()) {
                    selectedIds = MainAct.getDownloadFg(this.mainAct).getAdapter().getCheckedIdList();
                } else {
                    selectedIds = MainAct.getRecordFg(this.mainAct).getSelectedIds();
                }

                // If a lookup or folder deletion throws, the catch at the end ends the whole
                // handler, and the row removal and edit-mode reset do not run for any task.
                for (Integer id : selectedIds) {
                    AddTaskInfo addTaskInfo = DownloadTaskDao
                            .getInstance().getTaskById(id.intValue());
                    FileUtil.deleteDir(addTaskInfo.getFileSavePath());
                }
            }

            // Removes the selected rows from the fragment the ids were read from; the record
            // fragment takes no flag.
            if (this.mainAct.isCompleteShowing()) {
                MainAct.getCompleteFg(this.mainAct).deleteSelected(!deleteFiles);
            } else if (this.mainAct.isDownloadShowing()) {
                MainAct.getDownloadFg(this.mainAct).deleteSelected(deleteFiles);
            } else {
                MainAct.getRecordFg(this.mainAct).deleteSelected();
            }

            // This branch leaves edit mode for the complete and record fragments. The else-if
            // branch serves the download fragment, keying on the edit button's tag instead of the
            // text view.
            if (this.mainAct.mEditTv.getText().toString().equals("")) {
                this.mainAct.mEditTv.setText("");
                // Toggles rather than sets, so the flag ends up opposite to its earlier value; the
                // fragment calls below read the new value.
                MainAct.setEditMode(this.mainAct, !MainAct.isEditMode(this.mainAct));
                this.mainAct.mDeleteBtn.setVisibility(View.GONE);
                this.mainAct.mSelectBtn.setVisibility(View.GONE);
                this.mainAct.mSelectRg.setVisibility(View.VISIBLE);
                this.mainAct.mBottomV.setVisibility(View.VISIBLE);
                if (this.mainAct.isCompleteShowing()) {
                    MainAct.getCompleteFg(this.mainAct).setEditMode(MainAct.isEditMode(this.mainAct));
                    MainAct.getCompleteFg(this.mainAct).refreshList();
                } else {
                    MainAct.getRecordFg(this.mainAct).setEditMode(MainAct.isEditMode(this.mainAct));
                    MainAct.getRecordFg(this.mainAct).loadRecordList();
                }
            } else if (this.mainAct.mEditBtn.getTag().equals("")) {
                this.mainAct.mEditBtn.setTag("");
                this.mainAct.mDeleteBtn.setVisibility(View.GONE);
                this.mainAct.mSelectBtn.setVisibility(View.GONE);
                this.mainAct.mSelectRg.setVisibility(View.VISIBLE);
                this.mainAct.mBottomV.setVisibility(View.VISIBLE);
                // Only the download adapter's checkboxes are hidden here; the shared edit-mode
                // flag is not toggled on this branch.
                MainAct.getDownloadFg(this.mainAct).getAdapter().setShowCheck(false);
            }

            // The toast shows whichever branch ran, including when neither reset branch matched.
            ToastUtil.showLongToast(this.mainAct, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
