/*
 * Callback a host implements to receive taps on the camera's recent-photo thumbnail.
 */
package com.fentedex.photoedit.camera.fragment;

public interface RecentClickListener {
    void onRecentClick();
}
