package com.fentedex.photoedit.gif.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.ImageSaver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a video's frames into image files and encodes them into an animated GIF. Both run on a
 * worker thread and report on the main thread.
 */
public class VideoFrameParser {
    /**
     * One frame is taken every 100 ms of the video.
     */
    private static final int FRAME_INTERVAL_MS = 100;
    /**
     * Frames are scaled down to fit this size on their longer side.
     */
    private static final int MAX_FRAME_SIZE = 480;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaMetadataRetriever retriever;
    private long durationMs;
    private List<String> framePaths = new ArrayList<>();
    private volatile boolean stopped = false;
    /**
     * Frame delay of the GIF in hundredths of a second.
     */
    private int delay = 10;

    public VideoFrameParser(Context context) {
        this.context = context;
    }

    public void initMediaMetadataRetriever() {
        retriever = new MediaMetadataRetriever();
    }

    /**
     * Throws when the file cannot be opened or has no duration.
     */
    public void setVideoPath(String videoPath) {
        retriever.setDataSource(videoPath);
        durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * The duration in whole seconds, rounded up.
     */
    public int getMaxDurSec() {
        return (int) ((durationMs + 999) / 1000);
    }

    public int getTotalFrame() {
        return (int) ((durationMs + FRAME_INTERVAL_MS - 1) / FRAME_INTERVAL_MS);
    }

    public List<String> getFramePaths() {
        return framePaths;
    }

    /**
     * delay is 0..100, in hundredths of a second.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Writes the frames as PNG files in the cache folder, replacing those of the last video. Each
     * parse names its files anew, so no image cache hands back the last video's frames.
     */
    public void parseVideoFrame(final VideoParseListener listener) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(context.getCacheDir(), "gif_frames");
                folder.mkdirs();
                for (File old : folder.listFiles()) {
                    old.delete();
                }
                List<String> paths = new ArrayList<>();
                long parse = System.currentTimeMillis();
                int total = getTotalFrame();
                for (int i = 0; i < total && !stopped; i++) {
                    Bitmap frame = retriever.getFrameAtTime(i * FRAME_INTERVAL_MS * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (frame != null) {
                        float scale = Math.min(1f, (float) MAX_FRAME_SIZE / Math.max(frame.getWidth(), frame.getHeight()));
                        if (scale < 1f) {
                            frame = Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
                        }
                        File file = new File(folder, String.format(Locale.US, "frame_%d_%03d.png", parse, i));
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                            paths.add(file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final int index = i + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.videoParseProgress(index);
                        }
                    });
                }
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                framePaths = paths;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            listener.videoParsedStop();
                        } else {
                            listener.videoParsed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Ends a running parseVideoFrame, which then reports videoParsedStop.
     */
    public void stopParseVideoFrame() {
        stopped = true;
    }

    /**
     * Encodes the frames at the current delay into <app folder>/<app_name>_<seconds>.gif.
     */
    public void saveGIF(final GifGenerateListener listener) {
        final List<String> frames = framePaths;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(ImageSaver.getSaveDir(context), String.format(Locale.US, "%s_%d.gif",
                        context.getString(R.string.app_name), System.currentTimeMillis() / 1000L));
                final Uri uri = Uri.fromFile(file);
                try {
                    file.getParentFile().mkdirs();
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                    GifEncoder encoder = new GifEncoder(out);
                    for (int i = 0; i < frames.size(); i++) {
                        Bitmap frame = BitmapFactory.decodeFile(frames.get(i));
                        encoder.addFrame(frame, delay);
                        frame.recycle();
                        final int percent = (i + 1) * 100 / frames.size();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressUpdate(percent);
                            }
                        });
                    }
                    encoder.finish();
                    out.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.generated(uri);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(uri);
                        }
                    });
                }
            }
        }).start();
    }
}
