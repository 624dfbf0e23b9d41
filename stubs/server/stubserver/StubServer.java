/*
 * Stand-in for the outside servers that the app names (the keys service, the news feeds, the
 * weather API), none of which can be reached here. It answers plain GETs on 127.0.0.1, http on
 * port 80 and https on 443, from the files in a folder: http(s)://HOST/PATH?QUERY gets the file
 * HOST/PATH?QUERY if there is one, else HOST/PATH, else 404. For the weather API's forecast file
 * api.weatherapi.com/v1/forecast.json it does that API's work: forecast.forecastday is cut to the
 * first `days` entries, or to the one entry whose date is `dt`.
 * Its certificate, for the names in stubs/hosts, is made with keytool into target/stubs.p12 when
 * it starts (once); HTTPS clients in its own JVM trust it. A JVM reaches it with
 * -Djdk.net.hosts.file=stubs/hosts (see pom.xml); another JVM also takes that file as its trust store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    static final String HOSTS = "stubs/hosts";
    static final String KEYSTORE = "target/stubs.p12";
    static final String PASSWORD = "stubpass";

    private final File folder;
    private final HttpServer http;
    private final HttpsServer https;

    public StubServer(File folder) throws Exception {
        this.folder = folder;
        makeCertificate();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // HTTPS clients in this JVM trust the certificate; another JVM takes KEYSTORE as its trust store.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::answer);
        https.createContext("/", this::answer);
        http.start();
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static void makeCertificate() throws Exception {
        if (new File(KEYSTORE).isFile()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(new File(HOSTS).toPath())) {
            String[] words = line.trim().split("\\s+");
            for (int i = 1; i < words.length && !words[0].startsWith("#"); i++) {
                names.add("dns:" + words[i]);
            }
        }
        new File(KEYSTORE).getParentFile().mkdirs();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub", "-ext", "SAN=" + String.join(",", names),
                "-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        File file = new File(folder, host + path + "?" + query);
        if (query == null || !file.isFile()) {
            file = new File(folder, host + path);
        }
        int status = 200;
        byte[] body;
        if (!file.isFile()) {
            status = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        } else {
            body = Files.readAllBytes(file.toPath());
            if (host.equals("api.weatherapi.com") && path.equals("/v1/forecast.json")) {
                body = forecast(body, parameters(query));
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                parameters.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    /**
     * The weather API's cut: the first `days` forecast days (one when not given), or the day of `dt`.
     */
    static byte[] forecast(byte[] file, Map<String, String> parameters) {
        JsonObject json = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject forecast = json.getAsJsonObject("forecast");
        JsonArray days = forecast.getAsJsonArray("forecastday");
        JsonArray cut = new JsonArray();
        String dt = parameters.get("dt");
        int count = Integer.parseInt(parameters.getOrDefault("days", "1"));
        for (int i = 0; i < days.size(); i++) {
            String date = days.get(i).getAsJsonObject().get("date").getAsString();
            if (dt != null ? dt.equals(date) : i < count) {
                cut.add(days.get(i));
            }
        }
        forecast.add("forecastday", cut);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        new StubServer(new File(args[0]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1, ports 80 and 443");
    }
}
