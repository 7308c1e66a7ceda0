/*
 * Builds a screen of the amounts to pass on for each bet type and number in one area, and starts
 * sending them to a chosen recipient. reloadData turns the result of
 * CanChuyenSupport.buildCanChuyenResult into a summary list and a detail list, computing received,
 * transferred, to-transfer and remaining amounts for each number. The CHUYỂN button opens a
 * recipient dialog. Checking a radio button arms the send button through RecipientCheckListener,
 * and SendClickListener then starts SendSmsCanChuyenActivity for a result. When that screen
 * returns RESULT_OK, messages for the chosen id are reloaded through SmsLoader and the lists are
 * rebuilt.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.db.DbSupport;
import app.summary.CanChuyenSupport;
import app.summary.MoneyFormatter;
import app.summary.MoneyUtil;
import app.summary.AppSettings;
import app.summary.SmsLoader;
import app.ui.RadioSupport;

import app.api.ApiCallback;
import app.model.SmsRecord;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiTietCanChuyenActivity extends SwipeBackBaseActivity  {
    LinearLayout summaryContainer, detailContainer;
    View mainLayout;
    TextView menuButton;
    /**
     * type 1 switches reloadData to the percentage formula, and any other value uses the per-type
     * maximum. areaType is passed to the result builder and picks the subtitle (0, 1, 2).
     */
    int type = 0, areaType = 0;
    /**
     * SendClickListener fills this with the message texts just before the send screen starts, and
     * passes the same list as the "data" extra.
     */
    ArrayList<String> sendData = new ArrayList<>();
    /**
     * Id of the record picked in the recipient dialog; onActivityResult reloads messages for this
     * id.
     */
    String selectedId = "";
    /**
     * Read only when type is 1. True takes the percentage of received minus transferred; false
     * takes the percentage of received and then subtracts what was transferred.
     */
    boolean tonMode = false;
    /**
     * Clamps only the displayed to-transfer value at zero. reloadData adds the unclamped value to
     * its totals, so a row can show 0 while pulling the group total down. position is shown as
     * given, and reloadData passes 0 for the first row.
     */
    public View createDetailItemView(String so, double nhanVe, double daChuyen, double seChuyen, double conLai, int position){
        if (seChuyen < 0) seChuyen = 0; // Đảm bảo không âm
        View itemView = LayoutInflater.from(ChiTietCanChuyenActivity.this).inflate(R.layout.item_canchuyen,null,false);
        TextView tvSo = itemView.findViewById(R.id.tvSo);
        TextView tvNhanVe = itemView.findViewById(R.id.tvNhanVe);
        TextView tvDaChuyen = itemView.findViewById(R.id.tvDaChuyen);
        TextView tvConLai = itemView.findViewById(R.id.tvConLai);
        TextView tvSeChuyen = itemView.findViewById(R.id.tvSeChuyen);
        TextView tvStt = itemView.findViewById(R.id.tvStt);
        tvStt.setText(position +"");
        tvSo.setText(so);
        tvNhanVe.setText(MoneyFormatter.formatMoneyWithSuffix(nhanVe, "n"));
        tvDaChuyen.setText(MoneyFormatter.formatMoneyWithSuffix(daChuyen, "n"));
        tvConLai.setText(MoneyFormatter.formatMoneyWithSuffix(conLai, "n"));
        tvSeChuyen.setText(MoneyFormatter.formatMoneyWithSuffix(seChuyen, "n"));
        return itemView;
    }
    /**
     * Summary row for one bet type. Unlike the detail row it shows the to-transfer total without
     * clamping, though reloadData adds this row only when that total is positive.
     */
    public View createTotalItemView(String betName, double nhanVe, double daChuyen, double seChuyen, double conLai){
        View itemView = LayoutInflater.from(ChiTietCanChuyenActivity.this).inflate(R.layout.item_canchuyen_tong,null,false);
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        TextView tvNhanVe = itemView.findViewById(R.id.tvNhanVe);
        TextView tvDaChuyen = itemView.findViewById(R.id.tvDaChuyen);
        TextView tvConLai = itemView.findViewById(R.id.tvConLai);
        TextView tvSeChuyen = itemView.findViewById(R.id.tvSeChuyen);
        tvTitle.setText(AppSettings.getBetLabelSms(betName));
        tvNhanVe.setText(MoneyFormatter.formatMoneyWithSuffix(nhanVe, "n"));
        tvDaChuyen.setText(MoneyFormatter.formatMoneyWithSuffix(daChuyen, "n"));
        tvConLai.setText(MoneyFormatter.formatMoneyWithSuffix(conLai, "n"));
        tvSeChuyen.setText(MoneyFormatter.formatMoneyWithSuffix(seChuyen, "n"));
        return itemView;
    }
    /**
     * Rebuilds both lists from scratch on every call, so it can be run again after a send. Outer
     * keys of the builder's result are bet types, each mapping to an object keyed by number whose
     * values carry chuyenDi and nhanVe; a missing field counts as 0.
     */
    public void reloadData(){
        showProgress("Đang lấy dữ liệu");
        JSONObject dataCanChuyen = CanChuyenSupport.buildCanChuyenResult(ChiTietCanChuyenActivity.this, areaType);
        Iterator<String> iterator = dataCanChuyen.keys();
        summaryContainer.removeAllViews();
        detailContainer.removeAllViews();
        while (iterator.hasNext()){
            LinearLayout layoutSo;
            double tongChuyenDi = 0, tongNhanVe = 0, tongSeChuyen = 0, tongConLai = 0;
            int index = 0;
            // A fresh detail block is inflated for every bet type, even one that turns out to be
            // hidden.
            View view = getLayoutInflater().inflate(R.layout.item_canchuyen_detail, null, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            layoutSo = view.findViewById(R.id.layoutSo);
            String loaiCuoc = iterator.next();
            JSONObject jsonLoaiCuoc = dataCanChuyen.optJSONObject(loaiCuoc);
            Iterator<String> iteratorSo = jsonLoaiCuoc.keys();
            // duyet danh sach so
            while (iteratorSo.hasNext()){
                String so = iteratorSo.next();
                JSONObject jsonSo = jsonLoaiCuoc.optJSONObject(so);
                double tongChuyenDiCalc = jsonSo.optDouble("chuyenDi", 0);
                double tongNhanCalc = jsonSo.optDouble("nhanVe", 0);
                // Default formula: whatever exceeds the type's maximum plus what was already
                // transferred. Example: nhanVe 500, chuyenDi 100 and max 300 give 500 - (300 +
                // 100) = 100.
                double tongSeChuyenCalc = tongNhanCalc - (CanChuyenSupport.getMaxByType(loaiCuoc, ChiTietCanChuyenActivity.this) + tongChuyenDiCalc);
                if (this.type == 1) {
                    int percent = CanChuyenSupport.getPercentByType(ChiTietCanChuyenActivity.this, loaiCuoc);
                    // With type 1 the maximum is ignored and the amount comes from the type's
                    // percentage. This tonMode result is overwritten on the next line when tonMode
                    // is false.
                    tongSeChuyenCalc = MoneyUtil.percentOf(tongNhanCalc - tongChuyenDiCalc, percent);
                    if(!tonMode) tongSeChuyenCalc = MoneyUtil.percentOf(tongNhanCalc, percent) - tongChuyenDiCalc;
                }
                // Remainder left after both transfers. With the default formula it works out to
                // the maximum, e.g. 500 - (100 + 100) = 300.
                double tongConLaiCalc = tongNhanCalc - (tongChuyenDiCalc + tongSeChuyenCalc);
                tongChuyenDi +=tongChuyenDiCalc;
                tongNhanVe +=tongNhanCalc;
                tongSeChuyen+=tongSeChuyenCalc;
                tongConLai +=tongConLaiCalc;
                layoutSo.addView(createDetailItemView(so, tongNhanCalc, tongChuyenDiCalc, tongSeChuyenCalc, tongConLaiCalc, index++));
            }
            // A bet type is shown only when its summed to-transfer amount is above zero, so a type
            // with nothing to pass on adds nothing to either list.
            if(tongSeChuyen>0){
                tvTitle.setText(AppSettings.getBetLabelSms(loaiCuoc));
                summaryContainer.addView(createTotalItemView(loaiCuoc, tongNhanVe, tongChuyenDi, tongSeChuyen, tongConLai));
                detailContainer.addView(view);
            }
        }
        // With no type shown, the CHUYỂN button is disabled and the no-data view replaces the main
        // layout.
        menuButton.setEnabled(summaryContainer.getChildCount()>0);
        mainLayout.setVisibility(summaryContainer.getChildCount()==0 ? View.GONE : View.VISIBLE);
        noDataView.setVisibility(summaryContainer.getChildCount()==0 ? View.VISIBLE : View.GONE);
        hideProgress();
    }
    /**
     * Offers one radio button per phone number of each contact from
     * DbSupport.getContactsNotTypeOne. With no contacts, a toast is shown and no dialog opens.
     */
    public void showRecipientDialog(){
        ArrayList<SmsRecord> recipients = DbSupport.getContactsNotTypeOne();
        if(recipients.size()==0){
            showToast("Bạn Chưa tạo danh sách khách hàng CÔNG TY!");
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        TextView tvTitle = dialog.findViewById(R.id.title);
        View btnSend = dialog.findViewById(R.id.btnSend);
        tvTitle.setText("Chọn người nhận");
        for(int i=0;i<recipients.size();i++){
            SmsRecord contact = recipients.get(i);
            try {
                // phoneNumber holds a JSON array of numbers; if it does not parse, the catch below
                // skips this contact.
                JSONArray numbers = new JSONArray(contact.getString("phoneNumber", ""));
                // Contacts whose nguon is not NGUON_SMS get an extra empty entry. That entry
                // yields a button labelled with the name only, and SendClickListener then passes
                // the whole contact instead of a number.
                if(!contact.getString("nguon", "").equals("NGUON_SMS")){
                    numbers.put("");
                }
               for(int j=0; j<numbers.length(); j++){
                   String number = numbers.getString(j);
                   String label= contact.getString("name", "");
                   if(!number.isEmpty()) label = label + ": " + number;
                   RadioButton radioButton = RadioSupport.createRadioButton(ChiTietCanChuyenActivity.this);
                   // Ids follow the order the buttons are added (0, 1, 2, ...), so each one is
                   // unique inside the group.
                   radioButton.setId(radioGroup.getChildCount());
                   radioButton.setText(label);
                   radioGroup.addView(radioButton);
                   // Keeps the send button dimmed and inert until a radio button is checked and
                   // RecipientCheckListener arms it.
                   btnSend.setBackgroundResource(R.drawable.bg_button_vang_nhat);
                   btnSend.setOnClickListener(null);

                   radioButton.setOnCheckedChangeListener(new RecipientCheckListener(this, btnSend, contact, number, dialog));
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CanChuyenSupport", "resultCode: " + resultCode);
        // Only resultCode is checked. The send screen sets RESULT_OK when a message goes through,
        // so closing it with nothing sent triggers no reload.
        if (resultCode == RESULT_OK) {
            showUpdatingMessage(this, "Đang cập nhật lại dữ liệu cân chuyển...");
            // reloadData runs inside the callback, after the load for selectedId has finished.
            SmsLoader.submitTask(this, new ApiCallback(){
                @Override
                public void onResult(int type, Object data, String message) {
                    super.onResult(type, data, message);
                    reloadData();
                }
            }, selectedId);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before reloadData, which writes to all of them.
        setContentView(R.layout.activity_chitiet_canchuyen);
        setTitle("Chi tiết Cân Chuyển");
        summaryContainer = (LinearLayout) findViewById(R.id.layoutTong);
        detailContainer = (LinearLayout) findViewById(R.id.layoutChiTiet);
        menuButton = (TextView) findViewById(R.id.btnMenuRight);
        mainLayout = findViewById(R.id.layoutMain);
        noDataView = findViewById(R.id.viewNodata);
        menuButton.setText("CHUYỂN");
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecipientDialog();
            }
        });
        // Each extra falls back to the field's current default (0 or false) when absent. All three
        // must be set before reloadData reads them.
        this.type = getIntent().getIntExtra("type", type);
        this.areaType = getIntent().getIntExtra("typeKhuVuc", areaType);
        this.tonMode = getIntent().getBooleanExtra("isTon", tonMode);

        setTitle("Chi tiết cân chuyển");
        // Area values outside 0 to 2 leave the subtitle unset.
        switch (areaType) {
            case 0 -> setSubtitle("MIỀN NAM");
            case 1 -> setSubtitle("MIỀN TRUNG");
            case 2 -> setSubtitle("MIỀN BẮC");
        }
        reloadData();

    }
}
