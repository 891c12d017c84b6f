/*
 * Click listener for the settings screen that always opens ChangeDownloadPathAct through
 * SettingAct.startPage, whichever view was clicked.
 */
package app.sideslip;

import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.ChangeDownloadPathAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SettingAct;

public class SettingClickListener implements View.OnClickListener {
    public final SettingAct activity;

    public SettingClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingAct.startPage(this.activity, ChangeDownloadPathAct.class);
    }
}
