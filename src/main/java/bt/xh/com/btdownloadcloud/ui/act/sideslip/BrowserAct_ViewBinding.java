/*
 * Connects BrowserAct's annotated view fields to the views in its layout, and disconnects them
 * again on unbind.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BrowserAct_ViewBinding<T extends BrowserAct> implements Unbinder {
  /**
   * Kept until unbind. Null means the bindings are already cleared.
   */
  public T target;

  @UiThread
  public BrowserAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. A missing id or a wrong type
    // throws, and the quoted field name goes into that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWv'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_browser, "field 'mProgressBar'", ProgressBar.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRightIv'", ImageView.class);
    target.mStarIv = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'mStarIv'", ImageView.class);
    target.mRefIv = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mRefIv'", ImageView.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_browser, "field 'mAddBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    // Once this runs, releaseWebView's null check skips the WebView cleanup if it is called
    // afterwards.
    target.mWv = null;
    target.mProgressBar = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mStarIv = null;
    target.mRefIv = null;
    target.mAddBtn = null;

    this.target = null;
  }
}
