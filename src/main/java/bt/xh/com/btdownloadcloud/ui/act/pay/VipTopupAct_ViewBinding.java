/*
 * Connects VipTopupAct's twenty-six public view fields to views found by resource id under a given
 * root, and detaches them again. The constructor stores the target and assigns each field once.
 * unbind nulls the same fields and then the stored target, so the activity's view references are
 * valid only between the two calls.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VipTopupAct_ViewBinding<T extends VipTopupAct> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
     */
    public T target;

    /**
     * Must run on the UI thread once the activity's layout is in place, since every lookup
     * searches source.
     */
    @UiThread
    public VipTopupAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each call fails with an exception naming the field when the id is missing under source
        // or the view is not of the given class, so layout ids and field types must agree.
        target.mVipTypeLin0 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin0, "field 'mVipTypeLin0'", LinearLayout.class);
        target.mVipTypeLin1 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin1, "field 'mVipTypeLin1'", LinearLayout.class);
        target.mVipTypeLin2 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin2, "field 'mVipTypeLin2'", LinearLayout.class);
        target.mVipTypeLin3 = Utils.findRequiredViewAsType(source, R.id.vip_type_lin3, "field 'mVipTypeLin3'", LinearLayout.class);
        // The name, money and old-price views are bound from row 3 down to row 0. The order does
        // not matter, because each assignment stands alone.
        target.mVipTypeNameTv3 = Utils.findRequiredViewAsType(source, R.id.vip_type_name_tv3, "field 'mVipTypeNameTv3'", TextView.class);
        target.mVipTypeNameTv2 = Utils.findRequiredViewAsType(source, R.id.vip_type_name_tv2, "field 'mVipTypeNameTv2'", TextView.class);
        target.mVipTypeNameTv1 = Utils.findRequiredViewAsType(source, R.id.vip_type_name_tv1, "field 'mVipTypeNameTv1'", TextView.class);
        target.mVipTypeNameTv0 = Utils.findRequiredViewAsType(source, R.id.vip_type_name_tv0, "field 'mVipTypeNameTv0'", TextView.class);
        target.mVipTypeMoneyTv3 = Utils.findRequiredViewAsType(source, R.id.vip_type_money_tv3, "field 'mVipTypeMoneyTv3'", TextView.class);
        target.mVipTypeMoneyTv2 = Utils.findRequiredViewAsType(source, R.id.vip_type_money_tv2, "field 'mVipTypeMoneyTv2'", TextView.class);
        target.mVipTypeMoneyTv1 = Utils.findRequiredViewAsType(source, R.id.vip_type_money_tv1, "field 'mVipTypeMoneyTv1'", TextView.class);
        target.mVipTypeMoneyTv0 = Utils.findRequiredViewAsType(source, R.id.vip_type_money_tv0, "field 'mVipTypeMoneyTv0'", TextView.class);
        target.mVipTypeOldTv3 = Utils.findRequiredViewAsType(source, R.id.vip_type_old_tv3, "field 'mVipTypeOldTv3'", TextView.class);
        target.mVipTypeOldTv2 = Utils.findRequiredViewAsType(source, R.id.vip_type_old_tv2, "field 'mVipTypeOldTv2'", TextView.class);
        target.mVipTypeOldTv1 = Utils.findRequiredViewAsType(source, R.id.vip_type_old_tv1, "field 'mVipTypeOldTv1'", TextView.class);
        target.mVipTypeOldTv0 = Utils.findRequiredViewAsType(source, R.id.vip_type_old_tv0, "field 'mVipTypeOldTv0'", TextView.class);
        target.mVipTypeAllLin = Utils.findRequiredViewAsType(source, R.id.vip_type_all_lin, "field 'mVipTypeAllLin'", LinearLayout.class);
        target.mZfbIv = Utils.findRequiredViewAsType(source, R.id.zfb_iv, "field 'mZfbIv'", ImageView.class);
        target.mWxIv = Utils.findRequiredViewAsType(source, R.id.wx_iv, "field 'mWxIv'", ImageView.class);
        target.mWxRe = Utils.findRequiredViewAsType(source, R.id.wx_re, "field 'mWxRe'", RelativeLayout.class);
        target.mZfbRe = Utils.findRequiredViewAsType(source, R.id.zfb_re, "field 'mZfbRe'", RelativeLayout.class);
        // The top-up button is bound from the plain id button and the login text from the id
        // textView. Each lookup takes the view found for that id under source.
        target.mTopUpBtn = Utils.findRequiredViewAsType(source, R.id.button, "field 'mTopUpBtn'", Button.class);
        target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mLoginTv'", TextView.class);
        // mMoneyTv binds to the id monery_tv, spelled as it is in the layout.
        target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.monery_tv, "field 'mMoneyTv'", TextView.class);
        target.mLoginLin = Utils.findRequiredViewAsType(source, R.id.login_lin, "field 'mLoginLin'", LinearLayout.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'mHintTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or an unbind after the target was cleared, throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field drops the activity's references to its views, so VipTopupAct code
        // that runs after unbind, such as a late callback, finds these fields null.
        target.mVipTypeLin0 = null;
        target.mVipTypeLin1 = null;
        target.mVipTypeLin2 = null;
        target.mVipTypeLin3 = null;
        target.mVipTypeNameTv3 = null;
        target.mVipTypeNameTv2 = null;
        target.mVipTypeNameTv1 = null;
        target.mVipTypeNameTv0 = null;
        target.mVipTypeMoneyTv3 = null;
        target.mVipTypeMoneyTv2 = null;
        target.mVipTypeMoneyTv1 = null;
        target.mVipTypeMoneyTv0 = null;
        target.mVipTypeOldTv3 = null;
        target.mVipTypeOldTv2 = null;
        target.mVipTypeOldTv1 = null;
        target.mVipTypeOldTv0 = null;
        target.mVipTypeAllLin = null;
        target.mZfbIv = null;
        target.mWxIv = null;
        target.mWxRe = null;
        target.mZfbRe = null;
        target.mTopUpBtn = null;
        target.mLoginTv = null;
        target.mMoneyTv = null;
        target.mLoginLin = null;
        target.mHintTv = null;

        // Cleared last, so the check above fails on any later call.
        this.target = null;
    }
}
