package app.sms.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;

import java.util.ArrayList;

import app.model.SmsRecord;

/**
 * Lists the cân chuyển messages of one sending run with each one's send status ("status": 0
 * waiting, 1 sending, 2 sent, 3 failed), so a second run sends only what is not yet sent. Items
 * are found again by their "position".
 */
public class ResendListAdapter extends RecyclerView.Adapter<ResendListAdapter.ResendViewHolder> {

    private final ArrayList<SmsRecord> items;
    LayoutInflater inflater;

    public class ResendViewHolder extends RecyclerView.ViewHolder {
        TextView messageText, statusText;

        public ResendViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvSms);
            statusText = itemView.findViewById(R.id.tvStatus);
        }
    }

    /**
     * The recipient (a phone number, or a chat contact) and the numbering offset are those the
     * messages were built for; the rows show the messages as given.
     */
    public ResendListAdapter(Activity activity, ArrayList<SmsRecord> items, String phoneNumber, SmsRecord contact, int smsOffset) {
        this.inflater = LayoutInflater.from(activity);
        // The list is kept, not copied. Rows change only after a notify call, as updateItem does.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public SmsRecord getItem(int position) {
        return items.get(position);
    }

    /**
     * Every message not yet sent, failed ones included.
     */
    public ArrayList<SmsRecord> getUnsentItems() {
        ArrayList<SmsRecord> unsent = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Any status other than 2 counts as unsent: waiting, sending, failed and unknown
            // values alike. An item with no status reads as 0.
            if (items.get(i).getInt("status", 0) != 2) {
                unsent.add(items.get(i));
            }
        }
        return unsent;
    }

    /**
     * Puts the record back in its row and redraws that row.
     */
    public void updateItem(SmsRecord record) {
        // "position" must be the record's index in the list. A record without one replaces row 0,
        // and an index past the end throws IndexOutOfBoundsException.
        int position = record.getInt("position", 0);
        items.set(position, record);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ResendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResendViewHolder(inflater.inflate(R.layout.item_resend_sms, parent, false));
    }

    @Override
    public void onBindViewHolder(ResendViewHolder holder, int position) {
        SmsRecord item = items.get(position);
        holder.messageText.setText(item.getString("value", ""));
        // Status 0 and any unknown value both show as not sent.
        switch (item.getInt("status", 0)) {
            case 1:
                holder.statusText.setText("Đang gửi...");
                holder.statusText.setTextColor(Color.parseColor("#777777"));
                break;
            case 2:
                holder.statusText.setText("Đã gửi");
                holder.statusText.setTextColor(Color.parseColor("#0100fe"));
                break;
            case 3:
                holder.statusText.setText("Gửi lỗi");
                holder.statusText.setTextColor(Color.parseColor("#CC0202"));
                break;
            default:
                holder.statusText.setText("Chưa gửi");
                holder.statusText.setTextColor(Color.parseColor("#777777"));
                break;
        }
    }
}
