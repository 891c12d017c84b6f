/*
 * Every public request method ends in request. It shows a loading dialog if asked, posts the
 * params with xUtils, parses the body into a Result with Gson and calls the handler. The wrappers
 * differ only in whether a context and dialog are used and whether failed Results are filtered
 * out. The server.root rewrite happens when params are built, so only params from buildParams or
 * buildTimedParams get it.
 */
package app.core;

import android.content.Context;

import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.model.Result;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends the app's requests with xUtils and hands the parsed Result to the caller on the UI thread.
 * When the system property "server.root" is set, every request goes to that address instead of
 * the host written in its url.
 */
public class HttpManager {

    /**
     * Shared instance; the class has no fields, so nothing is kept between calls.
     */
    public static HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * Receives the server's answer.
     */
    public interface ResultHandler {
        void onResult(Result result);
    }

    public static String serverUrl(String url) {
        String root = System.getProperty("server.root");
        if (root == null || root.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+/", root.endsWith("/") ? root : root + "/");
    }

    public RequestParams buildParams(String url) {
        return new RequestParams(serverUrl(url));
    }

    /**
     * For the background requests: they give up after 10 s instead of retrying.
     */
    public RequestParams buildTimedParams(String url) {
        RequestParams params = buildParams(url);
        params.setConnectTimeout(10000);
        params.setReadTimeout(10000);
        // With no retries, a timeout reaches onError after at most 10 s.
        params.setMaxRetryCount(0);
        return params;
    }

    /**
     * Every answer reaches the handler; a network error is only logged.
     */
    public void fetchQuietly(RequestParams params, ResultHandler handler) {
        // With no context, a network error shows no toast; it is only logged.
        request(params, null, false, handler);
    }

    /**
     * A loading dialog shows until the answer; every answer reaches the handler.
     */
    public void fetchWithDialog(Context context, RequestParams params, ResultHandler handler) {
        request(params, context, true, handler);
    }

    /**
     * Only a successful answer reaches the handler; otherwise its message is shown.
     */
    public void requestChecked(Context context, RequestParams params, boolean showDialog, ResultHandler handler) {
        // The wrapped handler checks Result.isSuccess. A failed Result only shows its message as a
        // toast, and the caller's handler never runs.
        request(params, context, showDialog, result -> {
            if (result.isSuccess()) {
                handler.onResult(result);
            } else {
                ToastUtil.showLongToast(context, result.getMessage());
            }
        });
    }

    /**
     * Every answer reaches the handler, which decides what success means.
     */
    public void requestRaw(Context context, RequestParams params, boolean showDialog, ResultHandler handler) {
        request(params, context, showDialog, handler);
    }

    /**
     * Runs the task on xUtils' background threads.
     */
    public void execute(Runnable task) {
        x.task().run(task);
    }

    public void request(RequestParams params, Context context, boolean showDialog, ResultHandler handler) {
        // The dialog is shown before the post and dismissed in onFinished, which xUtils calls
        // after success, error or cancel, so it does not outlive the request.
        final TextLoadingDialog dialog = showDialog ? DialogUtils.createLoadingDialog(context, "") : null;
        if (dialog != null) {
            dialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String text) {
                handler.onResult(JsonRegexUtil.gson.fromJson(text, Result.class));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error is always logged with the request URI. The handler is never called on
                // an error; the toast appears only when a context was given.
                Logger.getInstance().logMessage("request failed: " + params.getUri() + " " + ex);
                if (context != null) {
                    ToastUtil.showLongToast(context, "网络错误，请稍后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
