/*
 * Robolectric tests that drive MainActivity end to end. They cover the launch through the splash
 * screen, the home tiles, the recent-photo strip, storage-permission refusal and retry, the avatar
 * login, the Mine tab and the "from" extra. setUp points MediaStoreProvider at the emulated
 * external storage directory, so the photos that photo() writes are what the activity's media
 * queries return. Tests write their files before calling main(), because the activity loads media
 * while it is set up. main() can grant both storage permissions, builds the activity and drains
 * the main looper. next() pops started intents one at a time, so each click is checked right after
 * it.
 */
package com.fentedex.photoedit.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.AccessToken;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.camera.activity.CameraActivity;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.grid.activity.GridActivity;
import com.fentedex.photoedit.magic.activity.MagicActivity;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.service.MagicPhotoService;
import com.fentedex.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used for permission grants, preferences and the started
     * service.
     */
    private Application app;
    /**
     * Root under which test photos are written, and also the folder the media provider serves.
     */
    private File storage;
    /**
     * Holds the controller from the most recent main() call, so a test can drive the lifecycle
     * later, as the Mine-tab test does with pause, stop, restart and resume.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        MediaStoreProvider.setFolder(storage);
        // Registering the provider under MediaStore.AUTHORITY makes the activity's
        // content-resolver queries for images reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a 40x30 JPEG at storage/folder/name, creating missing parent folders, and backdates
     * its modification time by age milliseconds. For example, age 60000 makes a file one minute
     * older than one written with age 0, which sets the order in the recent strip.
     */
    private File photo(String folder, String name, long age) throws Exception {
        File file = new File(storage, folder + "/" + name);
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /**
     * Permissions are granted before the build because the activity requests them during setup
     * when they are missing, as the refusal test shows.
     */
    private MainActivity main(Intent intent, boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs work posted during setup so that views reflect loaded data before the assertions.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Each call consumes one queued intent and returns null when none is left, so calls must
     * follow the clicks in order.
     */
    private Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensSplashThenMainWithTheHomeTabAndTheService() {
        // Nothing has been built yet, so first_launch_time is already written when the application
        // starts.
        assertTrue(SharedPrefsProvider.getLocalStatShared(app).contains("first_launch_time"));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // The "from"="toolbar" extra matches what the ongoing notification sends. The splash
        // screen forwards to MainActivity and finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher.putExtra("from", "toolbar")).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = main(started, true);
        assertTrue(activity.findViewById(R.id.function_layout).isShown());
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.permission_refuse_layout).getVisibility());
        // Setting up MainActivity starts MagicPhotoService.
        assertEquals(MagicPhotoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity activity = main(new Intent(), true);
        activity.findViewById(R.id.grid_layout).performClick();
        assertEquals(GridActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.beauty_layout).performClick();
        assertEquals(BeautyActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.magic_layout).performClick();
        assertEquals(MagicActivity.class.getName(), next(activity).getComponent().getClassName());
        // The scrapbook tile reuses BeautyActivity and picks its mode through the
        // beauty_direct_action extra, expected here as 16.
        activity.findViewById(R.id.scrapbook_layout).performClick();
        Intent scrapbook = next(activity);
        assertEquals(BeautyActivity.class.getName(), scrapbook.getComponent().getClassName());
        assertEquals(16, scrapbook.getIntExtra("beauty_direct_action", 0));
        activity.findViewById(R.id.gallery_layout).performClick();
        Intent gallery = next(activity);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("from_main", gallery.getStringExtra("gallery_from"));
    }

    @Test
    public void recentStripListsTheNewestPhotosAndOpensTheCollage() throws Exception {
        // old.jpg is one minute older than new.jpg, so new.jpg sorts first in the strip.
        photo("DCIM/Camera", "old.jpg", 60000);
        File newest = photo("DCIM/Camera", "new.jpg", 0);
        MainActivity activity = main(new Intent(), true);
        RecyclerView strip = activity.findViewById(R.id.recent_photo_gallery);
        // A RecyclerView creates no child views until it is measured and laid out. The 1000x200
        // bounds make room for all three cells, so getChildAt can reach them.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        // Two photos and the "more" cell.
        assertEquals(3, strip.getAdapter().getItemCount());
        // Child 0 is the newest photo. Its file path travels as the data URI of the GridActivity
        // intent.
        strip.getChildAt(0).performClick();
        Intent grid = next(activity);
        assertEquals(GridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(newest.getPath(), grid.getData().getPath());
        // The collage starts with that photo instead of asking for one.
        GridActivity collage = Robolectric.buildActivity(GridActivity.class, grid).setup().get();
        // Null here means the collage started no picker of its own.
        assertNull(shadowOf(collage).getNextStartedActivity());
        // Child 2 is the "more" cell that follows the two photos.
        strip.getChildAt(2).performClick();
        assertEquals(GalleryActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionTheRefusedPanelAsksAgainUntilGranted() {
        // With no grant, the activity asks for both storage permissions as soon as it is set up.
        MainActivity activity = main(new Intent(), false);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric does not answer permission requests, so the result is delivered by hand with
        // request code 1 and a denial.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        View refused = activity.findViewById(R.id.permission_refuse_layout);
        assertTrue(refused.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.function_layout).getVisibility());
        // The last request object is kept so that the identity check below proves the click on the
        // refusal panel issued a fresh request.
        Object first = shadowOf(activity).getLastRequestedPermission();
        refused.performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission() != first);
        // The shadow grant comes before the result is delivered, so any permission check the
        // activity makes while handling the result also passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.findViewById(R.id.function_layout).isShown());
        assertTrue(activity.findViewById(R.id.recent_photo_layout).isShown());
        assertEquals(View.GONE, refused.getVisibility());
    }

    @Test
    public void avatarLoginComesBackNotLoggedIn() {
        MainActivity activity = main(new Intent(), true);
        activity.findViewById(R.id.user_avatar).performClick();
        // Lets the login flow finish. In this environment it leaves no current access token.
        ShadowLooper.idleMainLooper();
        assertNull(AccessToken.getCurrentAccessToken());
        activity.findViewById(R.id.tab_mine).performClick();
        assertEquals(app.getString(R.string.visitor), ((android.widget.TextView) activity.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void mineTabShowsSavedPhotosOpensDetailsDropsADeletedOneAndOpensSettings() throws Exception {
        // camera.jpg lies outside the folder named after app_name and saved.jpg lies inside it.
        // Mine lists only the latter.
        photo("DCIM/Camera", "camera.jpg", 0);
        File saved = photo(app.getString(R.string.app_name), "saved.jpg", 0);
        MainActivity activity = main(new Intent(), true);
        activity.findViewById(R.id.tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        // The edit prompt stays hidden while Mine has saved photos.
        assertEquals(View.GONE, activity.findViewById(R.id.text_click_edit).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.recyler_blank);
        // Measuring and laying out are needed before getChildAt returns the header and photo
        // cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The header and the one saved photo.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Child 0 is the header, so the photo cell is child 1.
        grid.getChildAt(1).findViewById(R.id.blank_SimpleDraweeView).performClick();
        Intent details = next(activity);
        assertEquals(PhotoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(saved.getPath(), ((List<PhotoInfo>) details.getSerializableExtra("DetailsPhotoList")).get(0).photoPath);
        // The position counts into the photo list, not into the adapter, so the header is excluded
        // and the first photo is 0.
        assertEquals(0, details.getIntExtra("DetailsPosition", -1));
        // Deleted there, the photo is gone from Mine on the way back.
        PhotoDetailsActivity photo = Robolectric.buildActivity(PhotoDetailsActivity.class, details).setup().get();
        photo.findViewById(R.id.btn_details_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(photo.isFinishing());
        // Cycling the lifecycle reloads Mine, which leaves only the header: one item.
        controller.pause().stop().restart().resume();
        assertEquals(1, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.relat_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
        // Opening settings also finishes MainActivity. SettingsActivity's back row later reopens
        // it with "from"="setting".
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMineTabOpensTheEditor() {
        // No photos are written, so Mine is empty and shows the edit prompt.
        MainActivity activity = main(new Intent(), true);
        activity.findViewById(R.id.tab_mine).performClick();
        View edit = activity.findViewById(R.id.text_click_edit);
        assertTrue(edit.isShown());
        edit.performClick();
        assertEquals(BeautyActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void fromExtraOpensTheShortcutsScreenOrTheMineTab() {
        // Each main() builds a new activity and replaces controller. "gallery_shortcut" and
        // "camera_shortcut" are the values the settings shortcuts put into their intents.
        MainActivity activity = main(new Intent().putExtra("from", "gallery_shortcut"), true);
        assertEquals(GalleryActivity.class.getName(), next(activity).getComponent().getClassName());
        activity = main(new Intent().putExtra("from", "camera_shortcut"), true);
        assertEquals(CameraActivity.class.getName(), next(activity).getComponent().getClassName());
        // "setting" is what SettingsActivity's back row sends. It selects the Mine tab with the
        // settings row visible.
        activity = main(new Intent().putExtra("from", "setting"), true);
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertTrue(activity.findViewById(R.id.relat_setting).isShown());
    }
}
