/*
 * getSVGFromInputStream walks the start tags in document order, takes the frame size from the svg
 * tag, and hands each path's d attribute to parsePath. parsePath drives a Tokens cursor over that
 * string and carries the current point, the subpath start and the last control points from one
 * command to the next. Each parsed cell is added to PathInfo's shape list, and its outline is
 * appended to the combined path. The stream is closed even when parsing throws.
 */
package com.fentedex.liongrids.svg.parser;

import android.graphics.Path;
import android.util.Xml;

import com.fentedex.liongrids.shape.SVGPart;
import com.fentedex.liongrids.shape.ShapeInfo;
import com.fentedex.liongrids.svg.model.PathInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads a collage stencil from SVG: the root's width and height (or its viewBox) give the frame
 * size, and every &lt;path&gt; is one cell. Path data may use the commands M L H V C S Q T Z, absolute
 * or relative; they are stored as absolute SVGParts. A stencil whose paths have a stroke has a
 * border.
 */
public class SVGParser {

    public static PathInfo getSVGFromInputStream(InputStream in) throws Exception {
        PathInfo pathInfo = new PathInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Only start tags matter; text, end tags and other events are skipped, and svg and
            // path elements are found at any depth.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName())) {
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    String width = parser.getAttributeValue(null, "width");
                    String height = parser.getAttributeValue(null, "height");
                    // The viewBox is read only when width or height is missing, and its third and
                    // fourth numbers are the size, e.g. "0 0 300 200" gives 300 by 200; if viewBox
                    // is absent too, trim throws a NullPointerException.
                    if (width == null || height == null) {
                        String[] box = viewBox.trim().split("[\\s,]+");
                        width = box[2];
                        height = box[3];
                    }
                    pathInfo.setWidth(parseLength(width));
                    pathInfo.setHeight(parseLength(height));
                } else if ("path".equals(parser.getName())) {
                    ShapeInfo shape = parsePath(parser.getAttributeValue(null, "d"));
                    String stroke = parser.getAttributeValue(null, "stroke");
                    // Any stroke other than "none" on a single path is enough to mark the whole
                    // stencil as bordered.
                    if (stroke != null && !"none".equals(stroke)) {
                        pathInfo.hasBorder = true;
                    }
                    pathInfo.getShapes().add(shape);
                    // The combined path gains each cell's outline in document order.
                    pathInfo.getPath().addPath(shape.path);
                }
            }
        } finally {
            in.close();
        }
        return pathInfo;
    }

    /**
     * "300", "300px" and "300.5" all give their number.
     */
    private static float parseLength(String value) {
        // Only trailing characters outside digits, dot, e, E and signs are removed, e.g. "300px"
        // becomes "300" before parsing.
        return Float.parseFloat(value.trim().replaceAll("[^0-9.eE+-]+$", ""));
    }

    private static ShapeInfo parsePath(String d) {
        ShapeInfo shape = new ShapeInfo();
        Path path = new Path();
        Tokens tokens = new Tokens(d);
        float x = 0, y = 0;                 // current point
        float startX = 0, startY = 0;       // start of the current subpath
        // These hold the previous curve's last control point, which s and t mirror.
        float lastCubicX = 0, lastCubicY = 0, lastQuadX = 0, lastQuadY = 0;
        char previous = ' ';
        char command = ' ';
        // Each iteration consumes one command's worth of numbers and adds exactly one SVGPart.
        while (tokens.hasMore()) {
            // A number where a command is expected repeats the current command, e.g. "L1 2 3 4"
            // gives two lines; a number before any command leaves command as a space, which
            // reaches the default case and throws.
            if (tokens.nextIsCommand()) {
                command = tokens.command();
            } else if (command == 'M') {
                command = 'L';              // further pairs after a move are lines
            } else if (command == 'm') {
                command = 'l';
            }
            // Relative commands use the current point as their origin; a leading m is measured
            // from 0,0 because x and y start there.
            boolean relative = Character.isLowerCase(command);
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;
            SVGPart part = new SVGPart();
            part.type = Character.toLowerCase(command);
            // startPoint is the current point before the command; m overwrites it with the point
            // moved to.
            part.startPoint.set(x, y);
            switch (part.type) {
                case 'm':
                    x = ox + tokens.number();
                    y = oy + tokens.number();
                    part.startPoint.set(x, y);
                    part.endPoint.set(x, y);
                    path.moveTo(x, y);
                    // z later returns to this point.
                    startX = x;
                    startY = y;
                    break;
                case 'l':
                    x = ox + tokens.number();
                    y = oy + tokens.number();
                    part.endPoint.set(x, y);
                    path.lineTo(x, y);
                    break;
                case 'h':
                    x = ox + tokens.number();
                    part.endPoint.set(x, y);
                    path.lineTo(x, y);
                    break;
                case 'v':
                    y = oy + tokens.number();
                    part.endPoint.set(x, y);
                    path.lineTo(x, y);
                    break;
                case 'c':
                case 's':
                    if (part.type == 'c') {
                        part.controlPoint1.set(ox + tokens.number(), oy + tokens.number());
                    } else if (previous == 'c' || previous == 's') {
                        part.controlPoint1.set(2 * x - lastCubicX, 2 * y - lastCubicY);
                    } else {
                        part.controlPoint1.set(x, y);
                    }
                    part.controlPoint2.set(ox + tokens.number(), oy + tokens.number());
                    x = ox + tokens.number();
                    y = oy + tokens.number();
                    part.endPoint.set(x, y);
                    // Stored in absolute coordinates so a following s can mirror it.
                    lastCubicX = part.controlPoint2.x;
                    lastCubicY = part.controlPoint2.y;
                    path.cubicTo(part.controlPoint1.x, part.controlPoint1.y, part.controlPoint2.x, part.controlPoint2.y, x, y);
                    break;
                case 'q':
                case 't':
                    float qx, qy;
                    if (part.type == 'q') {
                        qx = ox + tokens.number();
                        qy = oy + tokens.number();
                    } else if (previous == 'q' || previous == 't') {
                        qx = 2 * x - lastQuadX;
                        qy = 2 * y - lastQuadY;
                    } else {
                        qx = x;
                        qy = y;
                    }
                    float endX = ox + tokens.number();
                    float endY = oy + tokens.number();
                    // The quadratic's control point raised to the two cubic control points.
                    part.controlPoint1.set(x + 2f / 3f * (qx - x), y + 2f / 3f * (qy - y));
                    // Each cubic control lies two thirds of the way from an endpoint towards the
                    // quadratic control, e.g. from 0,0 to 3,0 via 3,3 this gives 2,2 and 3,2.
                    part.controlPoint2.set(endX + 2f / 3f * (qx - endX), endY + 2f / 3f * (qy - endY));
                    x = endX;
                    y = endY;
                    part.endPoint.set(x, y);
                    lastQuadX = qx;
                    lastQuadY = qy;
                    path.cubicTo(part.controlPoint1.x, part.controlPoint1.y, part.controlPoint2.x, part.controlPoint2.y, x, y);
                    break;
                case 'z':
                    // Closing moves the current point back to the subpath start, so a following
                    // relative command is measured from there.
                    x = startX;
                    y = startY;
                    part.endPoint.set(x, y);
                    path.close();
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported path command " + command);
            }
            // previous holds the lower-case type, so C and c (or Q and q) both let the next s or t
            // mirror.
            previous = part.type;
            shape.parts.add(part);
        }
        shape.path = path;
        return shape;
    }

    /**
     * Splits path data into command letters and numbers ("M0,0h-1.5e2" gives M 0 0 h -1.5e2).
     */
    private static class Tokens {
        private final String s;
        /**
         * Cursor into s; it only moves forward.
         */
        private int i;

        Tokens(String s) {
            this.s = s;
        }

        private void skipSeparators() {
            while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) {
                i++;
            }
        }

        boolean hasMore() {
            skipSeparators();
            return i < s.length();
        }

        /**
         * Callers must check hasMore first, or charAt throws at the end; e and E are excluded
         * because they mark exponents inside numbers.
         */
        boolean nextIsCommand() {
            skipSeparators();
            char c = s.charAt(i);
            return Character.isLetter(c) && c != 'e' && c != 'E';
        }

        char command() {
            skipSeparators();
            return s.charAt(i++);
        }

        /**
         * Reads an optional sign, digits, at most one dot and an exponent; a second dot ends the
         * number, so "0.5.5" gives 0.5 and then .5.
         */
        float number() {
            skipSeparators();
            int start = i;
            if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
                i++;
            }
            boolean dot = false;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    i++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    i++;
                } else if ((c == 'e' || c == 'E') && i + 1 < s.length()) {
                    i++;
                    if (s.charAt(i) == '-' || s.charAt(i) == '+') {
                        i++;
                    }
                } else {
                    break;
                }
            }
            // With nothing numeric at the cursor the substring is empty or a lone sign, and
            // parseFloat throws a NumberFormatException.
            return Float.parseFloat(s.substring(start, i));
        }
    }
}
