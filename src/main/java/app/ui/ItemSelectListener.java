/*
 * Receives one selected SmsRecord item.
 */
package app.ui;

import app.model.SmsRecord;

public interface ItemSelectListener {
    void onItemSelected(SmsRecord item);
}
