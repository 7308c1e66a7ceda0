/*
 * Shows this device's registration details and licence expiry, and offers buttons to reach the
 * seller by phone, Zalo, Facebook or Telegram. The device id arrives through an asynchronous
 * callback; it is shown shortened, while the full value is kept for the copy button. The update
 * button starts a SyncTask of type 4 with this activity as its listener, so the answer comes back
 * through onResult or onError, which close the progress dialog. Each contact button is hidden when
 * its string resource is empty.
 */
package com.torvelia.lua24htrungnam;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.summary.AppSettings;

import app.sync.SyncTask;

import app.ui.StringListener;

public class DangKySuDungActivity extends SwipeBackBaseActivity {

    /**
     * zaloButton is a TextView rather than a plain View because its label can be replaced by the
     * Zalo title resource.
     */
    TextView imeiText, expiryText,zaloButton;
    View copyImeiButton, updateExpiryButton, facebookButton, telegramButton, phoneButton;

    /**
     * Stays empty until the device-id callback runs, so copying before then puts an empty "Imei:"
     * line on the clipboard.
     */
    String imei = "";

    @Override
    public void onError(int error, String msg) {
        // Closes the progress dialog opened by the update button and shows the server's message in
        // place of a result.
        super.onError(error, msg);
        hideProgress();
        showToast(msg);
    }

    @Override
    public void onResult(int type, Object o, String msg) {
        super.onResult(type, o, msg);
        hideProgress();
        // 4 is the licence update request sent by the update button
        if (type == 4){
            // Read after the sync, so it reflects whatever the update stored. A status of 0 shows
            // the expired toast and 1 shows the active toast; any other value shows no toast.
            int licStatus = AppSettings.getEnableSetting(getAppContext());
            if (licStatus == 0){
                msg = "Trạng thái: Hết hạn sử dụng";
                showToast(msg);
            } else if (licStatus == 1){
                msg = "Trạng thái: Đang hoạt động";
                showToast(msg);
            }
            // Refreshed for every type-4 result, whatever the status, so the date matches the
            // newly stored settings.
            expiryText.setText(AppSettings.getHsdDisplayDate(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangky);

        setTitle("Thông tin đăng ký");

        copyImeiButton = findViewById(R.id.btnCoppyImei);
        updateExpiryButton = findViewById(R.id.btnUpdateHsd);
        imeiText = (TextView) findViewById(R.id.tvImei);
        expiryText = (TextView) findViewById(R.id.tvHsd);

        facebookButton = findViewById(R.id.btnFacebok);
        zaloButton = (TextView) findViewById(R.id.btnZalo);
        telegramButton = findViewById(R.id.btnTele);
        phoneButton = findViewById(R.id.btnSdt);

        String phone = getString(R.string.sodienthoai);
        String zalo = getString(R.string.zalo);
        String zalotitle = getString(R.string.title_zalo);
        String facebook = getString(R.string.facebook);
        String telegram = getString(R.string.telegram);

        // Hidden buttons keep their click listeners, but a view that is gone receives no taps.
        if (phone.isEmpty()) {
            phoneButton.setVisibility(View.GONE);
        }
        if (zalo.isEmpty()) {
            zaloButton.setVisibility(View.GONE);
        }
        if (facebook.isEmpty()) {
            facebookButton.setVisibility(View.GONE);
        }
        if (telegram.isEmpty()) {
            telegramButton.setVisibility(View.GONE);
        }

        // A non-empty Zalo title turns the button into a disabled label, and a disabled view does
        // not fire its click listener.
        if (!zalotitle.isEmpty()){
            zaloButton.setEnabled(false);
            zaloButton.setText(zalotitle);
        }

        String text = getString(R.string.lienhe);
        // With no contact text, the whole contact section is hidden, whatever the individual
        // buttons show.
        if (text.isEmpty()){
            View layoutlh = findViewById(R.id.layoutLienHe);
            layoutlh.setVisibility(View.GONE);

        }

        AppSettings.fetchDeviceIdAsync(this, new StringListener() {
            @Override
            public void onStringResult(String o) {

                imei = o;
                // Only the last 8 characters are displayed, upper-cased, after the fixed "3M"
                // prefix. For example, "0123456789abcdef" becomes "3M89ABCDEF". Ids of 8
                // characters or fewer are shown whole.
                if (o.length()>8){
                    String value = o.substring(o.length()-8);
                    imeiText.setText("3M"+ value.toUpperCase());
                } else {
                    imeiText.setText("3M"+ o.toUpperCase());
                }
            }
        });

        copyImeiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The clipboard text carries the full id from the imei field, not the shortened
                // form shown on screen, along with the app version and the agent code resource.
                String info = "- Phiên bản: 1.5.6 [30102024] ("+ getString(R.string.madaily) +")\n- Imei: "+imei;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Coppy Imei", info);
                clipboard.setPrimaryClip(clip);
                showToast("Đã lưu Imei vào bộ nhớ tạm");
            }
        });

        updateExpiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(DangKySuDungActivity.this, "Đang cập nhật lại thông tin sử dụng...");
                // Type 4 is the value onResult checks, and passing this activity as the listener
                // routes the reply there.
                SyncTask verifyTask = new SyncTask(context, 4, DangKySuDungActivity.this);
                verifyTask.addParam("type", "update");
                verifyTask.execute();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://messaging/" +facebook));
                    startActivity(browserIntent);
                } catch (Exception ex) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/profile.php?id="+ facebook));
                    startActivity(browserIntent);
                }
            }
        });

        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/"+ telegram));
                    // Setting the package limits the link to the Telegram app; if that app is
                    // missing, startActivity throws and the toast is shown.
                    browserIntent.setPackage("org.telegram.messenger");
                    startActivity(browserIntent);
                } catch (Exception ex) {
                    showToast("Máy của bạn không hỗ trợ tính năng này");
                }
            }
        });

        zaloButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://zalo.me/" + zalo));
                    // As with Telegram, the link goes only to the Zalo app, and an exception leads
                    // to the "not supported" toast.
                    browserIntent.setPackage("com.zing.zalo");
                    startActivity(browserIntent);
                } catch (Exception ex) {
                    showToast("Máy của bạn không hỗ trợ tính năng này");
                }
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String sms = "tel:" + phone;
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(sms));
                    startActivity(intent);
                } catch (Exception ex) {
                    showToast("Máy của bạn không hỗ trợ tính năng này");
                }
            }
        });

        // Shows the stored expiry date straight away, before any update is requested.
        expiryText.setText(AppSettings.getHsdDisplayDate(this));
    }
}
