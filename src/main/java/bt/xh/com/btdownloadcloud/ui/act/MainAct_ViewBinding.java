/*
 * Connects MainAct's layout views to its fields: the constructor looks up thirteen views by id in
 * the source view and writes them into the target, and unbind sets the same fields back to null. A
 * view missing from the layout makes the lookup throw, with the field named in the message. The
 * drawer header views are not among them; MainAct finds those itself in initView.
 */
package bt.xh.com.btdownloadcloud.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainAct_ViewBinding<T extends MainAct> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    public T target;

    @UiThread
    public MainAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, so the bottom view gets no type check; every
        // other lookup here is cast to the class it is given.
        target.mBottomV = Utils.findRequiredView(source, R.id.act_main_bottom_v, "field 'mBottomV'");
        target.mMenuNv = Utils.findRequiredViewAsType(source, R.id.act_main_menu_nv, "field 'mMenuNv'", NavigationView.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.act_main_dl, "field 'mDrawer'", DrawerLayout.class);
        target.mMenuIv = Utils.findRequiredViewAsType(source, R.id.act_main_member_center_iv, "field 'mMenuIv'", ImageView.class);
        target.mDownloadRb = Utils.findRequiredViewAsType(source, R.id.act_main_down_rb, "field 'mDownloadRb'", RadioButton.class);
        target.mHistoryRb = Utils.findRequiredViewAsType(source, R.id.act_main_history_rb, "field 'mHistoryRb'", RadioButton.class);
        target.mCompleteRb = Utils.findRequiredViewAsType(source, R.id.act_main_complete_rb, "field 'mCompleteRb'", RadioButton.class);
        target.mEditTv = Utils.findRequiredViewAsType(source, R.id.act_main_edit_tv, "field 'mEditTv'", TextView.class);
        target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.act_main_delete_btn, "field 'mDeleteBtn'", Button.class);
        target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.act_main_select_btn, "field 'mSelectBtn'", Button.class);
        target.mSelectRg = Utils.findRequiredViewAsType(source, R.id.act_main_select_rg, "field 'mSelectRg'", RadioGroup.class);
        target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.act_main_add_btn, "field 'mAddBtn'", Button.class);
        target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.act_main_edit_btn, "field 'mEditBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBottomV = null;
        target.mMenuNv = null;
        target.mDrawer = null;
        target.mMenuIv = null;
        target.mDownloadRb = null;
        target.mHistoryRb = null;
        target.mCompleteRb = null;
        target.mEditTv = null;
        target.mDeleteBtn = null;
        target.mSelectBtn = null;
        target.mSelectRg = null;
        target.mAddBtn = null;
        target.mEditBtn = null;

        // Dropping the target releases the activity and makes any later unbind throw.
        this.target = null;
    }
}
