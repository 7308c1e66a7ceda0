package app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiCallback;

/**
 * Activity base: toasts, one shared progress dialog, broadcasts, the toolbar subtitle, and the
 * callback its requests report to. A request made with {@link #context} ends in onResult (success)
 * or onError (failure); onResult passes the result on to onSuccess, onApiResponse and
 * onRemoteConfigReceived, and onError to onApiResult, so a subclass overrides whichever it uses.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showProgress with the activity bound then; later calls reuse it even
     * when another activity is passed.
     */
    public ProgressDialog progressDialog;
    /**
     * The activity the progress dialog is built on.
     */
    Activity owner = this;

    /**
     * Handed to requests (SyncTask) as their callback.
     */
    public ApiCallback context = new ApiCallback() {
        @Override
        public void onResult(int type, Object data, String message) {
            super.onResult(type, data, message);
            BaseActivity.this.onResult(type, data, message);
        }

        @Override
        public void onRequestFailed(int type, String message) {
            super.onRequestFailed(type, message);
            BaseActivity.this.onError(type, message);
        }
    };

    /**
     * Runs all three hooks in this order for every successful request, so each override sees every
     * request type.
     */
    public void onResult(int type, Object data, String message) {
        onSuccess(type, data, message);
        onApiResponse(type, data, message);
        onRemoteConfigReceived(type, data, message);
    }

    public void onSuccess(int type, Object data, String message) {
    }

    public void onApiResponse(int type, Object data, String message) {
    }

    public void onRemoteConfigReceived(int type, Object data, String message) {
    }

    public void onError(int type, String message) {
        onApiResult(type, message);
    }

    public void onApiResult(int type, String message) {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the progress dialog once the work it announced is over.
     */
    public void hideProgress() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void bindActivity(Activity activity) {
        owner = activity;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Shows the shared progress dialog with the message; it stays up until hideProgress.
     */
    public void showProgress(Activity activity, String message) {
        bindActivity(activity);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(owner);
        }
        progressDialog.setMessage(message);
        // Back still cancels the dialog; only touches outside it are ignored.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void showLoadingDialog(Activity activity) {
        showProgress(activity, "Loading...");
    }

    public void showUpdatingMessage(Activity activity, String message) {
        showProgress(activity, message);
    }

    public void notifyEvent(String action) {
        // An implicit broadcast carrying only the action, with no extras or target package.
        sendBroadcast(new Intent(action));
    }

    public void setSubtitle(String subtitle) {
        // Throws NullPointerException when the activity has no support action bar.
        getSupportActionBar().setSubtitle(subtitle);
    }
}
