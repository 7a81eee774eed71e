/*
 * Lists the device's videos in a three-column grid, creates missing thumbnails in the background
 * and returns the chosen video's path to the caller. onCreate loads the list through
 * MediaStoreHelper, binds it to a VideoListAdapter with selectListener, and 500 ms later starts
 * generateThumbnails on a worker thread. Each thumbnail found or written on disk is stored in the
 * item's thumbPath and announced by message 10 to the main-thread handler, which refreshes that
 * row. Tapping a row returns RESULT_OK with "video_path" and finishes; the back view calls
 * onBackPressed.
 */
package com.fentedex.photoedit.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.adapter.OnVideoSelectedListener;
import com.fentedex.photoedit.common.adapter.VideoListAdapter;
import com.fentedex.photoedit.common.utils.StorageUtils;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoBucketInfo;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;
import java.util.List;

public class VideoSelectActivity extends LocaleActivity implements View.OnClickListener {

    @InjectView(R.id.rl_back)
    View backView;
    @InjectView(R.id.rv_video_list)
    RecyclerView mGvVideoList;
    VideoListAdapter adapter;

    List<PhotoBucketInfo> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        // Must follow setContentView so the injector can find rl_back and rv_video_list; backView
        // and mGvVideoList are null until then.
        ButterKnife.inject(this);

        videos = MediaStoreHelper.getAllVideo(this);
        DisplayMetrics dm = CommonUtils.getScreenPix(this);
        // The full screen width is passed as the container width; the adapter divides it by three,
        // matching the span count of 3 below.
        adapter = new VideoListAdapter(this, videos, dm.widthPixels, selectListener);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mGvVideoList.setLayoutManager(manager);
        mGvVideoList.setAdapter(adapter);

        backView.setOnClickListener(this);

        // This main-thread Handler waits 500 ms and then calls generateThumbnails, which starts a
        // separate worker thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            generateThumbnails();
            }
        }, 500);
    }

    final void generateThumbnails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isFinishing is checked before each video, so leaving the screen stops the
                    // work at the next item. Any exception ends the whole pass and leaves later
                    // videos without new thumbnails.
                    for (PhotoBucketInfo video : videos) {
                        if (isFinishing()) {
                            break;
                        }
                        // A thumbnail is made when thumbPath is empty or points to a file that no
                        // longer exists.
                        if (TextUtils.isEmpty(video.thumbPath)) {
                            generateThumbnail(video);
                        } else {
                            File temp = new File(video.thumbPath);
                            if (!temp.exists()) {
                                generateThumbnail(video);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread and does nothing if the thumbnail directory cannot be created. The
     * target is <external storage>/<app_name>/.thumbnail/<albumPath>.jpg. A file already there is
     * reused; otherwise a MINI_KIND frame is taken from the file at video.title and saved.
     * thumbPath changes only after a successful save.
     */
    final void generateThumbnail(PhotoBucketInfo video) {
        if (StorageUtils.createThumbnailDirectory(this)) {
            String appName = getString(R.string.app_name);
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appName + File.separator + ".thumbnail";
            savePath += File.separator + video.albumPath + ".jpg";
            if (new File(savePath).exists()) {
                video.thumbPath = savePath;
                // The refresh goes through handler because the adapter must be notified on the
                // main thread, where the handler was created.
                Message message = new Message();
                message.what = 10;
                message.obj = video;
                handler.sendMessage(message);
            } else {
                Bitmap temp;
                temp = ThumbnailUtils.createVideoThumbnail(video.title, Thumbnails.MINI_KIND);
                if (ImageSaver.savePictureFile(temp, savePath) != null) {
                    video.thumbPath = savePath;
                    Message message = new Message();
                    message.what = 10;
                    message.obj = video;
                    handler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The position indexes videos, the same list the adapter shows. The title field, which is also
     * the source for thumbnail extraction, is returned as "video_path".
     */
    public OnVideoSelectedListener selectListener = new OnVideoSelectedListener() {
        @Override
        public void onVideoSelected(View view, int position) {
            PhotoBucketInfo item = videos.get(position);
            Intent data = new Intent();
            data.putExtra("video_path", item.title);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    // Message 10: a thumbnail is ready, refresh its item
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 10:
                    if (!isFinishing()) {
                        PhotoBucketInfo video = (PhotoBucketInfo) message.obj;
                        // indexOf finds the item by equality in the shared list, and that index is
                        // the row redrawn with its new thumbPath.
                        int index = videos.indexOf(video);
                        adapter.notifyItemChanged(index);
                    }
                    break;
            }
        }
    };
}
