/*
 * Binds RegisterActivity's button and three text fields by id, failing on a missing or mistyped
 * view, and nulls them again in unbind.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  public T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup stands alone, so the order of these assignments does not matter.
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_psw_again = Utils.findRequiredViewAsType(source, R.id.et_psw_again, "field 'et_psw_again'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; once target is cleared, a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btn_register = null;
    target.et_user_name = null;
    target.et_psw = null;
    target.et_psw_again = null;

    this.target = null;
  }
}
