package app.sms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;
import com.torvelia.lua24htrungnam.home.canchuyen.CanChuyenMaxActivity;
import com.torvelia.lua24htrungnam.home.canchuyen.CanChuyenPhanTramActivity;

import app.summary.CanChuyenSupport;
import app.summary.MoneyFormatter;
import app.summary.ReceiverHelper;
import app.ui.BaseFragment;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Main-screen page 3 (cân chuyển): today's totals received and already forwarded per region, for
 * the bet types whose forwarding is on, and the two ways to work out what to forward (keep a
 * maximum, or a percentage).
 */
public class CanChuyenPageFragment extends BaseFragment {
    /**
     * The index is the region number passed to buildCanChuyenResult: 0 MIỀN NAM, 1 MIỀN TRUNG, 2
     * MIỀN BẮC.
     */
    static final String[] REGIONS = {"MIỀN NAM", "MIỀN TRUNG", "MIỀN BẮC"};
    TextView totalsText;

    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadTotals();
        }
    };

    /**
     * Sums the received (nhanVe) and forwarded (chuyenDi) amounts over every type and number of
     * CanChuyenSupport.buildCanChuyenResult, region by region.
     */
    public void reloadTotals() {
        StringBuilder text = new StringBuilder();
        for (int region = 0; region < REGIONS.length; region++) {
            // The result maps each bet type to its numbers, and each number to its amounts. The
            // loops below depend on that nesting.
            JSONObject result = CanChuyenSupport.buildCanChuyenResult(getActivity(), region);
            double received = 0, forwarded = 0;
            Iterator<String> types = result.keys();
            while (types.hasNext()) {
                // Each value at both levels must be a JSON object.
                JSONObject numbers = result.optJSONObject(types.next());
                Iterator<String> keys = numbers.keys();
                while (keys.hasNext()) {
                    JSONObject amounts = numbers.optJSONObject(keys.next());
                    // A missing amount counts as 0. For example, numbers with nhanVe 100 and 50
                    // give received 150.
                    received += amounts.optDouble("nhanVe", 0);
                    forwarded += amounts.optDouble("chuyenDi", 0);
                }
            }
            text.append(REGIONS[region]).append(": nhận về ")
                    .append(MoneyFormatter.formatMoneyWithSuffix(received, "n"))
                    .append(", đã chuyển ")
                    .append(MoneyFormatter.formatMoneyWithSuffix(forwarded, "n")).append('\n');
        }
        // trim drops the newline left after the last region.
        totalsText.setText(text.toString().trim());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        anchorView = inflater.inflate(R.layout.fragment_page_canchuyen, container, false);
        totalsText = anchorView.findViewById(R.id.tvCanChuyenTong);
        anchorView.findViewById(R.id.btnCanChuyenMax).setOnClickListener(v -> startActivity(new Intent(getActivity(), CanChuyenMaxActivity.class)));
        anchorView.findViewById(R.id.btnCanChuyenPhanTram).setOnClickListener(v -> startActivity(new Intent(getActivity(), CanChuyenPhanTramActivity.class)));
        reloadTotals();
        // The first reload comes before registering. Each later "reload_sms" recomputes all three
        // regions.
        ReceiverHelper.registerReceiverSafely(getContext(), reloadReceiver, "reload_sms");
        return anchorView;
    }

    /**
     * Each new view registers again in onCreateView, so releasing here keeps one registration per
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ReceiverHelper.unregisterReceiverSafely(getContext(), reloadReceiver);
    }
}
