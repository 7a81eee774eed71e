package com.fentedex.photoedit.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.facebook.CallbackManager;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.camera.activity.CameraActivity;
import com.fentedex.photoedit.common.activity.LocaleFragmentActivity;
import com.fentedex.photoedit.main.home.HomeFragment;
import com.fentedex.photoedit.main.home.MineFragment;
import com.fentedex.photoedit.main.service.MagicPhotoService;

/**
 * Main screen: hosts the Home and Mine tabs, asks for storage permission and receives the Facebook
 * login result for both tabs. The "from" extra tells which screen or shortcut opened it.
 */
public class MainActivity extends LocaleFragmentActivity implements View.OnClickListener {
    /**
     * Extra key under which the editor hands an edited photo back to the collage screen.
     */
    public static String COLLAGE_PHOTO_URI = "grid_uri";
    private static final int REQUEST_STORAGE = 1;

    public CallbackManager callbackManager;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private View homeTab;
    private View mineTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        callbackManager = CallbackManager.Factory.create();
        startService(new Intent(this, MagicPhotoService.class));

        homeTab = findViewById(R.id.tab_home);
        homeTab.setOnClickListener(this);
        mineTab = findViewById(R.id.tab_mine);
        mineTab.setOnClickListener(this);
        homeFragment = new HomeFragment();
        mineFragment = new MineFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, homeFragment)
                .add(R.id.main_content, mineFragment)
                .commitNow();
        // Settings was opened from the Mine tab, so coming back from it shows that tab again.
        showTab("setting".equals(getIntent().getStringExtra("from")) ? mineFragment : homeFragment);
        handleFrom(getIntent());
    }

    /**
     * The launcher shortcuts open the camera or the gallery on top of this screen.
     */
    private void handleFrom(Intent intent) {
        String from = intent.getStringExtra("from");
        if ("camera_shortcut".equals(from)) {
            startActivity(new Intent(this, CameraActivity.class));
        } else if ("gallery_shortcut".equals(from)) {
            startActivity(new Intent(this, GalleryActivity.class).putExtra("gallery_from", "from_main"));
        }
    }

    private void showTab(Fragment tab) {
        Fragment other = tab == homeFragment ? mineFragment : homeFragment;
        getSupportFragmentManager().beginTransaction().hide(other).show(tab).commitNow();
        homeTab.setSelected(tab == homeFragment);
        mineTab.setSelected(tab == mineFragment);
        if (tab == mineFragment) {
            mineFragment.mineRefresh();
            mineFragment.getPriorityAd();
        }
    }

    @Override
    public void onClick(View view) {
        showTab(view.getId() == R.id.tab_mine ? mineFragment : homeFragment);
    }

    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestForPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        if (checkPermission()) {
            // Home's tiles and recent strip come back in place of the refused panel.
            findViewById(R.id.function_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.recent_photo_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.permission_refuse_layout).setVisibility(View.GONE);
            homeFragment.updateRecentPhotos();
            mineFragment.mineRefresh();
        } else {
            homeFragment.onPermissionRefused();
        }
    }

    /**
     * Back from a photo's details, where it may have been deleted, Mine lists the saved photos anew.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mineFragment.mineRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
