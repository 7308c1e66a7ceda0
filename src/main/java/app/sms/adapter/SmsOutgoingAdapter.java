/*
 * Shows a list of messages with the hour and text, choosing the bubble layout from typeSms.
 * Records without typeSms are treated as outgoing here, unlike in the history adapter. addItem
 * appends one record and setItems replaces the list, and both redraw every row.
 */
package app.sms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;

import java.util.ArrayList;

import app.model.SmsRecord;

public class SmsOutgoingAdapter extends RecyclerView.Adapter<SmsOutgoingAdapter.SmsOutgoingViewHolder> {

    private ArrayList<SmsRecord> items = new ArrayList<>();
    LayoutInflater inflater;

    public class SmsOutgoingViewHolder extends RecyclerView.ViewHolder {

        TextView messageText, hourText;

        public SmsOutgoingViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvSms);
            hourText = itemView.findViewById(R.id.tvTime);
        }

    }

    public SmsOutgoingAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SmsRecord item = items.get(position);
        // The default of 2 means a record lacking typeSms gets the item_sms_di layout.
        return item.getInt("typeSms", 2);
    }

    public void addItem(SmsRecord item){
        // Appends at the end; notifyDataSetChanged rebinds all rows instead of inserting one.
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SmsOutgoingViewHolder holder, int position) {
        SmsRecord item = items.get(position);
        // The hour is shown as stored text, and missing keys show as empty.
        holder.hourText.setText(item.getString("hour", ""));
        String message = item.getString("value","");
        holder.messageText.setText(message);

    }

    @Override
    public SmsOutgoingViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View view;
        // The incoming layout is inflated first and replaced for type 2.
        view = inflater.inflate(R.layout.item_sms_den, parent, false);
        if (viewType == 2) {
            view =  inflater.inflate(R.layout.item_sms_di, parent, false);
        }


        return new SmsOutgoingViewHolder (view);
    }
    public void setItems(ArrayList<SmsRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
