/*
 * Connects TestAddTaskAct's public view fields to the inflated layout. The constructor finds each
 * required view in source by id and assigns it, and unbind clears those fields and the target so
 * the activity no longer holds the views.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TestAddTaskAct_ViewBinding<T extends TestAddTaskAct> implements Unbinder {
    /**
     * Non-null from construction until unbind runs.
     */
    public T target;

    @UiThread
    public TestAddTaskAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name only appears in that error message.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.magnet_text, "field 'mEditText'", EditText.class);
        target.mMagnetBtn = Utils.findRequiredViewAsType(source, R.id.magnet_submit, "field 'mMagnetBtn'", Button.class);
        target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.magnet_select_btn, "field 'mSelectBtn'", ImageView.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'mBackIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_title_tv, "field 'mTitleTv'", TextView.class);
        target.mSearchLin = Utils.findRequiredViewAsType(source, R.id.title_seach_lin, "field 'mSearchLin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditText = null;
        target.mMagnetBtn = null;
        target.mSelectBtn = null;
        target.mBackIv = null;
        target.mTitleTv = null;
        target.mSearchLin = null;

        this.target = null;
    }
}
