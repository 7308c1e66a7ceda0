package com.torvelia.lua24htrungnam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.api.ApiCallback;
import app.api.ApiRequest;
import app.db.DbSupport;
import app.model.SmsRecord;
import app.net.NetworkUtil;
import app.sync.SyncTask;

/**
 * Processes again the message given as extra "data": its text can be corrected, is sent for
 * processing (request 7) and, when every part is understood, the message is saved as processed
 * with the new result; otherwise the errors are shown and the text marks the parts in error.
 */
public class XuLyActivity extends SwipeBackBaseActivity {
    SmsRecord message;
    EditText inputText;
    TextView errorText;
    View processButton;

    /**
     * Handles the processing result the way the pending-message screen does.
     */
    public void showResult(ArrayList<SmsRecord> parts) {
        // Both the error list and the marked text are built as HTML.
        String errors = "";
        String marked = "";
        JSONArray results = new JSONArray();
        for (int i = 0; i < parts.size(); i++) {
            SmsRecord part = parts.get(i);
            if (part.getBoolean("isError", false)) {
                String error = part.getString("errorSms", "");
                // Each error text is listed once. The substring check also drops an error whose
                // text appears inside an earlier one.
                if (!errors.contains(error)) {
                    errors += "<br/>" + error;
                }
            }
            try {
                JSONArray values = new JSONArray(part.getString("values", ""));
                for (int j = 0; j < values.length(); j++) {
                    JSONObject value = values.getJSONObject(j);
                    // The original text is rebuilt value by value in order, with error and money
                    // values wrapped by NetworkUtil. The result replaces the input so the errors
                    // can be corrected in place.
                    if (value.optBoolean("isError", false)) {
                        marked += NetworkUtil.formatErrorValue(value.optString("valueGoc", ""));
                    } else if (value.optBoolean("isTien", false)) {
                        marked += NetworkUtil.formatMoneyValue(value.optString("valueGoc", ""));
                    } else {
                        marked += value.optString("valueGoc", "");
                    }
                }
            } catch (JSONException e) {
                // Without readable values the part's raw text is kept as it is.
                marked += part.getString("valueGoc", "");
            }
            // A part without a readable ketQua adds nothing to the saved result.
            try {
                JSONArray ketQua = new JSONArray(part.getString("ketQua", ""));
                for (int j = 0; j < ketQua.length(); j++) {
                    results.put(ketQua.getJSONObject(j));
                }
            } catch (JSONException e) {
            }
        }
        inputText.setText(Html.fromHtml(marked));
        // If any part is in error, nothing is saved and the screen stays open.
        if (!errors.isEmpty()) {
            errorText.setText(Html.fromHtml(errors));
            return;
        }
        // The saved text is read back from the field, which means the marked text as plain text.
        message.putString("valueProcessed", inputText.getText().toString());
        message.putString("dataProcessed", results.toString());
        message.putBoolean("processed", true);
        message.putBoolean("isTinTrong", false);
        boolean saved = DbSupport.markSmsHandled(message);
        DbSupport.sendReply(message, DbSupport.getContactById(message.getString("uid", "")), this);
        sendBroadcast(new Intent("reload_sms"));
        sendBroadcast(new Intent("change_tin_da_xuly"));
        sendBroadcast(new Intent("change_tin_trong"));
        showToast(getString(saved ? R.string.xuly_da_luu : R.string.xuly_loi_luu));
        // Only closing the screen waits on the save; the reply and the reload broadcasts go out
        // before it.
        if (saved) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void processMessage() {
        String text = inputText.getText().toString().trim();
        if (text.isEmpty()) {
            showToast(getString(R.string.xuly_trong));
            return;
        }
        // The trimmed text is put back so the field matches what is sent.
        inputText.setText(text);
        errorText.setText("");
        showProgress(getString(R.string.xuly_dang_xu_ly));
        // The button stays disabled until the answer or a failure arrives, so only one request
        // runs at a time.
        processButton.setEnabled(false);
        ApiRequest request = new SyncTask(new ApiCallback() {
            @Override
            public void onResult(int type, Object data, String msg) {
                super.onResult(type, data, msg);
                hideProgress();
                processButton.setEnabled(true);
                // Request 7 answers with the list of processed parts.
                showResult((ArrayList<SmsRecord>) data);
            }

            @Override
            public void onRequestFailed(int type, String msg) {
                super.onRequestFailed(type, msg);
                hideProgress();
                processButton.setEnabled(true);
                errorText.setText(msg);
            }
        }, 7, this);
        request.addParam("smsGoc", text);
        // The message's own time is sent, or the current time if it has none.
        request.addParam("time", message.getLong("time", Calendar.getInstance().getTimeInMillis()));
        request.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuly);
        setTitle(R.string.xuly_title);
        inputText = findViewById(R.id.edtInput);
        errorText = findViewById(R.id.tvLoi);
        processButton = findViewById(R.id.btnProcess);
        // The extra is required; its fields are read straight away.
        message = getIntent().getParcelableExtra("data");
        setSubtitle(message.getString("name", "") + " " + message.getString("hour", ""));
        inputText.setText(message.getString("value", ""));
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processMessage();
            }
        });
    }
}
