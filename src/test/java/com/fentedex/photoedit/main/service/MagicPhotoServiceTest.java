/*
 * Tests MagicPhotoService. Once bound, it posts ongoing notification 10002, whose views launch the
 * splash screen, the camera and the gallery, and it posts the notification again when it is
 * created anew. Its tip text follows the language stored in local settings, which LocalService
 * copies into the service's settings. The service also watches MediaStore inserts. A photo outside
 * the app's folder brings notification 110, which opens BeautyActivity, and a start command makes
 * the service foreground with 10001. posted() waits 600 ms because the ongoing notification
 * appears after a delay. click() inflates a notification's views and clicks one of them.
 */
package com.fentedex.photoedit.main.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.camera.activity.CameraActivity;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.activity.SplashActivity;
import com.fentedex.photoedit.main.service.notification.NotificationController;
import com.fentedex.photoedit.util.NotificationHelper;
import com.fentedex.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicPhotoServiceTest {
    private Application app;
    private NotificationManager notifications;

    /**
     * What the system does when the settings screens bind LocalService: it creates MagicPhotoService
     * and LocalService and hands each binder to its binder. The controller is a process-wide
     * singleton, cleared here as a new process would have it.
     */
    public static MagicPhotoService bindServices(Application app) throws Exception {
        // The static field is reset through reflection so that each call starts with a new
        // controller.
        Field instance = NotificationController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MagicPhotoService remote = Robolectric.buildService(MagicPhotoService.class).create().get();
        Intent remoteIntent = new Intent(app, MagicPhotoService.class);
        // The shadow application returns this binder to any bindService call with the same intent,
        // which connects the services without a system.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(remoteIntent, remoteIntent.getComponent(), remote.onBind(remoteIntent));
        LocalService local = Robolectric.buildService(LocalService.class).create().get();
        Intent localIntent = new Intent(app, LocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(localIntent, localIntent.getComponent(), local.onBind(localIntent));
        // Delivers the pending service connections before returning.
        ShadowLooper.idleMainLooper();
        return remote;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns null if nothing was posted under that id after the wait.
     */
    private Notification posted(int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(notifications).getNotification(id);
    }

    private View click(Notification notification, int id) {
        FrameLayout parent = new FrameLayout(app);
        // Applying the RemoteViews to a throwaway parent gives real views, whose clicks fire the
        // notification's pending intents.
        View bar = notification.contentView.apply(app, parent);
        bar.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return bar;
    }

    @Test
    public void ongoingNotificationOpensTheAppTheCameraAndTheGallery() throws Exception {
        bindServices(app);
        Notification bar = posted(10002);
        assertNotNull(bar);
        // The flags must be exactly these two.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR, bar.flags);
        assertEquals(NotificationHelper.CHANNEL_ID, bar.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel(NotificationHelper.CHANNEL_ID).getImportance());

        View view = click(bar, R.id.liner_main);
        assertEquals(app.getString(R.string.notifi_tips1), ((TextView) view.findViewById(R.id.text_tips)).getText().toString());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The same "from"="toolbar" extra that MainActivityTest passes to the splash screen.
        assertEquals("toolbar", launch.getStringExtra("from"));

        click(bar, R.id.liner_function);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("toolbar", camera.getStringExtra("from"));

        click(bar, R.id.liner_function_gallery);
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("gallery_notification", gallery.getStringExtra("gallery_from"));
    }

    @Test
    public void serviceCreatedAgainShowsItsNotificationAgain() throws Exception {
        MagicPhotoService first = bindServices(app);
        assertNotNull(posted(10002));
        first.onDestroy();
        // onDestroy removes the ongoing notification right away.
        assertNull(shadowOf(notifications).getNotification(10002));

        // Creating the service again is enough to post the notification again. No new binding is
        // made.
        Robolectric.buildService(MagicPhotoService.class).create();
        click(posted(10002), R.id.liner_function);
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedChineseReachesTheNotificationThroughLocalService() throws Exception {
        // commit() writes synchronously, so the value is stored before the services bind and read
        // it.
        SharedPrefsProvider.getLocalSettingShared(app).edit().putString("lion_language", "zh").commit();
        MagicPhotoService service = bindServices(app);
        // The value reached the service's own settings through the binding.
        assertEquals("zh", SharedPrefsProvider.getRemoteSettingShared(service).getString("lion_language", ""));
        View view = click(posted(10002), R.id.liner_main);
        // The tip text now comes from the stored language's resources.
        assertEquals("点击编辑您的照片", ((TextView) view.findViewById(R.id.text_tips)).getText().toString());
    }

    @Test
    public void newPhotoOutsideTheAppFoldersIsAnnouncedAndOpensTheEditor() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        MediaStoreProvider.setFolder(storage);
        // The same media-provider setup as in MainActivityTest, so inserts reach the service's
        // observer.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MagicPhotoService service = Robolectric.buildService(MagicPhotoService.class).create().get();

        insert(new File(storage, app.getString(R.string.app_name) + "/saved.jpg"));
        // A photo in the folder named after app_name is not announced.
        assertNull(shadowOf(notifications).getNotification(110));

        File photo = insert(new File(storage, "DCIM/Camera/new.jpg"));
        // Checked without idling, so the test expects the announcement posted by the time insert
        // returns.
        Notification announced = shadowOf(notifications).getNotification(110);
        assertNotNull(announced);
        assertEquals(NotificationHelper.CHANNEL_ID, announced.getChannelId());
        // The content intent must be an immutable PendingIntent.
        assertTrue(shadowOf(announced.contentIntent).isImmutable());
        announced.contentIntent.send();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BeautyActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("notification", editor.getStringExtra("from"));
        // The new photo reaches the editor as a file URI in beauty_input_uri.
        assertEquals(Uri.fromFile(photo), editor.getParcelableExtra("beauty_input_uri"));

        // A start command makes the service foreground with notification 10001 on the shared
        // channel.
        service.onStartCommand(new Intent(app, MagicPhotoService.class), 0, 1);
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(NotificationHelper.CHANNEL_ID, shadowOf(service).getLastForegroundNotification().getChannelId());

        // A destroyed service announces nothing more.
        notifications.cancel(110);
        service.onDestroy();
        insert(new File(storage, "DCIM/Camera/later.jpg"));
        assertNull(shadowOf(notifications).getNotification(110));
    }

    /**
     * Writes a 40x30 JPEG and inserts a MediaStore row whose DATA column holds its path. That
     * insert is what the service's observer reacts to.
     */
    private File insert(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}
