package app.sms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvelia.lua24htrungnam.MainActivity;
import com.torvelia.lua24htrungnam.R;

import app.summary.ReceiverHelper;
import app.summary.ReportUtils;
import app.ui.BaseFragment;

/**
 * Main-screen page 2: the summary of MainActivity.selectedDate (ReportUtils.buildSummary), rebuilt
 * when the page is shown ("change_tonghop") and when the day or the messages change ("reload_sms").
 */
public class SummaryPageFragment extends BaseFragment {
    LinearLayout summaryContainer;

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

    public void reloadSummary() {
        summaryContainer.removeAllViews();
        summaryContainer.addView(ReportUtils.buildSummary(getActivity(), MainActivity.selectedDate, "", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        anchorView = inflater.inflate(R.layout.fragment_page_tonghop, container, false);
        summaryContainer = anchorView.findViewById(R.id.layoutTongHop);
        reloadSummary();
        ReceiverHelper.registerReceiverSafely(getContext(), shownReceiver, "change_tonghop");
        ReceiverHelper.registerReceiverSafely(getContext(), reloadReceiver, "reload_sms");
        return anchorView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ReceiverHelper.unregisterReceiverSafely(getContext(), shownReceiver);
        ReceiverHelper.unregisterReceiverSafely(getContext(), reloadReceiver);
    }
}
