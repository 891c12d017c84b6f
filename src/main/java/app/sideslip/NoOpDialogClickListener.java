/*
 * Dialog button listener whose onClick does nothing, so the button keeps only the dialog's
 * standard behaviour of closing the dialog.
 */
package app.sideslip;

import android.content.DialogInterface;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public NoOpDialogClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
