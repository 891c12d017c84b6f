/*
 * Wraps the VIP requests around HttpManager, each sending the device id from AppInfoUtil as
 * user_id. checkVipStatus guards an action and, on refusal, leads to openTopup. For payment,
 * requestOrder reports to the caller's Handler and opens the prepare screen. payFields then feeds
 * either submitPayOrder, which posts the fields and returns the raw answer, or postPayToWeb, which
 * posts the same fields as a form inside a WebView.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import bt.xh.com.btdownloadcloud.common.global.APICommon;
import bt.xh.com.btdownloadcloud.common.global.HasParCall;
import bt.xh.com.btdownloadcloud.ui.act.pay.PreparePayAct;
import bt.xh.com.btdownloadcloud.ui.act.pay.VipTopupAct;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The VIP side: the trial/VIP check in front of downloads and playing, the VIP info, and the pay
 * orders. The server decides; nothing here grants VIP by itself.
 */
public class VipService {

    /**
     * Shared instance; no state is kept between calls.
     */
    public static VipService instance = new VipService();

    public static VipService getInstance() {
        return instance;
    }

    /**
     * Asks the server whether this device may go on (VIP, or trial uses left) for the given use
     * type ("1" download, "2" play while downloading). Only then does the callback run; otherwise
     * the trial dialog shows the message and offers the VIP cards.
     */
    public void checkVipStatus(Context context, HttpManager.ResultHandler callback, String message, String type) {
        RequestParams params = HttpManager.getInstance().buildParams(APICommon.IS_THROUGH);
        params.addBodyParameter("user_id", AppInfoUtil.getDeviceId());
        params.addBodyParameter("type", type);
        // requestRaw with a dialog, so every answer reaches this lambda. A network error only
        // shows a toast, so neither the callback nor the trial dialog appears then.
        HttpManager.getInstance().requestRaw(context, params, true, result -> {
            if (result.isSuccess()) {
                callback.onResult(result);
            } else {
                // Only the confirm action is given. It loads the card prices and then opens the
                // purchase screen.
                DialogUtils.createCenteredDialog(context, true, false, message, "开通专业版", "取消",
                        () -> openTopup(context)).show();
            }
        });
    }

    /**
     * Opens the VIP purchase screen with the card prices from the server.
     */
    public void openTopup(Context context) {
        RequestParams params = HttpManager.getInstance().buildParams(APICommon.GET_CARD_MONEY);
        // requestChecked means a failed price request only shows its message and opens nothing.
        // The result's data is passed on unchanged as the extra vip_card_data.
        HttpManager.getInstance().requestChecked(context, params, true, result -> {
            Intent intent = new Intent(context, VipTopupAct.class);
            intent.putExtra("vip_card_data", result.getData());
            context.startActivity(intent);
        });
    }

    /**
     * Success carries "<vip type>///<pay time>"; a device without VIP gets a failure.
     */
    public void fetchVipInfo(HttpManager.ResultHandler handler) {
        RequestParams params = HttpManager.getInstance().buildParams(APICommon.GET_VIP_INFO);
        params.addBodyParameter("user_id", AppInfoUtil.getDeviceId());
        // A quiet fetch shows no dialog and no toast on network errors. The handler also receives
        // failed Results, so it must check for success itself.
        HttpManager.getInstance().fetchQuietly(params, handler);
    }

    public void addFreeCount(int count) {
        RequestParams params = HttpManager.getInstance().buildParams(APICommon.ADD_FREE_COUNT);
        params.addBodyParameter("user_id", AppInfoUtil.getDeviceId());
        params.addBodyParameter("count", String.valueOf(count));
        // The answer is only logged and nothing waits on it. A network error leaves no trace
        // except the log line.
        HttpManager.getInstance().fetchQuietly(params, result -> Logger.getInstance().logMessage("addfreecount: " + result.getMessage()));
    }

    public void payWithAlipay(Activity activity, String vipType, Handler handler) {
        // The two pay methods differ only in the is_type code: 1 here and 2 in payWithWechat.
        requestOrder(activity, "1", vipType, handler);
    }

    public void payWithWechat(Activity activity, String vipType, Handler handler) {
        requestOrder(activity, "2", vipType, handler);
    }

    /**
     * The order's Result goes to the handler as message 0; a placed order opens the pay screen.
     */
    public void requestOrder(Activity activity, String payType, String vipType, Handler handler) {
        RequestParams params = HttpManager.getInstance().buildParams(APICommon.GET_KEY);
        params.addBodyParameter("is_type", payType);
        params.addBodyParameter("user_id", AppInfoUtil.getDeviceId());
        params.addBodyParameter("goods_name", vipType);
        HttpManager.getInstance().requestRaw(activity, params, true, result -> {
            // The handler receives every answer, failures included, as message 0 with the Result
            // as obj. Only a successful answer also opens the prepare screen.
            handler.obtainMessage(0, result).sendToTarget();
            if (result.isSuccess()) {
                Intent intent = new Intent(activity, PreparePayAct.class);
                intent.putExtra("goods_name", vipType);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The fields the pay platform takes for an order.
     */
    public Map<String, String> payFields(String price, String payType, String orderId, String goodsName, String key) {
        // LinkedHashMap keeps insertion order, so the POST body and the web form list the fields
        // in this order. orderuid is always the device id, and both callback URLs come from
        // APICommon.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("price", price);
        fields.put("istype", payType);
        fields.put("orderid", orderId);
        fields.put("goodsname", goodsName);
        fields.put("orderuid", AppInfoUtil.getDeviceId());
        fields.put("key", key);
        fields.put("notify_url", APICommon.NOTIFY_URL);
        fields.put("return_url", APICommon.RETURN_URL);
        return fields;
    }

    /**
     * Places the order with the pay platform; the callback gets its JSON answer (PayInfo).
     */
    public void submitPayOrder(Activity activity, String money, String payType, String orderId, String goodsName, String key, HasParCall call) {
        RequestParams params = HttpManager.getInstance().buildParams(APICommon.REQUEST_PAY_PAYSAPI);
        // Each field becomes a body parameter. This posts directly rather than through
        // HttpManager.request, so no dialog shows and the raw text, not a Result, goes to the
        // callback.
        for (Map.Entry<String, String> field : payFields(money, payType, orderId, goodsName, key).entrySet()) {
            params.addBodyParameter(field.getKey(), field.getValue());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                call.onCall(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure only this toast appears; the callback is not called.
                ToastUtil.showLongToast(activity, "下单失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows the pay platform's page for the order.
     */
    public void postPayToWeb(WebView webView, String price, String payType, String orderId, String goodsName, String key) {
        // The url gets the server.root rewrite, and the "?format=json" query is removed, so the
        // same endpoint is reached without it.
        String url = HttpManager.serverUrl(APICommon.REQUEST_PAY_PAYSAPI).replace("?format=json", "");
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : payFields(price, payType, orderId, goodsName, key).entrySet()) {
                // Fields are joined as key=value pairs separated by &, with each value URL-encoded
                // as UTF-8. For example, price 9.9 and istype 1 give "price=9.9&istype=1&...".
                // String.valueOf turns a null value into the text "null".
                form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // After URL-encoding the form is pure ASCII, so the platform charset used by getBytes
        // gives the same bytes. postUrl sends them as a form POST.
        webView.postUrl(url, form.toString().getBytes());
    }
}
