package com.torvelia.lua24htrungnam;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.db.DbSupport;
import app.model.BettingColumns;
import app.model.SmsRecord;
import app.summary.AppSettings;
import app.summary.ChatMessageStore;

/**
 * Adds a customer, or edits the one given as extra "data". A walk-in sender (extra "data" with
 * "vanglai") or a chat-box sender (extra "chatbox") becomes a new customer prefilled from that
 * record. Besides name, numbers and options, a customer has rates per region and bet kind
 * (BettingColumns): the stake rate, kept in ...Danh as an amount per 1000 or in ...DanhPhanTram
 * as a percentage as kieuTinhTien says, and the payout in ...An.
 */
public class ThemKhachHangActivity extends SwipeBackBaseActivity {
    /**
     * How stake rates are typed: "TYPE_PHANTRAM" a percentage, "TYPE_TIEN" an amount per 1000.
     * AppSettings' type-aware watcher formats the stake fields by it.
     */
    public static String priceType = "TYPE_TIEN";

    /**
     * BET_KINDS and BET_LABELS pair up by index, so both must keep the same length and order.
     */
    static final String[] BET_KINDS = {"dau2D", "baoLo2D", "baoLo3D", "bayLo2D", "xiuChu3D",
            "bayLo3D", "duoi4D", "muoiSauLo4D", "daThang", "daXien"};
    static final String[] BET_LABELS = {"Đầu đuôi", "Bao lô 2 số", "Bao lô 3 số", "Bảy lô 2 số",
            "Xỉu chủ", "Bảy lô 3 số", "Đuôi 4 số", "Bao lô 4 số", "Đá thẳng", "Đá xiên"};
    /**
     * Column suffixes of the south, central and north rates.
     */
    static final String[] REGIONS = {"", "MT", "MB"};
    /**
     * These pair by index with REGIONS.
     */
    static final String[] REGION_LABELS = {"MIỀN NAM", "MIỀN TRUNG", "MIỀN BẮC"};

    EditText nameInput, phoneInput, banGoiInput, goiBanInput;
    RadioButton radioKhach, radioChu, radioCaHai, radioTraLoiKhong, radioTraLoiTrichDan,
            radioTraLoiDemTin, radioHoiKhong, radioHoiLo, radioHoiTinNhan, radioTinhTien, radioPhanTram;
    CheckBox autoProcessCheck, oldDebtCheck;
    LinearLayout commissionLayout, rateLayout;
    View saveButton;

    /**
     * Inputs by their column; stake inputs by their amount column (...Danh...), which stakeColumn
     * turns into the percentage column under TYPE_PHANTRAM.
     */
    HashMap<String, EditText> stakeInputs = new HashMap<>();
    /**
     * Payout inputs are keyed by their ...An... column, and commission inputs by their
     * phanTramHoi... column.
     */
    HashMap<String, EditText> payoutInputs = new HashMap<>();
    HashMap<String, EditText> commissionInputs = new HashMap<>();

    SmsRecord contact;
    SmsRecord walkIn;
    SmsRecord chatBox;

    /**
     * A weight of 1 with zero width makes the label and both inputs share a row equally.
     */
    EditText createNumberInput(String hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return input;
    }

