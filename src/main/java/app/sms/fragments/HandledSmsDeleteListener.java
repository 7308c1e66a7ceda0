/*
 * Runs when deleting a handled SMS is confirmed. It removes the row at the popup's saved position,
 * marks the record's "enable" false, saves it through DbSupport.markSmsHandled and broadcasts
 * "reload_sms".
 */
package app.sms.fragments;

import android.content.DialogInterface;

import app.db.DbSupport;
import app.model.SmsRecord;

class HandledSmsDeleteListener implements DialogInterface.OnClickListener {
	final SmsRecord sr;
	final HandledSmsMenuListener handledSmsMenuListener;
	HandledSmsDeleteListener(HandledSmsMenuListener handledSmsMenuListener, SmsRecord sr) {
		this.sr = sr;
		this.handledSmsMenuListener = handledSmsMenuListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HandledSmsMenuListener hs = handledSmsMenuListener;
		hs.fragment.adapter.removeItem(hs.position);
		// The flag is set after the row removal but before saving, so the stored record carries
		// "enable" false.
		sr.putBoolean("enable", false);
		DbSupport.markSmsHandled(sr);
		hs.fragment.sendBroadcastAction("reload_sms");
	}
}
