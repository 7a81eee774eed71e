package com.fentedex.photoedit.main.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentedex.photoedit.common.utils.ImageSaver;
import com.fentedex.photoedit.main.model.PhotoBucketInfo;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads photos, albums and videos from the media store, newest first, and loads bitmaps. A query
 * that fails (no storage permission, no provider) gives an empty list or null instead of an
 * exception.
 */
public class MediaStoreHelper {

    private static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };
    private static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION
    };
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

    /**
     * Bitmaps are decoded at most this many pixels on the longer side, the largest texture most
     * GPUs take.
     */
    private static final int MAX_BITMAP_SIZE = 2048;

    /**
     * The count newest photos; albumName limits them to one album, null means all albums.
     */
    public static List<PhotoInfo> getRecentPhotos(Context context, int count, String albumName) {
        if (albumName == null) {
            return queryPhotos(context, null, null, count);
        }
        return queryPhotos(context, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{albumName}, count);
    }

    /**
     * The photos the app saved, i.e. those in ImageSaver.getSaveDir.
     */
    public static List<PhotoInfo> getAllMagicPhotos(Context context) {
        return queryPhotos(context, MediaStore.Images.ImageColumns.DATA + " LIKE ?",
                new String[]{ImageSaver.getSaveDir(context) + "%"}, 0);
    }

    /**
     * Every album with its photos. The album with the newest photo comes first, and its cover is
     * that photo.
     */
    public static List<PhotoFolderInfo> getAllPhotoFolder(Context context) {
        LinkedHashMap<String, PhotoFolderInfo> folders = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null, SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                PhotoInfo photo = readPhoto(cursor);
                String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                PhotoFolderInfo folder = folders.get(folderId);
                if (folder == null) {
                    folder = new PhotoFolderInfo();
                    folder.folderId = folderId;
                    folder.folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    folder.folderPath = new File(photo.photoPath).getParent();
                    folder.coverPhoto = photo;
                    folder.photoList = new ArrayList<>();
                    folders.put(folderId, folder);
                }
                folder.photoList.add(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Every video, newest first. title holds the file path, albumPath the media id (the name of
     * its thumbnail file), path the date added and albumName the duration as text. thumbPath
     * stays empty until VideoSelectActivity makes the thumbnail.
     */
    public static List<PhotoBucketInfo> getAllVideo(Context context) {
        List<PhotoBucketInfo> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null, SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                PhotoBucketInfo video = new PhotoBucketInfo();
                video.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                video.albumPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                video.time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED)) * 1000L;
                video.path = CommonUtils.getDateStringFromLong2(video.time);
                video.albumName = CommonUtils.formatVideoTime(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                video.thumbPath = "";
                videos.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * The newest photo of the album with this name, or null when it has none.
     */
    public static PhotoInfo getLatestPhotoByAlbum(Context context, String albumName) {
        List<PhotoInfo> photos = getRecentPhotos(context, 1, albumName);
        return photos.isEmpty() ? null : photos.get(0);
    }

    public static List<PhotoInfo> getAllPhotosByAlbum(Context context, String albumName) {
        return getRecentPhotos(context, 0, albumName);
    }

    /**
     * Removes the photo's media store row and its file.
     */
    public static void deletePhoto(Context context, PhotoInfo photo) {
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{photo.photoPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(photo.photoPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Decodes a file or content Uri, sampled down by powers of two to at most MAX_BITMAP_SIZE on
     * the longer side, and turned upright by the file's EXIF orientation. Null when it can't be
     * read or decoded.
     */
    public static Bitmap getLocalBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > MAX_BITMAP_SIZE
                    || options.outHeight / options.inSampleSize > MAX_BITMAP_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap != null && isFileUri(uri)) {
                int degree = readPictureDegree(uri.getPath());
                if (degree != 0) {
                    bitmap = rotateBitmap(bitmap, degree);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) that the image's EXIF orientation asks for; 0
     * when there is none or the file can't be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A new bitmap turned clockwise by degree; the old one is recycled. If the new one can't be
     * made, the old one is returned unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs the query on the image collection and reads at most count rows (all when count is 0).
     */
    private static List<PhotoInfo> queryPhotos(Context context, String selection, String[] selectionArgs, int count) {
        List<PhotoInfo> photos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, selection, selectionArgs, SORT_ORDER);
            while (cursor != null && (count <= 0 || photos.size() < count) && cursor.moveToNext()) {
                photos.add(readPhoto(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;
    }

    /**
     * The current row of a cursor over IMAGE_PROJECTION. date is the date added as text, time the
     * same in milliseconds.
     */
    private static PhotoInfo readPhoto(Cursor cursor) {
        PhotoInfo photo = new PhotoInfo();
        photo.photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        photo.photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        photo.title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
        photo.imageType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
        photo.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
        photo.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
        photo.size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
        photo.orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
        photo.time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000L;
        photo.date = CommonUtils.getTimeString(photo.time);
        return photo;
    }

    private static boolean isFileUri(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    /**
     * A Uri without a scheme is read as a file path.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = isFileUri(uri) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
