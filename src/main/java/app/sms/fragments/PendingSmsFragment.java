/*
 * Shows the next cached pending SMS on a form where the user can send its text to the server for
 * processing, save it as blank, or restore its original text; with nothing cached, the form lets
 * the user type a new message for a picked contact instead. loadCurrentSms fills the form from the
 * first SmsCache entry and may click the process button itself. processSms starts a SyncTask whose
 * SmsProcessCallback writes the result back into these fields, then either saves the cached record
 * or asks chooseSmsType for a type to create a new one. The processing flag and a non-empty input
 * both keep loadCurrentSms from replacing the form mid-step. Broadcast receivers registered in
 * onCreateView and removed in onDestroy clear the cache on a type or date change and reload after
 * processing or count updates.
 */
package app.sms.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torvelia.lua24htrungnam.MainActivity;
import com.torvelia.lua24htrungnam.R;

import app.api.ApiCallback;
import app.api.ApiRequest;
import app.db.DbSupport;
import app.log.ActivityLogHelper;
import app.model.SmsRecord;
import app.sync.SyncTask;
import app.summary.AppSettings;
import app.summary.DateUtils;
import app.summary.MenuHelper;
import app.summary.ReceiverHelper;
import app.summary.SmsCache;
import app.ui.BaseFragment;
import app.ui.IntListener;
import app.ui.ItemClickListener;
import app.ui.RadioSupport;

import java.util.Calendar;

import org.json.JSONArray;

public class PendingSmsFragment extends BaseFragment {
    /**
     * Contact the form saves to. For a cached SMS it comes from the SMS's uid; with no cache it
     * comes from the stored current contact or the picker. The process button refuses to run while
     * it is null.
     */
    SmsRecord currentCustomer;
    /**
     * Set by a process, blank or restore click and cleared by the result callbacks, the blank
     * confirmation and the receivers; while set, loadCurrentSms returns without touching the form.
     */
    boolean processing = false;
    /**
     * Set when the server reports errors for the input. On a later successful save, the saved
     * toast appears only if it was set. loadCurrentSms resets it whenever it shows a cached SMS.
     */
    boolean hasError = false;

    View processButton;
    View keepBlankButton;
    View restoreButton;
    /**
     * SMS on the form; null when nothing is cached until processSms builds a new record, which has
     * no id, and that missing id is how the callback tells a new record from a cached one.
     */
    SmsRecord currentSms;
    EditText smsInput;
    TextView statusText, smsContentText, customerText;
    CheckBox autoLoadCheckBox;

    /**
     * A contact whose typeSms is not 3 (1 when missing) has its own type passed straight to the
     * listener without a dialog. Only type 3 opens a dialog with two radio buttons, the first
     * mapped to type 2 and the second to type 1. The save button starts with no click listener, so
     * it does nothing until a radio button is checked and SmsTypeCheckListener attaches one.
     */
    public void chooseSmsType(IntListener changeValueListener) {
        if (currentCustomer.getInt("typeSms", 1) != 3) {
            changeValueListener.onValueChanged(currentCustomer.getInt("typeSms", 1));
            return;
        }

        Dialog dialog = new Dialog(getHostContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chuyen_cho_nguoikhac_dialog);

        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        TextView tvTitle = dialog.findViewById(R.id.title);

        TextView btnSend = dialog.findViewById(R.id.btnSend);
        btnSend.setText("LƯU");
        tvTitle.setText(R.string.sms_sms_type);

        for (int i = 0; i < 2; i++) {
            RadioButton radioButton = RadioSupport.createRadioButton(getHostContext());
            // The id is the group's child count before adding, so the two buttons get ids 0 and 1.
            radioButton.setId(radioGroup.getChildCount());

            int smsType;
            String smsTypeStr;
            if (i == 0) {
                smsTypeStr = "Tin nhắn đi";
                smsType = 2;
            } else {
                smsTypeStr = "Tin nhắn đến";
                smsType = 1;
            }

            radioButton.setText(smsTypeStr);
            btnSend.setBackgroundResource(R.drawable.bg_button_vang_nhat);
            btnSend.setOnClickListener(null);
            radioButton.setOnCheckedChangeListener(new SmsTypeCheckListener(this, btnSend, changeValueListener, smsType, dialog));
            radioGroup.addView(radioButton);
        }

        dialog.show();

    }

