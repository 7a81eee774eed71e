/*
 * Parses small SVGs of two rectangles with SVGParser and passes each result to
 * StencilUtils.calculationPathInfo. The test checks that the stencil is scaled into the target box
 * and that the result records whether any two cells share a point.
 */
package com.fentedex.photoedit.grid.stencil;

import com.fentedex.liongrids.svg.model.PathInfo;
import com.fentedex.liongrids.svg.parser.SVGParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StencilUtilsTest {

    @Test
    public void fitsTheStencilAndRecordsWhetherCellsShareAPoint() throws Exception {
        PathInfo apart = parse("<path d=\"M0 0 H40 V100 H0 Z\"/><path d=\"M60 0 H100 V100 H60 Z\"/>");
        // The 100×100 stencil is fitted into 300×150 by its height, at scale 1.5, giving 150×150.
        // The second cell's left edge of 60 becomes 90, and its width of 40 becomes 60.
        StencilUtils.calculationPathInfo(apart, 300, 150);
        assertEquals(150f, apart.getWidth(), 0f);
        assertEquals(150f, apart.getHeight(), 0f);
        assertEquals(90f, apart.getShapes().get(1).left, 1e-4f);
        assertEquals(60f, apart.getShapes().get(1).size.x, 1e-4f);
        assertTrue(apart.samePointChecked);
        assertFalse(apart.hasSamePoint);

        // These cells meet along x = 50, so the shared-point flag must be set.
        PathInfo touching = parse("<path d=\"M0 0 H50 V100 H0 Z\"/><path d=\"M50 0 H100 V100 H50 Z\"/>");
        StencilUtils.calculationPathInfo(touching, 100, 100);
        assertTrue(touching.samePointChecked);
        assertTrue(touching.hasSamePoint);
    }

    /**
     * Wraps the path elements in a 100 by 100 svg root and parses it from the UTF-8 bytes.
     */
    private static PathInfo parse(String paths) throws Exception {
        String svg = "<svg width=\"100\" height=\"100\">" + paths + "</svg>";
        return SVGParser.getSVGFromInputStream(new ByteArrayInputStream(svg.getBytes("UTF-8")));
    }
}
