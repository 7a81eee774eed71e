/*
 * Builds the privacy storage paths: a cached root folder under external storage, a data/ subfolder
 * inside it, and file names made from the current time in milliseconds. Each directory getter
 * creates its folder if it is absent.
 */
package com.fentedex.photoedit.album.privacy.paths;

import android.os.Environment;

import java.io.File;

public class PrivacyPaths {

	/**
	 * Number of leading bytes rotated by PrivacyFileEncoder. Its two header rotations invert each
	 * other only when this is 8.
	 */
	public static int headerSize = 8;
	private static String thumbnailSuffix = ".thumbnail";
	private static String conflictSuffix = ".conflict";
	private static String recordSuffix = "_";
	private static String privacyDirectory;

	/**
	 * 返回隐私化文件名
	 */
	public static String generatePrivacyName() {
		return System.currentTimeMillis() + "";
	}

	/**
	 * 返回记录文件路径
	 * 
	 * @param privacyFilePath
	 */
	public static String getDataRecordPath(String privacyFilePath) {
		// The record path is the privacy path plus "_", e.g. ".../data/12345" becomes
		// ".../data/12345_".
		return privacyFilePath + recordSuffix;
	}

	/**
	 * 获取隐私数据文件夹
	 */
	public static String getPrivacyDataDirectory() {
		// getPrivacyDirectory runs first and creates the root folder, which the single-level mkdir
		// below needs.
		String dataPath = getPrivacyDirectory() + "data/";
		File directoryFile = new File(dataPath);

		if (!directoryFile.exists() || !directoryFile.isDirectory()) {
			directoryFile.mkdir();
		}

		return dataPath;
	}

	/**
	 * 获取隐私文件夹
	 */
	public static String getPrivacyDirectory() {
		// The root path is computed once and cached, but the folder check still runs on every
		// call.
		if (privacyDirectory == null) {

			privacyDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zzzPrivacyRootDirectory/";
		}

		File directoryFile = new File(privacyDirectory);

		if (!directoryFile.exists() || !directoryFile.isDirectory()) {
			directoryFile.mkdir();
		}

		return privacyDirectory;
	}

	/**
	 * 返回隐私化文件路径
	 */
	public static String getPrivacyFilePath() {
		return getPrivacyDataDirectory() + generatePrivacyName();
	}
}
