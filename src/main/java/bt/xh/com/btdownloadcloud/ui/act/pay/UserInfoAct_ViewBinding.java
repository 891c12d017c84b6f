/*
 * Connects UserInfoAct's six public view fields to views found by resource id under a given root,
 * and later detaches them. The constructor must run on the UI thread after the layout exists.
 * unbind clears every field and the stored target, so any later read of those fields sees null.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserInfoAct_ViewBinding<T extends UserInfoAct> implements Unbinder {
    public T target;

    @UiThread
    public UserInfoAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent under source or
        // the view is not of the given class, so a layout change shows up here rather than later.
        target.mMachineTv = Utils.findRequiredViewAsType(source, R.id.textView25, "field 'mMachineTv'", TextView.class);
        target.mPayTimeTv = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'mPayTimeTv'", TextView.class);
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.textView23, "field 'mVersionTv'", TextView.class);
        target.mVIPTypeTv = Utils.findRequiredViewAsType(source, R.id.textView27, "field 'mVIPTypeTv'", TextView.class);
        target.mAgreement = Utils.findRequiredViewAsType(source, R.id.textView32, "field 'mAgreement'", TextView.class);
        target.ll_exit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'll_exit'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMachineTv = null;
        target.mPayTimeTv = null;
        target.mVersionTv = null;
        target.mVIPTypeTv = null;
        target.mAgreement = null;
        target.ll_exit = null;

        this.target = null;
    }
}
