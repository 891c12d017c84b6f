package app.sideslip;

import android.content.DialogInterface;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener { // from class: app.sideslip.NoOpDialogClickListener
    public final LoginActivity activity;

    public NoOpDialogClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
