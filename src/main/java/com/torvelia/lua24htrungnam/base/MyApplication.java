package com.torvelia.lua24htrungnam.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torvelia.lua24htrungnam.DoiMatKhauActivity;
import com.torvelia.lua24htrungnam.LoginActivity;

import app.db.DbSupport;
import app.prefs.PrefStore;
import app.summary.AppSettings;

/**
 * Application: opens the database at start and keeps the "login due" flag. The flag is set at each
 * start and when the main screen is left (double back, logout); a login or the first-run password
 * screen clears it.
 */
public class MyApplication extends Application {

    /**
     * The database is opened before the login flag is stored, so the first read of the store finds
     * it ready.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DbSupport.resetDefaultSettings(this);
        // Every process start makes a login due again. A password that was entered before does not
        // carry over.
        setLoginShown(this, true);
    }

    /**
     * True while the login screen is due, so the main screen shows no lock dialog over it.
     */
    public static boolean isLoginShown(Context context) {
        // With no stored value, a login is due.
        return PrefStore.getBoolean("LOGIN_SHOWN", context, true);
    }

    public static void setLoginShown(Context context, boolean shown) {
        PrefStore.putBoolean("LOGIN_SHOWN", shown, context);
    }

    /**
     * With no login password yet the password screen opens; while a login is due the login screen
     * opens. Either way the calling screen closes.
     */
    public static void requireLogin(Activity activity) {
        // A missing password comes first. The password screen opens even while a login is due.
        if (AppSettings.getPassCap1(activity).isEmpty()) {
            activity.startActivity(new Intent(activity, DoiMatKhauActivity.class));
            activity.finish();
        } else if (isLoginShown(activity)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
