/*
 * Lets the user pick one of up to four VIP card offers and pay through one of two pay rows. Offers
 * arrive as a JSON map in the "vip_card_data" intent extra, are ordered by ValueSorter and written
 * into rows 3 down to 0, and row 3 starts selected. Each row's tag ("y" or "n") holds the
 * selection: selectVipLayout writes it, and getSelectedVipType reads it to pick the card name
 * passed to VipService along with mHandler. The activity registers with EventBus in initState and
 * unregisters in onDestroy. A MessageEvent received in between can open showPaySuccessDialog.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ValueSorter;
import app.core.VipService;
import app.core.LoginPrefs;
import app.core.ToastUtil;
import app.core.JsonRegexUtil;
import app.core.DialogUtils;
import app.pay.VipTopupMapToken;
import app.pay.PayResultHandler;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.MessageEvent;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipTopupAct extends BaseActivity {

    @BindView(R.id.vip_type_lin0)
    public LinearLayout mVipTypeLin0;
    @BindView(R.id.vip_type_lin1)
    public LinearLayout mVipTypeLin1;
    @BindView(R.id.vip_type_lin2)
    public LinearLayout mVipTypeLin2;
    @BindView(R.id.vip_type_lin3)
    public LinearLayout mVipTypeLin3;
    @BindView(R.id.vip_type_name_tv0)
    public TextView mVipTypeNameTv0;
    @BindView(R.id.vip_type_name_tv1)
    public TextView mVipTypeNameTv1;
    @BindView(R.id.vip_type_name_tv2)
    public TextView mVipTypeNameTv2;
    @BindView(R.id.vip_type_name_tv3)
    public TextView mVipTypeNameTv3;
    @BindView(R.id.vip_type_money_tv0)
    public TextView mVipTypeMoneyTv0;
    @BindView(R.id.vip_type_money_tv1)
    public TextView mVipTypeMoneyTv1;
    @BindView(R.id.vip_type_money_tv2)
    public TextView mVipTypeMoneyTv2;
    @BindView(R.id.vip_type_money_tv3)
    public TextView mVipTypeMoneyTv3;
    @BindView(R.id.vip_type_old_tv0)
    public TextView mVipTypeOldTv0;
    @BindView(R.id.vip_type_old_tv1)
    public TextView mVipTypeOldTv1;
    @BindView(R.id.vip_type_old_tv2)
    public TextView mVipTypeOldTv2;
    @BindView(R.id.vip_type_old_tv3)
    public TextView mVipTypeOldTv3;
    @BindView(R.id.vip_type_all_lin)
    public LinearLayout mVipTypeAllLin;

    @BindView(R.id.zfb_iv)
    public ImageView mZfbIv;
    @BindView(R.id.wx_iv)
    public ImageView mWxIv;
    @BindView(R.id.wx_re)
    public RelativeLayout mWxRe;
    @BindView(R.id.zfb_re)
    public RelativeLayout mZfbRe;
    @BindView(R.id.button)
    public Button mTopUpBtn;

    @BindView(R.id.textView)
    public TextView mLoginTv;
    @BindView(R.id.monery_tv)
    public TextView mMoneyTv;
    @BindView(R.id.login_lin)
    public LinearLayout mLoginLin;
    @BindView(R.id.textView_hint)
    public TextView mHintTv;

    /**
     * Set when the user opens login from this screen. onResume checks it so that only a login
     * begun here triggers the VIP check that may close the screen.
     */
    public boolean loginClicked = false;
    /**
     * initPresenter fills this with rows 0 to 3 in that order. selectVipLayout and
     * getSelectedVipType loop over it, so while it is empty they change nothing and return the
     * fallback card name.
     */
    public List<LinearLayout> vipTypeLayouts = new ArrayList<>();

    /**
     * Built with this activity and passed to both pay calls in the top-up button listener.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new PayResultHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.act_vip_topup;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy. checkWeChatPay receives events only between the two
        // calls.
        EventBus.getDefault().register(this);

        // The extra must be a JSON object mapping card name to price string. VipTopupMapToken
        // supplies the generic map type that Gson needs.
        Map<String, String> cardMap = JsonRegexUtil.gson.fromJson(getIntent().getStringExtra("vip_card_data")
                , new VipTopupMapToken(this).getType());

        mVipTypeAllLin.setVisibility(View.VISIBLE);

        // i counts entries, so the first sorted entry fills row 3, the second row 2, the third row
        // 1 and the fourth row 0; any fifth or later entry is skipped. Example: sorted entries
        // A:"28", B:"10", C:"3" give row 3 "A"/"28元", row 2 "B"/"10元" and row 1 "C"/"3元", and row
        // 0 keeps its layout state.
        int i = 0;
        List<Map.Entry<String, String>> entries = ValueSorter.sortByValue(cardMap);
        for (Map.Entry<String, String> entry : entries) {
            if (i == 0) {
                mVipTypeNameTv3.setText(entry.getKey());
                mVipTypeMoneyTv3.setText(entry.getValue() + "元");
            } else if (i == 1) {
                mVipTypeNameTv2.setText(entry.getKey());
                mVipTypeMoneyTv2.setText(entry.getValue() + "元");
            } else if (i == 2) {
                mVipTypeNameTv1.setText(entry.getKey());
                mVipTypeMoneyTv1.setText(entry.getValue() + "元");
            } else if (i == 3) {
                // Row 0 is made visible only when a fourth entry exists.
                mVipTypeLin0.setVisibility(View.VISIBLE);
                mVipTypeNameTv0.setText(entry.getKey());
                mVipTypeMoneyTv0.setText(entry.getValue() + "元");
            }

            ++i;
        }

        // Row 3 is the default choice, so it gets the "y" tag and the selected background. The
        // other rows are only tagged "n".
        mVipTypeLin3.setTag("y");
        mVipTypeLin3.setBackground(getResources().getDrawable(R.drawable.bg_vip_type_selected));

        mVipTypeLin2.setTag("n");
        mVipTypeLin1.setTag("n");
        mVipTypeLin0.setTag("n");

        // mMoneyTv takes its price from child 1 of the row's child 2, the same path the row click
        // listener uses, so the layout must keep that nesting.
        LinearLayout lin = (LinearLayout) mVipTypeLin3.getChildAt(2);
        TextView childAt = (TextView) lin.getChildAt(1);

        mMoneyTv.setText(childAt.getText());

        // The hint is set at start only when row 3 holds exactly this name with price "28元".
        // Otherwise mHintTv keeps its layout text until a row is clicked.
        if (mVipTypeNameTv3.getText().toString().equals("年卡VIP") && mVipTypeMoneyTv3.getText().toString().equals("28元")) {
            updateHintText("年卡VIP");
        }

    }

    @Override
    public void initView() {

        // setFlags replaces the paint's flags with the strike-through flag on each of the four
        // old-price views.
        mVipTypeOldTv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mVipTypeOldTv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mVipTypeOldTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mVipTypeOldTv0.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        setToolbarTitle("获取专业版");
    }

    @Override
    public void initListener() {
        // The top-left image and the back key open the same leave-or-stay dialog. Its first
        // callback finishes the activity, and its second only records the c_pay_id stat event.
        findViewById(R.id.imageView31).setOnClickListener(v -> {
            DialogUtils.createColoredDialog(this, "#999999", true, false, "现在购买即可享受优惠，" +
                            "并可使用VIP高速下载通道，您确定要退出吗", "放弃支付",
                    "继续支付", () -> finish(), () -> {
                        StatService.onEvent(this, "c_pay_id", "无", 1);
                    })
                    .show();
        });

        // One listener serves all four rows. It marks the clicked row selected, copies its price
        // into mMoneyTv, and sets the hint from child 0, the card name.
        View.OnClickListener linListen = v -> {
            int id = v.getId();
            selectVipLayout(id);

            ViewGroup vg = (ViewGroup) v;
            LinearLayout lin = (LinearLayout) vg.getChildAt(2);
            TextView childAt = (TextView) lin.getChildAt(1);

            mMoneyTv.setText(childAt.getText());

            // Child 0 must be the card-name TextView, and getSelectedVipType reads the same child.
            TextView tv = (TextView) vg.getChildAt(0);

            updateHintText(tv.getText().toString());

        };

        mVipTypeLin0.setOnClickListener(linListen);
        mVipTypeLin1.setOnClickListener(linListen);
        mVipTypeLin2.setOnClickListener(linListen);
        mVipTypeLin3.setOnClickListener(linListen);

        // The two pay rows keep their choice in their tags, and only these two listeners set them.
        // The top-up button calls payWithAlipay only when mZfbRe's tag is "y" and payWithWechat in
        // every other case.
        mWxRe.setOnClickListener(v -> {
            mWxRe.setTag("y");
            mZfbRe.setTag("n");

            mWxIv.setImageResource(R.drawable.ic_pay_way_checked);
            mZfbIv.setImageResource(R.drawable.ic_pay_way_unchecked);
        });
        mZfbRe.setOnClickListener(v -> {
            mWxRe.setTag("n");
            mZfbRe.setTag("y");

            mZfbIv.setImageResource(R.drawable.ic_pay_way_checked);
            mWxIv.setImageResource(R.drawable.ic_pay_way_unchecked);
        });

        // Setting loginClicked before leaving lets onResume check VIP status on return. The stat
        // event marks this text as the place login was opened from.
        mLoginTv.setOnClickListener(v -> {
            loginClicked = true;
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type", "mLoginTv");
            StatService.onEvent(this, "open_login_loc", "无", 1, attributes);

            navigateTo(LoginActivity.class);
        });

        mTopUpBtn.setOnClickListener(v -> {
            // The card name is the trimmed name text of the row tagged "y".
            String specVipType = getSelectedVipType();

            if (mZfbRe.getTag().equals("y")) {
                VipService.getInstance().payWithAlipay(this, specVipType, mHandler);
            } else {
                VipService.getInstance().payWithWechat(this, specVipType, mHandler);
            }
        });
    }

    @Override
    public void initPresenter() {
        vipTypeLayouts.add(mVipTypeLin0);
        vipTypeLayouts.add(mVipTypeLin1);
        vipTypeLayouts.add(mVipTypeLin2);
        vipTypeLayouts.add(mVipTypeLin3);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the login prompt follows logins made elsewhere.
        boolean alreadyLogined = LoginPrefs.isLogin(this);
        if (alreadyLogined) {
            mLoginLin.setVisibility(View.GONE);

            // Without a login started from this screen nothing is fetched. With one, a successful
            // VIP fetch shows a toast and closes the screen, and a failed fetch leaves it open.
            if (!loginClicked) return;

            VipService.getInstance().fetchVipInfo(result -> {
                if (result.isSuccess()) {
                    ToastUtil.showLongToast(this, "您已经是VIP");
                    finish();
                }
            });
        } else {
            mLoginLin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only opens the dialog, and the screen
        // closes through its first callback.
        DialogUtils.createColoredDialog(this, "#999999", true, false, "现在购买即可享受优惠，" +
                        "并可使用VIP高速下载通道，您确定要退出吗", "放弃支付",
                "继续支付", () -> finish(), () -> {
                    StatService.onEvent(this, "c_pay_id","无", 1);
                })
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the row whose id matches as selected (tag "y" plus the selected background) and resets
     * all the others. An id that matches no row leaves every row tagged "n".
     */
    public void selectVipLayout(int id) {
        for (LinearLayout ll : vipTypeLayouts) {
            if (ll.getId() == id) {
                ll.setBackground(getResources().getDrawable(R.drawable.bg_vip_type_selected));
                ll.setTag("y");
            } else {
                ll.setTag("n");
                ll.setBackground(getResources().getDrawable(R.drawable.bg_vip_type_normal));
            }
        }
    }

    /**
     * Returns the trimmed child-0 text of the first row tagged "y". If no row is tagged "y", it
     * falls back to the "年卡VIP" name.
     */
    public String getSelectedVipType() {
        for (LinearLayout ll : vipTypeLayouts) {
            if (ll.getTag().equals("y")) {
                View childAt = ll.getChildAt(0);
                return ((TextView) childAt).getText().toString().trim();
            }
        }
        return "年卡VIP";
    }

    /**
     * Maps a card name to hint text. The first case renders HTML so part of the text shows in red,
     * two names share one text, and any unknown name gets the default text.
     */
    public void updateHintText(String vipType) {

        switch (vipType) {
            case "年卡VIP":
                mHintTv.setText(Html.fromHtml("现在购买立享优惠，每月低至<font color='red'>2.3元</font>"));
                break;
            case "月卡VIP":
                mHintTv.setText("现在购买立享优惠");
                break;
            case "周卡VIP":
                mHintTv.setText("现在购买立享优惠");
                break;
            case "天卡VIP":
                mHintTv.setText("超值天卡体验，现在购买立享优惠");
                break;
            default:
                mHintTv.setText("现在购买即可享受活动优惠");
                break;
        }
    }

    /**
     * The login state decides which dialog appears. With a login, both buttons just finish.
     * Without one, confirming opens LoginActivity, records the paySuccess login-source event and
     * finishes, while cancelling only finishes.
     */
    public void showPaySuccessDialog() {

        boolean alreadyLogined = LoginPrefs.isLogin(this);
        if (alreadyLogined) {
            DialogUtils.createCenteredConfirmDialog(this
                            , true, false, "支付成功", "确定", "取消"
                            , () -> finish(), () -> finish())
                    .show();
        } else {
            DialogUtils.createCenteredConfirmDialog(this, true, false
                    , "支付成功，是否立即登陆账号，同步vip信息？", "确定", "取消", () -> {
                        navigateTo(LoginActivity.class);

                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("type", "paySuccess");
                        StatService.onEvent(this, "open_login_loc", "无", 1, attributes);

                        finish();
                    }, () -> finish())
                    .show();
        }
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkWeChatPay(MessageEvent messageEvent) {

        // Delivered on the main thread. Events whose message does not start with "code" are
        // ignored here.
        String message = messageEvent.getMessage();
        if (!message.startsWith("code")) {
            return;
        }

        // For these events the object must be a String. Only "200" opens the success dialog; any
        // other code does nothing here.
        String object = (String) messageEvent.getObj();
        if (object.equals("200")) {
            showPaySuccessDialog();
        }
    }
}
