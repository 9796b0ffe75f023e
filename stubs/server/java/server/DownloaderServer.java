// Stand-in for the app's server and the two video sites' pages (not to be had here). It is reached
// as the JVM's HTTP proxy (http.proxyHost / http.proxyPort) and HTTPS proxy (https.proxyHost /
// https.proxyPort, a CONNECT tunnel to its TLS side), so the app's own URLs come here unchanged:
// the app's endpoints, over https only, by their file name, YouTube watch pages and Facebook video
// pages by host. Its certificate is self-signed for the app's server host, made once with the JDK's
// keytool; a client trusts it through tls(). Its data (settings, help steps, videos) comes from
// server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DownloaderServer {

    private static final int OK = 101;
    private static final String HOST = "downloader-api.example";
    private static SSLContext tls;

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final JsonObject data;
    private final Map<String, String> uids = new LinkedHashMap<>();
    private final List<JsonObject> logins = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());

    public DownloaderServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> handle(exchange, false));
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", exchange -> handle(exchange, true));
        https.start();
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        DownloaderServer server = new DownloaderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in on 127.0.0.1:" + server.port()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.tunnelPort());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The HTTPS proxy port: it answers a CONNECT, for any host, with a tunnel to the TLS side. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The TLS context: its certificate is also its only trusted one, so a client can use it too. */
    public static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("server", ".p12");
            store.deleteOnExit();
            store.delete();
            char[] password = "stand-in".toCharArray();
            try {
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=" + HOST,
                        "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", new String(password)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers the CONNECT request, then passes bytes both ways between the client and the TLS side. */
    private void connect(Socket client) throws IOException {
        try (Socket socket = client; Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = socket.getInputStream();
            for (int c, blank = 0; blank < 4 && (c = in.read()) != -1; ) {
                blank = c == '\r' || c == '\n' ? blank + 1 : 0;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                server.getInputStream().transferTo(socket.getOutputStream());
                socket.shutdownOutput();
            });
            in.transferTo(server.getOutputStream());
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the connection or the server has closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The check's settings (enabledownload, enableytube, hint, urll); a test may change them. */
    public JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    /** The login requests received, in order. */
    public List<JsonObject> logins() {
        return logins;
    }

    /** The download reports received, in order. */
    public List<JsonObject> reports() {
        return reports;
    }

    private void handle(HttpExchange exchange, boolean secure) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host != null ? host : String.valueOf(uri.getHost());
            String path = uri.getRawPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            JsonObject request = request(exchange);
            JsonElement page;
            if (host.contains("youtube.com")) {
                page = path.equals("/watch") ? data.getAsJsonObject("youtube").get(request.has("v") ? request.get("v").getAsString() : "") : null;
            } else if (host.contains("facebook.com")) {
                page = data.getAsJsonObject("facebook").get(uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
            } else if (file.endsWith(".png")) {
                try (InputStream in = resource("step.png")) {
                    send(exchange, 200, "image/png", in.readAllBytes());
                }
                return;
            } else {
                page = secure ? answer(file, request) : null;
            }
            if (page == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", page.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String file, JsonObject request) {
        JsonObject reply = new JsonObject();
        switch (file) {
            case "login.php": {
                logins.add(request);
                String email = text(request, "user_email");
                if (email.isEmpty()) {
                    return refuse(reply, "Email is required");
                }
                String uid;
                synchronized (uids) {
                    uid = uids.computeIfAbsent(email, e -> String.valueOf(uids.size() + 1));
                }
                reply.addProperty("uid", uid);
                reply.addProperty("email", email);
                reply.addProperty("name", text(request, "user_fullname"));
                break;
            }
            case "getcheck.php":
                if (text(request, "user_email").isEmpty()) {
                    return refuse(reply, "Email is required");
                }
                for (Map.Entry<String, JsonElement> setting : settings().entrySet()) {
                    reply.add(setting.getKey(), setting.getValue());
                }
                break;
            case "clicktype.php":
                if (text(request, "user_id").isEmpty()) {
                    return refuse(reply, "User id is required");
                }
                reports.add(request);
                break;
            case "steps.php":
                reply.add("result", data.get("steps"));
                break;
            default:
                return null;
        }
        reply.addProperty("status", OK);
        reply.addProperty("message", "Success");
        return reply;
    }

    private static JsonObject refuse(JsonObject reply, String message) {
        reply.addProperty("status", 0);
        reply.addProperty("message", message);
        return reply;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** A POST's JSON body, or a GET's query parameters, as one JSON object. */
    private static JsonObject request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.trim().isEmpty()) {
            return new Gson().fromJson(body, JsonObject.class);
        }
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static InputStream resource(String name) {
        return DownloaderServer.class.getResourceAsStream("/server/" + name);
    }
}