    /**
     * Loads the first cached SMS into the form or, with an empty cache, shows the stored current
     * contact so a new message can be typed. It returns early while processing or while the input
     * holds text, so typed or returned text stays in place until a caller clears the input. All
     * three buttons are disabled first and re-enabled only when a cached SMS is shown.
     */
    public void loadCurrentSms() {
        if (getHostContext() == null) return;

        if (processing) return;

        if (smsInput.getText().toString().length() > 0) return;

        processButton.setEnabled(false);
        restoreButton.setEnabled(false);
        keepBlankButton.setEnabled(false);
        statusText.setText("");

        SmsCache cache = SmsCache.getInstance(getHostContext());
        currentSms = cache.first();
        // With nothing cached, the contact row becomes clickable for picking a contact and the
        // original-text view is hidden.
        if (currentSms == null) {
            customerText.setEnabled(true);

            smsContentText.setVisibility(View.GONE);

            currentCustomer = DbSupport.getCurrentContact(getHostContext());
            if (currentCustomer != null) {
                String name = currentCustomer.getString("name", "");
                String phone = currentCustomer.getString("phoneNumber", "");
                // Only the value getFirstJsonElement returns from the stored phone field is shown;
                // when that is empty the row shows the name alone instead of "name: ".
                phone = AppSettings.getFirstJsonElement(phone);
                customerText.setText(name + ": " + phone);
                if (phone.isEmpty()) {
                    customerText.setText(name);
                }
            }

            return;
        }

        // With autoload unchecked, a cached SMS is not shown: the buttons stay disabled and the
        // fields keep their earlier content.
        if (!autoLoadCheckBox.isChecked()) return;
        hasError = false;

        statusText.setText("");
        smsContentText.setVisibility(View.VISIBLE);

        String uid = currentSms.getString("uid", "");
        // The SMS's uid decides the contact, replacing any picked one, and the row is disabled
        // below so it can't be changed for a cached SMS.
        currentCustomer = DbSupport.getContactById(uid);

        smsContentText.setText(currentSms.getString("value", ""));
        smsInput.setText(currentSms.getString("value", ""));

        String name = currentCustomer.getString("name", "");
        String phone = currentCustomer.getString("phoneNumber", "");
        phone = AppSettings.getFirstJsonElement(phone);
        customerText.setText(name + ": " + phone);
        if (phone.isEmpty()) {
            customerText.setText(name);
        }

        customerText.setEnabled(false);

        processButton.setEnabled(true);
        restoreButton.setEnabled(true);
        keepBlankButton.setEnabled(true);

        // No automatic processing when the customer disables it, unless the SMS or the customer is of type 2
        String typePhanTich = currentCustomer.getString("phantich", "");
        int smsTyp = currentSms.getInt("type", -1);
        int typeSms = currentCustomer.getInt("typeSms", -1);
        if (typePhanTich.equals("PHANTICH_KHONG_TUDONG") && smsTyp != 2 && typeSms != 2)
            return;
        // performClick runs the process button's listener at once, which calls processSms and sets
        // processing, so reloads that arrive before the result are ignored.
        processButton.performClick();
        Log.d("tuDongXuLy", "tuDongXuLy");

    }

    /**
     * On confirmation the record is reset to unprocessed with its processed data cleared, saved
     * through markSmsHandled, its original value put back in both fields and removed from the
     * cache. Neither button clears the processing flag the click set; the receivers and result
     * callbacks are what clear it.
     */
    public void confirmRestore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
        builder.setTitle("Xác nhận");
        builder.setMessage("Bạn có chắc chắn muốn phục hồi lại tin nhắn gốc không?");

        builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentSms.putBoolean("processed", false);
                currentSms.putString("dataProcessed", "");
                currentSms.putString("isTinTrong", null);
                DbSupport.markSmsHandled(currentSms);
                smsContentText.setText(currentSms.getString("value", ""));
                smsInput.setText(currentSms.getString("value", ""));

