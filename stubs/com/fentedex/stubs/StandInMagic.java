// Stand-in for the magic style server: lists a few styles, serves a plain cover for each and styles an uploaded photo with that style's colour transform.
package com.fentedex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The routes of the magic screen on StandInServer. Replies as the app reads them:
 * {"sytles_name":[...]}; a PNG cover; for do_artist (multipart part "file" named
 * <style>_<md5>.jpg) the styled photo as PNG, or "10" for an unknown style, "12" for a body that
 * is not an image.
 */
public class StandInMagic {
    public static final List<String> STYLES = Arrays.asList("Negative", "Gray", "Sepia", "Cool");

    /** The colour of every cover before its style's transform. */
    private static final int COVER_COLOR = 0xC8783C;

    /** The style's colour transform of one 0xRRGGBB colour. */
    public static int transform(String style, int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        switch (style) {
            case "Negative":
                return ((255 - r) << 16) | ((255 - g) << 8) | (255 - b);
            case "Gray":
                int y = (r * 299 + g * 587 + b * 114) / 1000;
                return (y << 16) | (y << 8) | y;
            case "Sepia":
                int sr = Math.min(255, (r * 393 + g * 769 + b * 189) / 1000);
                int sg = Math.min(255, (r * 349 + g * 686 + b * 168) / 1000);
                int sb = Math.min(255, (r * 272 + g * 534 + b * 131) / 1000);
                return (sr << 16) | (sg << 8) | sb;
            default: // Cool: less red, more blue
                return ((r / 2) << 16) | (g << 8) | Math.min(255, b + 80);
        }
    }

    static void listStyles(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"sytles_name\":[");
        for (int i = 0; i < STYLES.size(); i++) {
            json.append(i == 0 ? "\"" : ",\"").append(STYLES.get(i)).append('"');
        }
        StandInServer.reply(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void stylePicture(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String name = query == null ? "" : query.substring(query.indexOf('=') + 1);
        if (!STYLES.contains(name)) {
            StandInServer.reply(exchange, 404, "no such style");
            return;
        }
        BufferedImage cover = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                cover.setRGB(x, y, transform(name, COVER_COLOR));
            }
        }
        StandInServer.reply(exchange, 200, "image/png", png(cover));
    }

    static void doArtist(HttpExchange exchange) throws IOException {
        // The multipart body, read byte for byte as ISO-8859-1 text.
        String body = new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int part = body.indexOf("name=\"file\"");
        int nameStart = body.indexOf("filename=\"", part) + 10;
        String fileName = body.substring(nameStart, body.indexOf('"', nameStart));
        int dataStart = body.indexOf("\r\n\r\n", part) + 4;
        byte[] data = body.substring(dataStart, body.indexOf("\r\n" + boundary, dataStart)).getBytes(StandardCharsets.ISO_8859_1);

        String style = fileName.substring(0, fileName.lastIndexOf('_'));
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(data));
        if (photo == null) {
            StandInServer.reply(exchange, 200, "12");
        } else if (!STYLES.contains(style)) {
            StandInServer.reply(exchange, 200, "10");
        } else {
            BufferedImage styled = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < photo.getHeight(); y++) {
                for (int x = 0; x < photo.getWidth(); x++) {
                    styled.setRGB(x, y, transform(style, photo.getRGB(x, y) & 0xffffff));
                }
            }
            StandInServer.reply(exchange, 200, "image/png", png(styled));
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
