package com.fentedex.photoedit.common.views.edit.ladder;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.widget.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.click;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.openEditor;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.writePhoto;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LadderEditFragmentTest {

    @Test
    public void discardingAChangeMovesTheBarsBackWithTheOffsets() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        BeautyActivity activity = openEditor(writePhoto(photo));
        click(activity.findViewById(R.id.ladder_change_layout));
        BubbleSeekBar horizontal = (BubbleSeekBar) activity.findViewById(R.id.ladder_horizontal_seek);
        horizontal.setProgress(70);

        click(activity.findViewById(R.id.img_back));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        click(activity.findViewById(R.id.ladder_change_layout));
        assertEquals(50, horizontal.getProgress());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_ladder_horizontal)).getText().toString());
    }
}
