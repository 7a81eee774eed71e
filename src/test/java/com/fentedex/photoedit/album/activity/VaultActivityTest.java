/*
 * Tests the photo vault: VaultActivity lists the photos saved under the app's own folder and has
 * buttons that hide and restore a test file. PrivacyFileEncoder is also called directly to check
 * that an 8-byte file stays unchanged.
 */
package com.fentedex.photoedit.album.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.privacy.PrivacyFileEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.photo;
import static com.fentedex.photoedit.album.AlbumTestSupport.setUpStorage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultActivityTest {

    @Test
    public void showsSavedPhotosHidesTheTestFileAndRestoresItsHeader() throws Exception {
        File storage = setUpStorage();
        // A photo in the folder named by app_name is the one the vault grid is expected to list.
        photo(RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/saved.jpg", 0);
        // aaa.jpg at the storage root is the file the vault's test buttons act on. It must not
        // appear in the grid.
        File test = photo("aaa.jpg", 0);
        byte[] original = Files.readAllBytes(test.toPath());

        VaultActivity activity = Robolectric.buildActivity(VaultActivity.class).setup().get();
        idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.vault_image_recycler)).getAdapter().getItemCount());
        // The hide and restore buttons are the first two children of the first child of test_img's
        // parent.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.test_img).getParent()).getChildAt(0);

        // The first button moves the file away from the storage root into
        // zzzPrivacyRootDirectory/data, as a single scrambled file.
        buttons.getChildAt(0).performClick();
        assertFalse(test.exists());
        File[] hidden = new File(storage, "zzzPrivacyRootDirectory/data").listFiles();
        assertEquals(1, hidden.length);
        byte[] scrambled = Files.readAllBytes(hidden[0].toPath());
        // The header's 8 bytes turn right by one; the rest stays.
        assertEquals(original[7], scrambled[0]);
        assertArrayEquals(Arrays.copyOfRange(original, 0, 7), Arrays.copyOfRange(scrambled, 1, 8));
        assertArrayEquals(Arrays.copyOfRange(original, 8, original.length), Arrays.copyOfRange(scrambled, 8, scrambled.length));

        // The second button rewrites that same hidden file with the original bytes and shows it in
        // test_img.
        buttons.getChildAt(1).performClick();
        assertArrayEquals(original, Files.readAllBytes(hidden[0].toPath()));
        assertNotNull(((ImageView) activity.findViewById(R.id.test_img)).getDrawable());
    }

    @Test
    public void filesOfEightBytesOrLessKeepTheirBytes() throws Exception {
        // This file is exactly 8 bytes, the header length that the vault test scrambles. Encoding
        // must leave every byte as it was.
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small");
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(small.toPath(), bytes);
        PrivacyFileEncoder.getInstance().encode(small);
        assertArrayEquals(bytes, Files.readAllBytes(small.toPath()));
    }
}
