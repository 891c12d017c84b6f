/*
 * ButterKnife view binding for OldAddTaskAct: the constructor looks up each of the six annotated
 * views by id in the source view, checks its type and stores it in the activity's public field,
 * and unbind clears those fields and the target reference. Binding needs the layout already
 * inflated, and unbind may run only once.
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

public class OldAddTaskAct_ViewBinding<T extends OldAddTaskAct> implements Unbinder {
  public T target;

  @UiThread
  public OldAddTaskAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    target.mMagnetBtn = Utils.findRequiredViewAsType(source, R.id.magnet_btn, "field 'mMagnetBtn'", Button.class);
    target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'mSelectBtn'", ImageView.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mSearchLin = Utils.findRequiredViewAsType(source, R.id.search_lin, "field 'mSearchLin'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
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
