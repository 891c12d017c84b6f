/*
 * Shows donation options. The Alipay button hands off to DonateUtils. The WeChat button opens a
 * dialog that either saves a QR image and opens the WeChat scanner, or just shows the image so the
 * user can take a screenshot. Exceptions from these two buttons are printed and otherwise ignored.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import helper.media.qr.QrCodeUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.DonateUtils;
import app.dialog.ImageDialog;

import bt.xh.com.btdownloadcloud.R;

import java.io.File;
import java.io.InputStream;

/**
 * 捐赠
 */
public class DonateAct extends AppCompatActivity {

    public TextView descriptionTv;
    public Button alipayBtn;
    public Button wxBtn;
    public ImageView backIv;
    public TextView titleTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_donate);
        super.onCreate(savedInstanceState);
        initView();
        initTitle();
        setListeners();
    }

    public void initView() {
        descriptionTv = findViewById(R.id.tv_donate_description);
        alipayBtn = findViewById(R.id.btn_alipay);
        wxBtn = findViewById(R.id.btn_wx);
        titleTv = findViewById(R.id.tv_title);
        backIv = findViewById(R.id.iv_back);
    }

    public void initTitle() {
        titleTv.setText("捐赠");
    }

    public void setListeners() {
        backIv.setOnClickListener(view -> {
            finish();
        });
        alipayBtn.setOnClickListener(view -> {
            try {
                DonateUtils.donateAlipay(this, "YOUR_ALIPAY_PAYMENT_CODE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        wxBtn.setOnClickListener(view -> {
            try {
                showWxDonateDialog(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void showWxDonateDialog(Context context) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle("微信捐赠").setMessage("是否将二维码保存到本地，并打开扫描界面自行选择二维码?");
        // The negative button carries the yes choice: it saves the QR code and opens the scanner.
        // The positive button only shows the image in an ImageDialog.
        normalDialog.setNegativeButton("是的", (dialog, which) -> {
            saveQrCode("wx");
        });
        normalDialog.setPositiveButton("我自己来截图操作", (dialog, which) -> {
            ImageDialog imageDialog = new ImageDialog(context, "wx");
            imageDialog.show();
        });
        normalDialog.show();
    }

    public void saveQrCode(String type) {
        // type only picks the file name: "qq" gives my_qq_qr.png, and any other value gives
        // my_wx_qr.png.
        String qrName = type.equals("qq") ? "my_qq_qr.png" : "my_wx_qr.png";
        // 保存二维码
        InputStream weixinQrIs = getResources().openRawResource(R.raw.my_wx_qr);
        // The raw resource is decoded to a bitmap and written under a qrcodes folder on external
        // storage, for example .../qrcodes/my_wx_qr.png for "wx".
        String qrPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qrcodes" + File.separator + qrName;
        QrCodeUtils.saveBitmap(qrPath, BitmapFactory.decodeStream(weixinQrIs));

        // 扫描我的二维码
        if (type.equals("wx")) {
            QrCodeUtils.openWeChatScan(this, qrPath);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(qrPath));
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }
}
