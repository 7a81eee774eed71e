package com.fentedex.photoedit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fentedex.photoedit.main.service.LocalService;
import com.fentedex.photoedit.main.service.MagicPhotoService;
import com.fentedex.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (README): Robolectric creates MagicPhotoApplication and starts the
 * launcher activity, or the activity named by -Dstart.activity with -Dstart.extras=k=v,k=v. Each
 * activity it starts in turn is followed (one that closes hands its result back), then the window
 * is saved as a PNG under target/.
 * -Dstart.media names the folder of photos that the MediaStore replacement serves; without it a
 * few photos are made for the run in the host's external storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = com.fentedex.stubs.StandInCamera.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Without -Dstart.media the MediaStore serves the host's external storage, where the run
        // makes a few camera photos and where the app saves its own.
        String media = System.getProperty("start.media", "");
        File folder = media.isEmpty() ? Environment.getExternalStorageDirectory() : new File(media);
        if (media.isEmpty()) {
            makePhotos(new File(folder, "DCIM/Camera"));
        }
        MediaStoreProvider.setFolder(folder);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        // A device creates the app's services when a screen binds them: so does the runner.
        for (Class<? extends Service> service : Arrays.asList(MagicPhotoService.class, LocalService.class)) {
            Intent bind = new Intent(app, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(service).create().get().onBind(bind));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        }
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = null;
        while (name != null) {
            intent.setComponent(new ComponentName(app, name));
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            Activity started = controller.get();
            ShadowLooper.idleMainLooper();
            System.out.println("start: opened " + name);
            if (started.isFinishing() && activity != null) {
                // As the system does, a screen that closed hands its result to the one that opened it.
                shadowOf(activity).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                ShadowLooper.idleMainLooper();
            } else {
                activity = started;
            }
            intent = shadowOf(activity).getNextStartedActivity();
            name = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        // Fresco asks for an image once its view is drawn and decodes it on its own threads: draw,
        // give them a moment, deliver their results, and draw again.
        for (int i = 0; i < 10; i++) {
            window.draw(new Canvas(shot));
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        window.draw(new Canvas(shot));
        File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot " + png);
    }

    /**
     * Writes a few plain coloured JPEGs, so the recent photos strip has something to show.
     */
    static File makePhotos(File folder) throws Exception {
        folder.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(folder, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            file.setLastModified(System.currentTimeMillis() - i * 60000L);
        }
        return folder;
    }
}
