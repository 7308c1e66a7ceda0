/*
 * Handles the result of one Telegram send. Any returned object is logged and counted as a success:
 * the counter for the contact's id is incremented, and the status update is posted to the UI
 * thread.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.util.Log;

import app.summary.CanChuyenSupport;

import app.model.SmsRecord;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

class TdLibSendCallback implements Client.ResultHandler {
    final SmsRecord record;
    final SendSmsCanChuyenActivity activity;

    TdLibSendCallback(SendSmsCanChuyenActivity activity, SmsRecord record) {
        this.record = record;
        this.activity = activity;
    }

    @Override
    public void onResult(TdApi.Object object) {
        Log.d("TdLibSend", "sendMessage: " + object);
        CanChuyenSupport.incrementCanChuyenCount(activity, activity.contact.getString("id"));
        // Adapter and progress changes are made only from the UI thread.
        activity.runOnUiThread(new UiUpdateRunnable(this));
    }
}
