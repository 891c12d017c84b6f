/*
 * Connects DownloadFg's hint, list, search and help fields to the views with the matching ids
 * under a given root view. unbind sets all four fields back to null. Each lookup is required, so a
 * missing or wrongly typed view throws in the constructor. A second unbind throws
 * IllegalStateException because the first call clears target.
 */
package bt.xh.com.btdownloadcloud.ui.fg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DownloadFg_ViewBinding<T extends DownloadFg> implements Unbinder {
    public T target;

    @UiThread
    public DownloadFg_ViewBinding(T target, View source) {
        this.target = target;

        target.mHintLin = Utils.findRequiredViewAsType(source, R.id.fg_download_hint_lin, "field 'mHintLin'", LinearLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_download_rv, "field 'mRv'", RecyclerView.class);
        target.mSearchLin = Utils.findRequiredViewAsType(source, R.id.mSearchLin, "field 'mSearchLin'", LinearLayout.class);
        target.mHelpLin = Utils.findRequiredViewAsType(source, R.id.mHelpLin, "field 'mHelpLin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mHintLin = null;
        target.mRv = null;
        target.mSearchLin = null;
        target.mHelpLin = null;

        this.target = null;
    }
}
