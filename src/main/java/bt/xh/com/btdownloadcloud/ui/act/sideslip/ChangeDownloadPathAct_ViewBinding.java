/*
 * Binds and unbinds the single clickable row of ChangeDownloadPathAct, and fails if the layout
 * lacks it.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangeDownloadPathAct_ViewBinding<T extends ChangeDownloadPathAct> implements Unbinder {
  public T target;

  @UiThread
  public ChangeDownloadPathAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mChangeSavePathRe = Utils.findRequiredViewAsType(source, R.id.rl_change_save_path, "field 'mChangeSavePathRe'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChangeSavePathRe = null;

    this.target = null;
  }
}
