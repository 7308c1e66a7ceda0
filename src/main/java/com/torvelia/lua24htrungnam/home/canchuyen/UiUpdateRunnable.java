/*
 * Runs on the UI thread after a Telegram result: marks the record sent (2), refreshes its row,
 * sets RESULT_OK so the detail screen reloads, and recomputes the progress.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.app.Activity;

class UiUpdateRunnable implements Runnable {
    final TdLibSendCallback tdLibSendCallback;

    UiUpdateRunnable(TdLibSendCallback tdLibSendCallback) {
        this.tdLibSendCallback = tdLibSendCallback;
    }

    @Override
    public void run() {
        // Cập nhật UI hoặc thực hiện hành động khác
        tdLibSendCallback.record.putInt("status", 2);
        tdLibSendCallback.activity.adapter.updateItem(tdLibSendCallback.record);
        tdLibSendCallback.activity.setResult(Activity.RESULT_OK);
        tdLibSendCallback.activity.updateSendProgress();
    }
}
