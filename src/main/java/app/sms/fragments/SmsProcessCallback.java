/*
 * Handles the server's answer to processSms. Each returned item adds its processed text, with
 * errors and money values marked through NetworkUtil, to the input, and its ketQua objects to the
 * shared results array. Any item error stops the save and shows in statusText instead. Otherwise a
 * cached SMS (one with an id) is saved, replied to and removed from the cache before the form
 * reloads, while a new SMS goes through chooseSmsType and SmsTypeChosenCallback to be created.
 */
package app.sms.fragments;

import android.text.Html;
import android.util.Log;

import app.api.ApiCallback;
import app.db.DbSupport;
import app.model.SmsRecord;
import app.net.NetworkUtil;
import app.summary.SmsCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SmsProcessCallback extends ApiCallback {
    PendingSmsFragment fragment;

    /**
     * Array created in processSms; SmsTypeChosenCallback reads it through this callback to store a
     * new record's processed data.
     */
    final JSONArray results;

    SmsProcessCallback(PendingSmsFragment fragment, JSONArray data) {
        this.results = data;
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailed(int resultCode, String errorMessage) {
        super.onRequestFailed(resultCode, errorMessage);
        fragment.hideLoading();
        fragment.processing = false;
        fragment.showToast("Có lỗi khi xử lý tin nhắn");
    }

    @Override
    public void onResult(int resultCode, Object result, String message) {
        super.onResult(resultCode, result, message);

        fragment.processing = false;

        fragment.hideLoading();

        // The result is cast without a check to a list of SmsRecord.
        ArrayList<SmsRecord> list = (ArrayList<SmsRecord>) result;

        String valueErr = "";
        String errorSms = "";

        for (int i = 0; i < list.size(); i++) {
            boolean isErr = list.get(i).getBoolean("isError", false);

            if (isErr) {
                String itemError = list.get(i).getString("errorSms", "");
                // An error text already contained in the collected text is not added again, e.g.
                // two items with the same error show it once.
                if (!errorSms.contains(itemError)) {
                    errorSms += "<br/>" + itemError;
                }
            }


            try {
                JSONArray json = new JSONArray(list.get(i).getString("values", ""));
                boolean isTien = false;
                boolean isErrTemp = false;

                Log.d("xuLyTinNhan", "-----------------");
                Log.d("xuLyTinNhan", "value: " + list.get(i).getString("value", ""));
                // Items are joined in order from each value's valueGoc, so the input shows the
                // whole message with errors and money values marked.
                for (int j = 0; j < json.length(); j++) {
                    JSONObject jsonObject = json.getJSONObject(j);
                    Log.d("xuLyTinNhan", "item: " + jsonObject);
                    isErrTemp = jsonObject.optBoolean("isError", false);
                    isTien = jsonObject.optBoolean("isTien", false);

                    if (isErrTemp) {
                        valueErr += NetworkUtil.formatErrorValue(jsonObject.optString("valueGoc", ""));
                    } else if (isTien) {
                        valueErr += NetworkUtil.formatMoneyValue(jsonObject.optString("valueGoc", ""));
                    } else {
                        valueErr += jsonObject.optString("valueGoc", "");
                    }
                }

            } catch (Exception ignored) {
                // Without readable values the item's raw text is kept as it is.
                valueErr += list.get(i).getString("valueGoc", "");
            }


            try {
                // A ketQua that fails to parse is logged and skipped; results from the other items
                // are still collected.
                JSONArray jsonArray = new JSONArray(list.get(i).getString("ketQua", ""));
                for (int j = 0; j < jsonArray.length(); j++) {
                    results.put(jsonArray.getJSONObject(j));
                }
            } catch (JSONException e) {
                Log.d("CreateNewSmsActivity", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        Log.d("XuLyTinNhanSupport", "valueErr: " + valueErr);
        // The HTML is rendered with its formatting; processSms turns it back into plain text
        // before the next request.
        fragment.smsInput.setText(Html.fromHtml(valueErr));
        if (!errorSms.isEmpty()) {
            fragment.statusText.setText(Html.fromHtml(errorSms));

            // Returning here leaves the record unsaved and the marked text on the form for the
            // user to correct.
            fragment.hasError = true;
            return;
        } else {

            // An id means the record came from the cache and already exists, so it is updated
            // rather than created.
            if (fragment.currentSms != null && !fragment.currentSms.getString("id", "").isEmpty()) {
                fragment.currentSms.putString("valueProcessed", fragment.smsInput.getText().toString());
                fragment.currentSms.putString("dataProcessed", results.toString());
                fragment.currentSms.putBoolean("processed", true);
                boolean success = DbSupport.markSmsHandled(fragment.currentSms);
                // An SMS that could not be saved stays cached and on the form, unanswered.
                if (!success) {
                    fragment.showToast("Có lỗi khi lưu tin nhắn");
                    return;
                }

                // The reply is sent only after the save succeeded, to the contact stored under the
                // SMS's uid.
                DbSupport.sendReply(fragment.currentSms, DbSupport.getContactById(fragment.currentSms.getString("uid")), fragment.getHostContext());

                SmsCache cache = SmsCache.getInstance(fragment.getHostContext());
                cache.remove(fragment.currentSms.getString("id", ""));

                if (fragment.hasError) {
                    fragment.showToast("Đã lưu");
                }
                fragment.processing = false;
                fragment.currentCustomer = null;
                fragment.currentSms = null;
                // The input is cleared and processing reset before loadCurrentSms, which returns
                // early on either.
                fragment.smsInput.setText("");

                fragment.statusText.setText("");
                fragment.loadCurrentSms();
            } else {
                // A new record first needs a type, given either by the contact directly or by the
                // dialog.
                fragment.chooseSmsType(new SmsTypeChosenCallback(this));
            }
        }

        Log.d("xuLyTinNhan", "data: " + results);
    }
}
