/*
 * Replacement for the book store's server, which can't be had here: a small HTTP server on
 * loopback. It serves /files/pdf/<name> and /files/images/<name> from a folder (404 for a file it
 * hasn't), keeps the push registrations posted to /gcm/register, and answers the code-verification
 * address with a refusal, always. Runs reach it through the JVM's proxy setting (startAsProxy), so
 * the app's own URLs stay as they are.
 */
package example.bookstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BookStoreServer {

    /** The PDFs and writer images of the catalogue's books that are not bundled with the app. */
    public static final File FILES = new File("stubs/example/bookstore/files");

    private final File files;
    private final HttpServer server;
    private final Map<String, String[]> registrations = new ConcurrentHashMap<String, String[]>();

    public BookStoreServer(File files) throws IOException {
        this.files = files;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", this::serveFile);
        server.createContext("/gcm/register", this::register);
        server.createContext("/house/detail_house.php", exchange -> answer(exchange, 200, "0"));
        server.start();
    }

    /** Starts a server on FILES and points the JVM's HTTP proxy setting at it. */
    public static BookStoreServer startAsProxy() throws IOException {
        BookStoreServer bookStore = new BookStoreServer(FILES);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(bookStore.server.getAddress().getPort()));
        return bookStore;
    }

    /** The name and email registered with this push id, or null. */
    public String[] registration(String regId) {
        return registrations.get(regId);
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(files, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
            answer(exchange, 404, "not found");
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String regId = form.get("regId");
        if (regId == null || regId.isEmpty()) {
            answer(exchange, 400, "no regId");
            return;
        }
        registrations.put(regId, new String[] { form.get("name"), form.get("email") });
        answer(exchange, 200, "registered");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
