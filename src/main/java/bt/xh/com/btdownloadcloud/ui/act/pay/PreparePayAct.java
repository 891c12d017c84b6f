/*
 * Prepares a paid top-up order and watches for it to be paid. requestOrder asks the server for a
 * key, order id, amount and hint, then createPayment submits the order and showPayInfo renders the
 * price and a QR code. Switching payment method repeats this and sends back the stored orderId.
 * The pay button forwards the stored order fields to ToPayAct. Payment is detected either by the
 * background poll thread or by a later onResume, and both lead into onPaySuccess, which finishes
 * the screen once.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.HttpManager;
import app.core.JsonRegexUtil;
import app.core.QrCodeUtil;
import app.core.ToastUtil;
import app.core.VipService;
import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.PayInfo;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

import java.util.concurrent.CountDownLatch;

/**
 * 准备充值页面
 */
public class PreparePayAct extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.pre_pay_goods_name_tv)
	public TextView mGoodsNameTv;

	@BindView(R.id.pre_pay_money_tv)
	public TextView mMoneyTv;

	@BindView(R.id.pre_pay_qrcode_iv)
	public ImageView mQRCodeIv;

	@BindView(R.id.pre_pay_zfb_chosen_iv)
	public ImageView mZFBIv;

	@BindView(R.id.pre_pay_wechat_iv)
	public ImageView mWXIv;

	@BindView(R.id.pre_pay_to_pay_btn)
	public Button mTopUpBtn;

	@BindView(R.id.pre_pay_hint_wx_tv)
	public TextView mWXHintTv;

	@BindView(R.id.pre_pay_goods_hint_tv)
	public TextView mHintTv;

	@BindView(R.id.pre_pay_final_lin)
	public LinearLayout mLin;

	@BindView(R.id.pre_pay_hint_3_tv)
	public TextView mPhoneCodeTv;

	// 支付宝支付方式
	public final String payTypeAlipay = "1";

	// 微信支付方式
	public final String payTypeWechat = "2";

	/**
	 * Holds payTypeAlipay ("1") or payTypeWechat ("2"); it starts as payTypeAlipay.
	 */
	public String payType;

	public String realPrice;

	/**
	 * Null on the first request; afterwards it holds the id returned by the server and is sent
	 * back with each new request.
	 */
	public String orderId;

	public String goodsName;

	public String payKey;

	// 是否是第一次打开界面
	public boolean firstResume = false;

	// 未显示支付成功
	public boolean notShownSuccess = true;

	// 轮询次数
	public int pollCount = 0;

	// 支付信息
	public PayInfo payInfo;

	// 轮询支付情况标志
	public volatile boolean polling = true;

	public TextLoadingDialog loadingDialog;

	public Thread pollThread;

	@Override
	public int getLayoutId() {
		return R.layout.act_pre_pay;
	}

	@Override
	public void initState(Bundle savedInstanceState) {
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		setToolbarTitle("充值");
		payType = payTypeAlipay;
		requestOrder(payType);
		startPolling();
		Log.e("debug_tag", "order_id:" + orderId);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {
		mWXIv.setOnClickListener(this);
		mZFBIv.setOnClickListener(this);
		mTopUpBtn.setOnClickListener(this);
		setBackListener();
	}

	@Override
	public void initPresenter() {

	}

	public final void requestOrder(String payType) {
		loadingDialog.show();
		// Hides the order section until createPayment's callback has the new payment info.
		mLin.setVisibility(View.GONE);
		goodsName = getIntent().getStringExtra("goods_name");
		RequestParams params = HttpManager.getInstance().buildParams("https://203.0.113.10:8080/app-0.0.1-SNAPSHOT/vip/getKey");
		params.addBodyParameter("is_type", payType);
		params.addBodyParameter("user_id", AppInfoUtil.getDeviceId()); // 标识用户
		params.addBodyParameter("goods_name", goodsName);
		params.addBodyParameter("order_id", orderId);
		// 远程请求数据
		HttpManager.getInstance().fetchQuietly(params, data -> {
			// Fields by index: 0 key, 1 order id, 2 amount, 3 hint text.
			String[] datas = data.getData().split("-----.__");
			if (StringUtils.isNotEmpty(datas[3])) {
				// "asdf" markers in the hint become line breaks.
				mHintTv.setText(datas[3].replace("asdf", "\n"));
			}
			orderId = datas[1];
			mPhoneCodeTv.setText(AppInfoUtil.getAndroidId() + "-" + orderId);
			createPayment(datas[0], orderId, datas[2]);
		});
	}

	/**
	 * 创建充值信息
	 */
	public final void createPayment(final String key, String orderId, String money) {
		// realPrice and payKey are stored only once submission returns, so the pay button forwards
		// values from the last completed order.
		VipService.getInstance().submitPayOrder(this, money, payType, orderId, goodsName, key, data -> {
			realPrice = money;
			payKey = key;
			payInfo = JsonRegexUtil.gson.fromJson(data, PayInfo.class);
			showPayInfo(payInfo);
			mLin.setVisibility(View.VISIBLE);
			loadingDialog.dismiss();
		});
	}

	public final void showPayInfo(PayInfo payInfo) {
		mGoodsNameTv.setText(goodsName + "充值-" + payInfo.getData().getRealprice());
		mMoneyTv.setText("" + payInfo.getData().getRealprice());
		// Encodes the returned qrcode string as a 480×480 bitmap.
		Bitmap mBitmap = QrCodeUtil.createQrCode(payInfo.getData().getQrcode(), 480, 480);
		mQRCodeIv.setImageBitmap(mBitmap);
		// The extra hint is shown only for payTypeWechat.
		if (payType.equals(payTypeWechat)) {
			mWXHintTv.setVisibility(View.VISIBLE);
		} else {
			mWXHintTv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Choosing a method swaps the check icons and requests a fresh order for that method.
			case R.id.pre_pay_wechat_iv:
				mWXIv.setImageResource(R.drawable.ic_order_hook);
				mZFBIv.setImageResource(R.drawable.ic_order_hook_grey);
				payType = payTypeWechat;
				requestOrder(payType);
				break;
			case R.id.pre_pay_zfb_chosen_iv:
				mZFBIv.setImageResource(R.drawable.ic_order_hook_select);
				mWXIv.setImageResource(R.drawable.ic_order_hook_select_grey);
				payType = payTypeAlipay;
				requestOrder(payType);
				break;
			case R.id.pre_pay_to_pay_btn:
				// These extra keys match the ones ToPayAct reads in initState.
				Intent intent = new Intent(PreparePayAct.this, ToPayAct.class);
				intent.putExtra("price", realPrice);
				intent.putExtra("isType", payType);
				intent.putExtra("orderId", orderId);
				intent.putExtra("mGoodsName", goodsName);
				intent.putExtra("key", payKey);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 过滤进入到该页面时看是否已经购买了vip
		if (!firstResume) {
			firstResume = true;
			return;
		}
		// Later resumes, for example after returning from ToPayAct, check membership once.
		VipService.getInstance().fetchVipInfo(data -> {
			if (data.isSuccess()) {
				onPaySuccess();
			}
		});
	}

	public final void onPaySuccess() {
		if (notShownSuccess) {
			ToastUtil.showLongToast(this, "充值成功，快来畅享海量资源吧！");
			PreparePayAct.this.finish();
			notShownSuccess = false;
		}
	}

	/**
	 * 轮询缴费
	 */
	public final void startPolling() {
		// Sleep before each check: pollCount 0 or 1 waits 20s, 2 to 12 waits 10s, and above 12
		// waits 50s. For example, the first three checks fire at about 20s, 40s and 50s. When
		// pollCount exceeds 100 the loop stops, after roughly 101 checks.
		pollThread = new Thread(() -> {
			while (polling) {
				try {
					if (pollCount > 100) {
						polling = false;
						return;
					}
					// 第一次
					if (pollCount == 0) {
						Thread.sleep(20000);
					} else if (pollCount > 1 && pollCount <= 12) {
						Thread.sleep(10000);
					} else if (pollCount > 12) {
						Thread.sleep(50000);
					} else {
						Thread.sleep(20000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				// The latch holds this thread until the fetchVipInfo callback runs, so only one
				// check is in flight at a time.
				final CountDownLatch latch = new CountDownLatch(1);
				Log.e("debug_tag", Thread.currentThread().getName());
				VipService.getInstance().fetchVipInfo(data -> {
					latch.countDown();
					if (data.isSuccess()) {
						onPaySuccess();
						// The return only leaves the callback; the loop ends when it next reads
						// polling.
						polling = false;
						return;
					}
				});

				try {
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
					latch.countDown();
				}
				pollCount++;
			}
		});
		pollThread.start();
	}

	// 关闭轮询
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing polling and interrupting wakes the thread from its sleep; the catch there
		// returns, which ends the loop.
		polling = false;
		if (pollThread != null) {
			pollThread.interrupt();
		}
	}
}
