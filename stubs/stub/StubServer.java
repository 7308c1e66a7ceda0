package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's server (not to be had here): a small HTTP server on loopback for the
 * endpoints Net.MyUrl names. The licence endpoints always refuse (check: Status -1, register: no
 * Imei in the answer). Backup stores what it is sent, per device (in memory), and restore returns
 * it. Lottery results come from the JSON file named by the system property "stub.kqxs.file":
 * {"yyyy-MM-dd": {"mb": [...], "mt": [...], "mn": [...]}}, each entry the server's row (Code,
 * Name, Status, DB, G11, ...). The update check answers from the system properties
 * stub.update.version (default 156, this build), stub.update.required, stub.update.url and
 * stub.update.message.
 *
 * Start: {@code System.setProperty("server_url", StubServer.start(0));} (0 picks a free port), or
 * run main with a port.
 */
public class StubServer {
    private static HttpServer server;
    private static final Map<String, JSONObject> backups = new HashMap<>();
    private static int lastBackupId;

    /** Starts the server on 127.0.0.1 and returns its base address, e.g. http://127.0.0.1:18086/. */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, "{\"Message\":\"" + e.getClass().getSimpleName() + "\"}");
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18086));
    }

    private static void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring("/api/".length()).split("/");
        String method = exchange.getRequestMethod();
        if (path.startsWith("/api/license/check/")) {
            JSONObject body = new JSONObject();
            body.put("Status", -1);
            body.put("Message", "Thiết bị chưa được đăng ký");
            reply(exchange, 200, body.toString());
        } else if (path.equals("/api/license/register") && method.equals("POST")) {
            JSONObject body = new JSONObject();
            body.put("Message", "Máy chủ không nhận đăng ký mới");
            reply(exchange, 200, body.toString());
        } else if (path.startsWith("/api/update/")) {
            JSONObject body = new JSONObject();
            body.put("AppVersionNumber", Integer.parseInt(System.getProperty("stub.update.version", "156")));
            body.put("Required", Boolean.parseBoolean(System.getProperty("stub.update.required", "false")));
            body.put("AppUrl", System.getProperty("stub.update.url", ""));
            body.put("Message", System.getProperty("stub.update.message", ""));
            reply(exchange, 200, body.toString());
        } else if (path.equals("/api/backup") && method.equals("POST")) {
            JSONObject backup = new JSONObject(readBody(exchange));
            JSONObject body = new JSONObject();
            synchronized (backups) {
                backups.put(backup.getString("Imei"), backup);
                body.put("Id", ++lastBackupId);
            }
            body.put("Imei", backup.getString("Imei"));
            reply(exchange, 200, body.toString());
        } else if (path.startsWith("/api/backup/") && parts.length == 2) {
            JSONObject backup;
            synchronized (backups) {
                backup = backups.get(parts[1]);
            }
            if (backup == null) {
                reply(exchange, 404, "{\"Message\":\"Không có bản sao lưu\"}");
            } else {
                reply(exchange, 200, backup.toString());
            }
        } else if (path.startsWith("/api/kqxs/") && parts.length >= 3) {
            JSONArray rows = new JSONArray();
            String file = System.getProperty("stub.kqxs.file");
            if (file != null && Files.exists(Paths.get(file))) {
                JSONObject results = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                JSONObject day = results.optJSONObject(parts[2]);
                if (day != null && day.optJSONArray(parts[1]) != null) {
                    rows = day.getJSONArray(parts[1]);
                }
            }
            reply(exchange, 200, rows.toString());
        } else {
            reply(exchange, 404, "{\"Message\":\"Not found\"}");
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
