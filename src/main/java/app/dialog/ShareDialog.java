/*
 * Share dialog with QQ and WeChat buttons that send plain text to the matching app. onCreate fills
 * in a default message if none was set, then binds the buttons. Each button builds an ACTION_SEND
 * intent aimed at that app's package, records a statistics event and starts the intent, then
 * always logs the choice and dismisses. setShareText must be called before the first show, because
 * prepareShareText reads shareText only during onCreate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.Toast;

import app.core.AppInfoUtil;
import app.core.Logger;

import bt.xh.com.btdownloadcloud.R;

import com.baidu.mobstat.StatService;

import org.apache.commons.lang3.StringUtils;

public class ShareDialog extends Dialog {

    public ImageView qqShare;
    public ImageView wechatShare;
    public Context context;
    public String shareText;
    public String shareType = "";

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        qqShare = findViewById(R.id.qq_share);
        wechatShare = findViewById(R.id.wechat_share);

        prepareShareText();
        bindShareClicks();
    }

    public final void prepareShareText() {
        if (StringUtils.isEmpty(shareText)) {
            // The default text ends with the update URL of the latest version returned by
            // AppInfoUtil.
            shareText = "发现一个非常好用的种子资源搜索器！点击链接就能下载啦:\n" + AppInfoUtil.getLatestVersion().getUpdate_version_url();
            shareType = "share wz";
        }
    }

    public void bindShareClicks() {
        qqShare.setOnClickListener((v) -> {
            Intent qq = new Intent(Intent.ACTION_SEND);
            qq.setPackage("com.tencent.mobileqq");
            qq.setType("text/plain");
            qq.putExtra(Intent.EXTRA_TEXT, shareText);
            try {
                // The event is recorded before startActivity, so it counts every attempt,
                // including ones that fail.
                StatService.onEvent(context, "invite_get_vip", "无", 1);
                context.startActivity(qq);
            } catch (Exception e) {
                Toast.makeText(context, "打开QQ分享失败", Toast.LENGTH_SHORT).show();
            }
            Logger.getInstance().logMessage("share_qq");
            // Logging and dismissing run whether the share started or failed.
            ShareDialog.this.dismiss();
        });
        wechatShare.setOnClickListener((v) -> {
            Intent wechat = new Intent(Intent.ACTION_SEND);
            wechat.setPackage("com.tencent.mm");
            wechat.setType("text/plain");
            wechat.putExtra(Intent.EXTRA_TEXT, shareText);
            try {
                StatService.onEvent(context, "invite_get_vip", "无", 1);
                context.startActivity(wechat);
            } catch (Exception e) {
                Toast.makeText(context, "打开微信分享失败", Toast.LENGTH_SHORT).show();
            }
            Logger.getInstance().logMessage("share_wechat");
            ShareDialog.this.dismiss();
        });
    }
}
