// Stand-in for the install stats server: keeps each report it receives, for tests to read, and accepts it.
package com.fentedex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stats route on StandInServer. A report is the app's form body (fields "data", the JSON
 * text, and "sig"); the reply "0" is the app's word for accepted.
 */
public class StandInStats {
    /** Every report received, oldest first, as its form fields. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    static void report(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String field : new String(StandInServer.body(exchange), StandardCharsets.UTF_8).split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(field.substring(0, equals), "UTF-8"), URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
            }
        }
        REPORTS.add(fields);
        StandInServer.reply(exchange, 200, "0");
    }
}
