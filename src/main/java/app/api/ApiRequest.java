package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.model.SmsRecord;

/**
 * A background request in the manner of AsyncTask: doInBackground runs on one shared worker
 * thread (requests run one after another), then onPostExecute runs on the main thread and hands
 * the published result, or the message, to the callback with the request's type.
 */
public abstract class ApiRequest {
    /**
     * One daemon thread serves every request, so requests queue in submission order and the thread
     * never keeps the process alive.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ApiRequest");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Names for doInBackground's return value: success (true) leads to onResult, failure (false)
     * to onRequestFailed.
     */
    protected final boolean success = true;
    protected final boolean failure = false;

    protected ApiCallback callback;
    protected Context context;
    protected int type;
    protected String message;
    private Object result;
    private ApiParam params = new ApiParam();

    public ApiRequest() {
    }

    public ApiRequest(ApiCallback callback, int type, Context context) {
        this.callback = callback;
        this.type = type;
        this.context = context;
    }

    /**
     * Runs on the worker thread and must return non-null, because onPostExecute unboxes the value.
     */
    protected abstract Boolean doInBackground(ApiParam... params);

    /** Keeps the data handed to the callback on success. */
    protected void publishResult(Object data) {
        this.result = data;
    }

    /**
     * With no callback the outcome is dropped; result is whatever publishResult last set, or null
     * if it was never called.
     */
    protected void onPostExecute(Boolean ok) {
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onResult(type, result, message);
        } else {
            callback.onRequestFailed(type, message);
        }
    }

    public void execute(final ApiParam... args) {
        // Bound to the main looper here, so execute may be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Boolean ok = doInBackground(args);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(ok);
                    }
                });
            }
        });
    }

    /**
     * Passes no arguments, so doInBackground gets an empty array and reads put values through the
     * getters.
     */
    public void start() {
        execute();
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void addParam(String key, Object value) {
        put(key, value);
    }

    public ApiParam getParams() {
        return params;
    }

    public void setParams(ApiParam params) {
        this.params = params;
    }

    public String getStringParam(String key) {
        return (String) params.get(key);
    }

    public int getIntParam(String key) {
        // An absent key throws NullPointerException, and a value that is not a Number throws
        // ClassCastException.
        return ((Number) params.get(key)).intValue();
    }

    public SmsRecord getRecordParam(String key) {
        return (SmsRecord) params.get(key);
    }

    public Object getObjectParam(String key) {
        return params.get(key);
    }
}
