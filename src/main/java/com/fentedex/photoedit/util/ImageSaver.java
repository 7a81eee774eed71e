/*
 * Encodes a bitmap as a quality-100 JPEG in memory and writes it to the given path, in three
 * variants that differ only in checks and return value. The context variant requires a PhotoEdit
 * folder under the public Pictures directory and then broadcasts a media scan of the written file.
 * The other two only write, returning a file Uri or the File.
 */
package com.fentedex.photoedit.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    public static Uri savePicture(Context context, Bitmap bitmap, String path) {
        Uri uri = null;
        File folderPc  = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PhotoEdit");
        // When the PhotoEdit folder is missing and cannot be created, nothing is written and null
        // is returned; the file itself goes to path, not necessarily into that folder.
        if (!folderPc.exists() && !folderPc.mkdirs()) {
        } else {
            File pictureFile = new File(path);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(bytes.toByteArray());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The scan request and the Uri follow even when the write threw.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            uri = Uri.fromFile(pictureFile);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        }
        return uri;
    }
    public static Uri savePicture(Bitmap bitmap, String path) {
        File pictureFile = new File(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                fos.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(pictureFile);
    }
    public static File savePictureFile(Bitmap bitmap, String path) {
        File pictureFile = new File(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                fos.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            // Null tells the caller the write failed; savePicture returns a Uri either way.
            pictureFile = null;
            e.printStackTrace();
        }
        return pictureFile;
    }
}
