/*
 * Runs each server call, plus local SMS processing, as a static method that returns an ApiResult.
 * The status codes are 1 for success, -1 for offline, -2 for a reply that fails to parse and -3
 * for a reply or processing the code rejects. GETs go through fetchData, or through fetchJson with
 * a JSON content type, and POSTs through postJson. Each of these turns a null response into
 * markNoData and otherwise stores the raw string. checkStatus and fetchLotteryResults first look
 * for a cached entry under the request URL and skip the network on a hit, unless the caller passes
 * "update".
 */
package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.torvelia.lua24htrungnam.Net.MyUrl;
import com.torvelia.lua24htrungnam.R;

import app.store.ChatStore;
import app.db.DbSupport;
import app.json.JsonListParser;
import app.model.ResultColumns;
import app.net.NetworkUtil;
import app.net.RequestHeaders;
import app.model.SmsRecord;
import app.summary.AppSettings;
import app.summary.DateUtils;
import app.summary.SmsProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ServerApi {
    public static ApiResult checkStatus(Context context, String mode) {
        // This exact string, fixed query included, is the key for the cache lookup, the cache
        // removal and the removeChatCacheEntry calls below.
        String url = MyUrl.checkImei() + AppSettings.getDeviceId(context) + "?AppCode=156&AppVersion=1.5.6 [30102024]&OSVersion=Android " + Build.VERSION.RELEASE;
        ApiResult apiResult = new ApiResult();
        SmsRecord cachedObject;
        // Passing "update" removes any cached entry first and skips the lookup, so the server is
        // always asked.
        if (mode != null && mode.equals("update")) {
            DbSupport.removeChatCache(url);
            cachedObject = null;
        } else {
            cachedObject = DbSupport.getCachedObject(url);
        }
        if (cachedObject != null) {
            apiResult.markSuccess();
        } else if (NetworkUtil.isOnline(context)) {
            // fetchOk sets status 1 whether or not a body arrived; only the parsing below tells a
            // usable reply from a missing one.
            ApiResult fetchOk = fetchOk(url);
            String body = fetchOk.getBody();
            Log.d("checkImei", "data: " + body);
            // Computed before parsing because it serves both as the EndDate default and as the
            // date used in the catch fallback.
            String dateTenDaysAhead = DateUtils.dateTenDaysAhead(context);
            try {
                JSONObject jSONObject = new JSONObject(body);
                // getInt throws when Status is absent or not a number, which leads to the fallback
                // below. Any numeric status is stored with setEnable, but only status 1 hands the
                // body to removeChatCacheEntry.
                int status = jSONObject.getInt("Status");
                AppSettings.setEnable(status, context);
                if (status == 1) {
                    DbSupport.removeChatCacheEntry(url, body);
                }
                if (status == 1 || status == 0) {
                    // The first ten characters are kept, so yyyy-MM-ddTHH:mm:ss becomes
                    // yyyy-MM-dd. A shorter EndDate makes substring throw, which leads to the
                    // fallback.
                    AppSettings.setHsd(jSONObject.optString("EndDate", dateTenDaysAhead).substring(0, 10), context);
                }
            } catch (Exception e) {
                Log.d("checkImei", "Exception: " + e.getMessage());
                Log.d("checkImei", "endDate: " + dateTenDaysAhead);
                SmsRecord smsRecord = new SmsRecord();
                smsRecord.putInt("Status", 1);
                smsRecord.putString("Message", "Hoạt động");
                smsRecord.putString("EndDate", dateTenDaysAhead);
                DbSupport.removeChatCacheEntry(url, smsRecord.toJson().toString());
                AppSettings.setEnable(1, context);
                AppSettings.setHsd(dateTenDaysAhead, context);
            }
            // The fetch result is returned with status 1, whatever the parse outcome.
            return fetchOk;
        } else {
            apiResult.setStatus(-1);
        }
        return apiResult;
    }

    public static ApiResult fetchUpdate(Context context) {
        ApiResult result = fetchJson(MyUrl.checkUpdate() + context.getString(R.string.ma_cap_nhat));
        String body = result.getBody();
        try {
            // fetchJson may have marked the result as having no data; the status set here replaces
            // that outcome either way.
            result.setData(JsonListParser.parseObject(body));
            result.setStatus(1);
        } catch (Exception e) {
            result.setStatus(-2);
        }
        return result;
    }

    public static ApiResult register(SmsRecord smsRecord, Context context) {
        // Adds Imei to the caller's record, which is then the POST body.
        smsRecord.putString("Imei", AppSettings.getDeviceId(context));
        ApiResult postJson = postJson(MyUrl.dangKy(), smsRecord);
        try {
            JSONObject jSONObject = new JSONObject(postJson.getBody());
            // The reply counts as a success only if it carries Imei. The stored status record then
            // gets the same shape as checkStatus's fallback, with an EndDate cut to ten
            // characters.
            if (jSONObject.has("Imei")) {
                String substring = jSONObject.optString("EndDate", DateUtils.dateTenDaysAhead(context)).substring(0, 10);
                SmsRecord statusRecord = new SmsRecord();
                statusRecord.putInt("Status", 1);
                statusRecord.putString("Message", "Hoạt động");
                statusRecord.putString("EndDate", substring);
                AppSettings.setEnable(1, context);
                AppSettings.setHsd(substring, context);
                DbSupport.removeChatCacheEntry(MyUrl.checkImei() + AppSettings.getDeviceId(context), statusRecord.toJson().toString());
                postJson.setData(statusRecord);
                postJson.setStatus(1);
            } else {
                // Otherwise the server's Message is kept, or a fixed default text when none is
                // given.
                postJson.setMessage(jSONObject.optString("Message", "Đăng ký không thành công"));
                postJson.setStatus(-3);
            }
        } catch (Exception e) {
            postJson.setStatus(-2);
        }
        return postJson;
    }

    public static ApiResult fetchLotteryResults(int type, String date, String reset, Context context) {
        Log.d("getKQXSMB", "isReset: " + reset);
        ApiResult apiResult = new ApiResult();
        // Type 1 maps to region mt and type 2 to mb with secondColumns; any other type maps to mn.
        // Types 1 and 2 use firstColumns for the mapping too.
        String[] columns = ResultColumns.firstColumns;
        String region = "mt";
        if (type != 1) {
            region = "mn";
            if (type == 2) {
                columns = ResultColumns.secondColumns;
                region = "mb";
            }
        }
        // date needs at least three dash-separated parts, or the indexing throws before any try.
        // The parts go into the URL in reverse order, so a-b-c becomes c-b-a.
        String[] split = date.split("-");
        String url = String.format(MyUrl.getKQXS(), region, split[2] + "-" + split[1] + "-" + split[0], AppSettings.getDeviceId(context));
        if ((reset != null && reset.equals("update") ? null : DbSupport.getCachedObject(url)) != null) {
            apiResult.markSuccess();
        } else if (!NetworkUtil.isOnline(context)) {
            apiResult.setStatus(-1);
        } else if (!DateUtils.hasReachedCutoff(type) && DateUtils.currentDateString().equals(date)) {
            apiResult.setInfoMessage("Chưa đến giờ");
        } else {
            try {
                apiResult = fetchOk(url);
                String body = apiResult.getBody();
                JSONArray jSONArray = new JSONArray(body);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    SmsRecord smsRecord = new SmsRecord();
                    // Code is upper-cased and joined with the original date to form the key, so
                    // Code xs with date d gives XS_d.
                    String code = jSONObject.optString("Code", "").toUpperCase();
                    smsRecord.putString("key", code + "_" + date);
                    smsRecord.putInt("type", type);
                    smsRecord.putString("date", date);
                    smsRecord.putString("Code", code);
                    smsRecord.putString("Name", jSONObject.optString("Name", ""));
                    smsRecord.putInt("Status", jSONObject.optInt("Status", 0));
                    for (int j = 0; j < columns.length; j++) {
                        String column = columns[j];
                        smsRecord.putString(column, jSONObject.optString(column, ""));
                    }
                    // Only entries with Status 1 are saved. Each saved entry marks success and
                    // caches the whole body under the URL, so the body is written once per
                    // finished entry. If no entry has Status 1, the result stays as fetchOk left
                    // it.
                    if (smsRecord.getInt("Status", 0).intValue() == 1) {
                        DbSupport.saveLotteryResult(smsRecord);
                        apiResult.markSuccess();
                        ChatStore.putCache(url, body);
                        Log.d("getKQXSMB", "saveKetQuaXoSo: OK");
                    }
                }
            } catch (Exception e) {
                Log.d("getKQXSMB", "Exception: " + e.getMessage());
                apiResult.markFailed();
            }
        }
        return apiResult;
    }

    /**
     * The three regions are fetched in the order 2, 1, 0, each with "update" so the cache is
     * bypassed. Their results are discarded, and the returned result is always marked successful.
     */
    public static ApiResult fetchAllResults(String date, Context context) {
        ApiResult apiResult = new ApiResult();
        fetchLotteryResults(2, date, "update", context);
        fetchLotteryResults(1, date, "update", context);
        fetchLotteryResults(0, date, "update", context);
        apiResult.markSuccess();
        return apiResult;
    }

    private static final ApiResult fetchData(String url) {
        ApiResult apiResult = new ApiResult();
        Log.d("dataApi", "url: " + url);
        String response = NetworkUtil.getInstance().get(url);
        Log.d("dataApi", "res: " + response);
        if (response == null) {
            apiResult.markNoData();
        } else {
            apiResult.setData(response);
        }
        return apiResult;
    }

    private static final ApiResult fetchJson(String url) {
        RequestHeaders.Builder builder = new RequestHeaders.Builder();
        builder.setContentType("application/json");
        ApiResult apiResult = new ApiResult();
        NetworkUtil networkUtil = NetworkUtil.getInstance();
        networkUtil.setHeaders(builder.build());
        Log.d("dataApi", "url: " + url);
        String response = networkUtil.get(url);
        Log.d("dataApi", "res: " + response);
        if (response == null) {
            apiResult.markNoData();
        } else {
            apiResult.setData(response);
        }
        return apiResult;
    }

    public static ApiResult restoreBackup(Context context) {
        ApiResult result = fetchJson(MyUrl.phucHoi() + AppSettings.getDeviceId(context));
        String body = result.getBody();
        try {
            JSONObject jSONObject = new JSONObject(body);
            // Both lists are parsed before anything is cleared; if either parse throws, the stored
            // data stays untouched and the status is -2.
            ArrayList<SmsRecord> contacts = JsonListParser.parseList(jSONObject.optString("ContactJson", ""));
            ArrayList<SmsRecord> debts = JsonListParser.parseList(jSONObject.optString("LiabilityJson", ""));
            // The tables are cleared only once the backup has been read.
            DbSupport.clearAllTables(context);
            DbSupport.restoreContacts(contacts, context);
            DbSupport.saveDebts(context, debts);
            // The two reload broadcasts go out after the writes, so receivers read the restored
            // rows.
            context.sendBroadcast(new Intent("reload_khach_hang"));
            context.sendBroadcast(new Intent("reload_cong_no"));
            result.setData(jSONObject);
            result.setStatus(1);
        } catch (Exception e) {
            result.setStatus(-2);
        }
        return result;
    }

    public static ApiResult backup(Context context) {
        // The POST body carries the device id plus the debt and contact tables, each exported as a
        // JSON string.
        SmsRecord smsRecord = new SmsRecord();
        smsRecord.putString("Imei", AppSettings.getDeviceId(context));
        smsRecord.putString("LiabilityJson", DbSupport.exportDebtsJson(context));
        smsRecord.putString("ContactJson", DbSupport.exportContactsJson(context));
        ApiResult result = postJson(MyUrl.saoLuu(), smsRecord);
        String body = result.getBody();
        try {
            SmsRecord answer = JsonListParser.parseObject(body);
            // The reply counts as a success only if it holds Id; otherwise its Message, or a fixed
            // default, is kept with status -3.
            if (answer.hasKey("Id")) {
                result.setData(answer);
                result.setStatus(1);
            } else {
                result.setMessage(answer.getString("Message", "Sao lưu không thành công"));
                result.setStatus(-3);
            }
        } catch (Exception e) {
            result.setStatus(-2);
        }
        return result;
    }

    /**
     * Forces status 1 even when fetchData marked no data, so callers must detect failure by
     * parsing the body.
     */
    private static final ApiResult fetchOk(String url) {
        ApiResult result = fetchData(url);
        result.setStatus(1);
        return result;
    }

    private static final ApiResult postJson(String url, SmsRecord smsRecord) {
        NetworkUtil networkUtil = NetworkUtil.getInstance();
        RequestHeaders.Builder builder = new RequestHeaders.Builder();
        builder.setContentType("application/json");
        networkUtil.setHeaders(builder.build());
        Log.d("dataApi", "url: " + url);
        Log.d("dataApi", "parram: " + smsRecord.toJson());
        // The record is serialized with toJson and posted as the request body.
        String response = networkUtil.post(url, smsRecord.toJson().toString());
        Log.d("dataApi", "Respone: " + response);
        ApiResult apiResult = new ApiResult();
        if (response == null) {
            apiResult.markNoData();
        } else {
            apiResult.setData(response);
        }
        return apiResult;
    }

    public static ApiResult processSms(String sms, long time, boolean isNew, Context context) {
        ApiResult apiResult = new ApiResult();
        try {
            apiResult.setData(SmsProcessor.processSmsData(sms, time, isNew, context));
            apiResult.setStatus(1);
        } catch (Exception e) {
            // Any exception from SMS processing gives status -3 with a fixed user-facing message,
            // and its stack trace is printed.
            apiResult.setMessage("Có lỗi khi xử lý dữ liệu. Vui lòng kiểm tra lại!");
            e.printStackTrace();
            apiResult.setStatus(-3);
        }
        return apiResult;
    }
}
