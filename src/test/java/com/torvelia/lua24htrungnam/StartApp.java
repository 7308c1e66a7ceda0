package com.torvelia.lua24htrungnam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=StartApp`. With the stand-in server (stubs/stub/StubServer) up, it
 * launches the manifest's launcher under Robolectric, sets the passwords on the first-run screen,
 * leaves the main screen, comes back through the login screen, prints what each screen shows and
 * saves a picture of the main screen (with the dialog over it) to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // With no passwords stored, the launcher leads to the password-setting screen.
        Activity passwords = AppFlow.next(AppFlow.launch());
        show(passwords);
        AppFlow.setPasswords(passwords, "1234", "9999");
        MainActivity main = (MainActivity) AppFlow.next(passwords);
        // Two back presses leave the main screen. With passwords now set, the next launch asks for
        // the login.
        main.onBackPressed();
        main.onBackPressed();

        Activity login = AppFlow.next(AppFlow.launch());
        show(login);
        AppFlow.logIn(login, "1234");
        main = (MainActivity) AppFlow.next(login);
        // lets the requests the main screen sent at start come back
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms give the replies about two seconds.
            Thread.sleep(100);
            AppFlow.idle();
        }
        show(main);
        File png = new File("target/screen.png");
        save(main, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Prints the activity's texts, then the dialog's texts if the latest dialog is up over this
     * activity.
     */
    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (shownOver(dialog, activity)) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /** Whether the dialog is up over this activity (its context wraps the activity). */
    static boolean shownOver(Dialog dialog, Activity activity) {
        // The latest dialog may be null, or already closed.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        Context context = dialog.getContext();
        // Unwraps context wrappers until the loop reaches the activity or a context that wraps
        // nothing further.
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    static void print(View root) {
        for (String text : AppFlow.texts(root)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }

    /** Draws the activity's window, and a dialog shown over it, the way the screen shows them. */
    static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap fails on a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints real pixels only because this class runs in native graphics mode.
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (shownOver(dialog, activity)) {
            View dialogView = dialog.getWindow().getDecorView();
            // Dims the window behind the dialog.
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            // Centres the dialog: a 1080-wide window and a 900-wide dialog put it 90 pixels in.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The target directory may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
