/*
 * Shows Android popup menus built from SmsRecord lists and reports the picked entry back through
 * ItemClickListener or StringCallback. It also supplies small code-to-label maps for such menus.
 * Every popup adds its entries with id and order equal to their list index, and the click handler
 * reads getOrder() back as that index, so the list must stay unchanged while the popup is open.
 * The shared instance keeps one Activity as popup context, and each getInstance call replaces it.
 * Several methods insert a header record into the caller's own list before building the menu.
 */
package app.summary;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.model.NorthernRegion;
import app.model.Region;
import app.model.SmsRecord;
import app.ui.ItemClickListener;
import app.ui.StringCallback;

/**
 * Popup/option menu helpers.
 */
public class MenuHelper {

    /**
     * Shared instance created by the first getInstance call; it is null until then.
     */
    static MenuHelper instance;
    /**
     * Context handed to each PopupMenu constructor in this class.
     */
    Activity activity;

    public MenuHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maps a dialing prefix such as "+84" to its display label; it has the key-to-label shape that
     * showStringMenu and showRecordKeysMenu take as labels.
     */
    public static SmsRecord createCountryCodes() {
        SmsRecord options = new SmsRecord();
        options.putString("+84", "Việt Nam");
        options.putString("+81", "Nhật Bản");
        options.putString("+86", "Trung Quốc");
        options.putString("+852", "Hồng Kông");
        options.putString("+886", "Đài Loan");
        options.putString("+850", "Bắc Triều Tiên");
        options.putString("+82", "Nam Triều Tiên");
        options.putString("+1", "Mỹ");
        options.putString("+856", "Lào");
        options.putString("+855", "Campuchia");
        return options;
    }

    /**
     * Maps action codes to labels; a string menu returns the code, such as "SEND_ALL", so the
     * keys, including the spelling "COPPY", are the values callers receive.
     */
    public static SmsRecord createCopyOptions() {
        SmsRecord options = new SmsRecord();
        options.putString("COPPY", "Sao chép tất cả tin nhắn");
        options.putString("SEND_ALL", "Gửi tất cả tin nhắn");
        return options;
    }

    /**
     * Contact action codes ADD, UPDATE_CONTACT and DELETE, each with its label.
     */
    public static SmsRecord createContactActions() {
        SmsRecord options = new SmsRecord();
        options.putString("ADD", "Lưu khách hàng");
        options.putString("UPDATE_CONTACT", "Cập nhật liên hệ");
        options.putString("DELETE", "Xóa");
        return options;
    }

    /**
     * Two codes, DELETE and EDIT; DELETE carries the same label as in createContactActions.
     */
    public static SmsRecord createEditOptions() {
        SmsRecord options = new SmsRecord();
        options.putString("DELETE", "Xóa");
        options.putString("EDIT", "Sửa");
        return options;
    }

