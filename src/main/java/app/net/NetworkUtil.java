package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Network state, plain HTTP GET/POST over HttpURLConnection (the body of a 2xx answer, null for
 * anything else), and the HTML used to mark error and money segments of a processed message.
 */
public class NetworkUtil {
    private static NetworkUtil instance;
    private RequestHeaders headers = new RequestHeaders.Builder().build();

    /**
     * Synchronized so two threads never create two instances; headers set on it apply to every
     * later request.
     */
    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    /** Headers for the requests that follow. */
    public void setHeaders(RequestHeaders headers) {
        this.headers = headers;
    }

    public String get(String url) {
        return request("GET", url, null);
    }

    public String post(String url, String body) {
        return request("POST", url, body);
    }

    private String request(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            // Spaces are not allowed in a request line.
            connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setRequestMethod(method);
            // Allows 15 s to connect and 30 s per read; a timeout surfaces as IOException and
            // gives a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : headers.getValues().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                // Only a non-null body switches on output, so a POST with a null body sends no
                // body.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Any non-2xx answer returns null without reading its body. For example, 404 / 100 =
            // 4.
            if (connection.getResponseCode() / 100 != 2) {
                Log.d("NetworkUtil", method + " " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decodes the body as UTF-8 whatever charset the server declares.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.d("NetworkUtil", method + " " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success, on failure and on the early return, releasing the connection
                // each time.
                connection.disconnect();
            }
        }
    }

    /** A segment the parser could not read, in red. */
    public static String formatErrorValue(String value) {
        return "<font color='#FF0000'>" + value + "</font>";
    }

    /** A money segment, in blue. */
    public static String formatMoneyValue(String value) {
        return "<font color='#0000FF'>" + value + "</font>";
    }
}
