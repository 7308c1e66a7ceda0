package com.torvelia.lua24htrungnam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/**
 * Steps the tests and the start share: launching the manifest's launcher, following the screen an
 * activity starts, filling the password screens, and reading what a screen shows. The stand-in
 * server (stubs/stub/StubServer) answers the app's requests, its licence check refusing.
 */
final class AppFlow {
    static {
        try {
            System.setProperty("server_url", StubServer.start(0));
        } catch (IOException e) {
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
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the activity opened last (null when it opened none). */
    static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Fills the first-run screen (login and wipe passwords, each twice) and submits it. */
    static void setPasswords(Activity doiMatKhau, String login, String wipe) {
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

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests sent off the main thread come back (two seconds). */
    static void awaitReplies() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** The texts of the TextViews (buttons and fields included) on screen under root, in view order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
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
