package com.fentedex.photoedit.album.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.fragment.VaultImageFragment;
import com.fentedex.photoedit.album.gallery.adapter.FragmentListAdapter;
import com.fentedex.photoedit.album.privacy.PrivacyImporter;
import com.fentedex.photoedit.common.activity.LocaleFragmentActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos from MediaStoreHelper.getAllMagicPhotos on a single pager page. It also has
 * encode/decode handlers that work on a fixed file path.
 */
public class VaultActivity extends LocaleFragmentActivity {
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<PhotoInfo> photos = new ArrayList<>();
    private PrivacyImporter privacyManager;
    private ImageView testImage;

    public void decode(View view) {
        File file = new File("/sdcard/aaa.jpg");
        try {
            privacyManager.imageToPrivacy(file.getAbsolutePath(), -1);
            decode(file);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rotates the file's first eight bytes in place. Files of eight bytes or fewer are left
     * untouched. encode followed by decode restores the original bytes.
     */
    public void decode(File file) throws IOException {
        Toast.makeText(this, "deocde", Toast.LENGTH_SHORT).show();
        if (file.length() > 8) {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            // Only the eight-byte header is mapped, read-write, so put() writes straight into the
            // file.
            MappedByteBuffer out = channel.map(FileChannel.MapMode.READ_WRITE, 0, 8);
            byte[] headerBytes = new byte[8];
            ByteBuffer headerBuffer = out.get(headerBytes);
            decodeHeader(headerBytes);
            ((Buffer) headerBuffer).clear();
            out.put(headerBytes);
        }

    }

    // Rotates the first eight header bytes one position to the left.
    public void decodeHeader(byte[] header) {
        // Needs at least eight elements. For example, bytes 1..8 become 2,3,4,5,6,7,8,1.
        byte temp =header[0];
        for (int i = 1; i < 8; i++) {
            header[i-1] = header[i];
        }
        header[7] = temp;
    }

       public void encode(View view) {
        File file = new File("/sdcard/aaa.jpg");
        try {
            encode(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inverse of decode(File): same eight-byte window, rotated the other way.
     */
    public void encode(File file) throws IOException {
        Toast.makeText(this, "encode", Toast.LENGTH_SHORT).show();
        if (file.length() > 8) {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            MappedByteBuffer out = channel.map(FileChannel.MapMode.READ_WRITE, 0, 8);
            byte[] headerBytes = new byte[8];
            ByteBuffer headerBuffer = out.get(headerBytes);
            encodeHeader(headerBytes);
            ((Buffer) headerBuffer).clear();
            out.put(headerBytes);
        }

    }

    // Rotates the header bytes one position to the right.
    public void encodeHeader(byte[] header) {

        // Uses the full array length. With eight bytes, 1..8 becomes 8,1,2,...,7, which
        // decodeHeader turns back into 1..8.
        byte temp = header[header.length-1];
        for (int i = header.length-2; i > -1; i--) {
            header[i+1] = header[i];
        }
        header[0] = temp;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        photos = MediaStoreHelper.getAllMagicPhotos(this);
        // photos may be null here; the log then prints "null".
        Log.d("mhansen", "VaultActivity:::" + (photos == null ? "null" : photos.toString()));

        VaultImageFragment fragment = new VaultImageFragment();
        fragment.setData(photos);
        fragments.add(fragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.vault_pager);
        viewPager.setAdapter(pagerAdapter);
        testImage = (ImageView) findViewById(R.id.test_img);
        privacyManager = new PrivacyImporter();

    }
}
