/*
 * Lists a customer's revenue per day over a date range and totals three columns. onCreate reads
 * the customer record and the range from the intent, falling back to the start of last year and
 * the end of today. It then shows a loading dialog and schedules refreshData for 500 ms later.
 * refreshData clears the rows and totals and loads the range through DbSupport.getRevenueList.
 * createRow both builds each row and adds its values to the running totals, after which
 * refreshData writes the totals and hides the progress.
 */
package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbSupport;
import app.summary.DateUtils;
import app.summary.MoneyFormatter;
import app.summary.MoneyUtil;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;
import app.model.SmsRecord;

import java.util.ArrayList;

public class ChiTietDoanhThuActivity extends SwipeBackBaseActivity {

    SmsRecord record;
    LayoutInflater inflater;
    LinearLayout rootLayout;
    TextView totalMnText;
    TextView totalMtText;
    TextView totalMbText;
    TextView grandTotalText;
    TextView nameText;
    TextView dateText;
    /**
     * Running totals filled by createRow. refreshData zeroes them before each pass so a second
     * call does not double-count.
     */
    double totalMn = 0.0d;
    double totalMt = 0.0d;
    double totalMb = 0.0d;
    long fromDate;
    long toDate;

    /**
     * Returns null for a day whose mn, mt and mb are all zero, and that day adds nothing to the
     * totals. Otherwise the values are added to the running totals before the views are filled.
     * For example, mn 100000, mt 0 and mb 50000 give a row total of 150000 and raise totalMn and
     * totalMb by those amounts.
     */
    public View createRow(SmsRecord item) {
        View row = this.inflater.inflate(R.layout.item_doanhthu_chitiet, null, false);
        TextView dateView = row.findViewById(R.id.tvDate);
        TextView mbView = row.findViewById(R.id.tvMB);
        TextView mtView = row.findViewById(R.id.tvMT);
        TextView mnView = row.findViewById(R.id.tvMN);
        TextView totalView = row.findViewById(R.id.tvSoCuoi);
        double mn = item.getLong("mn", 0L);
        double mt = item.getLong("mt", 0L);
        double mb = item.getLong("mb", 0L);
        double total = mn + mt + mb;
        if (mn == 0.0d && mt == 0.0d && mb == 0.0d) {
            return null;
        }
        this.totalMn += mn;
        this.totalMt += mt;
        this.totalMb += mb;
        dateView.setText(item.getString("date", ""));
        mbView.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mb), ""));
        mtView.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mt), ""));
        mnView.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(mn), ""));
        totalView.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(total), ""));
        return row;
    }

    public void refreshData() {
        this.rootLayout.removeAllViews();
        this.totalMn = 0.0d;
        this.totalMt = 0.0d;
        this.totalMb = 0.0d;
        ArrayList<SmsRecord> items = DbSupport.getRevenueList(this.record.getString("id", ""), this.fromDate, this.toDate);
        for (int i = 0; i < items.size(); i++) {
            View row = createRow(items.get(i));
            // Null rows for all-zero days are skipped, so they take no space in the list.
            if (row != null) {
                this.rootLayout.addView(row);
            }
        }
        this.totalMnText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(this.totalMn), ""));
        this.totalMtText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(this.totalMt), ""));
        this.totalMbText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(this.totalMb), ""));
        // The grand total is the sum of the three running totals, so it always matches the column
        // totals shown above it.
        this.grandTotalText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe((this.totalMn + this.totalMt) + this.totalMb), ""));
        hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chitiet_doanhthu);
        this.inflater = LayoutInflater.from(this);
        this.record = getIntent().getParcelableExtra("data");
        this.fromDate = getIntent().getLongExtra("tungay", DateUtils.startOfLastYearMillis());
        this.toDate = getIntent().getLongExtra("denngay", DateUtils.endOfTodayMillis());
        setTitle("Chi tiết lãi lỗ");
        this.rootLayout = findViewById(R.id.layoutRoot);
        this.totalMnText = findViewById(R.id.tvTongMN);
        this.totalMtText = findViewById(R.id.tvTongMT);
        this.totalMbText = findViewById(R.id.tvTongMB);
        this.grandTotalText = findViewById(R.id.tvTongTatCa);
        this.nameText = findViewById(R.id.tvName);
        this.dateText = findViewById(R.id.tvNgay);
        this.nameText.setText("KHÁCH HÀNG: " + this.record.getString("name", ""));
        this.dateText.setText("Dữ liệu tính toán từ ngày " + DateUtils.formatDateMillis(this.fromDate) + " đến ngày " + DateUtils.formatDateMillis(this.toDate));
        // The dialog stays up until refreshData, posted to run 500 ms later through the layout's
        // queue on the main thread, calls hideProgress at its end.
        showLoadingDialog(this);
        this.rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChiTietDoanhThuActivity.this.refreshData();
            }
        }, 500);
    }
}
