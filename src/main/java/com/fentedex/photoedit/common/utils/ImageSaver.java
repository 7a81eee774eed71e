/*
 * Saves bitmaps as JPEG or PNG files on external storage, in a folder named by a string resource,
 * then asks the media scanner to index the new file. Each save builds the path, creates any
 * missing folders, encodes the whole image into memory and writes it out. It returns a file URI,
 * or null if anything throws. Every save method recycles its bitmap in the finally block, so the
 * bitmap cannot be used after the call, whether it succeeded or failed.
 */
package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.MediaStoreHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {

	public static String getCameraDir(Context context) {

		String save_folder_name = context
				.getString(R.string.camera_folder);

		// The returned path ends with a separator, so a file name can be added directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + save_folder_name + File.separator;
	}

	public static String getSaveDir(Context context) {

		String save_folder_name = context.getString(R.string.app_name);

		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + save_folder_name + File.separator;
	}

	public static Uri saveJPEGResult(Context context, Bitmap bmp, String... b) {
		String save_folder_name = context.getString(R.string.app_name);
		Uri uri = null;
		// An optional first extra argument replaces the folder name; any further values are
		// ignored.
		if (b != null && b.length > 0) {
			save_folder_name = b[0];
		}

		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + save_folder_name + File.separator;
		// The file name is the app name plus the clock in whole seconds: 12345678 ms gives the
		// suffix 12345. Two saves within the same second get the same name, and the second one
		// replaces the first.
		String name = dir + String.format("%s_%d.jpeg",
				context.getString(R.string.app_name),
				System.currentTimeMillis() / 1000L);
		FileOutputStream fos = null;
		try {
			File dirDir = new File(dir);
			if (!dirDir.exists()) {
				dirDir.mkdirs();
			}
			File file = new File(name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			// The file is opened only after encoding has finished, so an encoding failure leaves
			// no file on disk.
			fos = new FileOutputStream(new File(name));
			fos.write(bytes
					.toByteArray());
			// Closed before the URI is built and the scan is requested, so the scanner sees the
			// finished file.
			fos.close();
			uri = Uri.fromFile(file);

			// The broadcast asks the media scanner to index the new file so that it shows up in
			// galleries.
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(uri);
			context.sendBroadcast(scanIntent);
		} catch (Exception e) {
			e.printStackTrace();
			uri = null;
		} finally {
			bmp.recycle();
			closeStream(fos);
		}

		return uri;
	}

	public static Uri saveShutterJPEGResult(Context context, Bitmap bmp) {
		String file_folder_camera_name = context.getResources().getString(
				R.string.camera_folder);
		// Same as saveJPEGResult but into the camera folder; the file name still starts with the
		// app name.
		return saveJPEGResult(context, bmp, file_folder_camera_name);
	}

	public static Uri savePNGResult(Context context, Bitmap bmp) {
		String save_folder_name = context.getString(R.string.app_name);
		String save_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ save_folder_name
				+ File.separator;
		// PNG names use the fixed prefix MagicPhoto, not the app name that JPEG names use.
		String save_file_name = save_path
				+ String.format("%s_%d.png", "MagicPhoto",
						System.currentTimeMillis() / 1000L);
		Uri uri = null;
		FileOutputStream fos = null;
		try {
			File dir = new File(save_path);
			if (!dir.exists()) {

				dir.mkdirs();
			}
			File file = new File(save_file_name);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100,
					bytes);
			fos = new FileOutputStream(new File(
					save_file_name));
			fos.write(bytes
					.toByteArray());
			fos.close();
			uri = Uri.fromFile(file);
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(uri);
			context.sendBroadcast(scanIntent);
		} catch (Exception e) {
			e.printStackTrace();
			uri = null;
		} finally {
			bmp.recycle();
			closeStream(fos);
		}

		return uri;
	}

	public static Uri savePNGResult(Context context,
			Uri originalBitmapUri) {
		String save_folder_name = context.getString(R.string.app_name);

		String save_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ save_folder_name
				+ File.separator;
		String save_file_name = save_path
				+ String.format("%s_%d.png", "MagicPhoto",
						System.currentTimeMillis() / 1000L);
		Uri result = null;
		FileOutputStream fos = null;
		// The bitmap is decoded from the URI here, so this method owns it and recycles it in
		// finally.
		Bitmap bitmap = MediaStoreHelper.getLocalBitmap(context,
				originalBitmapUri);
		try {
			File dir = new File(save_path);
			if (!dir.exists()) {

				dir.mkdirs();
			}
			File file = new File(save_file_name);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					bytes);
			fos = new FileOutputStream(new File(
					save_file_name));
			fos.write(bytes
					.toByteArray());
			fos.close();
			result = Uri.fromFile(file);
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(result);
			context.sendBroadcast(scanIntent);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			bitmap.recycle();
			closeStream(fos);
		}

		return result;
	}

	/**
	 * Closes a stream that a failed write left open; closing one already closed does nothing.
	 */
	private static void closeStream(FileOutputStream stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
