/*
 * Loads a 40x20 picture of four coloured quadrants into the editor and checks the rules the panels
 * depend on. A turn swaps the sides and moves the quadrants, and a flip mirrors them. A ladder
 * preview leaves the origin alone, while applying it replaces the origin. restore drops a filter
 * and commit bakes it in. Each named filter changes the colours, and the adjuster leaves them
 * unchanged at its neutral positions.
 */
package com.fentedex.cfilter.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.fentedex.cfilter.adjust.FilterAdjuster;
import com.fentedex.cfilter.core.effects.multi.MultiAdjustFilter;
import com.fentedex.cfilter.core.filters.FilterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the editor's engine that the panels rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLImageEditorTest {

    /**
     * Each channel is either 60 or 200, so every quadrant, and any colour change in it, can be
     * told apart from a single pixel.
     */
    private static final int RED = Color.rgb(200, 60, 60);
    private static final int GREEN = Color.rgb(60, 200, 60);
    private static final int BLUE = Color.rgb(60, 60, 200);
    private static final int YELLOW = Color.rgb(200, 200, 60);

    private GLImageEditor editor;
    private Bitmap photo;

    /** 40x20: red, green on top; blue, yellow below. */
    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                photo.setPixel(x, y, y < 10 ? (x < 20 ? RED : GREEN) : (x < 20 ? BLUE : YELLOW));
            }
        }
        // The NATIVE graphics mode on the class lets these bitmaps hold and compare real pixels.
        editor = new GLImageEditor(RuntimeEnvironment.getApplication(), new GLSurfaceView(RuntimeEnvironment.getApplication()));
        editor.setImageBitmap(photo);
    }

    @Test
    public void aPositiveAngleTurnsCounterClockwiseAndTheNegativeOneTurnsBackExactly() {
        editor.rotateByAngel(90f, true);
        Bitmap turned = editor.getBitmap();
        // Turning the 40x20 picture by 90 degrees swaps its sides to 20x40.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // The top right (green) comes to the top left.
        assertEquals(GREEN, turned.getPixel(0, 0));
        // The bottom left (blue) moves to the bottom right, at the far corner of the turned
        // picture.
        assertEquals(BLUE, turned.getPixel(19, 39));
        editor.CWRotate90();
        // sameAs compares size and pixels, so the clockwise quarter turn must undo the first turn
        // exactly.
        assertTrue(editor.getBitmap().sameAs(photo));
        editor.verticalFlip();
        // The top left now holds the colour from the bottom left, so verticalFlip swaps top and
        // bottom.
        assertEquals(BLUE, editor.getBitmap().getPixel(0, 0));
    }

    @Test
    public void theLadderPreviewKeepsTheOriginAndApplyMakesTheCorrectedCropTheOrigin() {
        Bitmap preview = editor.cropAfterLadderChange(50, 0, false);
        assertSame(photo, editor.getBitmap());
        // The top edge loses 30 %: the crop keeps the middle 70 % of the width, all the height.
        assertEquals(28, preview.getWidth());
        assertEquals(20, preview.getHeight());
        // With apply true, the result becomes the origin; 70 % of the height 20 is 14, and the
        // width stays 40.
        Bitmap applied = editor.cropAfterLadderChange(0, -50, true);
        assertSame(applied, editor.getBitmap());
        assertEquals(40, applied.getWidth());
        assertEquals(14, applied.getHeight());
        // Zero changes on the new origin crop nothing, which shows the applied crop really became
        // the origin.
        assertTrue(editor.cropAfterLadderChange(0, 0, false).sameAs(applied));
    }

    @Test
    public void commitHandsOverTheFilteredPictureAndRestoreDropsTheFilter() {
        // A one-element array lets the anonymous listener store its result in a local the test can
        // read.
        final Bitmap[] result = new Bitmap[1];
        editor.setGetBitmapListener(new GetBitmapListener() {
            @Override
            public void onGetBitmapFinish(Bitmap bitmap) {
                result[0] = bitmap;
            }
        });
        editor.setFilter(30);   // INKWELL: grey
        editor.restore();
        // After restore the editor hands back the very same bitmap object, not a filtered copy.
        assertSame(photo, editor.getBitmap());
        editor.setFilter(30);
        editor.commit();
        // The result is checked straight after commit, so the listener must be called before
        // commit returns.
        assertNotNull(result[0]);
        assertSame(result[0], editor.getBitmap());
        int pixel = result[0].getPixel(0, 0);
        // Equal red, green and blue show the filtered pixel is grey.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        // The filter is part of the origin now: committing again changes nothing.
        editor.commit();
        assertSame(result[0], editor.getBitmap());
    }

    @Test
    public void everyNamedFilterChangesTheColoursAndTheAdjusterLeavesThemAtItsNeutralPositions() {
        // Filter types 1 to 42 must all be built. For each type except 6, the top left pixel must
        // change from red.
        for (int type = 1; type <= 42; type++) {
            assertNotNull("type " + type, FilterFactory.createFilter(type));
            if (type != 6) {
                assertNotEquals("type " + type, RED, FilterFactory.createFilter(type).apply(photo).getPixel(0, 0));
            }
        }
        MultiAdjustFilter filter = new MultiAdjustFilter();
        FilterAdjuster adjuster = new FilterAdjuster(filter);
        // neutral[i] is the position for adjuster type 43 + i. Once all six are set, the output
        // must match the input pixel for pixel.
        int[] neutral = {25, 50, 50, 0, 50, 50};
        for (int i = 0; i < 6; i++) {
            adjuster.adjust(neutral[i], 43 + i);
        }
        assertTrue(filter.apply(photo).sameAs(photo));
        // With brightness +0.5, about 128 is added to each channel: red 200 clamps to 255 and
        // green 60 becomes 188, within 1.
        adjuster.adjust(100, 44);   // brightness +0.5
        int pixel = filter.apply(photo).getPixel(0, 0);
        assertEquals(Math.min(255, 200 + 128), Color.red(pixel), 1);
        assertEquals(60 + 128, Color.green(pixel), 1);
    }
}
