package com.torvelia.lua24htrungnam;

/**
 * The app's server addresses. The base address is the system property "server_url" (for a run or
 * test, the stand-in server in stubs/ on this machine), http://127.0.0.1:18086/ when it is unset.
 */
public class Net {
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:18086/";

    public static String serverUrl() {
        String url = System.getProperty("server_url", DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static class MyUrl {
        /** Licence status; the device id and query follow. */
        public static String checkImei() {
            return serverUrl() + "api/license/check/";
        }

        /** Licence registration (POST). */
        public static String dangKy() {
            return serverUrl() + "api/license/register";
        }

        /** Update check; the app's update code follows. */
        public static String checkUpdate() {
            return serverUrl() + "api/update/";
        }

        /** Lottery results: region (mn, mt, mb), date yyyy-MM-dd, device id. */
        public static String getKQXS() {
            // This is a String.format pattern; the three %s are filled in order.
            return serverUrl() + "api/kqxs/%s/%s/%s";
        }

        /** Backup upload (POST). */
        public static String saoLuu() {
            return serverUrl() + "api/backup";
        }

        /** Backup download; the device id follows. */
        public static String phucHoi() {
            return serverUrl() + "api/backup/";
        }
    }
}
