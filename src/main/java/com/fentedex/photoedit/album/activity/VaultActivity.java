package com.fentedex.photoedit.album.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.fragment.VaultImageFragment;
import com.fentedex.photoedit.album.gallery.adapter.FragmentListAdapter;
import com.fentedex.photoedit.album.privacy.PrivacyFileEncoder;
import com.fentedex.photoedit.album.privacy.PrivacyImporter;
import com.fentedex.photoedit.common.activity.LocaleFragmentActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos from MediaStoreHelper.getAllMagicPhotos on a single pager page. Its encode and
 * decode test buttons hide the fixed file aaa.jpg of the external storage into the vault and
 * restore its header there.
 */
public class VaultActivity extends LocaleFragmentActivity {
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<PhotoInfo> photos = new ArrayList<>();
    private PrivacyImporter privacyManager;
    private ImageView testImage;
    /**
     * Where encode put the test file, or null.
     */
    private String hiddenPath;

    /**
     * Restores the header of the file the encode button hid, in its vault place, and shows it.
     */
    public void decode(View view) {
        if (hiddenPath == null) {
            return;
        }
        try {
            PrivacyFileEncoder.getInstance().decode(new File(hiddenPath));
            testImage.setImageBitmap(BitmapFactory.decodeFile(hiddenPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the fixed test file: it is moved into the vault with its header scrambled.
     */
    public void encode(View view) {
        File file = new File(Environment.getExternalStorageDirectory(), "aaa.jpg");
        hiddenPath = privacyManager.imageToPrivacy(file.getAbsolutePath(), -1);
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
