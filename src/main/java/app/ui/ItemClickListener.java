/*
 * Receives a click on one SmsRecord item.
 */
package app.ui;

import app.model.SmsRecord;

public interface ItemClickListener {

    void onItemClick(SmsRecord record);
}
