/*
 * Binds InviteAct's six view fields. The constructor looks up each id in the source view and casts
 * it to the field's type, failing if a view is missing, and unbind clears all six again.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteAct_ViewBinding<T extends InviteAct> implements Unbinder {
  public T target;

  @UiThread
  public InviteAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup's description string names its field, so a missing or mistyped view is reported
    // by field name.
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mOwnCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_own_code, "field 'mOwnCodeTv'", TextView.class);
    target.mInviterEd = Utils.findRequiredViewAsType(source, R.id.ed_inviter_code, "field 'mInviterEd'", EditText.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.btn_invite_ok, "field 'mOkBtn'", Button.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTimeTv'", TextView.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mShareBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mCountTv = null;
    target.mOwnCodeTv = null;
    target.mInviterEd = null;
    target.mOkBtn = null;
    target.mEndTimeTv = null;
    target.mShareBtn = null;

    // Dropping the target reference is what lets a repeated unbind be detected.
    this.target = null;
  }
}
