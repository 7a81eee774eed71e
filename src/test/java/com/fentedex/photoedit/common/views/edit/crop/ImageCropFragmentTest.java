package com.fentedex.photoedit.common.views.edit.crop;

import android.graphics.Bitmap;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.reopenPanelAfterRotation;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.writePhoto;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropFragmentTest {

    @Test
    public void theEditorOpenWithTheCropPanelSurvivesARotation() throws Exception {
        BeautyActivity activity = reopenPanelAfterRotation(writePhoto(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)),
                R.id.crop_layout);
        assertTrue(activity.findViewById(R.id.ucrop).isShown());
    }
}