    /**
     * The Activity passed last is the popup context, so a popup opens on the screen that asks for
     * it and not on an earlier one that is gone.
     */
    public static MenuHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new MenuHelper(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Inserts a header whose "name" is emptyLabel and whose "id" is "" at index 0 of the caller's
     * own list, then lists every record by its "name"; picking the header gives the listener a
     * record with an empty id. Example: items [A, B] become [header, A, B], and the entry with
     * order 2 returns B.
     */
    public void showPopupMenu(final View anchor, final ArrayList<SmsRecord> items, final String emptyLabel, final ItemClickListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        SmsRecord header = new SmsRecord();
        header.putString("name", emptyLabel);
        header.putString("id", "");
        // An empty label skips the header, as showRangeMenu does, so indices match the list as
        // passed.
        if (!emptyLabel.isEmpty()) {
            items.add(0, header);
        }
        for (int i = 0; i < items.size(); i++) {
            Menu menu = popup.getMenu();
            SmsRecord item = items.get(i);
            menu.add(1, i, i, item.getString("name"));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Order was set from the index after the header was inserted, so this lookup reads
                // the same shifted list.
                SmsRecord selected = items.get(menuItem.getOrder());
                listener.onItemClick(selected);
                return false;
            }
        });
        popup.show();
    }

    /**
     * regionType 0, 1 and 4 fetch region lists from RegionSchedule using number, 2 gives the
     * single NorthernRegion, and any other value leaves the list empty so only the header shows.
     * These match the ids showRangeMenu hands out. Each entry's id is the region code, and its
     * name is the code, "-" and the region name.
     */
    public void showOptionMenu(int regionType, int number, View anchor, ItemClickListener listener) {
        ArrayList<Region> regions = new ArrayList<Region>();
        if (regionType == 1) {
            regions = RegionSchedule.getCentralRegions(number);
        }
        if (regionType == 0) {
            regions = RegionSchedule.getSouthRegions(number);
        }
        if (regionType == 2) {
            regions.add(new NorthernRegion());
        }
        if (regionType == 4) {
            regions = RegionSchedule.getAllRegionsForDay(number);
        }
        ArrayList<SmsRecord> menuItems = new ArrayList<SmsRecord>();
        for (int i = 0; i < regions.size(); i++) {
            SmsRecord item = new SmsRecord();
            Region region = regions.get(i);
            item.putString("id", region.getCode());
            item.putString("name", regions.get(i).getCode() + "-" + regions.get(i).getName());
            menuItems.add(item);
        }
        showPopupMenu(anchor, menuItems, "Chọn Đài", listener);
    }

    /**
     * Entries carry the int ids 4, 2, 1 and 0, which match the regionType values showOptionMenu
     * accepts; the id 4 entry appears only when showAll is true. No header is added because the
     * label is empty.
     */
    public void showRangeMenu(boolean showAll, View anchor, ItemClickListener listener) {
        ArrayList<SmsRecord> items = new ArrayList<SmsRecord>();
        if (showAll) {
            SmsRecord allRegions = new SmsRecord();
            allRegions.putInt("id", 4);
            allRegions.putString("name", "TẤT CẢ 3 MIỀN");
            items.add(allRegions);
        }
        SmsRecord north = new SmsRecord();
        north.putInt("id", 2);
        north.putString("name", "MIỀN BẮC");
        items.add(north);
        SmsRecord central = new SmsRecord();
        central.putInt("id", 1);
        central.putString("name", "MIỀN TRUNG");
        items.add(central);
        SmsRecord south = new SmsRecord();
        south.putInt("id", 0);
        south.putString("name", "MIỀN NAM");
        items.add(south);
        showPopupMenu(anchor, items, "", listener);
    }

    /**
     * Adds one entry per key of keys, in the order JSONObject.keys() yields them; the values are
     * never read, and each label comes from AppSettings.getBetLabelSms(key). The header entry
     * carries an empty id.
     */
    public void showKeysMenu(View anchor, JSONObject keys, ItemClickListener listener) {
        ArrayList<SmsRecord> items = new ArrayList<SmsRecord>();
        Iterator<String> iterator = keys.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            SmsRecord item = new SmsRecord();
            item.putString("id", key);
            item.putString("name", AppSettings.getBetLabelSms(key));
            items.add(item);
        }
        showPopupMenu(anchor, items, "Tất cả kiểu đánh", listener);
    }

    /**
     * Same flow as showPopupMenu, but the header is inserted even when emptyLabel is empty, so
     * index 0 is always the header and the caller's list always grows by one.
     */
    public void showPopupMenuAlways(final View anchor, final ArrayList<SmsRecord> items, final String emptyLabel, final ItemClickListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        SmsRecord header = new SmsRecord();
        header.putString("name", emptyLabel);
        header.putString("id", "");
        items.add(0, header);
        for (int i = 0; i < items.size(); i++) {
            Menu menu = popup.getMenu();
            SmsRecord item = items.get(i);
            menu.add(1, i, i, item.getString("name"));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                SmsRecord selected = items.get(menuItem.getOrder());
                listener.onItemClick(selected);
                return false;
            }
        });
        popup.show();
    }

    /**
     * Prepends a fixed header to the caller's list, so that list is one entry longer afterwards.
     */
    public void showAllCustomersMenu(View anchor, ArrayList<SmsRecord> items, ItemClickListener listener) {
        showPopupMenuAlways(anchor, items, "TẤT CẢ KHÁCH HÀNG", listener);
    }

    /**
     * Like showPopupMenu, but the header sets "key" to "" instead of "id", so the header record
     * holds no "id" entry.
     */
    public void showKeyMenu(View anchor, final ArrayList<SmsRecord> items, final String emptyLabel, final ItemClickListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        SmsRecord header = new SmsRecord();
        header.putString("name", emptyLabel);
        header.putString("key", "");
        if (!emptyLabel.isEmpty()) {
            items.add(0, header);
        }
        for (int i = 0; i < items.size(); i++) {
            Menu menu = popup.getMenu();
            SmsRecord item = items.get(i);
            menu.add(1, i, i, item.getString("name"));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                SmsRecord selected = items.get(menuItem.getOrder());
                listener.onItemClick(selected);
                return false;
            }
        });
        popup.show();
    }

    /**
     * Shows labels.getString(key) for each key, in the order of keys, and passes the chosen key,
     * not its label, to the callback; a null key in the list arrives as "". Nothing is added to
     * keys.
     */
    public void showStringMenu(View anchor, SmsRecord labels, final ArrayList<String> keys, final StringCallback callback) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < keys.size(); i++) {
            Menu menu = popup.getMenu();
            menu.add(1, i, i, labels.getString(keys.get(i)));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String key = keys.get(menuItem.getOrder());
                if (key == null) {
                    key = "";
                }
                callback.onStringReceived(key);
                return false;
            }
        });
        popup.show();
    }

    /**
     * Takes the key list from labels itself, so every entry of labels is shown, in the order
     * getKeys returns.
     */
    public void showRecordKeysMenu(View anchor, final SmsRecord labels, final StringCallback callback) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        final ArrayList<String> keys = labels.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            Menu menu = popup.getMenu();
            menu.add(1, i, i, labels.getString(keys.get(i)));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String key = keys.get(menuItem.getOrder());
                if (key == null) {
                    key = "";
                }
                callback.onStringReceived(key);
                return false;
            }
        });
        popup.show();
    }

    /**
     * After the callback runs, writes the chosen key's label into textView, or "" when labels has
     * no entry for it; because the callback runs first, it still sees the old text.
     */
    public void showTextMenu(final TextView textView, final SmsRecord labels, final ArrayList<String> keys, final StringCallback callback) {
        PopupMenu popup = new PopupMenu(activity, textView);
        for (int i = 0; i < keys.size(); i++) {
            Menu menu = popup.getMenu();
            menu.add(1, i, i, labels.getString(keys.get(i)));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String key = keys.get(menuItem.getOrder());
                if (key == null) {
                    key = "";
                }
                callback.onStringReceived(key);
                textView.setText(labels.getString(key, ""));
                return false;
            }
        });
        popup.show();
    }

    /**
     * Combines showRecordKeysMenu with the text update of showTextMenu; here the label is read
     * without a default.
     */
    public void showTextKeysMenu(final TextView textView, final SmsRecord labels, final StringCallback callback) {
        PopupMenu popup = new PopupMenu(activity, textView);
        final ArrayList<String> keys = labels.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            Menu menu = popup.getMenu();
            menu.add(1, i, i, labels.getString(keys.get(i)));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String key = keys.get(menuItem.getOrder());
                if (key == null) {
                    key = "";
                }
                callback.onStringReceived(key);
                textView.setText(labels.getString(key));
                return false;
            }
        });
        popup.show();
    }
}
