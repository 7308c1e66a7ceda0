package core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment base: the host, a progress dialog for long work, opening detail screens, and handlers
 * for a request's result that subclasses override.
 */
public class CoreFragment extends Fragment {
    ProgressDialog progressDialog;

    /**
     * Null while the fragment is not attached.
     */
    public Context getHostContext() {
        return getContext();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getAppContext() {
        // Call only while attached: getActivity() is null otherwise.
        return getActivity().getApplicationContext();
    }

    public void showLoading() {
        showStatus("Loading...");
    }

    /**
     * Shows the progress dialog with the message; the next call replaces the message.
     */
    public void showStatus(String message) {
        // One dialog is made on the first call and reused afterwards. A touch outside does not
        // close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideLoading() {
        // Safe to call when nothing was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startDetail(Intent intent) {
        startActivity(intent);
    }

    public void startDetailForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing here. Subclasses override it to handle a result.
     */
    public void onResult(int type, Object data, String message) {
    }

    public void onRequestFailed(int type, String message) {
    }
}
