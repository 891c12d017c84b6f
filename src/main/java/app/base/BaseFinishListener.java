/*
 * Click listener that closes the given activity by calling its finish() each time the view it is
 * attached to is clicked.
 */
package app.base;

import android.view.View;

import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

public class BaseFinishListener implements View.OnClickListener {

    public final BaseActivity activity;

    public BaseFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
