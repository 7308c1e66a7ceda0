/*
 * Completes a new SMS once its type is chosen: it stores the type, an id from the selected day,
 * the shared processing results and the enable and processed flags, then saves through saveSmsNew
 * for the current contact. A toast reports the outcome, and the form is reset before the next
 * cached SMS loads. It does nothing when the fragment has no current SMS.
 */
package app.sms.fragments;

import com.torvelia.lua24htrungnam.MainActivity;

import app.db.DbSupport;
import app.summary.DateUtils;
import app.ui.IntListener;

class SmsTypeChosenCallback implements IntListener {
    final SmsProcessCallback callback;

    SmsTypeChosenCallback(SmsProcessCallback handler) {
        this.callback = handler;
    }

    @Override
    public void onValueChanged(int smsType) {
        if (callback.fragment.currentSms != null) {
            long selectedDateMillis = DateUtils.parseDateToMillis(MainActivity.selectedDate);
            callback.fragment.currentSms.putInt("type", smsType);
            // The id is the selected day at the current time in milliseconds, so two records created
            // in the same millisecond would get the same id.
            callback.fragment.currentSms.putLong("id", selectedDateMillis);
            callback.fragment.currentSms.putString("dataProcessed", callback.results.toString());
            callback.fragment.currentSms.putBoolean("enable", true);
            callback.fragment.currentSms.putBoolean("processed", true);
            boolean success = DbSupport.saveSmsNew(callback.fragment.currentSms, callback.fragment.currentCustomer, callback.fragment.getHostContext());
            callback.fragment.showToast((success ? "Tạo mới thành công" : "Có lỗi khi tạo mới tin nhắn"));
            // The flags and input are cleared before loadCurrentSms, which would otherwise return
            // early and keep the saved text on the form.
            callback.fragment.processing = false;
            callback.fragment.currentCustomer = null;
            callback.fragment.currentSms = null;
            callback.fragment.smsInput.setText("");

            callback.fragment.statusText.setText("");
            callback.fragment.loadCurrentSms();
        }
    }
}
