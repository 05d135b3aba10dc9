package standin.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's ad server (stubs/): a small HTTP server on a loopback port of this
 * machine answering the three form posts of AddServicesCall from adserver.json beside this file,
 * and serving the privacy page and the promoted apps' icons. One server a JVM; the app finds it
 * through the system property adserver.url (StaticVarFile.URL_INFOTECH).
 */
public class AdServer {
    private static final Path DATA = Paths.get("stubs/test/standin/adserver");
    private static String base;
    private static JSONObject data;
    private static final Map<String, Integer> taps = new HashMap<>();

    public static synchronized String start() throws IOException, JSONException {
        if (base == null) {
            reload();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", AdServer::answer);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("adserver.url", base);
        }
        return base;
    }

    /**
     * Reads adserver.json again, undoing unlist.
     */
    public static synchronized void reload() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(DATA.resolve("adserver.json")), StandardCharsets.UTF_8));
    }

    /**
     * Drops a package's entry from the ad configurations the server hands out.
     */
    public static synchronized void unlist(String packageName) throws JSONException {
        JSONArray kept = new JSONArray();
        JSONArray entries = data.getJSONArray("array");
        for (int i = 0; i < entries.length(); i++) {
            if (!entries.getJSONObject(i).getString("PackageName").equals(packageName)) {
                kept.put(entries.getJSONObject(i));
            }
        }
        data.put("array", kept);
    }

    public static synchronized int taps(String packageName) {
        return taps.getOrDefault(packageName, 0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String packageName = formField(exchange.getRequestBody(), "packageName");
        byte[] body;
        String type = "application/json";
        try {
            synchronized (AdServer.class) {
                switch (path) {
                    case "/Adresponse/ivmaker/saxplaerhd.json":
                        body = new JSONObject().put("array", data.getJSONArray("array")).toString().getBytes(StandardCharsets.UTF_8);
                        break;
                    case "/appowner/GetAppGrid.php":
                        body = appGrid().toString().getBytes(StandardCharsets.UTF_8);
                        break;
                    case "/appowner/SaveAppCount.php":
                        taps.merge(packageName, 1, Integer::sum);
                        body = String.valueOf(taps.get(packageName)).getBytes(StandardCharsets.UTF_8);
                        type = "text/plain";
                        break;
                    case "/policy.html":
                        body = data.getString("policy").getBytes(StandardCharsets.UTF_8);
                        type = "text/html";
                        break;
                    default:
                        Path icon = DATA.resolve(path.substring(path.lastIndexOf('/') + 1));
                        if (!path.startsWith("/icons/") || !Files.isRegularFile(icon)) {
                            exchange.sendResponseHeaders(404, -1);
                            exchange.close();
                            return;
                        }
                        body = Files.readAllBytes(icon);
                        type = "image/png";
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject appGrid() throws JSONException {
        JSONArray apps = new JSONArray();
        JSONArray listed = data.getJSONArray("apps");
        for (int i = 0; i < listed.length(); i++) {
            JSONObject app = listed.getJSONObject(i);
            apps.put(new JSONObject().put("name", app.getString("name")).put("package", app.getString("package"))
                    .put("icon", base + "icons/" + app.getString("icon")));
        }
        return new JSONObject().put("apps", apps).put("policy", base + "policy.html");
    }

    private static String formField(InputStream in, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }
}
