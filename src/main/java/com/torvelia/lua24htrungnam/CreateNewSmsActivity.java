/*
 * Lets the user type or dictate a message, sends it for parsing through SyncTask, and shows the
 * parsed result before saving it as a new record. processMessage posts the text, and its callback
 * rebuilds the input with marked pieces and lists each parsed part. When no part failed, the
 * callback also fills currentRecord, shows per-type totals through showSummary and opens
 * showRecipientDialog. The dialog's radio buttons and RecipientListener set the record's "type",
 * and SaveContactListener completes and saves currentRecord. currentRecord is therefore shared
 * state that a successful processMessage must rebuild before the dialog appears.
 */
package com.torvelia.lua24htrungnam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.ApiRequest;
import app.db.DbSupport;
import app.log.ActivityLogHelper;
import app.model.SmsRecord;
import app.summary.AppSettings;
import app.summary.DateUtils;
import app.summary.MoneyFormatter;
import app.net.NetworkUtil;
import app.summary.ReportUtils;
import app.sync.SyncTask;
import app.ui.RadioSupport;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses showToast, showProgressCancelable and hideProgress from SwipeBackBaseActivity for feedback
 * while a request runs.
 */
public class CreateNewSmsActivity extends SwipeBackBaseActivity {

    TextView guideText, errorText ;
    EditText inputText ;
    View micButton, processButton, forwardButton;
    LinearLayout resultLayout;
    LayoutInflater inflater;

