// Stand-in for the ad priority server: answers the action native_ads_priority with an order of ad networks for each placement the app names.
package com.fentedex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The ad priority route on StandInServer. The app posts data=<JSON with "action">; the reply is
 * {"code":0,"data":"<PRIORITIES>"}, or {"code":1} for another action.
 */
public class StandInAdPriority {
    /** Each placement's order: AdMob first, where the app's own fallback puts Facebook first. */
    public static final String PRIORITIES = "{\"DEFAULT\":[\"admob\",\"facebook\"],\"EDIT\":[\"admob\",\"facebook\"],"
            + "\"EDIT_INTERSTITIAL\":[\"admob\",\"facebook\"],\"GALLERY\":[\"admob\",\"facebook\"],"
            + "\"MAGIC_CREATE\":[\"admob\",\"facebook\"],\"GIF_SAVE\":[\"admob\",\"facebook\"]}";

    static void priorities(HttpExchange exchange) throws IOException {
        String form = URLDecoder.decode(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), "UTF-8");
        String reply = form.contains("\"action\":\"native_ads_priority\"")
                ? "{\"code\":0,\"data\":\"" + PRIORITIES.replace("\"", "\\\"") + "\"}"
                : "{\"code\":1}";
        StandInServer.reply(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }
}
