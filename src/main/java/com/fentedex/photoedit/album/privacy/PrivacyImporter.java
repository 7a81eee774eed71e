/*
 * Turns a file Uri string into a local path and moves that file into privacy storage through
 * PrivacyFileEncoder. It returns the new path, or null on failure.
 */
package com.fentedex.photoedit.album.privacy;

import android.net.Uri;

import com.fentedex.photoedit.album.privacy.paths.PrivacyPaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PrivacyImporter {

	/**
	 * 将文件移动至隐私目录并编码文件头，首次失败时换一个目标路径重试一次
	 * 
	 * @param path
	 *            文件的Uri字符串
	 * @param mediaId
	 *            类型编号
	 * @param flags
	 *            标记信息
	 * @return 隐私文件路径，失败时为null
	 * @throws UnsupportedEncodingException
	 */
	private String moveToPrivacy(String path, int mediaId, int flags)
			throws UnsupportedEncodingException {
		Uri myUri = Uri.parse(path);
		String uriPath = myUri.getPath();
		// The Uri path is URL-decoded as UTF-8, so "%20" becomes a space before the file is looked
		// up.
		String filePath = URLDecoder.decode(uriPath, "utf-8");
		File sourceFile = new File(filePath);
		if (!sourceFile.exists()) {
			return null;
		}

		PrivacyFileInfo info = new PrivacyFileInfo();
		info.type = mediaId;
		info.flags = flags;
		info.timestamp = System.currentTimeMillis();
		info.fileName = sourceFile.getName();
		info.sourcePath = filePath;
		info.destPath = PrivacyPaths.getPrivacyFilePath();
		// On failure, a second destination path is taken. Names come from the clock, so the second
		// path differs only once the millisecond has changed.
		if (!PrivacyFileEncoder.getInstance().encodeFile(info)) {
			info.destPath = PrivacyPaths.getPrivacyFilePath();
			if (!PrivacyFileEncoder.getInstance().encodeFile(info)) {
				// 两次均失败时不做处理
				return null;
			}
		}
		return info.destPath;
	}

	/**
	 * 图片移动至隐私空间
	 * 
	 * @param path
	 *            图片原路径
	 * @param typeNumber
	 *            类型编号，为空时使用-1
	 * @return 隐私文件路径，失败时为null
	 */
	public String imageToPrivacy(final String path, final Integer typeNumber) {
		// A null type number maps to -1. Flags are always 0 here, and any exception from parsing
		// or moving the file gives null.
		int finalMediaId = typeNumber == null ? -1 : typeNumber.intValue();
		try {
			return moveToPrivacy(path, finalMediaId, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
