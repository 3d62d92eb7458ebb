/*
 * Runs a JDK HttpServer on a free loopback port and reads the example tone file into memory once.
 * Each request stores its request headers under its path, replacing any earlier headers for that
 * path. Paths that start with "/tone" get a 200 response with the tone bytes; all other paths get
 * a 404 with no body. url builds addresses with the chosen port, and stop shuts the server down
 * without waiting.
 */
package com.livetv24;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An HTTP server on 127.0.0.1 that serves the example's tone under /tone*, 404 elsewhere, and keeps each path's request headers. */
public class LocalServer {
    /**
     * The path is relative to the working directory, so the tests must run from the project root
     * for the file to be found.
     */
    public static final String TONE = new File("example/tone.wav").getAbsolutePath();
    public final Map<String, Headers> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        byte[] tone = Files.readAllBytes(new File(TONE).toPath());
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Headers are stored before the response is sent, so a test can check headers even for
            // requests that end in a 404.
            requests.put(path, exchange.getRequestHeaders());
            boolean found = path.startsWith("/tone");
            // A length of -1 tells the server that the response has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? tone.length : -1);
            if (found) exchange.getResponseBody().write(tone);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
