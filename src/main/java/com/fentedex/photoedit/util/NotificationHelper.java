/*
 * Posts the notification for a new photo: it decodes the file and shows the current time and a
 * rounded thumbnail in custom layouts. On Lollipop and later an expanded layout adds a larger
 * preview, and a tap opens BeautyActivity on that photo. On Android 8.0 and later
 * createNotificationChannel must have run first, because the builder posts to CHANNEL_ID and a
 * notification for a channel that does not exist is not shown.
 */
package com.fentedex.photoedit.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.utils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {
    /** The app's one notification channel (API 26+), silent like the notifications before it. */
    public static final String CHANNEL_ID = "magicphoto";

    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26; creating one whose id already exists does not add a
        // second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void showNewPhotoNotification(Context context, String absolutePath) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
        // A missing or undecodable file posts nothing.
        if (bitmap != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String mDate = sdf.format(new Date());
            // The 12-hour pattern pads the hour, so 09:05 PM is shortened to 9:05 PM.
            if(mDate.startsWith("0")){
                mDate = mDate.substring(1,mDate.length());
            }
            Intent intent = new Intent(context, BeautyActivity.class);
            intent.putExtra("from","notification");
            intent.putExtra("beauty_input_uri", Uri.fromFile(new File(absolutePath)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 200 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
            // are replaced by the newest photo's; FLAG_IMMUTABLE is required when targeting
            // Android 12 or later.
            PendingIntent resultPIntent = PendingIntent.getActivity(context, 200, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(resultPIntent);
            RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.remoteview_small);
            mContentView.setTextViewText(R.id.content_text, mDate);
            mContentView.setTextViewText(R.id.content_title, context.getResources().getString(R.string.notification_new_photo));
            Bitmap small_bitmap = BitmapUtils.getNotificationRoundedSmallImage(context, bitmap,4);
            mContentView.setImageViewBitmap(R.id.small_img, small_bitmap);
            mBuilder.setContent(mContentView);
            mBuilder.setSmallIcon(R.drawable.status_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.status_icon));
            Notification notification = mBuilder.build();
            // The assignment replaces any flags the builder set with FLAG_AUTO_CANCEL alone, so a
            // tap dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RemoteViews mContentView2 = new RemoteViews(context.getPackageName(), R.layout.remoteview_new_photo);
                Bitmap big_bitmap = BitmapUtils.getNotificationRoundedBigImage(context, bitmap,4);
                mContentView2.setImageViewBitmap(R.id.photo_preview,big_bitmap);
                mContentView2.setTextViewText(R.id.content_title, context.getResources().getString(R.string.notification_new_photo));
                mContentView2.setTextViewText(R.id.content_desc, mDate);
                notification.bigContentView = mContentView2;
            }
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 110 makes each new photo replace the previous notification instead of
            // adding another.
            mNotificationManager.notify(110, notification);
        }
    }
}
