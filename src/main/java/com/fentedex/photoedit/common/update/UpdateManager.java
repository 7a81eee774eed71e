/*
 * Runs the app's self-update. The constructor fetches UpdateInfo at once, isUpdatable decides
 * whether to prompt and records that a prompt happened, and update either opens the given URL
 * (Google Play case) or shows the provider's dialog and downloads the APK on a new thread. The
 * download writes to the public Downloads folder and signals the Handler with 999 after each read
 * and 998 at end of stream. It then dismisses the dialog and, if the download finished, starts the
 * installer only when the file's signing certificates match the installed app's. Setting cancelled
 * stops the loop after the current write.
 */
package com.fentedex.photoedit.common.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class UpdateManager {

	private Context context;
	private SharedPreferences prefs;
	Handler handler;
	private DialogProvider dialogProvider;
	Dialog dialog;
	boolean cancelled =false;
	String apkName = "nextVersion.apk";// 下载后的包名

	/**
	 * Set only by the download thread, and installApk reads it to find the file.
	 */
	String downloadDir;
	boolean downloaded = false;

	int progress = 0;
	UpdateInfo updateInfo;

	public UpdateManager(Context context,SharedPreferences prefs,Handler handler, DialogProvider dialogProvider) {
		this.context = context;
		this.prefs = prefs;
		this.handler = handler;
		this.dialogProvider = dialogProvider;
		// The network lookup runs in the constructor, so construction waits for the request and
		// later calls see that one snapshot.
		updateInfo = UpdateChecker.getUpdateInfo(context);
	}

	final void installApk() {
		File apkfile = new File(downloadDir, apkName);
		// A missing file or mismatched signers means no installer is started.
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeThisApp(apkfile)) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	private boolean isSignedLikeThisApp(File apkfile) {
		try {
			PackageManager pm = context.getPackageManager();
			// Reads the certificates from the archive; a null result or an empty list rejects the
			// install.
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so order and duplicates don't matter; {A} against {A,B} fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void downLoad() {
		new Thread(new Runnable() {
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(updateInfo.getUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();
					// The target folder is set on every download, so installApk uses the folder
					// from the latest run.
					File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					downloadDir = file.toString();
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(downloadDir, apkName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// The running byte total drives progress: 51200 of 102400 bytes gives 50;
						// getContentLength is -1 when the size is unknown.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// Sent on every pass, including the last one just before 998.
						handler.sendEmptyMessage(999);
						// Only reaching the end of the stream sets downloaded, so a cancelled or
						// failed download never installs.
						if (numread <= 0) {
							handler.sendEmptyMessage(998);
							downloaded = true;
							// 下载完成
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelled);
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes the streams if the body threw before reaching the explicit closes.
					try {
						if (fos != null)
							fos.close();
						if (is != null)
							is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs whether the download finished, failed or was cancelled.
				if (dialog != null)
					dialog.dismiss();
				if (downloaded)
					installApk();
			}
		}).start();
	}

	public  String getFormatDate() {
		// Locale.ENGLISH keeps the yyyy-MM-dd digits ASCII whatever the device locale is.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		return format.format(new Date());
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public boolean isShowUpdateInfo() {
		return updateInfo.isShowUpdateInfo();
	}
	
	public boolean isShown(){
		// Counts as shown if a prompt happened today or for the same newest version: with a stored
		// "42" and a newest version of 42, it is true on any later day.
		return getFormatDate().equals(prefs.getString("last_show_date", "")) || String.valueOf(updateInfo.getNewestVersion()).equals(prefs.getString("newest_version", ""));
	}

	public boolean isUpdatable() {
		// forceUpdate bypasses isShown. A true result writes both keys, so a second call on the
		// same day returns false unless the update is forced.
		boolean result = updateInfo.isUpdatable() && ((updateInfo.isForceUpdate()) || !isShown());
		if (result) {
			prefs.edit().putString("last_show_date", getFormatDate()).commit();
			prefs.edit().putString("newest_version",String.valueOf(updateInfo.getNewestVersion())).commit();
		}
		return result;
	}

	public void update() {
		// In the Google Play case the URL is opened in a viewer; otherwise the download starts
		// only when the provider returns a dialog.
		if (updateInfo.isGooglePlay()) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
		} else {
			dialog = dialogProvider.getDialog();
			if (dialog != null) {
				dialog.show();
				downLoad();
			}
		}
	}
}