    /**
     * One row: a label and two inputs side by side.
     */
    void addRow(LinearLayout container, String label, EditText first, EditText second) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(labelView);
        row.addView(first);
        row.addView(second);
        container.addView(row);
    }

    void addHeader(LinearLayout container, String text) {
        TextView header = new TextView(this);
        header.setText(text);
        header.setPadding(0, 16, 0, 4);
        container.addView(header);
    }

    /**
     * Rows for every rate the contact table has: the north has no đá xiên.
     */
    void buildRateRows() {
        // The contact table's columns decide which rows exist. If a payout column is absent, its
        // stake input is skipped too. For example, k=1, r=1 gives "baoLo2DAnMT" and
        // "baoLo2DDanhMT".
        List<String> columns = Arrays.asList(BettingColumns.columns);
        for (int r = 0; r < REGIONS.length; r++) {
            addHeader(rateLayout, REGION_LABELS[r]);
            for (int k = 0; k < BET_KINDS.length; k++) {
                String payoutKey = BET_KINDS[k] + "An" + REGIONS[r];
                if (!columns.contains(payoutKey)) {
                    continue;
                }
                EditText stake = createNumberInput(getString(R.string.them_kh_gia));
                EditText payout = createNumberInput(getString(R.string.them_kh_an));
                stake.addTextChangedListener(AppSettings.createTypeAwareWatcher(stake));
                payout.addTextChangedListener(AppSettings.createTimesWatcher(payout));
                stakeInputs.put(BET_KINDS[k] + "Danh" + REGIONS[r], stake);
                payoutInputs.put(payoutKey, payout);
                addRow(rateLayout, BET_LABELS[k], stake, payout);
            }
        }
        for (int r = 0; r < REGIONS.length; r++) {
            // Unlike the rate columns, the south uses "MN" here. This gives phanTramHoiMN,
            // phanTramHoiMNTN, phanTramHoiMT and so on.
            String key = "phanTramHoi" + (r == 0 ? "MN" : REGIONS[r]);
            EditText loss = createNumberInput(getString(R.string.them_kh_hoi_lo));
            EditText message = createNumberInput(getString(R.string.them_kh_hoi_tin));
            commissionInputs.put(key, loss);
            commissionInputs.put(key + "TN", message);
            addRow(commissionLayout, REGION_LABELS[r], loss, message);
        }
    }

    /**
     * The stake column a field is kept in under the current price type.
     */
    String stakeColumn(String key) {
        // Only the first "Danh" is replaced, and no bet kind contains it. For example,
        // "dau2DDanhMT" becomes "dau2DDanhPhanTramMT".
        return priceType.equals("TYPE_PHANTRAM") ? key.replaceFirst("Danh", "DanhPhanTram") : key;
    }

    /**
     * Fills the stake fields from the columns of the current price type.
     */
    void showStakes() {
        // Switching the type reloads the fields from the other set of columns, so values typed but
        // not saved are replaced.
        for (String key : stakeInputs.keySet()) {
            stakeInputs.get(key).setText(contact.getString(stakeColumn(key), ""));
        }
    }

    /**
     * Fills every field from the contact record.
     */
    void showContact() {
        nameInput.setText(contact.getString("name", ""));
        phoneInput.setText(AppSettings.joinJsonArray(contact.getString("phoneNumber", "[]"), ", "));
        banGoiInput.setText(contact.getString("banGoi", ""));
        goiBanInput.setText(contact.getString("goiBan", ""));
        // A typeSms of 2 means owner and 3 means both; any other value shows as customer.
        switch (contact.getInt("typeSms", 1)) {
            case 2:
                radioChu.setChecked(true);
                break;
            case 3:
                radioCaHai.setChecked(true);
                break;
            default:
                radioKhach.setChecked(true);
                break;
        }
        // Any value other than PHANTICH_KHONG_TUDONG counts as automatic, and saving then writes
        // PHANTICH_TUDONG.
        autoProcessCheck.setChecked(!contact.getString("phantich", "PHANTICH_KHONG_TUDONG").equals("PHANTICH_KHONG_TUDONG"));
        oldDebtCheck.setChecked(contact.getString("kieuBaoCongNo", "CONGNO_DONGIAN").equals("CONGNO_TRONGNGAY_NOCU"));
        switch (contact.getString("kieuTraLoi", "TRALOI_KHONG")) {
            case "TRALOI_TRICHDAN":
                radioTraLoiTrichDan.setChecked(true);
                break;
            case "TRALOI_DEMTIN":
                radioTraLoiDemTin.setChecked(true);
                break;
            default:
                radioTraLoiKhong.setChecked(true);
                break;
        }
        switch (contact.getString("kieuHoi", "")) {
            case "HOI_LO":
                radioHoiLo.setChecked(true);
                break;
            case "HOI_TINNHAN":
                radioHoiTinNhan.setChecked(true);
                break;
            default:
                radioHoiKhong.setChecked(true);
                break;
        }
        for (String key : commissionInputs.keySet()) {
            commissionInputs.get(key).setText(contact.getString(key, ""));
        }
        for (String key : payoutInputs.keySet()) {
            payoutInputs.get(key).setText(contact.getString(key, ""));
        }
        // priceType is static and shared with AppSettings' watcher. Any stored value other than
        // TYPE_PHANTRAM is read as TYPE_TIEN. It must be set before showStakes picks the columns.
        priceType = contact.getString("kieuTinhTien", "TYPE_TIEN").equals("TYPE_PHANTRAM") ? "TYPE_PHANTRAM" : "TYPE_TIEN";
        if (priceType.equals("TYPE_PHANTRAM")) {
            radioPhanTram.setChecked(true);
        } else {
            radioTinhTien.setChecked(true);
        }
        showStakes();
    }

    /**
     * The number in a formatted field: its digits and decimal comma, without the unit and the
     * thousands dots, so that "5.500,00 lần" is kept as "5500,00".
     */
    String numberOf(EditText input) {
        return input.getText().toString().replaceAll("[^0-9,]", "");
    }

    public void saveCustomer() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            showToast(getString(R.string.them_kh_loi_ten));
            return;
        }
        JSONArray phones = new JSONArray();
        // Numbers are comma-separated. Each is normalized, and empty ones are dropped, so "a, ,b"
        // keeps two.
        String[] parts = phoneInput.getText().toString().split(",");
        for (int i = 0; i < parts.length; i++) {
            String phone = AppSettings.normalizePhone(parts[i]);
            if (!phone.isEmpty()) {
                phones.put(phone);
            }
        }
        // A record without an id is new; an edited record keeps its id.
        boolean isNew = contact.getString("id", "").isEmpty();
        // Only a new customer whose source is NGUON_SMS needs a phone, and none of its phones may
        // belong to another contact. Chat contacts and edits skip this.
        if (isNew && contact.getString("nguon", "").equals("NGUON_SMS")) {
            if (phones.length() == 0) {
                showToast(getString(R.string.them_kh_loi_sdt));
                return;
            }
            for (int i = 0; i < phones.length(); i++) {
                String phone = phones.optString(i);
                if (DbSupport.hasContactWithPhone(this, phone)) {
                    showToast(phone + " " + getString(R.string.them_kh_loi_sdt_trung));
                    return;
                }
            }
        }
        contact.putString("name", name);
        contact.putString("phoneNumber", phones.toString());
        contact.putInt("typeSms", radioChu.isChecked() ? 2 : radioCaHai.isChecked() ? 3 : 1);
        contact.putString("phantich", autoProcessCheck.isChecked() ? "PHANTICH_TUDONG" : "PHANTICH_KHONG_TUDONG");
        contact.putString("kieuBaoCongNo", oldDebtCheck.isChecked() ? "CONGNO_TRONGNGAY_NOCU" : "CONGNO_DONGIAN");
        contact.putString("kieuTraLoi", radioTraLoiTrichDan.isChecked() ? "TRALOI_TRICHDAN"
                : radioTraLoiDemTin.isChecked() ? "TRALOI_DEMTIN" : "TRALOI_KHONG");
        contact.putString("kieuHoi", radioHoiLo.isChecked() ? "HOI_LO"
                : radioHoiTinNhan.isChecked() ? "HOI_TINNHAN" : "HOI_KHONG");
        contact.putString("banGoi", banGoiInput.getText().toString().trim());
        contact.putString("goiBan", goiBanInput.getText().toString().trim());
        contact.putString("kieuTinhTien", priceType);
        // Commissions are kept trimmed as typed; they do not go through numberOf like payouts and
        // stakes.
        for (String key : commissionInputs.keySet()) {
            contact.putString(key, commissionInputs.get(key).getText().toString().trim());
        }
        for (String key : payoutInputs.keySet()) {
            contact.putString(key, numberOf(payoutInputs.get(key)));
        }
        for (String key : stakeInputs.keySet()) {
            String value = numberOf(stakeInputs.get(key));
            // An amount per 1000 is a whole number; the percentage keeps its decimal comma.
            if (!priceType.equals("TYPE_PHANTRAM")) {
                value = value.replaceAll("[^0-9]", "");
            }
            // Only the current type's column is written, so the other type's column keeps its old
            // value.
            contact.putString(stakeColumn(key), value);
        }
        if (isNew) {
            // By default the id is the current time in milliseconds, written as text.
            long now = Calendar.getInstance().getTimeInMillis();
            // A Telegram contact is keyed by its chat id, which is where messages to it are sent.
            String id = String.valueOf(now);
            if (chatBox != null && chatBox.getString("type", "").equals("org.telegram.messenger")) {
                id = chatBox.getString("uid", id);
            }
            contact.putString("id", id);
            contact.putLong("updated", now);
            DbSupport.saveContact(this, contact);
        } else {
            DbSupport.updateContact(contact);
        }
        // The walk-in is marked by name and number, and its list reloads through the broadcast.
        if (walkIn != null) {
            DbSupport.markWalkInAdded(walkIn.getString("name", ""), walkIn.getString("phoneNumber", ""));
            sendBroadcast(new Intent("reload_sms_vanglai"));
        }
        if (chatBox != null) {
            // Chat messages are imported only after the contact is saved, so they can refer to its
            // id.
            ChatMessageStore.importMessages(this, chatBox, contact);
        }
        sendBroadcast(new Intent("reload_khach_hang"));
        showToast(getString(R.string.them_kh_da_luu));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_them_khachhang);
        nameInput = findViewById(R.id.edtName);
        phoneInput = findViewById(R.id.edtPhone);
        banGoiInput = findViewById(R.id.edtBanGoi);
        goiBanInput = findViewById(R.id.edtGoiBan);
        radioKhach = findViewById(R.id.rbtKhach);
        radioChu = findViewById(R.id.rbtChu);
        radioCaHai = findViewById(R.id.rbtCaHai);
        radioTraLoiKhong = findViewById(R.id.rbtTraLoiKhong);
        radioTraLoiTrichDan = findViewById(R.id.rbtTraLoiTrichDan);
        radioTraLoiDemTin = findViewById(R.id.rbtTraLoiDemTin);
        radioHoiKhong = findViewById(R.id.rbtHoiKhong);
        radioHoiLo = findViewById(R.id.rbtHoiLo);
        radioHoiTinNhan = findViewById(R.id.rbtHoiTinNhan);
        radioTinhTien = findViewById(R.id.rbtTinhTien);
        radioPhanTram = findViewById(R.id.rbtPhanTram);
        autoProcessCheck = findViewById(R.id.cbTuDong);
        oldDebtCheck = findViewById(R.id.cbCongNoCu);
        commissionLayout = findViewById(R.id.layoutHoi);
        rateLayout = findViewById(R.id.layoutGia);
        saveButton = findViewById(R.id.btnSave);
        // The rows must exist before showContact, which fills only inputs already in the maps.
        buildRateRows();

        Intent intent = getIntent();
        SmsRecord data = intent.getParcelableExtra("data");
        chatBox = intent.getParcelableExtra("chatbox");
        contact = new SmsRecord();
        // New records default to the SMS source. A chat sender overwrites it with its app type,
        // and an edit replaces the record entirely.
        contact.putString("nguon", "NGUON_SMS");
        if (chatBox != null) {
            // A chat contact's name carries its app's prefix, as DbSupport looks it up.
            contact.putString("name", ChatMessageStore.getAppDisplayName(chatBox.getString("type", ""), "-") + chatBox.getString("name", ""));
            contact.putString("nguon", chatBox.getString("type", ""));
            contact.putInt("typeSms", chatBox.getInt("typeSms", 1));
            setTitle(R.string.them_kh_title);
        } else if (data != null && intent.getBooleanExtra("vanglai", false)) {
            walkIn = data;
            contact.putString("name", data.getString("name", ""));
            // The single number is wrapped in a JSON array, the form phoneNumber is stored and
            // read in.
            contact.putString("phoneNumber", new JSONArray().put(data.getString("phoneNumber", "")).toString());
            contact.putInt("typeSms", data.getInt("typeSms", 1));
            setTitle(R.string.them_kh_title);
        } else if (data != null) {
            contact = data;
            setTitle(R.string.them_kh_title_sua);
        } else {
            setTitle(R.string.them_kh_title);
        }
        showContact();

        // This listener is attached after showContact, so the initial check does not reload the
        // stakes twice. It fires both when checked and when unchecked.
        radioPhanTram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                priceType = isChecked ? "TYPE_PHANTRAM" : "TYPE_TIEN";
                showStakes();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer();
            }
        });
    }
}
