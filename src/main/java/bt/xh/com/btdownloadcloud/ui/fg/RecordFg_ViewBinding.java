/*
 * Connects RecordFg's hint layout and list fields to the views with ids mHintlin and fg_record_rv
 * under a given root view, and unbind clears both fields. A missing or wrongly typed view throws
 * in the constructor. A second unbind throws IllegalStateException because target is cleared the
 * first time.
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

public class RecordFg_ViewBinding<T extends RecordFg> implements Unbinder {
    public T target;

    @UiThread
    public RecordFg_ViewBinding(T target, View source) {
        this.target = target;

        target.mHintLin = Utils.findRequiredViewAsType(source, R.id.mHintlin, "field 'mHintLin'", LinearLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_record_rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mHintLin = null;
        target.mRv = null;

        this.target = null;
    }
}
