/*
 * Screen for managing group 1 substitution entries, each mapping a typed phrase to a phrase picked
 * from a menu. onCreateView builds the layout once, wires the save button and the picker, and
 * fills the list through reloadItems, which reads group 1 records from DbSupport. saveItem
 * validates the input, stores a new record and appends one row with addItemView; any row's delete
 * button removes the record by its value and rebuilds the whole list. selectedKey links the picker
 * and saveItem: the menu sets it, saveItem requires it to be non-empty and clears it after a save.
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
import app.summary.MenuHelper;
import app.summary.NameTypeStore;
import app.ui.BaseFragment;
import app.ui.ItemClickListener;

import app.model.SmsRecord;

import java.util.ArrayList;

public class BasicSubstitutionFragment extends BaseFragment {
    LinearLayout itemContainer;
    View saveButton;
    EditText valueInput;
    TextView replacementView;
    /**
     * Key of the phrase picked in the menu; empty means nothing is picked, which saveItem rejects.
     */
    String selectedKey = "";

    @SuppressLint({"ValidFragment"})
    public BasicSubstitutionFragment() {
    }

    /**
     * Appends a single row without touching existing ones; its number is the current row count
     * plus one, so with 3 rows shown the new row reads 4.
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
                // Rebuilding after the delete renumbers the remaining rows so they stay 1, 2, 3
                // without gaps.
                BasicSubstitutionFragment.this.reloadItems();
            }
        });
        itemContainer.addView(itemView);
    }

    public void reloadItems() {
        itemContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        // Only group 1 records are listed here; CustomSubstitutionFragment lists group 2.
        ArrayList<SmsRecord> replacements = DbSupport.getReplacementsByGroup(1);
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
                    BasicSubstitutionFragment.this.reloadItems();
                }
            });
            itemContainer.addView(itemView);
        }
    }

    void saveItem() {
        // The phrase is trimmed and lower-cased, so "  Abc " is checked and stored as "abc".
        String value = valueInput.getText().toString().trim().toLowerCase();
        if (value.isEmpty()) {
            showWarning("Cụm từ muốn thay thế không được bỏ trống");
            valueInput.requestFocus();
            return;
        }
        if (selectedKey.isEmpty()) {
            showWarning("Cụm từ được muốn thay thế không được bỏ trống");
            // A click on the replacement field opens the menu of phrases to choose from.
            replacementView.performClick();
            return;
        }
        // If a record already exists for this phrase, saving is refused and that record's name is
        // shown in the warning.
        SmsRecord defaultReplacement = DbSupport.findReplacementByValue(value);
        if (defaultReplacement != null) {
            showWarning(value + " hiện được mặc định hiểu là " + defaultReplacement.getString("name") + " nên không thể thay thế từ này!");
            return;
        }
        SmsRecord record = new SmsRecord();
        record.putInt("groupType", 1);
        record.putString("value", value.trim().toLowerCase());
        record.putString("key", selectedKey);
        // The name is read from the field's text, which the menu callback set when the key was
        // picked.
        record.putString("name", replacementView.getText().toString());
        record.putInt("type", NameTypeStore.getInstance().getTypeCode(selectedKey));
        DbSupport.saveReplacement(record);
        // The static NameTypeStore instance read just above is cleared once the record is stored.
        NameTypeStore.instance = null;
        // The new row is appended rather than reloading the list, then the inputs and selectedKey
        // are reset for the next entry.
        addItemView(record);
        valueInput.setText("");
        replacementView.setText("");
        selectedKey = "";
    }

    public void showWarning(String message) {
        // The Ok button has an empty handler; pressing it just closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(getHostActivity()).setTitle("Cảnh báo").setMessage(message).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the inherited anchorView already exists it is returned as is, so the listeners are
        // not wired again and reloadItems is not called.
        if (anchorView != null) {
            return anchorView;
        }
        anchorView = inflater.inflate(R.layout.fragment_kytuthaythe_basic, container, false);
        itemContainer = anchorView.findViewById(R.id.layoutRoot);
        saveButton = anchorView.findViewById(R.id.btnSave);
        valueInput = anchorView.findViewById(R.id.edtValue);
        replacementView = anchorView.findViewById(R.id.edtValueThayThe);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicSubstitutionFragment.this.saveItem();
            }
        });
        replacementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.getInstance(BasicSubstitutionFragment.this.getHostActivity()).showKeyMenu(replacementView, DbSupport.getReplacementGroups(), "Chọn cụm từ thay thế", new ItemClickListener() {
                    @Override
                    public void onItemClick(SmsRecord item) {
                        // selectedKey is overwritten before the check, so picking an entry with an
                        // empty key clears the selection while the field keeps its previous text.
                        BasicSubstitutionFragment.this.selectedKey = item.getString("key");
                        if (BasicSubstitutionFragment.this.selectedKey.isEmpty()) {
                            return;
                        }
                        replacementView.setText(item.getString("name"));
                    }
                });
            }
        });
        reloadItems();
        return anchorView;
    }
}