                SmsCache cache = SmsCache.getInstance(getHostContext());
                cache.remove(currentSms.getString("id", ""));
            }
        });

        builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * On confirmation the SMS is flagged isTinTrong with the current input as its valueProcessed,
     * removed from the cache and saved, then the form is reset so loadCurrentSms moves on to the
     * next cached SMS.
     */
    public void confirmKeepBlank() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
        builder.setTitle("Xác nhận");
        builder.setMessage("Bạn có chắc chắn muốn lưu tin này là tin trống");

        builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentSms.putBoolean("isTinTrong", true);
                // The blank list shows valueProcessed, as the handled list does.
                currentSms.putString("valueProcessed", smsInput.getText().toString());

                SmsCache cache = SmsCache.getInstance(getHostContext());
                cache.remove(currentSms.getString("id", ""));


                DbSupport.markSmsHandled(currentSms);
                // The flag and input are cleared before loadCurrentSms, which would otherwise
                // return early on either.
                processing = false;
                currentCustomer = null;
                currentSms = null;
                smsInput.setText("");

                statusText.setText("");
                loadCurrentSms();
            }
        });

        builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Sends the input text to the server for processing. With no cached SMS, a new record is built
     * from the input, the selected day at the current time and the chosen contact, so
     * currentCustomer must be non-null here.
     */
    public void processSms() {
        try {
            // An empty input is refused before processing is set, so the form stays free to
            // reload.
            if (smsInput.getText().toString().isEmpty()) {
                showToast("Tin nhắn dùng để xử lý không được bỏ trống!");
                return;
            }
            // Set before the request so receivers can't reload the form while the result is
            // awaited; the callback clears it.
            processing = true;
            JSONArray results = new JSONArray();

            // Replaces the input with its plain text, without the colours an earlier result shown
            // as HTML left, so the request sends the text as typed.
            smsInput.setText(smsInput.getText().toString());
            statusText.setText("");
            Log.d("CreateNewSmsActivity", "message: " + smsInput.getText().toString());
            // MainActivity.selectedDate gives the day used for a new record's time, date and hour
            // fields.
            long selectedDateMillis = DateUtils.parseDateToMillis(MainActivity.selectedDate);

            if (currentSms == null) {
                currentSms = new SmsRecord();
                currentSms.putString("value", smsInput.getText().toString());
                currentSms.putString("valueProcessed", smsInput.getText().toString());
                currentSms.putLong("time", selectedDateMillis);
                currentSms.putString("date", DateUtils.formatDateMillis(selectedDateMillis));
                currentSms.putString("hour", DateUtils.formatTimeMillis(selectedDateMillis));
                currentSms.putString("uid", currentCustomer.getString("id", ""));
                currentSms.putString("name", currentCustomer.getString("name", ""));
                String phoneNumber = currentCustomer.getString("phoneNumber");
                phoneNumber = AppSettings.getFirstJsonElement(phoneNumber);
                currentSms.putString("phoneNumber", phoneNumber);
            }
            // The results array is shared with the callback, which fills it from every returned
            // item's ketQua before saving.
            ApiCallback processingCallback = new SmsProcessCallback(this, results);
            ApiRequest task = new SyncTask(processingCallback, 7, getHostContext());
            task.addParam("smsGoc", smsInput.getText().toString());
            // A record without a time sends the current time instead.
            task.addParam("time", currentSms.getLong("time", Calendar.getInstance().getTimeInMillis()));

            // Only a record without an id, which here means one just built above, is sent with the
            // isNew flag.
            if (currentSms.getString("id", "").isEmpty()) {
                task.addParam("isNew", true);
            }


            task.execute();
        } catch (Exception e) {
            // Any failure while building or starting the request is logged and recorded with
            // Crashlytics rather than thrown.
            e.printStackTrace();
            Log.d("xuLyTinNhan", "Exception: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in anchorView and reused, so the listeners and receivers below
        // are set up only on the first creation.
        if (anchorView != null) {
            return anchorView;
        }

        anchorView = inflater.inflate(R.layout.fragment_duyettin_chuaxuly, container, false);

        processButton = anchorView.findViewById(R.id.btnXuLy);
        keepBlankButton = anchorView.findViewById(R.id.btnTinTrong);
        restoreButton = anchorView.findViewById(R.id.btnPhucHoi);
        autoLoadCheckBox = anchorView.findViewById(R.id.cbAutoLoad);
        statusText = anchorView.findViewById(R.id.tvLoi);
        smsContentText = anchorView.findViewById(R.id.tvSms);
        customerText = anchorView.findViewById(R.id.tvKhachHang);
        smsInput = anchorView.findViewById(R.id.edtInput);

        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The process button needs more than five characters, e.g. a six-character input
                // enables it and five does not; emptying the input reopens contact picking.
                processButton.setEnabled(s.length() > 5);
                if (s.length() == 0) {
                    customerText.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new message can't be built without a contact, since processSms reads its id,
                // name and phone.
                if (currentCustomer == null) {
                    showToast("- Lựa chọn khách cần lưu ở trên.\n- Nếu chưa có khách hàng hãy tạo khách hàng trước!");
                    return;
                }
                processSms();
                try {
                    // A logging failure is only logged, so it can't undo the processing already
                    // started.
                    ActivityLogHelper.logSmsCategory(getHostContext());
                } catch (Exception e) {
                    Log.d("CatTinNhanSupport", "Exception: " + e.getMessage());
                }
            }
        });

        smsContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between a one-line label and up to 20 lines that also show the current
                // SMS's original value.
                if (smsContentText.getMaxLines() == 1) {
                    smsContentText.setMaxLines(20);
                    smsContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selectlen, 0);
                    smsContentText.setText("Nội dung tin nhắn gốc\n" + currentSms.getString("value", ""));
                } else {
                    smsContentText.setText("Nội dung tin nhắn gốc");
                    smsContentText.setMaxLines(1);
                    smsContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select, 0);
                }
            }
        });

        keepBlankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // processing is set before the dialog opens so reloads wait while the user
                // decides.
                processing = true;
                confirmKeepBlank();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processing = true;
                confirmRestore();
            }
        });

        customerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked record's id is stored through setUidDuyetTin and the contact is read
                // back with getCurrentContact; a null result leaves the old contact text in place.
                ItemClickListener customerPickListener = new ItemClickListener() {
                    @Override
                    public void onItemClick(SmsRecord smsRecord) {
                        String uid = smsRecord.getString("id", "");
                        AppSettings.setUidDuyetTin(uid, getHostContext());
                        currentCustomer = DbSupport.getCurrentContact(getHostContext());
                        if (currentCustomer == null) return;
                        String ten = currentCustomer.getString("name", "");
                        String phone = currentCustomer.getString("phoneNumber", "");
                        phone = AppSettings.getFirstJsonElement(phone);

                        customerText.setText(ten + ": " + phone);

                        if (phone.isEmpty()) {
                            customerText.setText(ten);
                        }

                    }
                };

                MenuHelper.getInstance(getHostActivity()).showPopupMenuAlways(customerText, DbSupport.getAllContacts(), "Chọn người lưu", customerPickListener);
            }
        });

        Log.d("DuyetTinChuaXuLyFm", "onCreateView");


        // Each receiver is registered once per view and unregistered in onDestroy.
        ReceiverHelper.registerReceiverSafely(getHostContext(), changeTypeReceiver, "change_type");
        ReceiverHelper.registerReceiverSafely(getHostContext(), updateDateReceiver, "update_date");
        ReceiverHelper.registerReceiverSafely(getHostContext(), processedReceiver, "xuly_tinnhan_xong");
        ReceiverHelper.registerReceiverSafely(getHostContext(), updateCountReceiver, "update_count");

        // First fill of the form; later fills come from the receivers and result callbacks.
        loadCurrentSms();
        return anchorView;
    }

    /**
     * On a type change the input and cache are cleared without reloading; the form refills on the
     * next processed or count broadcast.
     */
    BroadcastReceiver changeTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processing = false;
            smsInput.setText("");
            SmsCache cache = SmsCache.getInstance(getHostContext());
            cache.clear();
            Log.d("DuyetTinChuaXuLyFm", "change_type");
        }
    };

    /**
     * When the current SMS is still cached its input is cleared so the reload can show it afresh;
     * otherwise a non-empty input makes loadCurrentSms return unchanged.
     */
    BroadcastReceiver processedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentSms != null) {
                SmsCache cache = SmsCache.getInstance(getHostContext());

                if (cache.contains(currentSms.getString("id", ""))) {
                    smsInput.setText("");
                }
            }
            processing = false;
            loadCurrentSms();
            Log.d("DuyetTinChuaXuLyFm", "xuly_tinnhan_xong");
        }
    };

    /**
     * Same reset as a type change: the input and cache are cleared and the form waits for a later
     * broadcast to refill.
     */
    BroadcastReceiver updateDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processing = false;
            smsInput.setText("");
            SmsCache cache = SmsCache.getInstance(getHostContext());
            cache.clear();
            Log.d("DuyetTinChuaXuLyFm", "update_date");
        }
    };

    /**
     * Reloads only when no process, blank or restore step is in progress.
     */
    BroadcastReceiver updateCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!processing) {
                loadCurrentSms();
            }

            Log.d("DuyetTinChuaXuLyFm", "update_count");

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverHelper.unregisterReceiverSafely(getHostContext(), changeTypeReceiver);
        ReceiverHelper.unregisterReceiverSafely(getHostContext(), updateDateReceiver);
        ReceiverHelper.unregisterReceiverSafely(getHostContext(), processedReceiver);
        ReceiverHelper.unregisterReceiverSafely(getHostContext(), updateCountReceiver);
    }

}
