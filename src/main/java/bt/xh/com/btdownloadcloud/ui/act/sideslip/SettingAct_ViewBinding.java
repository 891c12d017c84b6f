/*
 * Butter Knife view binding for SettingAct. The constructor fills the three bound fields from the
 * source view, each lookup required, and unbind nulls them, throwing if it is called a second
 * time.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingAct_ViewBinding<T extends SettingAct> implements Unbinder {
    public T target;

    @UiThread
    public SettingAct_ViewBinding(T target, View source) {
        this.target = target;

        target.mNotificationLin = Utils.findRequiredViewAsType(source, R.id.side_setting_notification_lin, "field 'mNotificationLin'",
                LinearLayout.class);
        target.mChangePathLin = Utils.findRequiredViewAsType(source, R.id.side_setting_changepath_lin, "field 'mChangePathLin'",
                LinearLayout.class);
        target.mNotificationTv = Utils.findRequiredViewAsType(source, R.id.side_setting_notification_tv, "field 'mNotificationTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so this check rejects any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNotificationLin = null;
        target.mChangePathLin = null;
        target.mNotificationTv = null;

        this.target = null;
    }
}
