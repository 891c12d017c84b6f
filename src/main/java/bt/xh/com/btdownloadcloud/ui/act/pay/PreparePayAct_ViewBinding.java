/*
 * Connects PreparePayAct's public view fields to the inflated layout: the goods name, amount, QR
 * image, the two method icons, the pay button, the hint texts and the order section. The
 * constructor assigns each required view by id and fails on a missing or mistyped one. unbind
 * clears every field and the target, so a binding can be released only once.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.xh.com.btdownloadcloud.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Type parameter T lets a subclass of PreparePayAct reuse this binder.
 */
public class PreparePayAct_ViewBinding<T extends PreparePayAct> implements Unbinder {
    public T target;

    @UiThread
    public PreparePayAct_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field names are used only in the failure message when a view is missing or
        // has another type.
        target.mGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.pre_pay_goods_name_tv, "field 'mGoodsNameTv'", TextView.class);
        target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.pre_pay_money_tv, "field 'mMoneyTv'", TextView.class);
        target.mQRCodeIv = Utils.findRequiredViewAsType(source, R.id.pre_pay_qrcode_iv, "field 'mQRCodeIv'", ImageView.class);
        target.mZFBIv = Utils.findRequiredViewAsType(source, R.id.pre_pay_zfb_chosen_iv, "field 'mZFBIv'", ImageView.class);
        target.mWXIv = Utils.findRequiredViewAsType(source, R.id.pre_pay_wechat_iv, "field 'mWXIv'", ImageView.class);
        target.mTopUpBtn = Utils.findRequiredViewAsType(source, R.id.pre_pay_to_pay_btn, "field 'mTopUpBtn'", Button.class);
        target.mWXHintTv = Utils.findRequiredViewAsType(source, R.id.pre_pay_hint_wx_tv, "field 'mWXHintTv'", TextView.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.pre_pay_goods_hint_tv, "field 'mHintTv'", TextView.class);
        target.mLin = Utils.findRequiredViewAsType(source, R.id.pre_pay_final_lin, "field 'mLin'", LinearLayout.class);
        target.mPhoneCodeTv = Utils.findRequiredViewAsType(source, R.id.pre_pay_hint_3_tv, "field 'mPhoneCodeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws when bindings were already cleared instead of ignoring the second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGoodsNameTv = null;
        target.mMoneyTv = null;
        target.mQRCodeIv = null;
        target.mZFBIv = null;
        target.mWXIv = null;
        target.mTopUpBtn = null;
        target.mWXHintTv = null;
        target.mHintTv = null;
        target.mLin = null;
        target.mPhoneCodeTv = null;

        // Dropping the target makes the null check above fail on any later unbind.
        this.target = null;
    }
}
