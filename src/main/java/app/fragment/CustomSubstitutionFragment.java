/*
 * Screen for managing group 2 substitution entries, where both the phrase and its replacement are
 * typed in. onCreateView inflates the layout, wires the save button and fills the list with
 * reloadItems from the group 2 records in DbSupport. saveItem checks both inputs, refuses a phrase
 * that already has a record, stores the new record and appends one row through addItemView; each
 * row's delete button removes the record by its value and rebuilds the list.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;

import app.db.DbSupport;
import app.summary.NameTypeStore;
import app.ui.BaseFragment;

import app.model.SmsRecord;

import java.util.ArrayList;

public class CustomSubstitutionFragment extends BaseFragment {
    LinearLayout itemContainer;
    View saveButton;
    EditText valueInput;
    EditText replacementInput;

    @SuppressLint({"ValidFragment"})
    public CustomSubstitutionFragment() {
    }

    /**
     * Appends one row numbered after the rows already shown, so a fourth row reads 4, and gives it
     * its own delete button.
     */
    public void addItemView(final SmsRecord item) {
        View itemView = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_kytuthaythe, null, false);
        TextView tvStt = itemView.findViewById(R.id.tvSTT);
        TextView tvValue = itemView.findViewById(R.id.tvValue);
        TextView tvValueThayThe = itemView.findViewById(R.id.tvValueThayThe);
        View deleteButton = itemView.findViewById(R.id.btnXoa);
        tvStt.setText((itemContainer.getChildCount() + 1) + "");
        tvValue.setText(item.getString("value", ""));
        tvValueThayThe.setText(item.getString("name", ""));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbSupport.deleteReplacement(item.getString("value", ""));
                // Reloading after a delete keeps the row numbers contiguous.
                CustomSubstitutionFragment.this.reloadItems();
            }
        });
        itemContainer.addView(itemView);
    }

    public void reloadItems() {
        itemContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        // Only records of group 2 are read.
        ArrayList<SmsRecord> replacements = DbSupport.getReplacementsByGroup(2);
        for (int i = 0; i < replacements.size(); i++) {
            final SmsRecord item = replacements.get(i);
            View itemView = inflater.inflate(R.layout.item_kytuthaythe, null, false);
            TextView tvStt = itemView.findViewById(R.id.tvSTT);
            TextView tvValue = itemView.findViewById(R.id.tvValue);
            TextView tvValueThayThe = itemView.findViewById(R.id.tvValueThayThe);
            View deleteButton = itemView.findViewById(R.id.btnXoa);
            tvStt.setText((i + 1) + "");
            tvValue.setText(item.getString("value", ""));
            tvValueThayThe.setText(item.getString("name", ""));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DbSupport.deleteReplacement(item.getString("value", ""));
                    CustomSubstitutionFragment.this.reloadItems();
                }
            });
            itemContainer.addView(itemView);
        }
    }

    void saveItem() {
        String value = valueInput.getText().toString().trim().toLowerCase();
        // Both inputs are trimmed and lower-cased before the checks, so " Foo " counts as "foo"
        // and blank input counts as empty.
        String replaceStr = replacementInput.getText().toString().trim().toLowerCase();
        if (value.isEmpty()) {
            showWarning("Cụm từ muốn thay thế không được bỏ trống");
            valueInput.requestFocus();
            return;
        }
        if (replaceStr.isEmpty()) {
            showWarning("Cụm từ được muốn thay thế không được bỏ trống");
            replacementInput.performLongClick();
            return;
        }
        // A phrase that already has a record cannot be saved again; the warning names the existing
        // record.
        SmsRecord defaultReplacement = DbSupport.findReplacementByValue(value);
        if (defaultReplacement != null) {
            showWarning(value + " hiện được mặc định hiểu là " + defaultReplacement.getString("name") + " nên không thể thay thế từ này!");
            return;
        }
        SmsRecord item = new SmsRecord();
        item.putInt("groupType", 2);
        item.putString("value", value.trim().toLowerCase());
        // The key is the trimmed, lower-cased replacement text, while name keeps the field's raw
        // text, untrimmed and in its original case, so "Bar " gives key "bar" and name "Bar ".
        item.putString("key", replaceStr);
        item.putString("name", replacementInput.getText().toString());
        // type is looked up for the typed key, then the static NameTypeStore instance is cleared
        // after the save.
        item.putInt("type", NameTypeStore.getInstance().getTypeCode(replaceStr));
        DbSupport.saveReplacement(item);
        NameTypeStore.instance = null;
        // The new row is appended without a full reload, then both inputs are emptied.
        addItemView(item);
        valueInput.setText("");
        replacementInput.setText("");
    }

    public void showWarning(String message) {
        new androidx.appcompat.app.AlertDialog.Builder(getHostActivity()).setTitle("Cảnh báo").setMessage(message).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the basic screen, the layout is inflated anew on every call, so reloadItems runs
        // each time the view is created.
        anchorView = inflater.inflate(R.layout.fragment_kytuthaythe_custom, container, false);
        itemContainer = anchorView.findViewById(R.id.layoutRoot);
        saveButton = anchorView.findViewById(R.id.btnSave);
        valueInput = anchorView.findViewById(R.id.edtValue);
        replacementInput = anchorView.findViewById(R.id.edtValueThayThe);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomSubstitutionFragment.this.saveItem();
            }
        });
        reloadItems();
        return anchorView;
    }
}
