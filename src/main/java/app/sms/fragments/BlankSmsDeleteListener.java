/*
 * Runs when the delete dialog for a blank-list SMS is confirmed. It marks the record disabled,
 * removes its row at the popup's saved position, saves it through DbSupport.markSmsHandled and
 * broadcasts "reload_sms".
 */
package app.sms.fragments;

import android.content.DialogInterface;

import app.db.DbSupport;
import app.model.SmsRecord;

class BlankSmsDeleteListener implements DialogInterface.OnClickListener {
	final SmsRecord sr;
	final BlankSmsMenuListener blankSmsMenuListener;
	BlankSmsDeleteListener(BlankSmsMenuListener blankSmsMenuListener, SmsRecord sr) {
		this.sr = sr;
		this.blankSmsMenuListener = blankSmsMenuListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is set before markSmsHandled, so the record is saved with "enable" false.
		sr.putBoolean("enable", false);
		BlankSmsMenuListener ps = blankSmsMenuListener;
		ps.fragment.adapter.removeItem(ps.position);
		DbSupport.markSmsHandled(sr);
		ps.fragment.sendBroadcastAction("reload_sms");
	}
}
