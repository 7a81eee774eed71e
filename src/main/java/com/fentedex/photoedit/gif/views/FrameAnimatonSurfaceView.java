/*
 * Draws a list of image files one after another onto the view's surface from a background thread,
 * looping until stopped. start captures the current list and runs a loop that decodes a file,
 * letterboxes it on black, reports the drawn index, then sleeps for gapTime before moving on. stop
 * clears the running flag and interrupts the thread so a sleeping loop ends at once, and
 * onDetachedFromWindow calls stop so playback does not outlive the view. The listener is called on
 * the drawing thread, not the main thread.
 */
package com.fentedex.photoedit.gif.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of frame files in a loop on its own thread, each frame fitted into the view and
 * shown for the gap time.
 */
public class FrameAnimatonSurfaceView extends SurfaceView {
    private List<String> framePaths = new ArrayList<>();
    private FrameUpdateListener listener;
    /**
     * Milliseconds each frame stays on screen.
     */
    private volatile int gapTime = 150;
    private volatile boolean running = false;
    private Thread thread;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FrameAnimatonSurfaceView(Context context) {
        super(context);
    }

    public FrameAnimatonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFramePaths(List<String> framePaths) {
        this.framePaths = framePaths;
    }

    public void setFrameUpdateListener(FrameUpdateListener listener) {
        this.listener = listener;
    }

    public void setGapTime(int gapTime) {
        this.gapTime = gapTime;
    }

    /**
     * Starts playing from the first frame; a running playback is stopped first.
     */
    public void start() {
        stop();
        running = true;
        // The list is captured here, so a later setFramePaths takes effect only at the next start;
        // an empty list skips the loop and goes straight to onStop.
        final List<String> paths = framePaths;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                int index = 0;
                while (running && !paths.isEmpty()) {
                    drawFrame(paths.get(index));
                    if (listener != null) {
                        listener.onUpdateFrame(index);
                    }
                    try {
                        // gapTime is read anew on every pass, so setGapTime changes the speed of a
                        // running playback from the next frame on.
                        Thread.sleep(gapTime);
                    } catch (InterruptedException e) {
                        // stop interrupts the sleep, so the loop ends here without waiting to
                        // re-check the running flag.
                        break;
                    }
                    // Wraps to 0 after the last frame: with 3 frames the indices run 0, 1, 2, 0,
                    // 1, and so on.
                    index = (index + 1) % paths.size();
                }
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        thread.start();
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void drawFrame(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        // No canvas while the surface does not exist yet.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            // Fits the whole frame inside the canvas and keeps its aspect: a 480x270 frame on a
            // 1080x1080 canvas gives scale min(2.25, 4) = 2.25, so it is drawn 1080x607.5 with top
            // 236.25.
            float scale = Math.min((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            float left = (canvas.getWidth() - w) / 2, top = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
            getHolder().unlockCanvasAndPost(canvas);
        }
        // Each frame is decoded anew and freed right after drawing, even when no canvas was
        // available.
        bitmap.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
