/*
 * Shows a per-customer debt table for one date, with column totals, and sends settlement text
 * messages to customers whose incurred amount is not yet settled. Creating the view sets the date
 * to today and runs a sync task for that date. Whether that task succeeds or fails, the table is
 * then rebuilt through reloadData. reloadData resets the running totals and the pending list, then
 * calls buildRow once per contact. Each call adds that row's figures to the shared totals and
 * queues the customer if unsettled. sendDebtSms works through that queue and reloads once every
 * customer has answered; a broadcast and a successful detail screen also trigger a reload.
 */
package app.debt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.ChiTietCongNoActivity;
import com.torvelia.lua24htrungnam.R;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.api.ApiCallback;
import app.api.ApiRequest;
import app.summary.SmsPermissionHelper;
import app.summary.DateUtils;
import app.summary.MenuHelper;
import app.summary.MoneyFormatter;
import app.summary.MoneyUtil;
import app.summary.ReceiverHelper;
import app.summary.SmsSender;
import app.sync.SyncTask;
import app.ui.ActionCallback;
import app.ui.BaseFragment;
import app.ui.DateStringListener;
import app.ui.DialogCallback;
import app.ui.DialogUtils;
import app.ui.ItemClickListener;

import java.util.ArrayList;

public class DebtFragment extends BaseFragment {
    LayoutInflater inflater;

    TextView dateText;
    TextView customerText;
    View settleButton;
    View filterButton;

    LinearLayout listLayout;

    TextView totalOldDebtText;
    TextView totalIncurredText;
    TextView totalRemainingText;

    SmsRecord selectedCustomer;

    /**
     * Customer ids queued by buildRow during the current reload; sendDebtSms reads it, and
     * updateSettleButton enables the settle button only while it is non-empty. Cleared at the
     * start of each reloadData, so it reflects the last rebuilt table.
     */
    ArrayList<String> pendingCustomerIds = new ArrayList<>();

    /**
     * Running sums of the three table columns; buildRow adds to them and reloadData zeroes them
     * before the rows are rebuilt and prints them afterwards.
     */
    double totalOldDebt = 0;
    double totalIncurred = 0;
    double totalRemaining = 0;

    /**
     * Selected date string, set to today in onCreateView and replaced by the date picker; it keys
     * the debt lookups, the sync task, the SMS sends and the detail screen.
     */
    String date = "";

    @SuppressLint("ValidFragment")
    public DebtFragment() {
    }

