/*
 * Shows per-customer revenue split into three columns (mn, mt, mb) for a date range, with a total
 * per row and totals per column. The range starts at the start of last year and ends at the end of
 * today. The date pickers only update fromDate and toDate; the table is rebuilt only when the
 * filter button is pressed or the initial delayed load runs. reloadData resets the shared totals
 * and calls buildRow once per contact, which adds that contact's figures to them before the totals
 * are printed.
 */
package app.debt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.ChiTietDoanhThuActivity;
import com.torvelia.lua24htrungnam.R;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.DateUtils;
import app.summary.MoneyFormatter;
import app.summary.MoneyUtil;
import app.ui.BaseFragment;
import app.ui.DateListener;
import app.ui.EndDateListener;

import java.util.ArrayList;

public class RevenueFragment extends BaseFragment {
    LayoutInflater inflater;
    TextView totalMnText;
    TextView totalMtText;
    TextView totalMbText;
    TextView grandTotalText;
    TextView fromDateText;
    TextView toDateText;

    LinearLayout listLayout;
    View filterButton;

    /**
     * Running column sums filled by buildRow; reloadData zeroes them first and adds all three
     * together for the grand total.
     */
    double totalMn = 0;
    double totalMt = 0;
    double totalMb = 0;

    /**
     * Range bounds in milliseconds, passed to the revenue query and to the detail screen as tungay
     * and denngay.
     */
    long fromDate = 0;
    long toDate = 0;


    @SuppressLint("ValidFragment")
    public RevenueFragment() {
    }

    /**
     * Adds this contact's amounts to the running totals as a side effect, so it belongs inside
     * reloadData after the reset. The row total is the sum of the three columns, e.g. mn 100, mt
     * 50, mb 25 shows 175.
     */
    public View buildRow(SmsRecord data, int no) {
        String customerId = data.getString("id", "");

        SmsRecord revenue = DbSupport.getRevenueSummary(customerId, fromDate, toDate);

        View row = inflater.inflate(R.layout.item_doanhthu, null, false);

        TextView sttText = row.findViewById(R.id.tvStt);
        TextView nameText = row.findViewById(R.id.tvName);
        TextView mnText = row.findViewById(R.id.tvMN);
        TextView mtText = row.findViewById(R.id.tvMT);
        TextView mbText = row.findViewById(R.id.tvMB);
        TextView totalText = row.findViewById(R.id.tvSoCuoi);

        double mn = revenue.getLong("mn", 0);
        double mt = revenue.getLong("mt", 0);
        double mb = revenue.getLong("mb", 0);

        totalMn += mn;
        totalMt += mt;
        totalMb += mb;

        sttText.setText(no + 1 + "");
        nameText.setText(data.getString("name", ""));
        mnText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mn), ""));
        mtText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mt), ""));
        mbText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mb), ""));
        totalText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mn + mt + mb), ""));

        // fromDate and toDate are read when the row is clicked, so a range picked after the last
        // reload is sent to the detail screen even though the row still shows figures for the
        // older range.
        row.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RevenueFragment.this.getHostActivity(), ChiTietDoanhThuActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("tungay", fromDate);
                intent.putExtra("denngay", toDate);
                RevenueFragment.this.startDetail(intent);
            }
        });

        return row;
    }

    /**
     * Rebuilds all rows and totals from the local database and hides the loading indicator at the
     * end.
     */
    public void reloadData() {
        listLayout.removeAllViews();

        totalMn = 0;
        totalMt = 0;
        totalMb = 0;

        ArrayList<SmsRecord> contacts = DbSupport.getAllContacts();
        for (int i = 0; i < contacts.size(); i++) {
            listLayout.addView(buildRow(contacts.get(i), i));
        }

        totalMnText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalMn), ""));
        totalMtText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalMt), ""));
        totalMbText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalMb), ""));
        grandTotalText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalMn + totalMt + totalMb), ""));

        hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        anchorView = inflater.inflate(R.layout.fragment_doanhthu, container, false);

        listLayout = anchorView.findViewById(R.id.layoutRoot);

        totalMnText = anchorView.findViewById(R.id.tvTongMN);
        totalMtText = anchorView.findViewById(R.id.tvTongMT);
        totalMbText = anchorView.findViewById(R.id.tvTongMB);
        grandTotalText = anchorView.findViewById(R.id.tvTongTatCa);

        fromDateText = anchorView.findViewById(R.id.tvTuNgay);
        toDateText = anchorView.findViewById(R.id.tvDenNgay);
        filterButton = anchorView.findViewById(R.id.btnLoc);

        // Shows the loading indicator, then reloads after 500 ms, so the rebuild runs in a later
        // message rather than inside the click.
        filterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RevenueFragment.this.showLoading();
                listLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                }, 500);
            }
        });

        // Selecting a date only stores it; nothing reloads until the filter button is pressed.
        fromDateText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RevenueFragment.this.showDatePickerWithMillis(fromDateText, new DateListener() {
                    @Override
                    public void onDateSelected(long selected) {
                        fromDate = selected;
                    }
                });
            }
        });

        toDateText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RevenueFragment.this.showEndDatePicker(toDateText, new EndDateListener() {
                    @Override
                    public void onEndDateSelected(long selected) {
                        toDate = selected;
                    }
                });
            }
        });

        // The defaults are set before the first delayed reload reads them.
        fromDate = DateUtils.startOfLastYearMillis();
        toDate = DateUtils.endOfTodayMillis();

        fromDateText.setText(DateUtils.formatDateMillis(fromDate));
        toDateText.setText(DateUtils.formatDateMillis(toDate));

        // The first load is posted on listLayout with a 500 ms delay, so it runs after
        // onCreateView has returned the view.
        listLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        }, 500);

        return anchorView;
    }
}
