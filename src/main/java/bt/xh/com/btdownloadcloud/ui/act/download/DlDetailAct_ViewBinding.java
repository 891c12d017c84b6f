/*
 * Connects the activity's view fields to the inflated layout and clears them again. The
 * constructor looks up each id in the source view and stores the cast view in the target's
 * matching field, failing at once if a required view is missing or of the wrong type. unbind sets
 * every field back to null and then drops the target, so a second call throws
 * IllegalStateException.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DlDetailAct_ViewBinding<T extends DlDetailAct> implements Unbinder {
  /**
   * Activity whose fields are bound; becomes null after unbind.
   */
  public T target;

  @UiThread
  public DlDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view reports which
    // field failed.
    target.mStarBtn = Utils.findRequiredViewAsType(source, R.id.mStarBtn, "field 'mStarBtn'", Button.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.mDeleteBtn, "field 'mDeleteBtn'", Button.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.mShareBtn, "field 'mShareBtn'", Button.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.mNameTv, "field 'mNameTv'", TextView.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.mSizeTv, "field 'mSizeTv'", TextView.class);
    target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.mSpeedTv, "field 'mSpeedTv'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
    target.mReLayout = Utils.findRequiredViewAsType(source, R.id.mReLayout, "field 'mReLayout'", RelativeLayout.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.mBackIv, "field 'mBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.mSavePathTv = Utils.findRequiredViewAsType(source, R.id.mSavePathTv, "field 'mSavePathTv'", TextView.class);
    target.mHelpLin = Utils.findRequiredViewAsType(source, R.id.mHelpLin, "field 'mHelpLin'", LinearLayout.class);
    target.mPbTv = Utils.findRequiredViewAsType(source, R.id.mPbTv, "field 'mPbTv'", TextView.class);
    target.mOpenIv = Utils.findRequiredViewAsType(source, R.id.mOpenIv, "field 'mOpenIv'", ImageView.class);
    target.mReportTv = Utils.findRequiredViewAsType(source, R.id.mReportTv, "field 'mReportTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind reaches this check with the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views so they are not kept alive through the activity.
    target.mStarBtn = null;
    target.mDeleteBtn = null;
    target.mShareBtn = null;
    target.mNameTv = null;
    target.mSizeTv = null;
    target.mSpeedTv = null;
    target.mRv = null;
    target.mReLayout = null;
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mSavePathTv = null;
    target.mHelpLin = null;
    target.mPbTv = null;
    target.mOpenIv = null;
    target.mReportTv = null;

    this.target = null;
  }
}
