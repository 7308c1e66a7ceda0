/*
 * Performs one HTTPS GET request. The constructor fixes the base URL and the query parameters, and
 * addHeader collects headers. execute builds the full URL from both, sends the request and returns
 * the status code with the body read as UTF-8 text. Headers and parameters are read only inside
 * execute, so addHeader calls must come first. The stream and the connection are released on both
 * the normal and the failing path.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.log.CrashLogger;

public class HttpRequest {
    private final String baseUrl;
    private final Map<String, String> headers;
    private final Map<String, String> params;

    public HttpRequest(String url, Map<String, String> params) {
        this.baseUrl = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order. A null
     * value is written as an empty one, and nothing is encoded. For example, {a=1, b=null} gives
     * a=1&b=. An empty map gives an empty string, and a null map throws.
     */
    private String buildQuery(Map<String, String> map) {
        StringBuilder sb;
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry<String, String> next = it.next();
        StringBuilder first = new StringBuilder(next.getKey() + "=");
        if (next.getValue() == null) {
            sb = first.append("");
        } else {
            sb = first.append(next.getValue());
        }
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            StringBuilder pair = new StringBuilder("&" + entry.getKey() + "=");
            if (entry.getValue() == null) {
                pair.append("");
            } else {
                pair.append(entry.getValue());
            }
            sb.append(pair.toString());
        }
        return sb.toString();
    }

    /**
     * Skips an empty query. It joins with & when the URL already holds a ?, adding no & if the URL
     * already ends in one, and uses ? otherwise. For example, p?x=1 with a=1 becomes p?x=1&a=1,
     * and p with a=1 becomes p?a=1.
     */
    private String appendQuery(String str, Map<String, String> map) {
        String buildQuery = buildQuery(map);
        if (buildQuery.isEmpty()) {
            return str;
        }
        if (str.contains("?")) {
            if (!str.endsWith("&")) {
                buildQuery = "&" + buildQuery;
            }
            return str + buildQuery;
        }
        return str + "?" + buildQuery;
    }

    /**
     * Reads to the end of the stream in 8192-char chunks and leaves closing the stream to execute.
     */
    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();
        while (true) {
            int read = bufferedReader.read(buffer);
            if (read == -1) {
                return sb.toString();
            }
            sb.append(buffer, 0, read);
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        int responseCode;
        String body;
        HttpsURLConnection httpsURLConnection = null;
        try {
            String appendQuery = appendQuery(this.baseUrl, this.params);
            CrashLogger.getLogger().i("GET Request URL: " + appendQuery);
            URL url = new URL(appendQuery);
            // Because of this cast only https URLs work; an http URL gets a plain
            // HttpURLConnection and fails with ClassCastException.
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            // Request properties can only be set before connect().
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();
            // For error status codes getInputStream throws, so the caller receives that
            // IOException through the catch block rather than an HttpResponse.
            inputStream = httpsURLConnection.getInputStream();
            body = null;
            if (inputStream != null) {
                body = readStream(inputStream);
            }
        } catch (Throwable th) {
            // Whatever was opened so far is released before the original exception is rethrown.
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            throw th;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        httpsURLConnection.disconnect();
        return new HttpResponse(responseCode, body);
    }

    /**
     * Returns this so calls can be chained; a repeated name replaces the earlier value.
     */
    public HttpRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
