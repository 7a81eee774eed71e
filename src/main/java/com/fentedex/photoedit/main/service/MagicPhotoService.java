/*
 * Watches the external images collection and posts a new-photo notification for pictures that are
 * not in the app's save or camera folders. onCreate creates the notification channel, registers
 * the content observer and sets up a NotificationController that shows the persistent shortcut
 * notification; onDestroy undoes both registrations. Bound clients reach it through the
 * MagicPhotoServiceStub binder. Its calls either forward to the controller or store the language
 * in the remote settings preferences. onStart makes it a foreground service with a plain
 * notification on the same channel.
 */
package com.fentedex.photoedit.main.service;

import android.app.Notification;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fentedex.photoedit.MagicPhotoServiceStub;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.ImageSaver;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.service.notification.NotificationController;
import com.fentedex.photoedit.util.NotificationHelper;

public class MagicPhotoService extends Service {
    /**
     * Set in onCreate, which runs before onBind hands out the binder, so the stub methods find it
     * assigned.
     */
    NotificationController notificationController = null;

    public MagicPhotoService() {
        super();
    }

    private final MagicPhotoServiceStub binder = new MagicPhotoServiceStub() {

        @Override public void notificationRefresh() throws RemoteException {
            // Only schedules: the controller redraws half a second later.
            notificationController.notificationRefresh();
        }

        @Override public void setNotificationSwitcher(boolean useable) throws RemoteException {
            notificationController.notificationSwitcher(useable);
        }

        @Override public void updateLanguage(String language) throws RemoteException {
            // Stores the raw string; setLanguage below then rewrites the same key as "en" or "zh".
            SharedPreferences shared = SharedPrefsProvider.getRemoteSettingShared(MagicPhotoService.this);
            shared.edit().putString("lion_language", language).commit();
            if (notificationController != null) {
                notificationController.setLanguage(language);
                // Refreshing after the locale change lets the rebuilt notification pick up strings
                // in the new language.
                notificationController.notificationRefresh();
            }
        }

        @Override public void updateVideoThumbnail(String videoId) throws RemoteException {
        }
    };
    /**
     * Kept as strings so onChange can compare them with the notified URI.
     */
    final String imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    final String videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
    final String[] imageProjection = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };
    final String[] videoProjection = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED
    };
    /**
     * Newest first, so when the URI is the whole collection, moveToFirst lands on the most
     * recently added row.
     */
    private final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
    private final int limit = 10;
    /**
     * With a null handler, onChange is delivered on a binder thread, not the main thread.
     */
    private ContentObserver observer = new ContentObserver(null) {
        public void onChange(boolean selfChange, Uri uri) {
            // The collection URI or, as MediaStore notifies since Android 11, an item URI such as
            // ".../images/media/42", whose query gives just that photo.
            if (uri.toString().startsWith(imagesUri)) {
                // pictures written by the app itself need no notification
                if(uri.toString().contains(ImageSaver.getSaveDir(MagicPhotoService.this))){
                    return;
                }

                // Stays null until the query returns, so the finally block closes only a cursor
                // that was opened.
                Cursor imageCursor = null;
                try {
                    imageCursor =
                            resolver.query(uri, imageProjection, null, null, sortOrder);
                    // A null cursor or an empty result, such as an item already deleted, posts
                    // nothing.
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        int fileNameIndex =
                                imageCursor.getColumnIndex(
                                        MediaStore.Images.ImageColumns.DISPLAY_NAME);
                        String fileName = imageCursor.getString(fileNameIndex);
                        int dataIndex =
                                imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        String data = imageCursor.getString(dataIndex);
                        int addedDateIndex =
                                imageCursor.getColumnIndex(
                                        MediaStore.Images.ImageColumns.DATE_ADDED);
                        String addedDate = imageCursor.getString(addedDateIndex);
                        int bucketDisplayNameIndex =
                                imageCursor.getColumnIndex(
                                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        String bucketDisplayName = imageCursor.getString(bucketDisplayNameIndex);
                        Log.d("media-co","\nfileName:" + fileName +"\ndata:" + data+ "\naddedDate:" + addedDate+"\nbucketName:**" + bucketDisplayName+ "**\n**"+ImageSaver.getSaveDir(MagicPhotoService.this)+"**"+ImageSaver.getSaveDir(MagicPhotoService.this).contains(bucketDisplayName));
                        // Photos whose bucket is the last folder of the save or camera directory
                        // path are skipped.
                        if(!ImageSaver.getSaveDir(MagicPhotoService.this).endsWith("/" + bucketDisplayName + "/")&&!ImageSaver.getCameraDir(MagicPhotoService.this).endsWith("/" + bucketDisplayName + "/")){
                            // Example: with a camera directory ending in "/DCIM/Camera/", bucket
                            // "Camera" is skipped while bucket "Screenshots" passes both checks
                            // and gets a notification with its DATA path.
                            NotificationHelper.showNewPhotoNotification(MagicPhotoService.this,data);
                        }

                    }
                } catch (Exception e) {
                    // Any failure, including a missing column whose index is -1, ends the handling
                    // of this one change.
                    e.printStackTrace();
                } finally {
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                }

            } else if (uri.toString().matches(videosUri)) {
                Cursor videoCursor = null;
                try {
                    videoCursor =
                            resolver.query(uri, videoProjection, null, null, sortOrder);
                    if (videoCursor != null && videoCursor.moveToFirst()) {
                        int fileNameIndex =
                                videoCursor.getColumnIndex(
                                        MediaStore.Video.Media.DISPLAY_NAME);
                        String fileName = videoCursor.getString(fileNameIndex);
                        int addedDateIndex =
                                videoCursor.getColumnIndex(
                                        MediaStore.Video.Media.DATE_ADDED);
                        String addedDate = videoCursor.getString(addedDateIndex);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (videoCursor != null) {
                        videoCursor.close();
                    }
                }
            }
            // The base implementation calls the single-argument onChange.
            super.onChange(selfChange, uri);
        }
    };

    @Override public IBinder onBind(Intent intent) {
        // Every client gets the same stub instance.
        return this.binder;
    }

    /**
     * Set in onCreate; both the observer queries and onDestroy use it.
     */
    ContentResolver resolver = null;
    @Override public void onCreate() {
        super.onCreate();
        // The channel has to exist before anything is posted on CHANNEL_ID, both by the controller
        // and by the foreground notification.
        NotificationHelper.createNotificationChannel(this);
        resolver = getContentResolver();
        // true also delivers changes to descendant URIs, such as single-item URIs.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                                         observer
                                        );
        // initInstance makes a new controller for this service, replacing one left by a destroyed
        // service.
        notificationController = NotificationController.initInstance(this);
        // Registers the receiver for the notification's camera and gallery buttons on this
        // service.
        notificationController.register(this);
    }

    @Override public void onDestroy() {
        // Stops further onChange calls into this destroyed service.
        resolver.unregisterContentObserver(observer);
        if (notificationController != null) {
            // Also cancels the shortcut notification before dropping the receiver.
            notificationController.unregister();
        }
        super.onDestroy();
    }

    /**
     * Runs for each start request and re-posts the notification under id 10001, which is separate
     * from the controller's 10002.
     */
    @Deprecated @Override public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Notification notification =
                new NotificationCompat.Builder(this, NotificationHelper.CHANNEL_ID).setSmallIcon(R.drawable.app_logo)
                        .setTicker("Foreground Service Started.").setWhen(System.currentTimeMillis()).build();
        // Binds the service to a visible notification so the system treats it as running in the
        // foreground.
        startForeground(10001, notification);
    }
}
