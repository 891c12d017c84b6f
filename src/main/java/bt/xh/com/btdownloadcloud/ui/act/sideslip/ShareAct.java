/*
 * Share screen with three share buttons and a back button, all given one ShareClickListener; the
 * static shareVia lets outside code such as that listener call shareTo. onCreate builds the share
 * text once, from the latest-version download URL when it can be read. shareTo sends that text
 * with a plain-text ACTION_SEND pinned to one of two messaging app packages, or with an smsto:
 * intent. A toast is shown when the target app cannot be opened.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.sideslip.ShareClickListener;
import app.core.AppInfoUtil;

import bt.xh.com.btdownloadcloud.R;

import com.baidu.mobstat.StatService;

import org.apache.commons.lang3.StringUtils;

public class ShareAct extends AppCompatActivity {
    public ImageView qqButton;
    public ImageView wechatButton;
    public ImageView smsButton;
    public ImageView backButton;

    public TextView titleText;

    /**
     * Built once in onCreate; shareTo refuses to share while it is empty.
     */
    public String shareText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.side_share_layout);
        super.onCreate(savedInstanceState);
        // Runs before the views are looked up; it only sets the shareText field.
        loadShareText("");
        qqButton = findViewById(R.id.share_qq_button);
        wechatButton = findViewById(R.id.share_wechat_button);
        smsButton = findViewById(R.id.share_sms_button);
        backButton = findViewById(R.id.header_back_button);
        titleText = findViewById(R.id.header_title_text);
        titleText.setText("");

        ShareClickListener shareClickListener = new ShareClickListener(this);
        qqButton.setOnClickListener(shareClickListener);
        wechatButton.setOnClickListener(shareClickListener);
        smsButton.setOnClickListener(shareClickListener);
        backButton.setOnClickListener(shareClickListener);
    }

    public final void loadShareText(String shareText) {
        String url = null;
        // Any failure reading the latest-version info, including a null result, is swallowed and
        // leaves url null.
        try {
            url = AppInfoUtil.getLatestVersion().getUpdate_version_url();
        } catch (Exception e) {

        }
        // Normalises a null url, so the concatenation below never produces the text "null".
        if (StringUtils.isEmpty(url)) url = "";
        this.shareText = "" + url;
    }

    public final void shareTo(String via) {
        // The statistics event is logged on every attempt, even when sharing then stops because
        // there is no text.
        StatService.onEvent(this, "share_app", "", 1);
        if(StringUtils.isEmpty(shareText)){
            Toast.makeText(this, "没有获取到分享信息~", Toast.LENGTH_SHORT).show();
            return;
        }
        // via selects the target: "qq" and one other fixed value each pin the intent to an app
        // package, and any other value falls through to SMS.
        if (via.equals("qq")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Pinning the package skips the chooser; if that app is not installed, startActivity
            // throws ActivityNotFoundException, which is caught below.
            shareIntent.setPackage("com.tencent.mobileqq");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "打开QQ分享失败", Toast.LENGTH_SHORT).show();
            }
        } else if (via.equals("")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.tencent.mm");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "打开微信分享失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // smsto: with no number opens the SMS compose screen, and sms_body prefills the
            // message.
            Uri smsToUri = Uri.parse("smsto:");
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            smsIntent.putExtra("sms_body", shareText);
            try {
                startActivity(smsIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "打开短信分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void shareVia(ShareAct from, String via) {
        from.shareTo(via);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
