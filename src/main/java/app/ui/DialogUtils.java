/*
 * Builds and shows AlertDialogs on an Activity and routes their button clicks to a DialogCallback.
 * Each method returns at once if the activity is finishing, and logs any exception raised while
 * the dialog is built or shown instead of throwing it.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class DialogUtils {

    /**
     * Puts the only button in the negative slot; callback may be null, in which case a click just
     * dismisses the dialog.
     */
    public static void showSingleButtonDialog(Activity context, String negativeText, String title, String message, final DialogCallback callback) {
        // context must be non-null, because isFinishing is called before the try block.
        if (context.isFinishing()) {
            return;
        }

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            Log.d("DialogsSupport", "Exception: " + e.getMessage());
        }
    }

    /**
     * Here callback must be non-null: both listeners call it unchecked, and they run on a click
     * after this method has returned, outside its try block.
     */
    public static void showTwoButtonDialog(Activity context, String negativeText, String positiveText, String title, String message, final DialogCallback callback) {
        if (context.isFinishing()) {
            return;
        }
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    callback.onNegative();
                }
            });
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    callback.onPositive();
                }
            });
            builder.show();
        } catch (Exception e) {
            Log.d("DialogsSupport", "Exception: " + e.getMessage());
        }
    }
}
