package com.fentedex.photoedit.camera.fragment;

/**
 * Implemented by the host activity: RecentPhotoFragment calls it to go back to the camera.
 */
public interface RecentBackListener {
    void recentBackToCamera();
}
