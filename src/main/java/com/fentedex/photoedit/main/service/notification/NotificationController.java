/*
 * Owns the persistent shortcut notification, id 10002, that MagicPhotoService shows. Tapping its
 * body opens the splash screen. Its two buttons send broadcasts to the receiver here, which
 * collapses the status bar and opens the camera or the gallery. initInstance keeps one controller
 * per service instance. Every show goes through the handler after a 500 ms delay, and
 * showNotification checks the "notification" remote preference to decide between posting and
 * cancelling. setLanguage stores the language and switches the service's resources to match, so
 * the next build uses that language's strings. register and unregister must bracket the service's
 * lifetime.
 */
package com.fentedex.photoedit.main.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.camera.activity.CameraActivity;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.activity.SplashActivity;
import com.fentedex.photoedit.main.service.MagicPhotoService;
import com.fentedex.photoedit.util.NotificationHelper;

import java.lang.reflect.Method;
import java.util.Locale;

public class NotificationController {
    /**
     * Replaced whenever a different service instance calls initInstance.
     */
    private static NotificationController instance = null;

    /**
     * Both the camera and the gallery broadcasts collapse the status bar, then open the camera or
     * the gallery.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The panel is collapsed before the activity starts so it is not left open over it.
            collapseStatusBar(context);
            if ("notification_launch_camera".equals(intent.getAction())) {
                context.startActivity(new Intent(context, CameraActivity.class).putExtra("from", "toolbar")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                context.startActivity(new Intent(context, GalleryActivity.class)
                        .putExtra("gallery_from", "gallery_notification").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    /**
     * A Handler made without a looper uses the looper of the constructing thread, which is the
     * main thread when initInstance is called from the service's onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 is the only message this class sends; it means "show or cancel now".
                case 1:
                    showNotification();
                    break;
                default:
                    break;
            }
        }
    };
    MagicPhotoService service;
    /**
     * Never reassigned, so the notification's timestamp stays 0.
     */
    private long whenTime = 0;

    private NotificationController(MagicPhotoService service) {
        this.service = service;
        // Creating the controller is enough to post the notification 500 ms later.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void buildNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service, NotificationHelper.CHANNEL_ID);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setWhen(this.whenTime);

        RemoteViews remoteView = new RemoteViews(service.getPackageName(), R.layout.notification_bar);
        remoteView.setImageViewResource(R.id.imageView, R.drawable.app_logo);
        remoteView.setTextViewText(R.id.text_tips, service.getString(R.string.notifi_tips1));
        remoteView.setTextViewText(R.id.camera_name, service.getString(R.string.notifi_camera));
        remoteView.setTextViewText(R.id.gallery_name, service.getString(R.string.title_gallery));

        Intent launch = new Intent(service, SplashActivity.class);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.putExtra("from", "toolbar");
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
        // FLAG_IMMUTABLE meets the mutability flag that API 31 and up require.
        PendingIntent intentRun = PendingIntent.getActivity(service, 1, launch, PendingIntent
                .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteView.setOnClickPendingIntent(R.id.liner_main, intentRun);

        Intent intentCamera = new Intent("notification_launch_camera");
        // The camera and gallery intents share request code 1 but have different actions, so they
        // remain two distinct PendingIntents.
        PendingIntent pintentCamera = PendingIntent.getBroadcast(service, 1, intentCamera, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(R.id.liner_function,pintentCamera);

        Intent intentGallery = new Intent("notification_launch_gallery");
        PendingIntent pintentGallery = PendingIntent.getBroadcast(service, 1, intentGallery, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(R.id.liner_function_gallery,pintentGallery);

        mBuilder.setContent(remoteView);
        mBuilder.setSmallIcon(R.drawable.status_icon);

        Notification notification = mBuilder.build();
        // Plain assignment leaves only these two flags, so the user cannot clear or swipe away the
        // notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        NotificationManager mNotificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the earlier notification instead of adding
        // another one.
        mNotificationManager.notify(10002, notification);

    }

    /**
     * Changes the service's resource configuration in place, so later getString calls on the
     * service resolve in this locale.
     */
    private void applyLocale(Locale locale) {
        Configuration config = service.getResources().getConfiguration();
        Resources res = service.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = locale;
        res.updateConfiguration(config, dm);
    }

    @SuppressWarnings("unchecked")
    public static void collapseStatusBar(Context context) {
        try {
            // Calls the status bar service by reflection; any failure, such as a missing method or
            // a denied permission, is printed and ignored.
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = statusBarService.getClass();
            Method collapse;

            // the hidden status bar method was renamed after API 16
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getMethod("collapse");
            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Later calls with the same service return the same instance; a service created anew gets a
     * new one.
     */
    public static NotificationController initInstance(MagicPhotoService service) {
        if (instance == null || instance.service != service) {
            instance = new NotificationController(service);
        }
        return instance;
    }

    public void cancelNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as buildNotification, so it removes exactly that notification.
        mNotificationManager.cancel(10002);
    }

    public void notificationRefresh() {
        // Each call queues one more delayed message, so several quick calls rebuild the
        // notification several times.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    public void notificationSwitcher(boolean useable) {
        if (useable) {
            // The flag is stored before the delayed show, so showNotification reads true and
            // builds the notification.
            SharedPreferences shared = SharedPrefsProvider.getRemoteSettingShared(service);
            shared.edit().putBoolean("notification", true).commit();
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            SharedPreferences shared = SharedPrefsProvider.getRemoteSettingShared(service);
            shared.edit().putBoolean("notification", false).commit();
            // A show already queued will read false and cancel again instead of posting.
            cancelNotification();
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_launch_camera");
        filter.addAction("notification_launch_gallery");
        // From API 33 a receiver says whether other apps may send to it; these come from our own
        // notification only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(this.receiver, filter);
        }
    }

    /**
     * Example: "zh-TW" stores "zh" and switches to Chinese. "fr" falls to the current resource
     * locale, and if that is neither English nor Chinese, English is stored and applied.
     */
    public void setLanguage(String language) {
        try {
            if (language.equals("en")) {
                applyLocale(Locale.ENGLISH);
                SharedPrefsProvider.getRemoteSettingShared(service).edit()
                        .putString("lion_language", language).commit();
            } else if (language.contains("zh")) {
                applyLocale(Locale.CHINESE);
                SharedPrefsProvider.getRemoteSettingShared(service).edit()
                        .putString("lion_language", "zh").commit();
            } else {
                Locale locale = service.getResources().getConfiguration().locale;
                if (locale.getLanguage().equals("en")) {
                    SharedPrefsProvider.getRemoteSettingShared(service).edit()
                            .putString("lion_language", "en").commit();
                    applyLocale(Locale.ENGLISH);
                } else if (locale.getLanguage().contains("zh")) {
                    SharedPrefsProvider.getRemoteSettingShared(service).edit()
                            .putString("lion_language", "zh").commit();
                    applyLocale(Locale.CHINESE);
                } else {
                    SharedPrefsProvider.getRemoteSettingShared(service).edit()
                            .putString("lion_language", "en").commit();
                    applyLocale(Locale.ENGLISH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotification() {
        // The default is true, so the notification stays on until notificationSwitcher(false)
        // stores false.
        if (SharedPrefsProvider.getRemoteSettingShared(service).getBoolean("notification", true)) {
            try {
                buildNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.cancelNotification();
        }
    }

    public void unregister() {

        // The notification is removed first because its buttons target the receiver that is about
        // to go away.
        cancelNotification();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and dropped here.
            service.unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }
}
