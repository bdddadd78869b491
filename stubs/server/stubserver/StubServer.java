// Stand-in for the two servers that the app calls (they can't be had here): the ad-details
// endpoint over http on port 80 and the video-data endpoint over https on port 443, both
// answering from the data file named by the system property stubserver.data (stubs/data.json by
// default), read again for each request.
// The build's hosts file points the servers' names at this machine. Surefire starts it before the
// tests (as a JUnit listener, outside Robolectric's sandbox) and stops it after them.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer extends RunListener {

    private HttpServer http;
    private HttpsServer https;

    @Override
    public void testRunStarted(Description description) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        serve(http, "/appmanager/api/adddetail", exchange -> {
            String packageName = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .get("packagename");
            JSONObject accounts = data().getJSONObject("accounts");
            JSONObject reply = new JSONObject().put("status", accounts.has(packageName) ? "true" : "false");
            if (accounts.has(packageName)) {
                reply.put("data", new JSONObject().put("accountname", accounts.getString(packageName)));
            }
            return reply;
        });

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        // Made now, before Robolectric puts Conscrypt first, or TLS breaks for the whole JVM.
        tls.createSSLEngine();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(https, "/getVideoData.php", exchange -> {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            JSONArray records = data().getJSONObject("events").optJSONArray(query.get("name"));
            if (records == null) {
                return new JSONObject().put("status", "fail").put("totalRecord", "0");
            }
            int end = Math.min(Integer.parseInt(query.get("end")), records.length());
            JSONArray page = new JSONArray();
            for (int i = Integer.parseInt(query.get("start")); i < end; i++) {
                page.put(records.get(i));
            }
            return new JSONObject().put("status", "success")
                    .put("totalRecord", String.valueOf(records.length())).put("data", page);
        });

        http.start();
        https.start();
    }

    @Override
    public void testRunFinished(Result result) {
        http.stop(0);
        https.stop(0);
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(
                Paths.get(System.getProperty("stubserver.data", "stubs/data.json"))), StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private interface Reply {
        JSONObject to(HttpExchange exchange) throws Exception;
    }

    /** Answers each request at once, as Volley sends a POST again after 2.5 s without a reply. */
    private static void serve(HttpServer server, String path, Reply reply) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                body = reply.to(exchange).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A data file that can't be read or a bad request: the connection closes unanswered.
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
