/*
 * Receives open, share, delete and edit actions for a single SmsRecord.
 */
package app.ui;

import app.model.SmsRecord;

public interface ItemActionListener {

    void onItemOpen(SmsRecord record);

    void onItemShare(SmsRecord record);

    void onItemDelete(SmsRecord record);

    void onItemEdit(SmsRecord record);
}
