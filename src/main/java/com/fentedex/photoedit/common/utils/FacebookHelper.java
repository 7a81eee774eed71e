/*
 * Wraps Facebook SDK calls together with a small on-disk picture cache keyed by Facebook ID.
 * Pictures are written as JPEG files into an fb_pic folder under the app's cache directory and are
 * later found again by the same ID. Login and sharing pass straight to the SDK's LoginManager and
 * ShareDialog. On the error paths the methods print the stack trace and return null or false
 * rather than throwing.
 */
package com.fentedex.photoedit.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.fentedex.photoedit.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class FacebookHelper {

	private static String getFbCacheDir(Context c) {

		try {
			String fp = c.getCacheDir().getAbsolutePath() + File.separator
					+ "fb_pic";

			File f = new File(fp);
			if (!f.exists()) {
				// mkdir creates only this one level, directly under the app's cache directory.
				f.mkdir();
			}
			return fp;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static void cacheFBPic(Context c, String fbId, Bitmap btm) {
		String fp = getFbCacheDir(c) + File.separator + fbId;
		File f = new File(fp);
		try {
			if (f.exists()) {
				// Any earlier picture for this ID is removed before the new one is written.
				f.delete();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The whole image is first encoded into memory as a JPEG at quality 100 and then
			// written in one call; try-with-resources closes the file even if the write fails.
			btm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(bytes
						.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getCacheFBPicPath(Context c, String fbId) {
		String cacheDir = getFbCacheDir(c);
		if (null != cacheDir) {
			String fp = cacheDir + File.separator + fbId;
			File f = new File(fp);
			// Returns a path only when a picture for this ID was cached earlier; null means no
			// cached file or no cache directory.
			if (f.exists()) {
				return fp;
			}
		}
		return null;
	}

	public static Uri getFBPicUri(Context context, String fbID, int w,
			int h) {
		try {
			// Builds the profile picture URI for the requested width and height; any exception is
			// logged and gives null.
			return ImageRequest.getProfilePictureUri(fbID, w, h);
		} catch (FacebookException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isShowFB(Context c) {

		boolean b = true;
		try {
			// False only when none of the three packages (Facebook, Facebook Lite, Instagram) is
			// installed; if the check itself throws, the default true stands.
			if (!CommonUtils.isAppInstalled(c, "com.facebook.katana")
					&& !CommonUtils.isAppInstalled(c, "com.facebook.lite")
					&& !CommonUtils.isAppInstalled(c, "com.instagram.android")) {
				b = false;
			}

		} catch (Exception e) {

		}

		return b;
	}

	/**
	 * Starts a read-permission login and registers callback on callbackManager for the
	 * result.
	 */
	public static void loginFB(Activity activity,
			List<String> permissions, CallbackManager callbackManager, FacebookCallback callback) {

		LoginManager loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(activity, permissions);
		// The callback is registered on callbackManager right after the login request is issued.
		loginManager.registerCallback(callbackManager, callback);
	}

	public static Boolean sharePhotoToFb(Uri imgUri, Activity activity) {
		SharePhoto photo = new SharePhoto.Builder()
				.setImageUrl(imgUri).build();
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo).build();
		ShareDialog dialog = new ShareDialog(
				activity);
		boolean ret = false;
		// Shares only through the native app mode; when that mode cannot show this content,
		// nothing is shown and false is returned.
		if (dialog.canShow(content, ShareDialog.Mode.NATIVE)) {
			ret = true;
			dialog.show(content, ShareDialog.Mode.NATIVE);
		}
		return ret;
	}

	public static Boolean shareVideoToFb(Uri imgUri, Activity activity) {
		// The video URI is passed as a local file URL, unlike the photo share, which passes its
		// URI as an image URL.
		ShareVideo video = new ShareVideo.Builder().setLocalUrl(
				imgUri).build();
		ShareVideoContent content = new ShareVideoContent.Builder()
				.setVideo(video).build();
		ShareDialog dialog = new ShareDialog(
				activity);
		boolean ret = false;
		if (dialog.canShow(content, ShareDialog.Mode.NATIVE)) {
			ret = true;
			dialog.show(content, ShareDialog.Mode.NATIVE);
		}
		return ret;
	}

}
