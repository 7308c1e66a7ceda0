/*
 * Click handler built for each bound customer row. It holds that row's holder and record, so the
 * tap acts on the record that was bound. In menu mode it opens the edit-options popup at the row's
 * menu button and hands the chosen key to CustomerMenuListener. Otherwise it forwards the record
 * to the adapter's itemClickListener, if one is set.
 */
package app.sms.adapter;

import android.view.View;

import app.summary.MenuHelper;
import app.model.SmsRecord;

class CustomerClickListener implements View.OnClickListener {
    final CustomerAdapter.CustomerViewHolder holder;
    final SmsRecord item;
    final CustomerAdapter  adapter;

    CustomerClickListener(CustomerAdapter  adapter, CustomerAdapter.CustomerViewHolder holder, SmsRecord item) {
        this.holder = holder;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        if (adapter.menuMode){
            MenuHelper.getInstance(adapter.activity).showRecordKeysMenu(
                    holder.menuButton,
                    MenuHelper.createEditOptions(),
                    new CustomerMenuListener(this)
            );
        } else {
            // click item khách hàng
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(item);
            }
        }
    }
}
