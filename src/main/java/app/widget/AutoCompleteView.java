/*
 * Auto-complete text field with a second, modal drop-down list anchored to itself, used instead of
 * the built-in drop-down only when the input type is TYPE_NULL and touch exploration is on. A
 * click in that list writes the chosen item's text into the field, passes the click to the field's
 * item-click listener and closes the list. setAdapter keeps the list's adapter the same as the
 * field's.
 */
package app.widget;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import app.resources.ThemeAttributes;

public class AutoCompleteView extends AppCompatAutoCompleteTextView {
    private final ListPopupWindow popup;
    private final AccessibilityManager accessibilityManager;

    public AutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeAttributes.defStyleAttr);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.popup = new ListPopupWindow(getContext());
        popup.setModal(true);
        popup.setAnchorView(this);

        // The list does not need the soft keyboard.
        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setAdapter(getAdapter());
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative position means no row was passed, so the list's current selection is
                // used instead.
                Object selectedItem = position < 0 ? popup.getSelectedItem() : getAdapter().getItem(position);
                AutoCompleteView.this.applySelection(selectedItem);

                AdapterView.OnItemClickListener onItemClickListener = AutoCompleteView.this.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // Missing view or position values are filled from the list's selection before
                    // the listener is called.
                    if (view == null || position < 0) {
                        view = AutoCompleteView.this.popup.getSelectedView();
                        position = AutoCompleteView.this.popup.getSelectedItemPosition();
                        id = AutoCompleteView.this.popup.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(AutoCompleteView.this.popup.getListView(), view, position, id);
                }
                AutoCompleteView.this.popup.dismiss();
            }
        });
    }

    private <T extends ListAdapter & Filterable> void applySelection(Object selectedItem) {
        // From API 17 the two-argument setText skips filtering; on older versions the adapter is
        // detached while the text is set and attached again, so the new text does not start a
        // filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setText(convertSelectionToString(selectedItem), false);
        } else {
            ListAdapter listAdapter = getAdapter();
            setAdapter(null);
            setText(convertSelectionToString(selectedItem));
            setAdapter((T) listAdapter);
        }
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // Reads back the field's adapter so the list shows the same items.
        this.popup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        // With touch exploration on and a TYPE_NULL field the own list is shown; any other case
        // uses the built-in drop-down.
        if (getInputType() != InputType.TYPE_NULL || this.accessibilityManager == null || !this.accessibilityManager.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            this.popup.show();
        }
    }
}
