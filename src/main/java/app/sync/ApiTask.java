/*
 * Base API task whose doInBackground throws AbstractMethodError, so a task can run only through a
 * subclass that overrides it, as SyncTask does.
 */
package app.sync;

import android.content.Context;

import app.api.ApiCallback;
import app.api.ApiParam;
import app.api.ApiRequest;

public class ApiTask extends ApiRequest {
    public ApiTask() {
    }

    public ApiTask(ApiCallback apiCallback, int type, Context context) {
        super(apiCallback, type, context);
    }

    // The actual work is supplied by subclasses.
    protected Boolean doInBackground(ApiParam... params) {
        throw new AbstractMethodError();
    }
}
