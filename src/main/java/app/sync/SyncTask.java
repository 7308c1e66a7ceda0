/*
 * Runs one operation, chosen by the type given at construction, inside doInBackground. The inputs
 * are named params such as uid, type, date, isReset, data, smsGoc, time and isNew. The operation's
 * ApiResult is kept in result, and handleResult turns it into the task's outcome. On status 1 it
 * publishes the data and returns success; otherwise it copies the result's message and returns
 * failure.
 */
package app.sync;

import android.content.Context;

import app.net.NetworkUtil;
import app.summary.NameTypeStore;
import app.summary.SmsLoader;
import app.api.ApiCallback;
import app.api.ApiParam;

public class SyncTask extends ApiTask {
    ApiResult result;

    public SyncTask() {
    }

    public SyncTask(ApiCallback apiCallback, int type, Context context) {
        super(apiCallback, type, context);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
    }

    /**
     * Only the params are copied; callback, type and context are not passed to the new task.
     */
    @Override
    public SyncTask clone() {
        SyncTask syncTask = new SyncTask();
        syncTask.setParams(getParams());
        return syncTask;
    }

    @Override
    protected Boolean doInBackground(ApiParam... apiParamsArr) {
        // A missing context fails with no message. The connectivity check comes before the switch,
        // so even the local-only types 0, 7 and 9 fail when offline.
        if (this.context == null) {
            return failure;
        }
        if (this.context != null && !NetworkUtil.isOnline(this.context)) {
            this.message = "Không có kết nối internet";
            return failure;
        }
        switch (this.type) {
            case 0:
                this.result = new ApiResult();
                SmsLoader.loadAllSms(this.context, getStringParam("uid"));
                this.result.markSuccess();
                break;
            case 1:
                this.result = ServerApi.fetchLotteryResults(getIntParam("type"), getStringParam("date"), getStringParam("isReset"), this.context);
                break;
            case 2:
                this.result = ServerApi.fetchAllResults(getStringParam("date"), this.context);
                break;
            case 3:
                this.result = ServerApi.register(getRecordParam("data"), this.context);
                break;
            case 4:
                this.result = ServerApi.checkStatus(this.context, getStringParam("type"));
                break;
            case 5:
                this.result = ServerApi.backup(this.context);
                break;
            case 6:
                this.result = ServerApi.restoreBackup(this.context);
                break;
            case 7:
                // time must be stored as a Long, or the cast throws. isNew is true for any
                // non-null value, even Boolean.FALSE.
                this.result = ServerApi.processSms(getStringParam("smsGoc"), ((Long) getObjectParam("time")).longValue(), getObjectParam("isNew") != null, this.context);
                break;
            case 8:
                this.result = ServerApi.fetchUpdate(this.context);
                break;
            case 9:
                this.result = new ApiResult();
                NameTypeStore.loadTypeJson(this.context);
                this.result.markSuccess();
                break;
        }
        // A type outside 0–9 leaves result unset on a fresh task, which handleResult reports as
        // failure.
        return handleResult();
    }

    public boolean handleResult() {
        if (this.result != null) {
            if (this.result.getStatus() == 1) {
                publishResult(this.result.getData());
                return success;
            }
            // The message is copied only for a non-null result whose status is not 1; a null
            // result returns failure with the message unchanged.
            this.message = this.result.getMessage();
            return failure;
        }
        return failure;
    }
}
