// Stand-in for the app's servers (magic styles and upload, ad priority, install stats): one local HTTP server on 127.0.0.1.
package com.fentedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * start() runs the server once on a free port and points each host the app names at it: the app
 * reads the system property named after the host (e.g. "styles.example") as the
 * "scheme://host" part of its addresses. Hosts whose paths would clash get a path prefix of their
 * own. A route is one context per path; add yours in routes().
 */
public class StandInServer {
    /** The hosts the app names that this server answers for, each with its path prefix here. */
    private static final String[][] HOSTS = {{"styles.example", ""}, {"magicfilter.example", ""},
            {"stats.example", "/stats"}, {"ads.vendor.example", "/ads"}};

    private static HttpServer server;

    /** Starts the server if it isn't running, sets the hosts' properties and returns its address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            routes(server);
            server.start();
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String[] host : HOSTS) {
            System.setProperty(host[0], address + host[1]);
        }
        return address;
    }

    private static void routes(HttpServer server) {
        server.createContext("/list_sytles", StandInMagic::listStyles);
        server.createContext("/get_sytles_pic", StandInMagic::stylePicture);
        server.createContext("/do_artist", StandInMagic::doArtist);
        server.createContext("/stats/api.php", StandInStats::report);
        server.createContext("/ads/api.php", StandInAdPriority::priorities);
    }

    static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
