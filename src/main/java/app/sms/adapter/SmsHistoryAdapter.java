/*
 * Lists message history as incoming or outgoing bubbles, chosen by each record's typeSms, with the
 * message text and a relative time. setItems copies the given list and redraws all rows. No click
 * listener is attached.
 */
package app.sms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;

import app.summary.TimeAgoFormatter;
import app.model.SmsRecord;

import java.util.ArrayList;

public class SmsHistoryAdapter extends RecyclerView.Adapter<SmsHistoryAdapter.SmsHistoryViewHolder> {

    private ArrayList<SmsRecord> items = new ArrayList<>();
    LayoutInflater inflater;

    public class SmsHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText;

        public SmsHistoryViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvSms);
            timeText = itemView.findViewById(R.id.tvTime);
        }

    }

    public SmsHistoryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SmsRecord item = items.get(position);
        // Records without typeSms default to 1, the incoming layout.
        return item.getInt("typeSms", 1);
    }

    @Override
    public void onBindViewHolder(SmsHistoryViewHolder holder, int position) {
        SmsRecord item = items.get(position);
        // time is read as a long and formatted by TimeAgoFormatter; a missing time is passed in as
        // 0.
        holder.timeText.setText(TimeAgoFormatter.formatTimeAgo(item.getLong("time", 0L)));
        String message = item.getString("value","");
        holder.messageText.setText(message);

    }

    @Override
    public SmsHistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View view;
        // The incoming layout is inflated first and replaced only for typeSms 2.
        view = inflater.inflate(R.layout.item_sms_den, parent, false);
        if (viewType == 2) {
            view =  inflater.inflate(R.layout.item_sms_di, parent, false);
        }

        return new SmsHistoryViewHolder (view);
    }
    public void setItems(ArrayList<SmsRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
