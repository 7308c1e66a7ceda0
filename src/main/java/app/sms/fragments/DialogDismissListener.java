/*
 * Runs when the type dialog's save button is clicked: it reports the checked type to the chooser's
 * listener, then dismisses the dialog.
 */
package app.sms.fragments;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final SmsTypeCheckListener dismissHandler;

    DialogDismissListener(SmsTypeCheckListener handler) {
        this.dismissHandler = handler;
    }

    @Override
    public void onClick(View view) {
        dismissHandler.listener.onValueChanged(dismissHandler.type);
        dismissHandler.dialog.dismiss();
    }
}
