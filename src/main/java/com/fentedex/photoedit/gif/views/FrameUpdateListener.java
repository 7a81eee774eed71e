package com.fentedex.photoedit.gif.views;

/**
 * Reports of FrameAnimatonSurfaceView, on its drawing thread.
 */
public interface FrameUpdateListener {
    /**
     * index is the position in the frame list of the frame just drawn.
     */
    void onUpdateFrame(int index);

    void onStart();

    void onStop();
}
