/*
 * Parses SVG markup into a PathInfo and checks what the parser keeps. One test feeds an inline
 * path and traces how relative and quadratic commands come out as absolute cubic parts. The other
 * loads every stencil under the grid_1 to grid_8 asset folders and checks their photo cells and
 * bounds.
 */
package com.fentedex.liongrids.svg.parser;

import android.content.res.AssetManager;
import android.graphics.RectF;

import com.fentedex.liongrids.shape.SVGPart;
import com.fentedex.liongrids.shape.ShapeInfo;
import com.fentedex.liongrids.svg.model.PathInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SVGParserTest {

    @Test
    public void relativeAndQuadraticCommandsBecomeAbsoluteParts() throws Exception {
        // The viewBox gives a 100 by 50 frame. Traced from the start (10,10): h20 reaches (30,10),
        // v-5 reaches (30,5), l-20,0 reaches (10,5), q ends at (40,5), and z returns to (10,10).
        String svg = "<svg viewBox=\"0 0 100 50\"><path d=\"m10,10 h20 v-5 l-20,0 q15 15 30 0 z\"/></svg>";
        PathInfo info = SVGParser.getSVGFromInputStream(new ByteArrayInputStream(svg.getBytes("UTF-8")));
        assertEquals(100f, info.getWidth(), 0f);
        assertEquals(50f, info.getHeight(), 0f);
        // A lone path like this one leaves hasBorder false, while the shipped stencils below have
        // it set.
        assertFalse(info.hasBorder);
        ShapeInfo shape = info.getShapes().get(0);
        // Each part keeps the lowercase command letter as written, even though its points are
        // stored as absolute coordinates.
        assertEquals("mhvlqz", types(shape));
        // Part 2 is the v: relative -5 from (30,10) gives (30,5).
        SVGPart v = shape.parts.get(2);
        assertEquals(30f, v.endPoint.x, 0f);
        assertEquals(5f, v.endPoint.y, 0f);
        // q from (10,5) over (25,20) to (40,5): cubic controls at 2/3 of the way to (25,20).
        SVGPart q = shape.parts.get(4);
        assertEquals(20f, q.controlPoint1.x, 1e-4f);
        assertEquals(15f, q.controlPoint1.y, 1e-4f);
        assertEquals(30f, q.controlPoint2.x, 1e-4f);
        assertEquals(15f, q.controlPoint2.y, 1e-4f);
        assertEquals(40f, q.endPoint.x, 0f);
        // The z part ends at the subpath's start point (10,10), so its x is 10.
        assertEquals(10f, shape.parts.get(5).endPoint.x, 0f);
    }

    /**
     * Every shipped stencil has one cell per photo, and its cells cover its frame.
     */
    @Test
    public void shippedStencilsHaveOneCellPerPhoto() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // Folder grid_n must hold n cells per stencil for every count from 1 to 8, in each of the
        // three aspect-ratio folders.
        for (int n = 1; n <= 8; n++) {
            for (String ratio : new String[]{"1_1", "4_3", "16_9"}) {
                String folder = "grid_" + n + "/" + ratio;
                // An empty or missing folder fails here, so the inner loop can never pass by
                // running zero times.
                assertTrue(folder, assets.list(folder).length > 0);
                for (String file : assets.list(folder)) {
                    PathInfo info = SVGParser.getSVGFromInputStream(assets.open(folder + "/" + file));
                    assertEquals(folder + "/" + file, n, info.getShapes().size());
                    assertTrue(info.hasBorder);
                    RectF bounds = new RectF();
                    info.getPath().computeBounds(bounds, true);
                    // The exact bounds of the combined path must equal the frame from (0,0) to
                    // (width,height), so the cells reach every edge of the frame.
                    assertEquals(new RectF(0, 0, info.getWidth(), info.getHeight()), bounds);
                }
            }
        }
    }

    /**
     * Joins each part's type letter in order, for example "mhvlqz". A shape with no parts gives an
     * empty string.
     */
    private static String types(ShapeInfo shape) {
        StringBuilder types = new StringBuilder();
        for (SVGPart part : shape.parts) {
            types.append(part.type);
        }
        return types.toString();
    }
}
