/*
 * Serves the geo, attribution and play-hit paths on a free local port and logs the path of every
 * request. Tests can change the answers through the volatile fields. The constructor writes the
 * database copy and sets the system properties naming this server, so it is created before the SDK
 * starts. As a rule it closes after each test, and StartExample closes it through
 * try-with-resources.
 */
package com.norrara.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Replacement on 127.0.0.1 for the vendor's geo, attribution and play-hit servers. Points the SDK
 * at itself through the settings, with a copy of the sample database whose geo endpoint is this
 * server.
 */
public final class VendorServer extends ExternalResource implements AutoCloseable {

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile String country = "DE";
    public volatile String attributionId = "A-ATTR-7";
    public volatile int geoStatus = 200;

    private final HttpServer server;

    public VendorServer() {
        try {
            // Port 0 lets the system pick a free port, and a backlog of 0 takes the system
            // default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // The sample data names a fixed geo address on port 18089, which is rewritten to the
            // port picked here.
            useDatabase(Files.readString(Paths.get("stubs/firebase-sample.json"))
                    .replace("http://127.0.0.1:18089/geo", "http://127.0.0.1:" + server.getAddress().getPort() + "/geo"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Attribution and play hits go to this one server, and handle tells them apart by path.
        System.setProperty("norrara.attribution.url", url);
        System.setProperty("norrara.play.url", url);
    }

    /** Points the Firebase stand-in at a new data file holding this JSON. */
    public static void useDatabase(String json) throws IOException {
        // Each call writes a new temp file, leaving earlier files as they are, and every file is
        // deleted when the JVM exits.
        Path file = Files.createTempFile("firebase", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, json);
        System.setProperty("firebase.database.url", file.toString());
    }

    public long count(String pathPrefix) {
        synchronized (requests) {
            return requests.stream().filter(path -> path.startsWith(pathPrefix)).count();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String body = "";
        int status = 200;
        // The configured country is returned as iso_code with the configured status, so a 500
        // still carries the same body.
        if (path.startsWith("/geo")) {
            body = "{\"country\":{\"iso_code\":\"" + country + "\"}}";
            status = geoStatus;
        } else if (path.startsWith("/read/")) {
            // The attribution id is the plain-text body, and an empty id gives an empty body.
            body = attributionId;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body, since 0 would mean a chunked body of
        // unknown length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** As a test rule: closes after the test, once the SDK's background work is done. */
    @Override
    protected void after() {
        close();
        try {
            Hosts.settle();
        } catch (Exception e) {
            // after may not throw checked exceptions, so a failure in settle is wrapped.
            throw new IllegalStateException(e);
        }
    }
}
