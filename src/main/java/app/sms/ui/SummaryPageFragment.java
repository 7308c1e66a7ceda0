package app.sms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.MainActivity;
import com.torvelia.lua24htrungnam.R;

import app.model.SmsRecord;
import app.summary.MenuHelper;
import app.summary.ReceiverHelper;
import app.summary.ReportUtils;
import app.ui.BaseFragment;

/**
 * Main-screen page 2: the summary of MainActivity.selectedDate (ReportUtils.buildSummary) and,
 * below it, the breakdown per bet type and number (ReportUtils.initLayoutFilter) for the region
 * and the messages (received, forwarded or kept) picked with its two buttons; rebuilt when the page
 * is shown ("change_tonghop") and when the day or the messages change ("reload_sms").
 */
public class SummaryPageFragment extends BaseFragment {
    LinearLayout summaryContainer;
    LinearLayout filterContainer;
    TextView regionButton;
    TextView modeButton;
    /**
     * Starts with region 0 and mode 1 (received) until a button is used.
     */
    int region = 0;
    int mode = 1;

    BroadcastReceiver shownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadSummary();
        }
    };

    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadSummary();
        }
    };

    /**
     * Clears both containers first, so rebuilt views don't pile up. The day is read from
     * MainActivity.selectedDate on every call.
     */
    public void reloadSummary() {
        summaryContainer.removeAllViews();
        summaryContainer.addView(ReportUtils.buildSummary(getActivity(), MainActivity.selectedDate, "", ""));
        filterContainer.removeAllViews();
        filterContainer.addView(ReportUtils.initLayoutFilter(getActivity(), region, mode, MainActivity.selectedDate, "", "all"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        anchorView = inflater.inflate(R.layout.fragment_page_tonghop, container, false);
        summaryContainer = anchorView.findViewById(R.id.layoutTongHop);
        filterContainer = anchorView.findViewById(R.id.layoutLoc);
        regionButton = anchorView.findViewById(R.id.btnType);
        modeButton = anchorView.findViewById(R.id.btnLoc);
        regionButton.setOnClickListener(v -> MenuHelper.getInstance(getActivity()).showRangeMenu(false, regionButton, item -> {
            regionButton.setText(item.getString("name"));
            // An item without an id falls back to region 0.
            region = item.getInt("id", 0);
            reloadSummary();
        }));
        // The ids are initLayoutFilter's modes: 1 received, 2 forwarded, 4 kept.
        SmsRecord modes = new SmsRecord();
        modes.putString("1", "NHẬN VỀ");
        modes.putString("2", "CHUYỂN ĐI");
        modes.putString("4", "GIỮ LẠI");
        modeButton.setOnClickListener(v -> MenuHelper.getInstance(getActivity()).showRecordKeysMenu(modeButton, modes, key -> {
            modeButton.setText(modes.getString(key));
            // The keys put into modes are digit strings, so they parse to 1, 2 or 4.
            mode = Integer.parseInt(key);
            reloadSummary();
        }));
        reloadSummary();
        ReceiverHelper.registerReceiverSafely(getContext(), shownReceiver, "change_tonghop");
        ReceiverHelper.registerReceiverSafely(getContext(), reloadReceiver, "reload_sms");
        return anchorView;
    }

    /**
     * Each new view registers both receivers again, so releasing them here keeps one registration
     * per view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ReceiverHelper.unregisterReceiverSafely(getContext(), shownReceiver);
        ReceiverHelper.unregisterReceiverSafely(getContext(), reloadReceiver);
    }
}
