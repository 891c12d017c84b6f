/*
 * Opens the payment web page for an order prepared by PreparePayAct. It reads the five order
 * extras, shows a loading dialog, enables JavaScript and automatic window opening, and installs
 * ToPayChromeClient with that dialog. VipService.postPayToWeb then posts the order to the WebView.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.DialogUtils;
import app.core.VipService;
import app.dialog.TextLoadingDialog;
import app.pay.ToPayChromeClient;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 确认支付界面 用于付款操作
 */
public class ToPayAct extends BaseActivity {

	@BindView(R.id.to_pay_web)
	public WebView mWebView;

	@Override
	public int getLayoutId() {
		return R.layout.act_to_pay;
	}

	@Override
	public void initState(Bundle savedInstanceState) {
		String price = getIntent().getStringExtra("price");
		String isType = getIntent().getStringExtra("isType");
		String orderId = getIntent().getStringExtra("orderId");
		String mGoodsName = getIntent().getStringExtra("mGoodsName");
		String key = getIntent().getStringExtra("key");

		TextLoadingDialog loadDialog = DialogUtils.createLoadingDialog(this, "");
		loadDialog.show();

		WebSettings webSettings = mWebView.getSettings();
		// WebView timers are shared by every WebView in the process and may have been paused
		// elsewhere, so they are resumed before loading.
		mWebView.resumeTimers();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// Installed before postPayToWeb so the client is in place when the page starts loading.
		mWebView.setWebChromeClient(new ToPayChromeClient(this, loadDialog));

		VipService.getInstance().postPayToWeb(mWebView, price, isType, orderId, mGoodsName, key);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initPresenter() {

	}
}
