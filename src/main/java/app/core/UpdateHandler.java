/*
 * Main-thread handler for UpdateManager's download messages; it works on that class's static
 * context, latestUpdate, progressDialog and progress counter. A message with what 2 carries a
 * percentage: the first one creates and shows the progress dialog, and later ones update it. A
 * message with what 1 signals failure and falls back to opening the download URL in a browser.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import app.dialog.LoadingDialog;

public final class UpdateHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 1:
            if (UpdateManager.progressDialog != null) {
                UpdateManager.progressDialog.dismiss();
            }
            // Resetting progress to 1 makes the next download create a fresh dialog.
            UpdateManager.setProgress(1);
            UpdateManager.openUrl(UpdateManager.latestUpdate.getUpdate_version_url(), UpdateManager.context);
            break;
        case 2:
            int value = (Integer) msg.obj;
            // progress 1 means no dialog exists yet; incrementProgress moves it to 2, so later
            // messages take the else branch.
            if (UpdateManager.getProgress() == 1) {
                UpdateManager.progressDialog = DialogUtils.createCircleDialog(UpdateManager.context, UpdateManager.latestUpdate.getMessage());
                UpdateManager.progressDialog.setCancelable(false);
                UpdateManager.incrementProgress();
                LoadingDialog.setProgress(value);
                UpdateManager.progressDialog.show();
            } else {
                UpdateManager.progressDialog.getProgressView().setProgress(value);
                // downloadApk subtracts one from the percentage before sending, so a full download
                // reports 99, which is treated as completion and dismisses the dialog.
                if (value == 99) {
                    UpdateManager.setProgress(1);
                    UpdateManager.progressDialog.dismiss();
                }
            }
        default:
            break;
        }
    }
}
