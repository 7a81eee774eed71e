/*
 * Hosts the camera screen and switches among three fragments in one container: the live camera,
 * the result for a saved photo, and a list of recent photos. onCreate launches a permission
 * activity with request code 10. Only its result creates the first CameraFragment, which also
 * receives a URI from the launching intent's clip data. After that, callbacks from the fragments
 * and from the camera engine hide the current fragment and show the next, reusing the instances
 * kept in fields. The back key goes to whichever fragment is visible.
 */
package com.fentedex.photoedit.camera.activity;

import android.Manifest;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.fentedex.cfilter.camera.CameraController;
import com.fentedex.cfilter.utils.OnSavedCallback;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.camera.filter.util.ScreenSize;
import com.fentedex.photoedit.camera.fragment.CameraFragment;
import com.fentedex.photoedit.camera.fragment.RecentBackListener;
import com.fentedex.photoedit.camera.fragment.RecentClickListener;
import com.fentedex.photoedit.camera.fragment.RecentPhotoFragment;
import com.fentedex.photoedit.camera.fragment.CameraResultFragment;
import com.fentedex.photoedit.camera.fragment.ResultBackListener;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.activity.RuntimePermissionActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraActivity extends LocaleActivity implements RecentClickListener, RecentBackListener, ResultBackListener, OnSavedCallback {
    /**
     * cameraFragment is replaced by showNewCameraFragment; the result and recent fragments are
     * built on first use and then reused.
     */
    private CameraFragment cameraFragment;
    private CameraResultFragment resultFragment;
    private RecentPhotoFragment recentPhotosFragment;

    /**
     * Called only from the permission result; it puts a fresh fragment in the field, which
     * showFragment then adds.
     */
    private void showNewCameraFragment() {
        cameraFragment = new CameraFragment();
        showFragment(cameraFragment);
    }

    /**
     * A fragment that is already added is only shown. A new one is added hidden in one transaction
     * and shown in a second. The show is a change of hidden state that reaches the fragment's
     * onHiddenChanged; for CameraFragment, that resumes the engine and refreshes the flash icon
     * and thumbnail. commitAllowingStateLoss lets these run even after the activity state is
     * saved.
     */
    private void showFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            getFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_containter, fragment)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Request code 10 is the value onActivityResult matches, and it checks these same three
     * permissions there.
     */
    private void requestPermissions() {
        RuntimePermissionActivity.startActivity(this, 10,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * Stores the real display size, system bars included, in ScreenSize. CameraFragment reads it
     * for the surface size and the filter-tab offset.
     * This runs in onCreate, before any CameraFragment is created.
     */
    private void updateScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        ScreenSize.width = displayMetrics.widthPixels;
        ScreenSize.height = displayMetrics.heightPixels;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data with RESULT_OK leaves the activity open with no camera fragment.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        // All three must be granted; if any one is missing, the activity finishes
                        // instead of opening the camera.
                        boolean hasPermissions =
                                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (hasPermissions) {
                            showNewCameraFragment();
                            // The photo URI comes from the intent that started this activity, not
                            // from the result data. Only the first clip item is used, and it is
                            // set on the fragment just created.
                            Intent intent = getIntent();
                            ClipData clipData = intent.getClipData();
                            if (clipData != null) {
                                ClipData.Item item = clipData.getItemAt(0);
                                if (item != null) {
                                    cameraFragment.photoUri = item.getUri();
                                    Log.d("camdebug11", "clipUri: " + item.getUri()
                                            .toString());
                                }
                            }
                        } else {
                            finish();
                        }
                    }
                    break;
                default:
                    // Other request codes reach the superclass only on RESULT_OK; a non-OK result
                    // for them is ignored.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else if (requestCode == 10) {
            // The permission screen was cancelled or backed out of, so the camera cannot open.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the permission result below adds the camera fragment anew.
        super.onCreate(null);
        setContentView(R.layout.activity_camera);
        try {
            // A missing extra makes from null, so equals throws and the empty catch skips logging.
            // The event is logged only when the value is toolbar.
            String from = getIntent().getStringExtra("from");
            if (!from.equals("") && from.equals("toolbar")) {
                Map<String, String> params = new HashMap<>();
                params.put("toolbar", "gocamera");
                FlurryAgent.logEvent("toolbar", params);
            }
        } catch (Exception e) {
        }
        // The camera fragment is created only when this request comes back through
        // onActivityResult.
        requestPermissions();
        updateScreenMetrics();
        // These flags let the camera window appear over the lock screen and in fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The fragments have been destroyed by now, so each camera engine has shut down before
            // the shared camera is released.
            CameraController.releaseCamera();
            cameraFragment = null;
            resultFragment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Checked in the order camera, result, recent. The first visible fragment handles
                // back, and the key is consumed.
                if (cameraFragment != null && cameraFragment.isVisible()) {
                    cameraFragment.onBackPress();
                } else if (resultFragment != null && resultFragment.isVisible()) {
                    resultFragment.onBackPress();
                } else if (recentPhotosFragment != null && recentPhotosFragment.isVisible()) {
                    recentPhotosFragment.onBackPress();
                } else {
                    // With no fragment visible, the key is reported as unhandled and super is not
                    // called.
                    return false;
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRecentClick() {
        Log.d("camdebug", "onRecentClick--");
        // The album is queried on each click, but the fragment is built from the first list only.
        // With no photos, the camera stays shown.
        List<PhotoInfo> photos = MediaStoreHelper.getAllPhotosByAlbum(this, getResources().getString(R.string.camera_folder));
        if (photos != null && photos.size() >= 1) {
            // Hiding the camera reaches its onHiddenChanged, which pauses the camera engine.
            if (cameraFragment != null) {
                getFragmentManager()
                        .beginTransaction()
                        .hide(cameraFragment)
                        .commitAllowingStateLoss();
            }
            if (recentPhotosFragment == null) {
                recentPhotosFragment = RecentPhotoFragment.newInstance(photos);
                recentPhotosFragment.setActionListener(this);
            }
            showFragment(recentPhotosFragment);
        }
    }

    /**
     * The camera engine saved a photo: the result screen shows it.
     */
    @Override
    public void onSaved(String path) {
        if (cameraFragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .hide(cameraFragment)
                    .commitAllowingStateLoss();
        }
        // The result fragment is reused and is given the new path before it is shown.
        if (resultFragment == null) {
            resultFragment = new CameraResultFragment();
            resultFragment.setActionListener(this);
        }
        resultFragment.setPhotoPath(path);
        showFragment(resultFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void recentBackToCamera() {
        if (recentPhotosFragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .hide(recentPhotosFragment)
                    .commitAllowingStateLoss();
        }
        // A new camera fragment is built only if none exists. Showing it resumes the engine
        // through onHiddenChanged.
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
        }
        showFragment(cameraFragment);
    }

    @Override
    public void resultBackToCamera() {
        if (resultFragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .hide(resultFragment)
                    .commitAllowingStateLoss();
        }
        // Same path as recentBackToCamera, starting from the result screen.
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
        }
        showFragment(cameraFragment);
    }
}
