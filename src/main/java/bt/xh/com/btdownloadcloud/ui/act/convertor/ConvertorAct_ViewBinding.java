/*
 * Wires ConvertorAct's four view fields to their layout ids and clears them again. The constructor
 * looks up each view in source with Utils.findRequiredViewAsType, which checks both the id and the
 * view type. unbind nulls the fields and then the stored target, so a second unbind throws
 * IllegalStateException instead of running twice.
 */
package bt.xh.com.btdownloadcloud.ui.act.convertor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConvertorAct_ViewBinding<T extends ConvertorAct> implements Unbinder {
  public T target;

  @UiThread
  public ConvertorAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field label that is used in the error raised for a missing or mistyped
    // view.
    target.mMagnetEd = Utils.findRequiredViewAsType(source, R.id.edt_magnet, "field 'mMagnetEd'", EditText.class);
    target.mMagnetBtn = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mMagnetBtn'", Button.class);
    target.mTorrentIv = Utils.findRequiredViewAsType(source, R.id.image, "field 'mTorrentIv'", ImageView.class);
    target.mPathHintTv = Utils.findRequiredViewAsType(source, R.id.path_hint, "field 'mPathHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMagnetEd = null;
    target.mMagnetBtn = null;
    target.mTorrentIv = null;
    target.mPathHintTv = null;

    this.target = null;
  }
}
