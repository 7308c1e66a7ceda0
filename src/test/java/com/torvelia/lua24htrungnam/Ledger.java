package com.torvelia.lua24htrungnam;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.prefs.PrefStore;
import app.summary.AppSettings;
import app.summary.MenuHelper;
import app.summary.NameTypeStore;
import app.summary.SmsCache;

/** Setup the message and money tests share: a licensed app with fresh caches, customers, waiting for requests. */
final class Ledger {
    private Ledger() {
    }

    /** The licence settings a test may put before it opens a gated screen; the app's caches start empty. */
    static Context licensed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefStore.putInt("SETTING_ENABLE", 1, app);
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DAY_OF_MONTH, 30);
        PrefStore.putString("SETTING_HSD", new SimpleDateFormat("yyyy-MM-dd").format(ahead.getTime()), app);
        for (Class<?> type : new Class<?>[] {SmsCache.class, MenuHelper.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        NameTypeStore.instance = null;
        NameTypeStore.loadTypeJson(app);
        return app;
    }

    /** Opens a screen as a user who has set the passwords and logged in (else it finishes at once). */
    static android.app.Activity open(Class<? extends android.app.Activity> screen) {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setPassCap1("1234", context);
        AppSettings.setPassCap2("9999", context);
        LoginActivity.saveLoginInfo(context);
        return AppFlow.start(new android.content.Intent(context, screen));
    }

    static SmsRecord customer(String id, String name, String phone) {
        SmsRecord customer = new SmsRecord();
        customer.putString("id", id);
        customer.putString("name", name);
        customer.putString("phoneNumber", "[\"" + phone + "\"]");
        customer.putInt("typeSms", 3);
        DbSupport.saveContact(RuntimeEnvironment.getApplication(), customer);
        return DbSupport.getContactById(id);
    }

    static SmsRecord message(SmsRecord customer, String id, String text, long time) {
        SmsRecord sms = new SmsRecord();
        sms.putString("id", id);
        sms.putString("value", text);
        sms.putString("uid", customer.getString("id"));
        sms.putString("name", customer.getString("name"));
        sms.putInt("type", 1);
        sms.putBoolean("processed", false);
        sms.putLong("time", time);
        sms.putString("date", app.summary.DateUtils.formatDateMillis(time));
        sms.putString("hour", app.summary.DateUtils.formatTimeMillis(time));
        DbSupport.saveSms(sms, customer, RuntimeEnvironment.getApplication());
        return sms;
    }

    /** Opens a main page with the bottom bar and lets the pager's scroll end; gives the screen's root. */
    static android.view.View page(MainActivity main, int item) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.navViewBottom)).setSelectedItemId(item);
        return drawn(main.getWindow().getDecorView());
    }

    /** Lets a pager's scroll end: a second passes, then the screen is drawn. */
    static android.view.View drawn(android.view.View root) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return root;
    }

    /** Clicks the view on screen that shows text, or the nearest of its parents that takes clicks. */
    static void click(android.view.View root, String text) {
        android.view.View view = shown(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + AppFlow.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        drawn(root);
    }

    static android.view.View shown(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the alert shown last. */
    static void answer(int button) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            if (dialog.isShowing() && (dialog instanceof androidx.appcompat.app.AlertDialog || dialog instanceof android.app.AlertDialog)) {
                (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                        : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
                AppFlow.idle();
                return;
            }
        }
        throw new AssertionError("no alert shown");
    }

    /** Picks the row labelled label in the popup menu shown last. */
    static void pick(String label) {
        java.util.ArrayList<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            android.widget.ListView list = find(windows.get(i));
            for (int row = 0; list != null && row < list.getAdapter().getCount(); row++) {
                if (list.getAdapter().getItem(row).toString().equals(label)) {
                    list.performItemClick(null, row, row);
                    AppFlow.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup row " + label);
    }

    private static android.widget.ListView find(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The stand-in server's results file: {"yyyy-MM-dd": {"mn": [rows], ...}}. */
    static void results(String json) throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("kqxs", ".json");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("stub.kqxs.file", file.getPath());
    }

    /** The texts on screen under root, each between bars: "|a|b|". */
    static String screen(android.view.View root) {
        return "|" + String.join("|", AppFlow.texts(root)) + "|";
    }

    /** Lets requests sent off the main thread come back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(50);
            AppFlow.idle();
        }
    }
}
