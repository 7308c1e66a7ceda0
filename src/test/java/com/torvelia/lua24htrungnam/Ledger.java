package com.torvelia.lua24htrungnam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.prefs.PrefStore;
import app.summary.AppSettings;
import app.summary.DateUtils;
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
        // The licence is switched on and expires 30 days ahead, written as yyyy-MM-dd, so gated
        // screens open.
        PrefStore.putInt("SETTING_ENABLE", 1, app);
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DAY_OF_MONTH, 30);
        PrefStore.putString("SETTING_HSD", new SimpleDateFormat("yyyy-MM-dd").format(ahead.getTime()), app);
        // These singletons are static and outlive a test. Clearing their private instance fields
        // makes them rebuild from this test's data.
        for (Class<?> type : new Class<?>[] {SmsCache.class, MenuHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // NameTypeStore's instance is set directly, then reloaded at once from the app's type
        // JSON.
        NameTypeStore.instance = null;
        NameTypeStore.loadTypeJson(app);
        return app;
    }

    /** Opens a screen as a user who has set the passwords and logged in (else it finishes at once). */
    static Activity open(Class<? extends Activity> screen) {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setPassCap1("1234", context);
        AppSettings.setPassCap2("9999", context);
        LoginActivity.saveLoginInfo(context);
        return AppFlow.start(new Intent(context, screen));
    }

    static SmsRecord customer(String id, String name, String phone) {
        SmsRecord customer = new SmsRecord();
        customer.putString("id", id);
        customer.putString("name", name);
        // The phone is stored as a JSON array holding one string.
        customer.putString("phoneNumber", "[\"" + phone + "\"]");
        customer.putInt("typeSms", 3);
        DbSupport.saveContact(RuntimeEnvironment.getApplication(), customer);
        // Returns the stored record, so callers edit it and write it back with updateContact.
        return DbSupport.getContactById(id);
    }

    /**
     * Saves an unprocessed message from the customer at the given time. Date and hour come from
     * that time, so the message lands in that day's lists.
     */
    static SmsRecord message(SmsRecord customer, String id, String text, long time) {
        SmsRecord sms = new SmsRecord();
        sms.putString("id", id);
        sms.putString("value", text);
        sms.putString("uid", customer.getString("id"));
        sms.putString("name", customer.getString("name"));
        sms.putInt("type", 1);
        sms.putBoolean("processed", false);
        sms.putLong("time", time);
        sms.putString("date", DateUtils.formatDateMillis(time));
        sms.putString("hour", DateUtils.formatTimeMillis(time));
        DbSupport.saveSms(sms, customer, RuntimeEnvironment.getApplication());
        return sms;
    }

    /** Opens a main page with the bottom bar and lets the pager's scroll end; gives the screen's root. */
    static View page(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navViewBottom)).setSelectedItemId(item);
        return drawn(main.getWindow().getDecorView());
    }

    /** Lets a pager's scroll end: a second passes, then the screen is drawn. */
    static View drawn(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing needs a laid-out root, because Bitmap.createBitmap throws when the width or
        // height is 0.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return root;
    }

    /** Clicks the view on screen that shows text, or the nearest of its parents that takes clicks. */
    static void click(View root, String text) {
        View view = shown(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + AppFlow.texts(root));
        }
        // Row texts are seldom clickable themselves, so the click goes to the nearest clickable
        // ancestor.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        drawn(root);
    }

    /**
     * Depth first, returns the first visible view whose trimmed text equals text. A hidden or
     * fully off-screen view, such as a pager's other pages, is skipped along with its children.
     */
    static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the alert shown last. */
    static void answer(int button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dismissed dialogs, since getShownDialogs also keeps the
        // ones shown earlier.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // Handles both the AppCompat and the framework AlertDialog; getButton is reached
            // through each class separately.
            if (dialog.isShowing() && (dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog)) {
                (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                        : ((AlertDialog) dialog).getButton(button)).performClick();
                AppFlow.idle();
                return;
            }
        }
        throw new AssertionError("no alert shown");
    }

    /** The stand-in server's results file: {"yyyy-MM-dd": {"mn": [rows], ...}}. */
    static void results(String json) throws IOException {
        // Each call writes a new temp file, removed at JVM exit; the property points at the latest
        // one.
        File file = File.createTempFile("kqxs", ".json");
        file.deleteOnExit();
        // UTF-8 keeps the Vietnamese province names intact.
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("stub.kqxs.file", file.getPath());
    }

    /** The texts on screen under root, each between bars: "|a|b|". */
    static String screen(View root) {
        // Bars on both ends make contains("|An|") match a whole text, never part of "Anh Ba".
        return "|" + String.join("|", AppFlow.texts(root)) + "|";
    }
}