    /**
     * Record being built for the current message. It is replaced on each successful processing,
     * and RecipientListener and SaveContactListener read and change it through their activity
     * reference.
     */
    SmsRecord currentRecord = new SmsRecord();
    /**
     * Starts the system speech recognizer for one free-form result in the device language, and the
     * text comes back in onActivityResult. On a device with no recognizer, startActivityForResult
     * throws, and the catch shows the error as a toast instead.
     */
    private void startVoiceInput() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    this.getPackageName());
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            intent.putExtra(
                    RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                    10000);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Thử nói gì đó");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            showToast("Có lỗi: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String tmp = result.get(0).toLowerCase() ;
            // Multi-word phrases are replaced before the single words they contain. For "a hai
            // chấm b", replacing "chấm" first would yield "a hai . b" instead of "a : b". The same
            // holds for "chấm phẩy" ahead of "chấm" and "phẩy".
            tmp = tmp.replaceAll("hai chấm", ":") ;
            tmp = tmp.replaceAll("chấm phẩy", ";") ;
            tmp = tmp.replaceAll("chấm", ".") ;
            tmp = tmp.replaceAll("phẩy", ",") ;
            inputText.append(" "+tmp); ;
        }
    }

    /**
     * Totals the parsed parts by their "type" key and writes one line per type into errorText,
     * which here carries the summary. Two parts of one type with cap 2 and 3 and diem 10 and 5
     * give a single line with 5 pairs and xác 15, formatted with the "n" suffix. Parts without a
     * type are grouped under the empty key.
     */
    public void showSummary(JSONArray data) {
        try {
            JSONObject totalData = new JSONObject();
            for (int i = 0; i < data.length(); i++) {
                JSONObject sms = data.getJSONObject(i);
                String type = sms.optString("type", "");
                int pair = sms.optInt("cap", 0);
                double money = sms.optDouble("diem", 0);
                if (!totalData.has(type)) {
                    JSONObject info = new JSONObject();
                    totalData.put(type, info);
                }
                JSONObject info = totalData.getJSONObject(type);
                info.put("cap", info.optInt("cap", 0) + pair);
                info.put("diem", info.optDouble("diem", 0) + money);
            }

            // Lines follow the order returned by ReportUtils.orderedKeys, not the order in which
            // types first appeared.
            ArrayList<String> betKeys = ReportUtils.orderedKeys(totalData);

            for (int i = 0; i < betKeys.size(); i++) {
                // The heading is written with setText only before the first line, so an empty
                // array leaves errorText as processMessage left it, cleared.
                if (i == 0) {
                    errorText.setText("Toàn bộ:");
                }
                String bet = betKeys.get(i);
                JSONObject info = totalData.getJSONObject(bet);
                String display = "\n- " + AppSettings.getBetLabel(bet) + " "
                        + info.optInt("cap", 0) + " cặp: xác="
                        + MoneyFormatter.formatMoneyWithSuffix(
                        info.optDouble("diem", 0), "n");
                errorText.append(display);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists every contact number as a radio button in a dialog, and checking one lets
     * RecipientListener set the record's type and arm the save button. The dialog is shown only
     * when at least one button was added; otherwise a toast is shown.
     */
    public void showRecipientDialog() {
        ArrayList<SmsRecord> allRecord = DbSupport.getAllContacts();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chuyen_cho_nguoikhac_dialog);
        RadioGroup radioGroup = dialog
                .findViewById(R.id.radio_group);
        TextView title = dialog.findViewById(R.id.title);
        final View layoutTypeSMS = dialog.findViewById(R.id.layoutTypeSms);
        final TextView btnSend = dialog.findViewById(R.id.btnSend);
        RadioButton tinDen = dialog.findViewById(R.id.rbtTinDen), tinDi = dialog
                .findViewById(R.id.rbtTinDi);
        // The incoming and outgoing choices set "type" 1 or 2 on currentRecord directly, and the
        // value is kept until SaveContactListener saves the record.
        tinDen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    currentRecord.putInt("type", 1);
                }
            }
        });

        tinDi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    currentRecord.putInt("type", 2);
                }
            }
        });
        btnSend.setText("LƯU");
        title.setText("Bạn muốn lưu tin nhắn ảo này cho ai?"
                + "\n- Lưu cho khách được hiểu là tin đến" + "\n- Lưu cho chủ được hiểu là tin đi.");
        for (int i = 0; i < allRecord.size(); i++) {
            final SmsRecord record = allRecord.get(i);
            try {
                // phoneNumber holds a JSON array of numbers. A contact whose value does not parse
                // as one is skipped by the catch below.
                JSONArray listPhoneNum = new JSONArray(
                        record.getString("phoneNumber", ""));
                // Contacts from any source other than NGUON_SMS also get an entry with an empty
                // number, which is shown as the name alone.
                if (!record.getString("nguon", "").equals("NGUON_SMS")) {
                    listPhoneNum.put("");
                }
                for (int index = 0; index < listPhoneNum.length(); index++) {
                    String phone = listPhoneNum.getString(index);
                    String displayText = record.getString("name", "");
                    if (!phone.isEmpty()) {// nếu có số điện thoại thì sẽ thêm số
                        // điện thoại
                        displayText = displayText + ": " + phone;
                    }
                    RadioButton rbt = RadioSupport.createRadioButton(this);
                    // Ids follow the group's child count, so buttons are numbered 0, 1, 2 in order
                    // of insertion and stay unique within the group.
                    rbt.setId(radioGroup.getChildCount());
                    rbt.setText(displayText);
                    // Until a button is checked, the save button has the pale background and no
                    // click handler, so nothing can be saved without a recipient.
                    // RecipientListener restores both.
                    btnSend.setBackgroundResource(R.drawable.bg_button_vang_nhat);
                    btnSend.setOnClickListener(null);
                    rbt.setOnCheckedChangeListener(new RecipientListener(this, record, layoutTypeSMS, tinDi, btnSend, phone, dialog));
                    radioGroup.addView(rbt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (radioGroup.getChildCount() == 0) {
            showToast(getString(R.string.sms_chuaco_nguoinhan));
        } else {
            dialog.show();
        }
    }

    /**
     * errorGoc is rendered as HTML, so the "<br/>" separators built in processMessage become line
     * breaks.
     */
    public void showErrorDialog(String errorGoc) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loi);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        View btnClose = dialog.findViewById(R.id.btnClose);
        tvMessage.setText(Html.fromHtml(errorGoc));
        tvTitle.setText("Tin nhắn sai cú pháp");
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss() ;
            }
        });
        dialog.show();
    }

    /**
     * Empty input stops here with a toast, and no request is sent.
     */
    public void processMessage(){
        if(inputText.getText().toString().isEmpty()){
            showToast("Tin nhắn dùng để xử lý không được bỏ trống!") ;
            return ;
        }
        showProgressCancelable("Đang xử lý...", false);
        // The record's id and time both come from MainActivity's selected date, not from the
        // current clock.
        final long time = DateUtils.parseDateToMillis(MainActivity.selectedDate);
        // The input is reduced to its plain text, without the colours of an earlier result, before
        // logging and sending.
        inputText.setText(inputText.getText().toString()) ;
        // Rows and the summary from an earlier run are cleared before the new request.
        resultLayout.removeAllViews();
        errorText.setText("") ;
        Log.d("CreateNewSmsActivity", "message: " + inputText.getText().toString());
        ApiRequest requestData = new SyncTask(new ApiCallback() {
            @Override
            public void onRequestFailed(int httpStatusCode, String message) {
                super.onRequestFailed(httpStatusCode, message);
                hideProgress();
                showErrorDialog(message);
                processButton.setEnabled(true); ;
            }

            @Override
            public void onResult(int httpStatusCode, Object data, String message) {
                super.onResult(httpStatusCode, data, message);
                hideProgress();
                processButton.setEnabled(true); ;
                // The result is read as a list of SmsRecord, one per parsed segment.
                ArrayList<SmsRecord> dataResult = (ArrayList<SmsRecord>) data;
                String error = "", valueErr = "";
                JSONArray dataToSave = new JSONArray() ;
                for (int i = 0; i < dataResult.size(); i++) {
                    if(dataResult.get(i).getBoolean("isError", false)){
                        String errorSms = dataResult.get(i).getString("errorSms", "") ;
                        // Each distinct error text is added once. The check is by substring, so a
                        // text already contained in the collected errors, including an empty one,
                        // is not added again.
                        if(!error.contains(errorSms)){
                            error += "<br/>" +  errorSms;
                        }
                    }
                    try {
                        // valueErr rebuilds the input from each value's original text. Error
                        // pieces and money pieces are wrapped in the formats NetworkUtil returns
                        // so Html.fromHtml can mark them.
                        JSONArray values = new JSONArray(dataResult.get(i).getString("values", "")) ;
                        Log.d("xuLyTinNhan", "-----------------") ;
                        Log.d("xuLyTinNhan", "data: " + dataResult.get(i).toJsonString()) ;
                        Log.d("xuLyTinNhan", "value: " + dataResult.get(i).getString("value", "")) ;
                        for (int j = 0; j < values.length(); j++) {
                            JSONObject item = values.getJSONObject(j) ;
                            Log.d("xuLyTinNhan", "item: " + item) ;
                            if(item.optBoolean("isError", false)){
                                valueErr += NetworkUtil.formatErrorValue(item.optString("valueGoc", "")) ;
                            }else if(item.optBoolean("isTien", false)){
                                valueErr += NetworkUtil.formatMoneyValue(item.optString("valueGoc", "")) ;
                            }else{
                                valueErr += item.optString("valueGoc", "") ;
                            }
                        }
                    } catch (Exception e) {
                        // Without readable values the item's raw text is kept as it is.
                        valueErr += dataResult.get(i).getString("valueGoc", "") ;
                    }
                    // Each record gets a row that shows its text followed by the processed pieces
                    // in brackets, with their results in a block below.
                    View item = inflater.inflate(R.layout.item_sms_xuly, null, false) ;
                    TextView tvSMS = item.findViewById(R.id.tvSms) ;
                    final LinearLayout layoutResult = item.findViewById(R.id.layoutKetQua) ;
                    View subItem = inflater.inflate(R.layout.item_sms_xuly_con, null, false) ;
                    layoutResult.addView(subItem);
                    TextView tvKetQua = subItem.findViewById(R.id.tvKetQua) ;
                    String smsTxt = dataResult.get(i).getString("value", "").trim()+ " [" ;
                    String ketQuaTxt = "" ;
                    try {
                        // For two entries whose smsProcess are p1 and p2, the row reads "<value>
                        // [p1, p2]", and the result text is the two ketQuaProcess values joined by
                        // ".\n". Every entry is also copied into dataToSave, and a parse error
                        // stops the loop with the entries read so far kept.
                        JSONArray values = new JSONArray(dataResult.get(i).getString("ketQua", "")) ;
                        for (int j = 0; j < values.length(); j++) {
                            if(j > 0){
                                smsTxt +=  ", " ;
                                ketQuaTxt += ".\n" ;
                            }
                            smsTxt += values.getJSONObject(j).getString("smsProcess")  ;
                            ketQuaTxt += values.getJSONObject(j).getString("ketQuaProcess")  ;
                            dataToSave.put(values.getJSONObject(j)) ;
                        }
                    } catch (JSONException e) {
                        Log.d("CreateNewSmsActivity", "JSONException: " + e.getMessage()) ;
                        e.printStackTrace();
                    }
                    smsTxt += "]" ;
                    tvSMS.setText(smsTxt);
                    tvKetQua.setText(Html.fromHtml(ketQuaTxt)) ;
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row shows or hides its result block.
                            layoutResult.setVisibility(layoutResult.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    });
                    resultLayout.addView(item);
                }
                Log.d("XuLyTinNhanSupport", "valueErr: " + valueErr) ;
                // The input is replaced by the marked text, which the next processMessage call
                // reduces to plain text again.
                inputText.setText(Html.fromHtml(valueErr));
                // Any error stops before currentRecord is rebuilt. The guide text is reset and the
                // rows are removed, so neither the summary nor the recipient dialog appears.
                if(!error.isEmpty()){
                    showErrorDialog(error);
                    guideText.setText(R.string.sms_xuly) ;
                    resultLayout.removeAllViews();
                    return ;
                }
                // A fresh record is built so nothing from an earlier message carries over, and
                // value and valueProcessed both take the input as plain text.
                currentRecord = new SmsRecord();
                currentRecord.putString("value", inputText.getText().toString());
                currentRecord.putString("valueProcessed", inputText.getText().toString());
                currentRecord.putInt("type",1);// sẽ được sửa sau
                currentRecord.putLong("id", time);
                currentRecord.putString("dataProcessed", dataToSave.toString());
                currentRecord.putBoolean("enable",true);
                currentRecord.putBoolean("processed", true);
                currentRecord.putLong("time",time);
                currentRecord.putString("date",DateUtils.formatDateMillis(time));
                currentRecord.putString("hour",DateUtils.formatTimeMillis(time)) ;
                guideText.setText(Html.fromHtml("<b><font color='#000000'>Kết quả xử lý: </font></b>"));
                // The summary and the dialog come last because both need the finished dataToSave
                // and currentRecord.
                showSummary(dataToSave);
                showRecipientDialog();
                Log.d("xuLyTinNhan", "data: " + dataToSave) ;
            }
        }, 7, this);
        // The fields are added after the callback is built, and the text sent is the plain input.
        requestData.put("smsGoc", inputText.getText().toString()) ;
        requestData.put("time", time) ;
        requestData.put("isNew", Boolean.TRUE) ;
        requestData.execute();
        // Processing stays disabled while the request runs, and both callback branches re-enable
        // it.
        processButton.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createsms);
        setTitle("Soạn thảo tin nhắn");
        errorText = findViewById(R.id.tvLoi) ;
        processButton = findViewById(R.id.btnProcess) ;
        forwardButton = findViewById(R.id.btnChuyendi) ;
        inputText = findViewById(R.id.edtInput);
        guideText = findViewById(R.id.tvHuongDan) ;
        resultLayout = findViewById(R.id.layoutSmsXuLy) ;
        micButton = findViewById(R.id.btnMic) ;
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processMessage();
                // Visit logging runs after processing starts, and its exceptions are only logged,
                // so they cannot stop the request.
                try{
                    ActivityLogHelper.logVisit(CreateNewSmsActivity.this) ;
                }catch (Exception e){
                    Log.d("CatTinNhanSupport", "Exception: " + e.getMessage()) ;
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });
        inflater = LayoutInflater.from(this) ;
        inputText.setText("");
    }
}
