/*
 * Serializable record of one file moved into privacy storage, filled in by PrivacyImporter.
 */
package com.fentedex.photoedit.album.privacy;

import java.io.Serializable;

/**
 * 隐私文件信息
 */
public class PrivacyFileInfo implements Serializable {
	public int flags;
	public String fileName;
	public String sourcePath;
	public String destPath;
	public Long timestamp;
	public int type;
}
