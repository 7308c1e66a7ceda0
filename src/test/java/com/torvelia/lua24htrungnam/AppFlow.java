package com.torvelia.lua24htrungnam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import app.api.ApiRequest;
import app.summary.MenuHelper;
import stub.SmsInboxProvider;
import stub.StubServer;

/**
 * Steps the tests and the start share: launching the manifest's launcher, following the screen an
 * activity starts, filling the password screens, and reading what a screen shows. The stand-in
 * server (stubs/stub/StubServer) answers the app's requests, its licence check refusing.
 */
final class AppFlow {
    static {
        try {
            // Runs when the class is first used, so server_url holds the started server's address
            // before any step here. Port 0 lets the system pick a free port.
            System.setProperty("server_url", StubServer.start(0));
        } catch (IOException e) {
            // A failed start fails every test that touches this class, not just one.
            throw new ExceptionInInitializerError(e);
        }
    }

    private AppFlow() {
    }

    /**
     * The launcher activity the manifest declares, started as the home screen starts it, on a
     * device with an Android id (Robolectric's device has none).
     */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c7d1e3a4068");
        // If the manifest declares no launcher activity, start throws a NullPointerException.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity the intent names; MenuHelper forgets the Activity it kept. */
    static Activity start(Intent intent) {
        // Cleared before each start, so MenuHelper does not hold an Activity from an earlier test
        // or screen.
        ReflectionHelpers.setStaticField(MenuHelper.class, "instance", null);
        try {
            // The intent must name its component explicitly. An implicit intent fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible.
            // idle then runs what those steps posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the activity opened last (null when it opened none). */
    static Activity next(Activity activity) {
        // Takes the intent off the activity's queue, so calling next twice does not start the same
        // screen twice.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Fills the first-run screen (login and wipe passwords, each twice) and submits it. */
    static void setPasswords(Activity doiMatKhau, String login, String wipe) {
        // Each password goes into both of its fields, because the screen asks for it twice.
        type(doiMatKhau, R.id.edtPassword, login);
        type(doiMatKhau, R.id.edtRePassword, login);
        type(doiMatKhau, R.id.edtPassword2, wipe);
        type(doiMatKhau, R.id.edtRePassword2, wipe);
        doiMatKhau.findViewById(R.id.btnDoiMatKhau).performClick();
        idle();
    }

    /** Types the password on the login screen and submits it. */
    static void logIn(Activity login, String password) {
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    /** First run: launcher, password screen, main screen. */
    static MainActivity firstRunToMain(String login, String wipe) {
        Activity doiMatKhau = next(launch());
        setPasswords(doiMatKhau, login, wipe);
        return (MainActivity) next(doiMatKhau);
    }

    /**
     * Behind the licence gate, as a test may begin (Ledger.licensed), a customer An (0912345678) and
     * the given inbox messages from him, a second apart.
     */
    static void inbox(long time, String... bodies) throws Exception {
        Application app = (Application) Ledger.licensed();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        // Registered before the messages are inserted, so the inserts reach the provider.
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        Ledger.customer("1", "An", "0912345678");
        for (String body : bodies) {
            ContentValues values = new ContentValues();
            values.put("address", "0912345678");
            values.put("body", body);
            values.put("date", time);
            // 1000 ms apart, so the messages keep the order they are given in.
            time += 1000;
            app.getContentResolver().insert(Uri.parse("content://sms"), values);
        }
    }

    /** The texts of the given view in each row of the list, laid out as on a phone's screen. */
    static List<String> rows(RecyclerView list, int textId) {
        // A RecyclerView creates its rows only when laid out, so only rows that fit in 480 by 800
        // pixels are read. The list is laid out on every call, so a later call shows the rows as
        // they are then.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the requests sent off the main thread come back: those queued so far have run, and two
     * seconds pass.
     */
    static void awaitReplies() throws Exception {
        // A no-op task queued behind the requests already sent. get() returns once the executor
        // has run it.
        FutureTask<Object> queued = new FutureTask<>(() -> null);
        ((Executor) ReflectionHelpers.getStaticField(ApiRequest.class, "executor")).execute(queued);
        queued.get();
        // 20 x 100 ms = 2 s, running main-looper work between sleeps so that replies posted back
        // to the main thread are handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /**
     * Picks the item with this label from the popup menu shown last (the window whose ListView
     * holds the menu's items).
     */
    static void pick(String label) {
        // Runs pending work first, so the popup just opened is among the windows.
        idle();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Newest window first, so the popup shown last wins over older lists.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = listIn(windows.get(w));
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // Matches the item's string form exactly. If no window has a match, the test
                // fails.
                if (String.valueOf(list.getItemAtPosition(i)).equals(label)) {
                    // Passes the list itself as the clicked view and the position as the id.
                    list.performItemClick(list, i, i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + label);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The texts of the TextViews (buttons and fields included) on screen under root, in view order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or off-screen view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            // Trimmed, and blank texts are left out.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
