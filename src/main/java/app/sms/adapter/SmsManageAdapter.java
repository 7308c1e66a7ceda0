/*
 * Manages a list of SMS messages with per-row delete checkboxes and sequence numbers for processed
 * messages. All row state lives as keys on each SmsRecord: "show" sets checkbox visibility,
 * "checked" its state, "stt" the number, and "processed" and "type" the rendering. selectAll,
 * showCheckboxes and renumberStt therefore change the records, and the first two then redraw. A
 * checkbox tap writes back to its record and calls updateSelectionState, which tells the
 * BooleanListener whether any row is checked. That listener is not null-checked, so it must be set
 * before the first tap.
 */
package app.sms.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;

import java.util.ArrayList;

import app.ui.BooleanListener;
import app.ui.ViewSelectListener;
import app.model.SmsRecord;

public class SmsManageAdapter extends RecyclerView.Adapter<SmsManageAdapter.SmsManageViewHolder> {

    LayoutInflater inflater;
    BooleanListener selectionListener;
    ViewSelectListener itemClickListener;
    private ArrayList<SmsRecord> items = new ArrayList<>();


    public class SmsManageViewHolder extends RecyclerView.ViewHolder {

        View viewMenu;
        TextView messageText, timeText, sttText;
        CheckBox deleteCheckBox;


        public SmsManageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvSms);
            timeText = itemView.findViewById(R.id.tvTime);
            deleteCheckBox = itemView.findViewById(R.id.cbDelete);
            viewMenu = itemView.findViewById(R.id.viewMenu);
            sttText = itemView.findViewById(R.id.tvStt);
        }

    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored. The full redraw keeps the positions captured
        // by bind listeners current.
        if (position >= getItemCount()) return;

        items.remove(position);
        notifyDataSetChanged(); // thông báo cho RecyclerView cập nhật lại
    }



    public SmsManageAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // "type" 2 picks the outgoing layout; a missing key counts as 1.
        SmsRecord item = items.get(position);
        return item.getInt("type", 1);
    }

    @Override
    public SmsManageViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_sms_den, parent, false);
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_sms_di, parent, false);
        }

        return new SmsManageViewHolder(view);
    }

    // Chọn tất cả tin nhắn
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            // Sets both flags, so every checkbox appears ticked. This doesn't call
            // updateSelectionState, so the selection listener is not told.
            getItem(i).putBoolean("show", true);
            getItem(i).putBoolean("checked", true);
        }
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<SmsRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        // Numbers are assigned before the redraw so each bind reads its fresh "stt".
        renumberStt();
        notifyDataSetChanged();
    }

    public void  setSelectionChangeListener(BooleanListener listener) {
        this.selectionListener = listener;
    }

    public void setItemClickListener(ViewSelectListener  listener) {
        this.itemClickListener = listener;
    }

    public void showCheckboxes() {
        for (int i = 0; i < items.size(); i++) {
            SmsRecord item = getItem(i);
            // Only reveals the checkboxes; "checked" values stay as they were.
            item.putBoolean("show", true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void addItem(SmsRecord newItem) {
        items.add(newItem);
        notifyDataSetChanged();
    }

    public void updateSelectionState() {
        // Stops at the first checked record; an empty list reports false.
        boolean hasChecked = false;
        for (int i = 0; i < items.size(); i++) {
            SmsRecord item = getItem(i);
            if (item.getBoolean("checked", false)) {
                hasChecked = true;
                break;
            }
        }
        selectionListener.onToggle(hasChecked);
    }

    /**
     * Gives 1, 2, 3… in list order only to records with type 1 and processed true; other records
     * keep any "stt" they had. Example: [type 1 processed, type 2, type 1 unprocessed, type 1
     * processed] get "1", nothing, nothing, "2".
     */
    public void renumberStt() {
        int count = 1;
        for (int i = 0; i < items.size(); i++) {
            SmsRecord item = getItem(i);
            int type = item.getInt("type", 1);
            boolean processed = item.getBoolean("processed", false);

            if (type == 1 && processed) {
                item.putString("stt", String.valueOf(count++));
            }
        }
    }
    public SmsRecord getItem(int position) {
        if (position >= items.size() || position < 0)
            return new SmsRecord();
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(SmsManageViewHolder holder, int position) {
        SmsRecord item = items.get(position);
        holder.timeText.setText(item.getString("hour", ""));

        boolean isShowed = item.getBoolean("show", false);
        if (isShowed) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
        }

        // Cập nhật trạng thái checkbox từ dữ liệu
        boolean isChecked = item.getBoolean("checked", false);
        // setChecked runs before the listener is attached, and the listener is a click listener.
        // So restoring state during bind never writes back to the record or notifies anyone; only
        // user taps do.
        holder.deleteCheckBox.setChecked(isChecked);

        // Xử lý sự kiện checkbox
        holder.deleteCheckBox.setOnClickListener(v -> {
            // Cập nhật trạng thái checkbox vào dữ liệu
            item.putBoolean("checked", holder.deleteCheckBox.isChecked());
            // Thông báo trạng thái chọn đã thay đổi
            updateSelectionState();
        });

        // Reports the message view and the bind-time position to the ViewSelectListener, if one is
        // set.
        holder.messageText.setOnClickListener(org -> {
            if (itemClickListener != null) {
                itemClickListener.onViewSelected(holder.messageText, position);
            }
        });

        // Hiển thị STT
        String stt = item.getString("stt", "");
        holder.sttText.setText(stt);
        // Rows with an empty stt hide the number column.
        holder.sttText.setVisibility(stt.isEmpty() ? View.GONE : View.VISIBLE);

        if (item.getBoolean("processed", false)) {
            // Processed messages show their stored HTML as is.
            holder.messageText.setText(Html.fromHtml(item.getString("valueProcessed", "")));
        } else {
            // Unprocessed text is bold: black for type 1 and red for any other type.
            String color = getItemViewType(position) == 1 ? "#000000" : "#FF0000";
            String message = item.getString("value", "");

            String htmlMessage;

            // "(tin quá giờ)" is cut out of the body and appended once in red. On a type 1 row,
            // "abc(tin quá giờ)" shows "abc" in black followed by the red "(tin quá giờ)".
            if (message.contains("(tin quá giờ)")) {
                message = message.replace("(tin quá giờ)", "");
                htmlMessage = "<b><font color='" + color + "'>" +
                        message + "</font><font color='#FF0000'>(tin quá giờ)</font></b>";
            } else {
                htmlMessage = "<b><font color='" + color + "'>" + message + "</font></b>";
            }

            holder.messageText.setText(Html.fromHtml(htmlMessage));
        }
    }
}
