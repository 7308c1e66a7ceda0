/*
 * Lists today's walk-in messages, always led by a fixed template row, and sends row actions to
 * other screens. reloadList rebuilds the list from the database each time it runs. It runs when
 * the view is built, after a row is marked as added, and on each reload_sms_vanglai broadcast
 * while the view exists. The template row has an empty phone number, which is what sends its edit
 * action to ListSmsActivity instead of the walk-in screen.
 */
package app.sms.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbSupport;
import app.summary.DateUtils;
import app.summary.ReceiverHelper;
import app.sms.adapter.ChatAdapter;
import app.ui.BaseFragment;
import app.ui.ItemActionListener;

import com.torvelia.lua24htrungnam.ListSmsActivity;
import com.torvelia.lua24htrungnam.ListSmsVanglaiActivity;
import com.torvelia.lua24htrungnam.R;
import com.torvelia.lua24htrungnam.ThemKhachHangActivity;

import java.util.ArrayList;

import app.model.SmsRecord;

public class HomeFragment extends BaseFragment {

    RecyclerView recyclerView;
    ChatAdapter adapter;
    @SuppressLint("ValidFragment")
    public HomeFragment() {

    }

    TextView emptyText;

    public void reloadList() {
        // Built fresh on every reload and inserted at position 0, so it is always the first row.
        SmsRecord sampleRow = new SmsRecord();
        sampleRow.put("phoneNumber", "");
        sampleRow.put("name", "Tin nhắn mẫu");
        sampleRow.put("value", "CẤU TRÚC TIN NHẮN CHUẨN: Tên đài, Số đánh (bộ số) , Kiểu chơi1, kiểu chơi2, số tiền chơi");
        ArrayList<SmsRecord> list = DbSupport.getSortedWalkIns(DateUtils.currentDateString());
        // Visibility depends only on the database rows and is decided before the template row is
        // added, so a list holding just the template still shows the empty text.
        if (list.size() == 0) emptyText.setVisibility(View.VISIBLE);
        else emptyText.setVisibility(View.GONE);
        list.add(0, sampleRow);
        adapter.setItems(list);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        anchorView = inflater.inflate(R.layout.fragment_home, container, false);
        emptyText = anchorView.findViewById(R.id.viewNodata);
        adapter = new ChatAdapter(getActivity());
        adapter.setChatListener(new ItemActionListener() {
            @Override
            public void onItemOpen(SmsRecord item) {
                Intent intent = new Intent(getContext(), ThemKhachHangActivity.class);
                intent.putExtra("data", item);
                intent.putExtra("vanglai", true);
                startActivity(intent);
            }

            @Override
            public void onItemEdit(SmsRecord item) {
                String phoneNumber = item.getString("phoneNumber", "");
                Intent intent = new Intent(getContext(), ListSmsVanglaiActivity.class);
                // Rows without a phone number, such as the template row, go to ListSmsActivity;
                // every other row goes to ListSmsVanglaiActivity.
                if (phoneNumber.isEmpty()) {
                    intent = new Intent(getContext(), ListSmsActivity.class);
                }
                intent.putExtra("data", item);
                startActivity(intent);
            }
            @Override
            public void onItemDelete(SmsRecord item) {
            }

            @Override
            public void onItemShare(SmsRecord item) {
                String customerName = item.getString("name", "");
                String phoneNumber = item.getString("phoneNumber", "");
                // Marks this name and number as added in the database, then reloads so the list
                // matches the current walk-ins for today.
                DbSupport.markWalkInAdded(customerName, phoneNumber);
                reloadList();
            }
        });
        recyclerView = anchorView.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyText.setText(R.string.sms_sms_vanglai);
        Log.d("AppDebug", "TIn nhắn vanx lai");
        reloadList();
        // Registration follows the first reload. reloadReceiver is already set here even though it
        // is declared lower in the class, because field initializers run at construction.
        ReceiverHelper.registerReceiverSafely(requireContext(),reloadReceiver, "reload_sms_vanglai");
        return anchorView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ReceiverHelper.unregisterReceiverSafely(getContext(), reloadReceiver);
    }
    /**
     * Each reload_sms_vanglai broadcast rebuilds the list from the database.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadList();
        }
    };
}
