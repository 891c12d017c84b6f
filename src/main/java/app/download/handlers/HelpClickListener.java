/*
 * Click listener that opens the help screen from the download fragment, using the fragment's
 * activity as the intent's context.
 */
package app.download.handlers;

import android.content.Intent;
import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.HelpAct;
import bt.xh.com.btdownloadcloud.ui.fg.DownloadFg;

public class HelpClickListener implements View.OnClickListener {

    public final DownloadFg downloadFg;

    public HelpClickListener(DownloadFg downloadFg) {
        this.downloadFg = downloadFg;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the fragment's host activity but started through the fragment
        // itself.
        Intent intent = new Intent(downloadFg.getActivity(), HelpAct.class);
        downloadFg.startActivity(intent);
    }
}
