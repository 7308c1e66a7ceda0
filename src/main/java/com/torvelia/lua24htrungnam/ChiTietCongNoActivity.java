/*
 * Shows one customer's debt entries for a single date and lets the user add to that day's thu or
 * chi totals or send the closing SMS. The customer record and the date come in as intent extras,
 * and from then on customerId and date key every DbSupport read and write. Each add goes through a
 * confirmation dialog, updates the stored debt record, rebuilds the rows with refreshList and
 * posts "reload_cong_no". refreshList also reloads the message array, and that array decides
 * whether the closing button is enabled.
 */
package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbSupport;
import app.summary.AppSettings;
import app.summary.SmsPermissionHelper;
import app.summary.MoneyFormatter;
import app.summary.MoneyUtil;
import app.summary.SmsSender;
import app.ui.DialogCallback;
import app.ui.DialogUtils;
import app.ui.LifecycleCallback;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;
import app.model.SmsRecord;
import app.log.ActivityLogHelper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class ChiTietCongNoActivity extends SwipeBackBaseActivity {

    SmsRecord record;
    View chotCongNoButton;
    View addThuButton;
    View addChiButton;
    LinearLayout rootLayout;
    EditText thuInput;
    EditText chiInput;
    TextView statusText;
    TextView nameText;
    /**
     * The date key for every debt read and write here; onCreate replaces it with the "date" extra.
     */
    String date = "";
    /**
     * Messages parsed from the stored debt record's "message" field. refreshList replaces it, and
     * its length controls the closing button.
     */
    JSONArray messages = new JSONArray();
    String customerId = "";

    /**
     * Builds one row from a stored debt entry. Each long field is widened to double before
     * rounding and formatting. Only chi is negated, so a stored chi of 50000 reaches the formatter
     * as -50000, while the other columns keep their stored sign.
     */
    public View createItemView(SmsRecord item) {
        View itemView = this.getLayoutInflater().inflate(R.layout.item_chitiet_congno, null, false);
        TextView dateView = itemView.findViewById(R.id.tvNgay);
        TextView thuText = itemView.findViewById(R.id.tvThu);
        TextView noCuText = itemView.findViewById(R.id.tvNoCu);
        TextView phatSinhText = itemView.findViewById(R.id.tvPhatSinh);
        TextView chiText = itemView.findViewById(R.id.tvChi);
        TextView conLaiText = itemView.findViewById(R.id.tvConLai);
        double noCu = item.getLong("nocu", 0L);
        double thu = item.getLong("thu", 0L);
        double chi = item.getLong("chi", 0L);
        double conLai = item.getLong("conlai", 0L);
        double phatSinh = item.getLong("phatsinh", 0L);
        dateView.setText(item.getString("date", ""));
        chiText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(-chi), ""));
        thuText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(thu), ""));
        noCuText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(noCu), ""));
        conLaiText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(conLai), ""));
        phatSinhText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(phatSinh), ""));
        return itemView;
    }

    /**
     * Enables the closing button with no condition. In onCreate, refreshList runs right after this
     * and sets the final state.
     */
    public void enableChotButton() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        this.chotCongNoButton.setEnabled(true);
    }

    /**
     * Clears all rows before adding those from getDebtsByDate, so repeated calls never duplicate
     * rows.
     */
    public void refreshList() {
        this.rootLayout.removeAllViews();
        ArrayList<SmsRecord> items = DbSupport.getDebtsByDate(this.customerId, this.date);
        for (int i = 0; i < items.size(); i++) {
            this.rootLayout.addView(createItemView(items.get(i)));
        }
        SmsRecord debt = DbSupport.getDebtRecord(this.customerId, this.date);
        // If the stored message text fails to parse, the exception is only printed and messages
        // keeps its previous value, which starts as an empty array.
        try {
            this.messages = new JSONArray(debt.getString("message", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button is enabled only when at least one message exists, which overrides
        // enableChotButton.
        this.chotCongNoButton.setEnabled(this.messages.length() != 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chitiet_congno);
        this.chotCongNoButton = findViewById(R.id.btnChotCongNo);
        this.addThuButton = findViewById(R.id.btnAddThu);
        this.addChiButton = findViewById(R.id.btnAddChi);
        this.statusText = findViewById(R.id.tvStatus);
        this.nameText = findViewById(R.id.tvName);
        this.rootLayout = findViewById(R.id.layoutRoot);
        this.thuInput = findViewById(R.id.edtThu);
        this.chiInput = findViewById(R.id.edtChi);
        this.chiInput.addTextChangedListener(AppSettings.createCountWatcher(this.chiInput));
        this.thuInput.addTextChangedListener(AppSettings.createCountWatcher(this.thuInput));
        // The intent must carry an SmsRecord under "data" with "name" and "id", plus a "date"
        // string, because every listener below reads customerId and date.
        this.record = getIntent().getParcelableExtra("data");
        this.date = getIntent().getStringExtra("date");
        setTitle("Tổng hợp công nợ");
        this.nameText.setText("Khách hàng: " + this.record.getString("name", ""));
        this.customerId = this.record.getString("id", "");
        this.addChiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is reduced by digitsOrDefault with "0" as the fallback, and an amount
                // of "0" opens no dialog.
                final String amount = AppSettings.digitsOrDefault(ChiTietCongNoActivity.this.chiInput.getText().toString(), "0");
                if (!amount.equals("0")) {
                    DialogUtils.showTwoButtonDialog(ChiTietCongNoActivity.this, "Lưu", "Hủy", "Thêm thu chi", "Hãy xem lại số liệu bạn vừa nhập đả đúng chưa? Nếu đúng thì chọn LƯU còn không chọn HỦY để thực hiện lại", new DialogCallback() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {
                            // A logging failure is swallowed so it cannot stop the save that
                            // follows.
                            try {
                                ActivityLogHelper.log(ChiTietCongNoActivity.this);
                            } catch (Exception e) {
                            }
                            // The record is read again at confirm time rather than cached, so the
                            // amount is added to the latest stored totals.
                            SmsRecord debt = DbSupport.getDebtRecord(ChiTietCongNoActivity.this.customerId, ChiTietCongNoActivity.this.date);
                            // The amount is read as a long, so one above Integer.MAX_VALUE (for
                            // example, 3000000000) is kept. It is added to the stored chi, not
                            // written over it.
                            debt.putLong("chi", debt.getLong("chi", 0L) + Long.parseLong(amount));
                            DbSupport.saveDebt(debt);
                            // Clearing the field and rebuilding the rows makes the screen show the
                            // new saved totals.
                            ChiTietCongNoActivity.this.chiInput.setText("");
                            ChiTietCongNoActivity.this.refreshList();
                            ChiTietCongNoActivity.this.notifyEvent("reload_cong_no");
                            // RESULT_OK tells the calling screen that the stored debt data
                            // changed.
                            ChiTietCongNoActivity.this.setResult(RESULT_OK);
                        }
                    });
                }
            }
        });
        this.addThuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the chi button, but the confirmed amount is added to thu.
                final String amount = AppSettings.digitsOrDefault(ChiTietCongNoActivity.this.thuInput.getText().toString(), "0");
                if (!amount.equals("0")) {
                    DialogUtils.showTwoButtonDialog(ChiTietCongNoActivity.this, "Lưu", "Hủy", "Thêm thu chi", "Hãy xem lại số liệu bạn vừa nhập đả đúng chưa? Nếu đúng thì chọn LƯU còn không chọn HỦY để thực hiện lại", new DialogCallback() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {
                            try {
                                ActivityLogHelper.log(ChiTietCongNoActivity.this);
                            } catch (Exception e) {
                            }
                            SmsRecord debt = DbSupport.getDebtRecord(ChiTietCongNoActivity.this.customerId, ChiTietCongNoActivity.this.date);
                            // The amount is added to the existing thu total, read as a long like
                            // the chi amount.
                            debt.putLong("thu", debt.getLong("thu", 0L) + Long.parseLong(amount));
                            DbSupport.saveDebt(debt);
                            ChiTietCongNoActivity.this.thuInput.setText("");
                            ChiTietCongNoActivity.this.refreshList();
                            ChiTietCongNoActivity.this.notifyEvent("reload_cong_no");
                            ChiTietCongNoActivity.this.setResult(RESULT_OK);
                        }
                    });
                }
            }
        });
        this.chotCongNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SMS is sent only when SmsPermissionHelper reports ready after prepare; otherwise
                // the click does nothing.
                SmsPermissionHelper.prepare(ChiTietCongNoActivity.this);
                if (SmsPermissionHelper.isReady()) {
                    Log.d("sendSms", "congNo: " + ChiTietCongNoActivity.this.messages);
                    // SmsSender reports through LifecycleCallback. onStart is treated as a
                    // successful send, onStop as a failure, and onResume as a copy of the message
                    // text.
                    SmsSender.send(ChiTietCongNoActivity.this, ChiTietCongNoActivity.this.record, ChiTietCongNoActivity.this.date, new LifecycleCallback() {
                        @Override
                        public void onStart() {
                            // After a successful send, the day's record is flagged daChot and
                            // saved, and the status text is shown at once.
                            SmsRecord debt = DbSupport.getDebtRecord(ChiTietCongNoActivity.this.customerId, ChiTietCongNoActivity.this.date);
                            debt.putBoolean("daChot", true);
                            DbSupport.saveDebt(debt);
                            ChiTietCongNoActivity.this.statusText.setVisibility(View.VISIBLE);
                            ChiTietCongNoActivity.this.showToast("Gửi tin nhắn chốt công nợ thành công");
                        }

                        @Override
                        public void onStop() {
                            ChiTietCongNoActivity.this.showToast("Gửi tin nhắn chốt công nợ thất bại. Vui lòng thử lại");
                        }

                        @Override
                        public void onResume() {
                            ChiTietCongNoActivity.this.showToast("Sao chép tin nhắn thành công!");
                        }
                    });
                }
            }
        });
        // A record already flagged daChot by an earlier send shows the status text as soon as the
        // screen opens.
        if (DbSupport.getDebtRecord(this.customerId, this.date).getBoolean("daChot", false)) {
            this.statusText.setVisibility(View.VISIBLE);
        }
        // refreshList must run last so its message-count check sets the final button state.
        enableChotButton();
        refreshList();
    }
}
