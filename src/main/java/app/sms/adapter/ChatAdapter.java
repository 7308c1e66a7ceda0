/*
 * Shows a list of SMS conversation rows, each with a name, message text and a fixed SMS icon, and
 * passes taps back to a caller-supplied ItemActionListener. setItems replaces the whole list and
 * redraws it, and onBindViewHolder fills a row and attaches two click handlers. The row's menu
 * button opens a MenuHelper popup, and showPopupMenu turns the chosen key into a listener call.
 * The listener is shared by all rows and is read only when a tap happens, so setChatListener has
 * to run before the user can tap.
 */
package app.sms.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;

import java.util.ArrayList;

import app.summary.MenuHelper;
import app.ui.ItemActionListener;
import app.ui.StringCallback;
import app.model.SmsRecord;

public class ChatAdapter
        extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    ItemActionListener chatListener;
    LayoutInflater inflater;
    Activity activity;
    /**
     * The adapter's own list: setItems copies the records into it, so later adds or removes on the
     * caller's list don't reach the adapter until setItems is called again.
     */
    private ArrayList<SmsRecord> items = new ArrayList<>();

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, timeText, messageText;
        ImageView avatarImage;
        View rootView, menuButton;

        public ChatViewHolder(View itemView) {
            super(itemView);
            menuButton = itemView.findViewById(R.id.viewMenu);
            avatarImage = itemView.findViewById(R.id.imgAvatar);
            nameText = itemView.findViewById(R.id.tvName);
            timeText = itemView.findViewById(R.id.tvTime);
            messageText = itemView.findViewById(R.id.tvMessage);
            // The time label is hidden for every row, and binding never sets its text.
            timeText.setVisibility(View.GONE);
            rootView = itemView;
        }

    }

    public ChatAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Opens the contact-actions popup anchored at the given view. The key "ADD" is passed on as
     * onItemOpen and "DELETE" as onItemShare with the same record; any other key is ignored.
     */
    public void showPopupMenu(View anchorView, int position) {
        MenuHelper menuHelper = MenuHelper.getInstance(this.activity);

        // The chosen action is delivered later, so the item is looked up now, while the bound
        // position still points at the row whose menu opened.
        SmsRecord item = getItem(position);
        menuHelper.showRecordKeysMenu(anchorView, MenuHelper.createContactActions(), new StringCallback() {
            @Override
            public void onStringReceived(String type) {
                if (item == null) {
                    return;
                }
                switch (type) {
                    case "ADD": {
                        chatListener.onItemOpen(item);
                        break;
                    }
                    case "DELETE": {
                        chatListener.onItemShare(item);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.d("DemoDev", "size: " + items.size());
        return items.size();
    }

    /**
     * Using the position as the view type gives every row its own type, so RecyclerView reuses a
     * holder only for the same position. onCreateViewHolder ignores the type and inflates one
     * layout for all rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * An out-of-range position yields a fresh empty SmsRecord instead of throwing, so bind code
     * reading it gets the supplied defaults, for example an empty name.
     */
    public SmsRecord getItem(int position) {
        if (position >= items.size() || position < 0)
            return new SmsRecord();
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        SmsRecord item = getItem(position);
        holder.nameText.setText(item.getString("name", ""));
        holder.messageText.setText(item.getString("value", ""));
        holder.avatarImage.setImageResource(R.drawable.sms);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap opens the sender's messages through onItemEdit; chatListener must be
                // set before binding rows.
                chatListener.onItemEdit(item);


            }
        });


        // Rows whose phoneNumber is empty or missing (the "" default) hide the menu button; the
        // click listener below is attached either way.
        if (item.getString("phoneNumber", "").isEmpty()) {
            holder.menuButton.setVisibility(View.GONE);
        } else {
            holder.menuButton.setVisibility(View.VISIBLE);
        }

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on, and showPopupMenu resolves it
                // with getItem.
                showPopupMenu(holder.menuButton, position);
            }
        });

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_chatbox, parent, false);
        return new ChatViewHolder(view);
    }

    /**
     * Clears and copies rather than keeping the caller's list, then notifyDataSetChanged rebinds
     * every row.
     */
    public void setItems(ArrayList<SmsRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void  setChatListener(ItemActionListener listener) {
        this.chatListener = listener;
    }
}
