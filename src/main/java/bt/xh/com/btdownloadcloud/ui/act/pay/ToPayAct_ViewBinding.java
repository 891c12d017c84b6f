/*
 * Connects ToPayAct's mWebView to the to_pay_web view in source, failing if it is missing or not a
 * WebView. unbind clears that field and the target, and a second unbind throws.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToPayAct_ViewBinding<T extends ToPayAct> implements Unbinder {
    public T target;

    @UiThread
    public ToPayAct_ViewBinding(T target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.to_pay_web, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;

        this.target = null;
    }
}
