/*
 * Plain holder for the answer to an update check: setters fill it, and callers read the flags, the
 * newest version and the URL.
 */
package com.fentedex.photoedit.common.update;

/**
 * Answer of the update check. A new instance means "no update": every flag is false.
 */
public class UpdateInfo {
	private String url;
	private String description;
	/**
	 * Each setter changes one field, and nothing here keeps forceUpdate, updatable and
	 * isShowUpdateInfo consistent with each other.
	 */
	private boolean forceUpdate;
	private boolean isGooglePlay;
	private String title;
	private boolean updatable;
	/**
	 * Stays 0 until setNewestVersion is called, and nothing here ties it to updatable.
	 */
	private int newestVersion;
	private boolean isShowUpdateInfo;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isGooglePlay() {
		return isGooglePlay;
	}

	public void setIsGooglePlay(boolean isGooglePlay) {
		this.isGooglePlay = isGooglePlay;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public int getNewestVersion() {
		return newestVersion;
	}

	public void setNewestVersion(int newestVersion) {
		this.newestVersion = newestVersion;
	}

	public boolean isShowUpdateInfo() {
		return isShowUpdateInfo;
	}

	public void setIsShowUpdateInfo(boolean isShowUpdateInfo) {
		this.isShowUpdateInfo = isShowUpdateInfo;
	}
}
