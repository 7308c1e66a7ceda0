/*
 * Shows the detail view of SMS messages. Each row gets an hour, the processed message and a detail
 * line, and the last two are rendered from HTML. Records of type 2 use a separate layout. Row taps
 * go to a ViewSelectListener together with the row's menu button, so the listener can anchor a
 * popup there. removeItem and setItems change the list and redraw every row.
 */
package app.sms.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;

import java.util.ArrayList;

import app.ui.ViewSelectListener;
import app.model.SmsRecord;

public class SmsDetailAdapter extends RecyclerView.Adapter<SmsDetailAdapter.SmsDetailViewHolder> {

    private ArrayList<SmsRecord> items = new ArrayList<>();
    LayoutInflater inflater;
    ViewSelectListener itemClickListener;

    public class SmsDetailViewHolder extends RecyclerView.ViewHolder {

        View viewLine, rootView, menuButton;
        TextView valueText, detailText, hourText;

        public SmsDetailViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.tvSms);
            detailText = itemView.findViewById(R.id.tvSmsChiTiet);
            hourText = itemView.findViewById(R.id.tvTime);
            menuButton = itemView.findViewById(R.id.viewMenu);
            viewLine = itemView.findViewById(R.id.viewLine);
            // The detail line is made visible whatever the layout sets, in both layouts.
            detailText.setVisibility(View.VISIBLE);
            rootView = itemView;
        }

    }

    public SmsDetailAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }
    public void setItemClickListener(ViewSelectListener  listener) {
        this.itemClickListener = listener;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads items directly, since RecyclerView asks only for positions below getItemCount. A
        // record without "type" counts as 1.
        SmsRecord item = items.get(position);
        return item.getInt("type", 1);
    }

    public SmsRecord getItem(int position) {
        if (position >= items.size() || position < 0)
            return new SmsRecord();
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(SmsDetailViewHolder holder, int position) {
        SmsRecord item = getItem(position);
        holder.hourText.setText(item.getString("hour", ""));
        // valueProcessed and detail hold HTML markup, so they go through Html.fromHtml; missing
        // keys render as empty text.
        holder.valueText.setText(Html.fromHtml(item.getString("valueProcessed","")));
        holder.detailText.setText(Html.fromHtml(item.getString("detail","")));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the position captured at bind time. After removeItem, the full redraw
                    // rebinds rows so the captured positions match the list again.
                    itemClickListener.onViewSelected(holder.menuButton,position);
                }
            }
        });
    }

    @Override
    public SmsDetailViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View view = null;
        // The incoming layout is inflated first, and type 2 replaces it with the outgoing one.
        view = inflater.inflate(R.layout.item_sms_chitiet, parent, false);
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_sms_chitiet_di, parent, false);
        }
        return new SmsDetailViewHolder(view);
    }

    public void removeItem(int position) {
        // Needs a valid index, because ArrayList.remove throws for one out of range. The full
        // notify rebinds every row and refreshes its captured position.
        items.remove(position);
        notifyDataSetChanged(); // thông báo cho RecyclerView cập nhật lại
    }

    public void setItems(ArrayList<SmsRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