    /**
     * Builds one table row for a contact from the debt record DbSupport.getLatestDebt returns for
     * that contact and the current date. As side effects it adds to the running totals and may
     * queue the customer for settlement, so it belongs inside reloadData after the totals and
     * queue are reset.
     */
    public View buildRow(SmsRecord record, int index) {
        String customerId = record.getString("id", "");
        SmsRecord debt = DbSupport.getLatestDebt(customerId,date);

        View row = inflater.inflate(R.layout.item_congno, null, false);

        TextView sttText = row.findViewById(R.id.tvStt);
        TextView nameText = row.findViewById(R.id.tvName);
        TextView oldDebtText = row.findViewById(R.id.tvNoCu);
        TextView incurredText = row.findViewById(R.id.tvPhatSinh);
        TextView remainingText = row.findViewById(R.id.tvSoCuoi);

        // Contacts whose typeSms is 2, or that lack the field since the default is 2, get the name
        // drawn in a blue accent.
        if (record.getInt("typeSms", 2) == 2) {
            nameText.setTextColor(Color.parseColor("#35A3FC"));
        }

        // Amounts are read as longs and widened to double so they can be summed and passed to
        // MoneyUtil.roundSafe.
        double nocu = debt.getLong("nocu", 0);
        double thu = debt.getLong("thu", 0);
        double chi = debt.getLong("chi", 0);
        double conlai = debt.getLong("conlai", 0);
        double phatsinh = debt.getLong("phatsinh", 0);

        // Customers with new amounts that are not yet settled get a settlement SMS
        if (phatsinh != 0 && !debt.getBoolean("daChot", false)) {
            pendingCustomerIds.add(customerId);
        }

        // The old-debt column is the previous balance plus receipts minus payments, e.g. nocu 500,
        // thu 200, chi 100 shows 600; the final column comes straight from the stored conlai
        // rather than being recomputed here.
        double openingDebt = nocu + thu - chi;

        // Display numbering starts at 1, so index 0 shows as "1".
        sttText.setText(index + 1 + "");
        nameText.setText(record.getString("name", ""));
        oldDebtText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(openingDebt), ""));
        incurredText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(phatsinh), ""));
        remainingText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(conlai), ""));

        totalOldDebt += openingDebt;
        totalRemaining += conlai;
        totalIncurred += phatsinh;

        // Opens the detail screen with request code 1; onActivityResult reloads the table when
        // that screen returns RESULT_OK.
        row.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DebtFragment.this.getHostActivity(), ChiTietCongNoActivity.class);
                intent.putExtra("data", record);
                intent.putExtra("date", date);
                DebtFragment.this.startDetailForResult(intent, 1);
            }
        });

        return row;
    }

    /**
     * Enabled only when the last reload queued at least one customer, so a reload that found
     * nothing unsettled leaves the button disabled.
     */
    public void updateSettleButton() {
        settleButton.setEnabled(false);

        if (pendingCustomerIds.size() > 0) {
            settleButton.setEnabled(true);
        }
    }

    /**
     * Totals, rows and the pending queue must be reset before the loop, otherwise buildRow would
     * add to stale sums and queue customers twice. Ends by hiding the loading indicator left up by
     * earlier status messages.
     */
    public void reloadData() {
        Log.d("saveCongNo", "loadData");
        totalOldDebt = 0;
        totalIncurred = 0;
        totalRemaining = 0;
        listLayout.removeAllViews();
        pendingCustomerIds.clear();

        ArrayList<SmsRecord> contacts = DbSupport.getAllContacts();
        for (int i = 0; i < contacts.size(); i++) {
            listLayout.addView(buildRow(contacts.get(i), i));
        }

        updateSettleButton();

        totalOldDebtText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalOldDebt), ""));
        totalIncurredText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalIncurred), ""));
        totalRemainingText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalRemaining), ""));

        hideLoading();
    }

    /**
     * Shows a status message, then runs a SyncTask for the current date, passing 2 and the host
     * activity. The success and failure callbacks both call reloadData, so the table is rebuilt
     * from the local database even when the sync fails.
     */
    public void loadLotteryResult() {
        showStatus("Đang cập nhật lại kết quả xổ số 3M...");
        Log.d("saveCongNo", "loadKetQuaXoSo");
        ApiRequest task = new SyncTask(new ApiCallback() {
            @Override
            public void onRequestFailed(int id, String message) {
                super.onRequestFailed(id, message);
                DebtFragment.this.reloadData();
            }

            @Override
            public void onResult(int id, Object data, String message) {
                super.onResult(id, data, message);
                DebtFragment.this.reloadData();
            }
        }, 2, this.getHostActivity());

        task.put("date", date);
        task.execute();
    }

    /**
     * Sends one settlement message per queued customer through SmsSender, each with its own
     * confirm and cancel callbacks. Results are counted in the local sent and failed lists. When
     * their combined size equals the queue size, every customer has answered and the table is
     * reloaded. That comparison relies on pendingCustomerIds staying unchanged until then, since
     * reloadData clears and rebuilds it.
     */
    public void sendDebtSms() {
        showStatus("Đang xử lý tin nhắn chốt công nợ...");

        ArrayList<SmsRecord> sent = new ArrayList<>();
        ArrayList<SmsRecord> failed = new ArrayList<>();

        Log.d("sendSms", "listCongNo: " + pendingCustomerIds.size());

        for (int i = 0; i < pendingCustomerIds.size(); i++) {
            final String customerId = pendingCustomerIds.get(i);
            final SmsRecord customer = DbSupport.getContactById(customerId);

            SmsSender.send(this.getHostActivity(), customer, date, new ActionCallback() {
                @Override
                public void onConfirm() {
                    // On confirmation the customer's debt record for this date is marked daChot
                    // and saved, so the next reload no longer queues that customer.
                    final SmsRecord debt = DbSupport.getDebtRecord(customerId, date);
                    debt.putBoolean("daChot", true);
                    DbSupport.saveDebt(debt);

                    sent.add(customer);

                    showStatus("Đã gửi tin nhắn chốt công nợ đến " + customer.getString("name") + " thành công!");

                    // Refresh once every pending customer has been answered
                    if (sent.size() + failed.size() == pendingCustomerIds.size()) {
                        // Runs only when the last pending customer confirms, so the loading
                        // indicator stays up for five more seconds after the final status message.
                        settleButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebtFragment.this.hideLoading();
                            }
                        }, 5000);
                        reloadData();
                    }
                }

                @Override
                public void onCancel() {
                    showToast("Gửi tin nhắn chốt công nợ thất bại. Vui lòng thử lại");
                    failed.add(customer);
                    if (sent.size() + failed.size() == pendingCustomerIds.size()) {
                        reloadData();
                    }
                }
            });
        }
    }

    /**
     * Shows all contacts in a popup. The filter button is enabled only when the picked record has
     * a non-empty id, and only then is selectedCustomer replaced with a clone of it. Picking an
     * entry without an id keeps the previous selectedCustomer but disables the filter.
     */
    public void pickCustomer() {
        MenuHelper.getInstance(getHostActivity()).showPopupMenuAlways(customerText, DbSupport.getAllContacts(), "Chọn khách hàng", new ItemClickListener() {
            @Override
            public void onItemClick(SmsRecord record) {
                customerText.setText(record.getString("name"));
                filterButton.setEnabled(false);

                if (!record.getString("id", "").isEmpty()) {
                    selectedCustomer = record.clone();
                    filterButton.setEnabled(true);
                }
            }
        });
    }


    /**
     * Reloads on any RESULT_OK, which covers the detail screen launched from a row with request
     * code 1; other result codes leave the table as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    /**
     * Binds the views, wires the handlers, sets today's date, starts the first sync-and-reload and
     * registers the reload receiver that onDestroyView unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        anchorView = inflater.inflate(R.layout.fragment_congno, container, false);

        listLayout = anchorView.findViewById(R.id.layoutRoot);

        dateText = anchorView.findViewById(R.id.edtNgay);
        customerText = anchorView.findViewById(R.id.edtSdt);

        totalOldDebtText = anchorView.findViewById(R.id.tvTongNoCu);
        totalIncurredText = anchorView.findViewById(R.id.tvTongPhatSinh);
        totalRemainingText = anchorView.findViewById(R.id.tvTongSoCuoi);

        filterButton = anchorView.findViewById(R.id.btnLoc);
        settleButton = anchorView.findViewById(R.id.btnChotCongNo);

        // Opens the detail screen for the customer chosen in pickCustomer without requesting a
        // result, so returning from it does not reload this table.
        filterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DebtFragment.this.getHostActivity(), ChiTietCongNoActivity.class);
                intent.putExtra("data", selectedCustomer);
                intent.putExtra("date", date);
                DebtFragment.this.startDetail(intent);
            }
        });

        settleButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler returns here unless SmsPermissionHelper reports ready after prepare,
                // so the button has to be pressed again once the permission is available.
                SmsPermissionHelper.prepare(DebtFragment.this.getHostActivity());

                if (!SmsPermissionHelper.isReady()) {
                    return;
                }

                DialogUtils.showTwoButtonDialog(
                        DebtFragment.this.getHostActivity(),
                        "Gửi", "Đóng",
                        "Nhắn tin chốt công nợ",
                        "Bạn có muốn nhắn tin báo công nợ đến tất cả khách hàng có phát sinh trong ngày?",
                        new DialogCallback() {
                            @Override
                            public void onPositive() {
                            }

                            @Override
                            public void onNegative() {
                                sendDebtSms();
                            }
                        }
                );
            }
        });

        customerText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickCustomer();
            }
        });

        dateText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a date stores it and runs the sync again, whose callbacks reload the
                // table for the new date.
                DebtFragment.this.showDatePicker(dateText, DateUtils.startOfYesterdayMillis(), new DateStringListener() {
                    @Override
                    public void onDateStringSelected(String selected) {
                        date = selected;
                        loadLotteryResult();
                    }
                });
            }
        });


        // The date has to be set before loadLotteryResult, since the sync and every row lookup
        // read it.
        date = DateUtils.currentDateString();
        dateText.setText(date);

        loadLotteryResult();

        // Broadcasts with the action reload_cong_no rebuild the table while this view exists.
        ReceiverHelper.registerReceiverSafely(
                getAppContext(),
                reloadReceiver,
                "reload_cong_no"
        );

        return anchorView;
    }

    /**
     * Reloads the table on each received broadcast; it is registered in onCreateView and
     * unregistered in onDestroyView, so it is not kept across view destruction.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("saveCongNo", "loadData broadcastReload");
            reloadData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the view is created again.
        ReceiverHelper.unregisterReceiverSafely(getAppContext(), reloadReceiver);
    }

}
