/* Stand-in for the ad server behind GM_AD_URL (an ad service, not rebuilt): serves ad_config.json
 * beside this file at /config and records the query of each /log it receives. */
package com.vellalia.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {

    /** The port that GM_AD_URL in src/main/assets/qdsdk.json names. */
    public static final int PORT = 18088;
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer sServer;

    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        sServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        sServer.createContext("/config", exchange ->
                reply(exchange, Files.readAllBytes(Paths.get("stubs/com/vellalia/adserver/ad_config.json"))));
        sServer.createContext("/log", exchange -> {
            LOGS.add(exchange.getRequestURI().getQuery());
            reply(exchange, "ok".getBytes());
        });
        sServer.start();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
