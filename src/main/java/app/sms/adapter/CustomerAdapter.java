/*
 * Lists customers and, depending on two mode flags, shows either their phone numbers with a
 * running number or a per-day count of processed messages read from the database. Each row's click
 * goes to a CustomerClickListener, which reads menuMode, itemClickListener, deleteListener and
 * activity straight from this adapter, so those fields are state shared between three classes. The
 * mode setters don't call notify, so a mode change shows only on the next redraw, such as the one
 * after setItems.
 */
package app.sms.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.MainActivity;
import com.torvelia.lua24htrungnam.R;

import app.db.DbSupport;
import app.summary.AppSettings;
import app.ui.ItemClickListener;
import app.ui.ItemSelectListener;
import app.ui.SelectionListener;
import app.model.SmsRecord;

import java.util.ArrayList;

public class CustomerAdapter
        extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {
    ItemClickListener itemClickListener;
    /**
     * menuMode turns row taps into an edit/delete popup. Either flag switches the row to the
     * phone-number display in onBindViewHolder.
     */
    Boolean countMode = false, menuMode = false;
    ItemSelectListener deleteListener;
    LayoutInflater inflater;
    Activity activity;
    private ArrayList<SmsRecord> items = new ArrayList<>();

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,unreadText, phoneText, sttText;
        View rootView, menuButton;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            menuButton = itemView.findViewById(R.id.viewMenu);
            nameText = itemView.findViewById(R.id.tvName);
            unreadText = itemView.findViewById(R.id.tvChuaXuLy);
            phoneText = itemView.findViewById(R.id.tvPhoneNumber);
            sttText = itemView.findViewById(R.id.tvSTT);
            rootView = itemView;
        }

    }

    public CustomerAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setItems(ArrayList<SmsRecord> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setDeleteListener(ItemSelectListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        Log.d("DemoDev", "size: " + items.size());
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SmsRecord item = getItem(position);
        // typeSms picks the layout in onCreateViewHolder; records without it default to 2.
        return item.getInt("typeSms", 2);
    }

    public SmsRecord getItem(int position) {
        if (position >= items.size() || position < 0)
            return new SmsRecord();
        return items.get(position);
    }

    public void setCountMode(boolean isCountMode){
        countMode = isCountMode;
    }

    public void setMenuMode(boolean isMenuMode){
        menuMode = isMenuMode;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        SmsRecord item = getItem(position);
        holder.nameText.setText(item.getString("name", ""));
        holder.rootView.setOnClickListener(new CustomerClickListener(this, holder, item));
        // In menu or count mode the row shows phone numbers and a 1-based number, so position 0
        // shows "1".
        if (menuMode || countMode) {
            if (item.getString("nguon","").equals("NGUON_SMS")){
                // For records from the NGUON_SMS source, the stored phoneNumber string goes to
                // AppSettings.joinJsonArray with "," as the separator. Other sources show a
                // placeholder text.
                String phoneNumberString = AppSettings.joinJsonArray(item.getString("phoneNumber",""),",");
                holder.phoneText.setText("Số điện thoại: " + phoneNumberString);
            }else {
                holder.phoneText.setText("Số điện thoại: " + "Đang cập nhật");
            }
            holder.sttText.setText("" + (position + 1));
            holder.sttText.setVisibility(View.VISIBLE);
        } else {
            // Otherwise two database queries run on every bind: one for processed messages
            // matching this customer id, type and MainActivity.selectedDate, and one for all
            // messages with the same keys. The difference is the unprocessed count: 5 messages
            // with 3 processed show "3/5" and a badge of 2, and when all are processed the badge
            // is hidden.
            int totalProcessed = DbSupport.getSmsByIdDate(item.getString("id",""),true,item.getInt("typeSms",1),
                    MainActivity.selectedDate).size();
            int totalMessages = DbSupport.getMessagesByUidTypeDate(item.getString("id",""),item.getInt("typeSms",1),MainActivity.selectedDate).size();
            int totalUnprocessed = totalMessages - totalProcessed;
            holder.phoneText.setText("Đã xử lý thành công " + totalProcessed + "/" + totalMessages + " tin nhắn");
            holder.unreadText.setText(""+totalUnprocessed);
            holder.unreadText.setVisibility(totalUnprocessed > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // typeSms 2 gets the "di" row layout; every other value gets the "den" layout.
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_khachhang_di, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_khachhang_den, parent, false);
        }

        return new CustomerViewHolder(view);
    }

}
