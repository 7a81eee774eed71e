/*
 * Lets the user pick a video, split it into frames, preview them as a looping animation with an
 * adjustable frame delay, and save the frames as a GIF before moving to a share screen. Control
 * runs from the select-video click to VideoSelectActivity, then back through onActivityResult into
 * parseVideo, whose VideoParseListener fills the preview and thumbnail strip. The save click calls
 * saveGIF, whose GifGenerateListener scans the file and opens ResultShareActivity. The parsing
 * flag is shared by both long tasks and blocks Back while either runs. Alongside, a native ad is
 * requested from Facebook or AdMob in the order of a priority list and shown inside the loading
 * dialog; once adClicked is set, opening the share screen waits for onResume.
 */
package com.fentedex.photoedit.gif.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.activity.VideoSelectActivity;
import com.fentedex.photoedit.common.utils.PriorityListManager;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.gif.core.GifGenerateListener;
import com.fentedex.photoedit.gif.core.VideoFrameParser;
import com.fentedex.photoedit.gif.core.VideoParseListener;
import com.fentedex.photoedit.gif.views.FrameAnimatonSurfaceView;
import com.fentedex.photoedit.gif.views.FrameUpdateListener;
import com.fentedex.photoedit.gif.views.SlideProgressBar;
import com.fentedex.photoedit.main.activity.ResultShareActivity;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.view.load.AdLoadingDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener for the back, delay, save and select views, dispatching on
 * view id in onClick.
 */
public class GIFMakerActivity extends LocaleActivity
        implements
            View.OnClickListener {

    /**
     * gif view
     */
    FrameAnimatonSurfaceView gifSurfaceView = null;
    private View backButton = null;
    /**
     * 延迟设置
     */
    private View incDelayButton = null;
    private View decDelayButton = null;
    /**
     * seek bar
     */
    private SeekBar timeframeBar = null;
    /**
     * share button
     */
    View saveShareButton = null;

    /**
     * 选择视频layout
     */
    View selectVideoLayout = null;
    /**
     * Gif 制作layout
     */
    View gifMakeLayout = null;

    /**
     * SlideProgressBar
     */
    SlideProgressBar slideProgressBar = null;

    TextView frameDelayText = null;

    /**
     * Frame delay step set by the seek bar and the plus/minus buttons; the buttons keep it within
     * 0 to 100. Each step is a hundredth of a second, so the default 10 reads as 0.10s and gives a
     * preview gap of 50 + 10 * 10 = 150.
     */
    int delayValue = 10;

    VideoFrameParser videoParser = null;

    private String videoPath = "";

    /**
     * 是否正在解析视频或生成gif true：处理中 false：处理结束
     */
    boolean parsing = false;

    private int pendingIndex = 0;

    /**
     * 生成的gif uri
     */
    Uri generatedUri = null;

    /**
     * 是否已生成gif true：已生成 false：未生成
     */
    boolean hasGeneratedGif = false;

    /**
     * 分析视频的进度弹框
     */
    AdLoadingDialog loadingDialog;

    /**
     * Holds delayValue / 100 as a BigDecimal built from a float, so it carries binary error (0.1f
     * is slightly above 0.1); it is rounded to two places HALF_UP before display.
     */
    BigDecimal delaySeconds;

    /**
     * Platform names in request order, read by loadAdForIndex through adIndex; loadAdPriority
     * leaves it non-empty.
     */
    private List<String> adPriorityList;

    /**
     * Most recently requested ad of each kind, cleared by resetAds; the dialog shows one of them,
     * preferring Facebook, then the AdMob app-install ad, then the content ad.
     */
    NativeAd facebookAd;
    NativeAppInstallAd admobAppInstallAd;
    NativeContentAd admobContentAd;

    /**
     * The loaded flags pick which ad the dialog shows, adLoadStopped makes AdMob callbacks be
     * ignored, and adClicked defers the share screen to onResume and keeps ads out of the save
     * dialog.
     */
    boolean facebookLoaded = false;
    boolean admobLoaded = false;
    boolean facebookFailed = false;
    boolean admobFailed = false;
    boolean facebookRequested = false;
    boolean adLoadStopped = false;
    boolean adClicked = false;

    /**
     * Position in adPriorityList now being tried; an AdMob load failure increments it and requests
     * the next platform.
     */
    int adIndex = 0;

    /**
     * Time of the last request to each network, compared with System.currentTimeMillis() so AdMob
     * is asked at most once per 2 minutes and Facebook once per 10; the initial 0 lets the first
     * request through.
     */
    private long lastAdmobTime = 0;
    private long lastFacebookTime = 0;

    /**
     * Binds views and listeners; the seek bar and delay buttons call videoParser.setDelay, so
     * resetState must have created the parser first.
     */
    private void initViews() {
        this.backButton = findViewById(R.id.rl_back);
        this.backButton.setOnClickListener(this);
        this.gifSurfaceView = (FrameAnimatonSurfaceView) findViewById(R.id.gif_surface_view);
        this.frameDelayText = (TextView) findViewById(R.id.frame_delay_value);

        /**
         * 帧间隔设置
         */
        this.incDelayButton = findViewById(R.id.inc_delay);
        this.incDelayButton.setOnClickListener(this);
        this.decDelayButton = findViewById(R.id.dec_delay);
        this.decDelayButton.setOnClickListener(this);
        this.timeframeBar = (SeekBar) findViewById(R.id.timeframeBar);
        this.timeframeBar.setEnabled(true);

        //初始化保存share按钮
        this.saveShareButton = findViewById(R.id.save_share_button);
        this.saveShareButton.setOnClickListener(this);
        // The save button and maker layout stay hidden until videoParsed reveals them; the video
        // picker is the starting screen.
        this.saveShareButton.setVisibility(View.GONE);

        this.selectVideoLayout = findViewById(R.id.select_video_layout);
        this.selectVideoLayout.setOnClickListener(this);
        this.selectVideoLayout.setVisibility(View.VISIBLE);

        this.gifMakeLayout = findViewById(R.id.gif_make_layout);
        this.gifMakeLayout.setVisibility(View.GONE);

        slideProgressBar = (SlideProgressBar) findViewById(R.id.slide_progress_view);
        /**
         * 帧间隔设置
         */
        timeframeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same update as the plus/minus buttons: the step goes to the parser for the GIF,
                // to the label, and to the preview as gap 50 + step * 10, e.g. progress 25 shows
                // 0.25s and sets gap 300.
                delayValue = progress;
                delaySeconds = new BigDecimal(delayValue * 0.01f);
                frameDelayText.setText(delayFormat.format(delaySeconds.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "s");
                videoParser.setDelay(delayValue);
                //修改播放帧间隔
                gifSurfaceView.setGapTime(50 + delayValue * 10);

            }
        });
        loadingDialog = new AdLoadingDialog(this);
        // Not cancelable, so Back cannot dismiss the dialog; while parsing is true, during frame
        // parsing or GIF saving, the first Back press (repeat count 0) calls stopParsing, and
        // returning false lets normal key handling continue.
        loadingDialog.setCancelable(false);
        loadingDialog.setDialogOnKeyListen(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && parsing) {
                    stopParsing();
                }
                return false;
            }
        });
    }

    /**
     * Clears any earlier GIF result and starts over with a fresh VideoFrameParser bound to this
     * activity.
     */
    private void resetState() {
        generatedUri = null;
        hasGeneratedGif = false;
        videoParser = new VideoFrameParser(this);
    }

    /**
     * Fills the ten 32dp thumbnails with evenly spaced frames: margin is size / 10 in integer
     * math, so 57 frames give margin 5 and indices 0, 5, ..., 45. With fewer than ten frames
     * margin is 0 and every thumbnail shows frame 0; an empty list makes get(0) throw.
     */
    private void showSlideImages(List<String> framePaths) {
        int margin = framePaths.size() / 10;
        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_1),
                Uri.fromFile(new File(framePaths.get(0 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_2),
                Uri.fromFile(new File(framePaths.get(1 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));


        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_3),
                Uri.fromFile(new File(framePaths.get(2 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));


        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_4),
                Uri.fromFile(new File(framePaths.get(3 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_5),
                Uri.fromFile(new File(framePaths.get(4 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_6),
                Uri.fromFile(new File(framePaths.get(5 * margin))),
                CommonUtils.dpToPx(this, 32),
                CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_7),
                Uri.fromFile(new File(framePaths.get(6 * margin))),
                CommonUtils.dpToPx(this, 32),
                CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_8),
                Uri.fromFile(new File(framePaths.get(7 * margin))),
                CommonUtils.dpToPx(this, 32),
                CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_9),
                Uri.fromFile(new File(framePaths.get(8 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));

        ImageLoader.loadImage((SimpleDraweeView) findViewById(R.id.slide_image_10),
                Uri.fromFile(new File(framePaths.get(9 * margin))), CommonUtils.dpToPx(this, 32), CommonUtils.dpToPx(this, 32));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the ad priority list is read here; the first ad request happens when the user taps
        // the video picker.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_maker);
        resetState();
        initViews();
        loadAdPriority();
    }

    /**
     * Callbacks from parseVideoFrame; progress is index * 100 / total frames in integer math, e.g.
     * frame 30 of 120 shows 25%.
     */
    VideoParseListener videoParseListener = new VideoParseListener() {
        @Override
        public void videoParseProgress(int index) {
            loadingDialog.setLoadingText(getString(R.string.video_analysis) + index * 100 / videoParser.getTotalFrame() + "%");
        }

        @Override
        public void videoParsed() {
            // On success the picker is swapped for the maker layout, the progress bar gets one
            // step per frame, playback starts, and parsing clears so Back works again; if an ad
            // was opened meanwhile, a fresh set of ads is requested for the save dialog.
            List<String> framePaths = videoParser.getFramePaths();
            gifSurfaceView.setFramePaths(framePaths);
            gifSurfaceView.setFrameUpdateListener(frameUpdateListener);
            gifMakeLayout.setVisibility(View.VISIBLE);
            selectVideoLayout.setVisibility(View.GONE);
            saveShareButton.setVisibility(View.VISIBLE);
            showSlideImages(framePaths);
            slideProgressBar.setMax(framePaths.size());
            slideProgressBar.updateProgress(0);
            gifSurfaceView.start();
            parsing = false;
            loadingDialog.dismiss();
            if (adClicked) {
                resetAds();
            }
        }

        @Override
        public void videoParsedStop() {
            // The picker stays visible here, so its click listener, removed in parseVideo, is
            // restored to allow choosing another video.
            loadingDialog.dismiss();
            selectVideoLayout.setOnClickListener(GIFMakerActivity.this);
        }
    };

    GifGenerateListener gifGenerateListener = new GifGenerateListener() {
        @Override
        public void onProgressUpdate(int percent) {
            loadingDialog.setLoadingText(getString(R.string.gif_making) + percent + "%");
        }

        @Override
        public void generated(Uri uri) {
            // Asks the media scanner to index the new file so it shows up in media listings.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            sendBroadcast(scanIntent);
            parsing = false;
            loadingDialog.dismiss();
            generatedUri = uri;
            hasGeneratedGif = true;
            // If an ad was opened, navigation waits: onResume sees adClicked with hasGeneratedGif
            // and generatedUri set and opens the share screen when the user returns.
            if (!adClicked) {
                openResultShare();
            }
        }

        @Override
        public void failed(Uri uri) {
            // Only clears the busy state; the user stays on the maker screen and can press save
            // again.
            parsing = false;
            loadingDialog.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.save_share_button:
                // Pauses the preview and sets parsing so Back is blocked; the dialog's cancel text
                // is hidden for saving, unlike parsing, where it calls stopParsing.
                loadingDialog.setLoadingText(getString(R.string.gif_making) + "0%");
                gifSurfaceView.stop();
                parsing = true;
                loadingDialog.setCancelTextVisbility(View.GONE);
                loadingDialog.show();
                // An ad is shown only if none was opened yet, in the same order as parseVideo:
                // Facebook, then AdMob app-install, then AdMob content.
                if (!adClicked) {
                    if (facebookLoaded) {
                        loadingDialog.displayFBAd(facebookAd);
                    } else if (admobLoaded) {
                        if (admobAppInstallAd != null) {
                            loadingDialog.displayAdmobAppInstallAd(admobAppInstallAd);
                        } else if (admobContentAd != null) {
                            loadingDialog.displayAdmobContentAd(admobContentAd);
                        }
                    }
                }
                videoParser.saveGIF(gifGenerateListener);
                break;
            case R.id.dec_delay:
                // Clamped at 0 here and at 100 in inc_delay; setProgress fires onProgressChanged
                // with fromUser false when the value changes, which repeats the same updates.
                if (delayValue > 0) {
                    delayValue--;
                }
                videoParser.setDelay(delayValue);
                timeframeBar.setProgress(delayValue);
                gifSurfaceView.setGapTime(50 + delayValue * 10);

                delaySeconds = new BigDecimal(delayValue * 0.01f);
                frameDelayText.setText(delayFormat.format(delaySeconds.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "s");
                break;
            case R.id.inc_delay:
                if (delayValue < 100) {
                    delayValue++;
                }
                videoParser.setDelay(delayValue);
                timeframeBar.setProgress(delayValue);
                gifSurfaceView.setGapTime(50 + delayValue * 10);
                delaySeconds = new BigDecimal(delayValue * 0.01f);
                frameDelayText.setText(delayFormat.format(delaySeconds.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) + "s");
                break;
            case R.id.select_video_layout:
                // A new ad waterfall starts only when no ad is loaded, so a loaded ad is kept for
                // the next dialog.
                if (!facebookLoaded && !admobLoaded) {
                    resetAds();
                }
                Intent intent = new Intent(GIFMakerActivity.this, VideoSelectActivity.class);
                // The chosen video comes back through onActivityResult as the video_path extra.
                startActivityForResult(intent, 1001);
                break;
            default:
                break;
        }
    }

    /**
     * Always two decimals, so 0.1 renders as 0.10.
     */
    DecimalFormat delayFormat = new DecimalFormat("0.00");

    /**
     * Any exception while opening the retriever or setting the path counts as an unreadable
     * format. The clip must last more than 0 and at most 15 seconds: 20 shows the duration tip, 8
     * starts parsing, 0 shows the format error.
     */
    private void parseVideo() {
        boolean result = true;
        try {
            videoParser.initMediaMetadataRetriever();
            videoParser.setVideoPath(videoPath);
        } catch (Throwable t) {
            result = false;
            t.printStackTrace();
        }
        if (result) {
            if (videoParser.getMaxDurSec() > 15) {
                Toast.makeText(this, R.string.gif_duration_tips, Toast.LENGTH_SHORT).show();
            } else if (videoParser.getMaxDurSec() > 0) {
                parsing = true;
                loadingDialog.setLoadingText(getString(R.string.video_analysis) + "0%");
                loadingDialog.setCancelTextVisbility(View.VISIBLE);
                loadingDialog.show();
                if (facebookLoaded) {
                    loadingDialog.displayFBAd(facebookAd);
                } else if (admobLoaded) {
                    if (admobAppInstallAd != null) {
                        loadingDialog.displayAdmobAppInstallAd(admobAppInstallAd);
                    } else if (admobContentAd != null) {
                        loadingDialog.displayAdmobContentAd(admobContentAd);
                    }
                }
                // The picker is made unclickable during parsing so a second video cannot be
                // chosen; videoParsedStop restores it.
                selectVideoLayout.setOnClickListener(null);
                videoParser.parseVideoFrame(videoParseListener);
            } else {
                Toast.makeText(this, R.string.video_format_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.video_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards each frame index from the preview as message 1001 to progressHandler, which runs on
     * the looper of the thread that created the activity, so the progress bar is updated there
     * rather than on the caller's thread.
     */
    FrameUpdateListener frameUpdateListener = new FrameUpdateListener() {
        @Override
        public void onUpdateFrame(int index) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = index;
            progressHandler.sendMessage(msg);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }
    };

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // onUpdateFrame boxes the index as an Integer, so this cast matches.
                    slideProgressBar.updateProgress((Integer) msg.obj);
                    break;
            }
        }
    };

    /**
     * Hands the GIF uri to ResultShareActivity with from=gif and finishes this activity, so Back
     * from the share screen does not return here.
     */
    final void openResultShare() {
        Intent intent = new Intent(this, ResultShareActivity.class);
        intent.putExtra("from", "gif");
        intent.putExtra("image_uri", generatedUri);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the parser to stop and clears the busy flag at once; it does not dismiss the dialog,
     * videoParsedStop does.
     */
    final void stopParsing() {
        if (videoParser != null) {
            videoParser.stopParseVideoFrame();
        }
        parsing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("video_path")) {
            videoPath = data.getStringExtra("video_path");
            if (!TextUtils.isEmpty(videoPath)) {
                loadingDialog.setCancelListen(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopParsing();
                    }
                });
                parseVideo();
            }
        }
    }

    /**
     * Reads the GIF_SAVE priority list; an exception, null or empty result falls back to facebook
     * then admob, so index checks later see at least one entry.
     */
    private void loadAdPriority() {
        //加载广告优先级
        try {
            PriorityListManager priorityManager = PriorityListManager.initInstance(getApplicationContext(), (MagicPhotoApplication) getApplication());
            adPriorityList = priorityManager.getPriorityList(getApplicationContext(), "GIF_SAVE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adPriorityList == null || adPriorityList.size() == 0) {
            adPriorityList = new ArrayList<>();
            adPriorityList.add("facebook");
            adPriorityList.add("admob");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while parsing or GIF saving is in progress.
        if (!parsing) {
            super.onBackPressed();
        }
    }

    /**
     * Drops old ads and flags and restarts the waterfall at index 0; the per-network time limits
     * in loadAdForIndex still apply, so a reset inside that window requests nothing.
     */
    final void resetAds() {
        facebookAd = null;
        admobAppInstallAd = null;
        admobContentAd = null;
        adIndex = 0;
        adClicked = false;
        facebookLoaded = false;
        admobLoaded = false;
        facebookFailed = false;
        admobFailed = false;
        facebookRequested = false;
        adLoadStopped = false;
        loadAdForIndex(adIndex);

    }

    /**
     * Returns without a request once index passes the list end, e.g. after both defaults failed.
     * An unknown name falls back to Facebook; none leaves the slot empty and does not advance.
     * Exceptions here are swallowed.
     */
    void loadAdForIndex(int index) {
        try {
            if (index >= adPriorityList.size()) {
                return;
            }
            String platform = "facebook";
            try {
                platform = adPriorityList.get(index);
            } catch (Exception e) {
            }
            if ("facebook".equalsIgnoreCase(platform)) {

                // The timestamp is taken after the request, so the next Facebook request waits 10
                // * 60 * 1000 = 600000 ms from here.
                if (System.currentTimeMillis() - lastFacebookTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    lastFacebookTime = System.currentTimeMillis();
                }
            } else if ("admob".equalsIgnoreCase(platform)) {

                if (System.currentTimeMillis() - lastAdmobTime > 2 * 60 * 1000) {
                    loadAdmobAd();
                    lastAdmobTime = System.currentTimeMillis();
                }
            } else if ("none".equalsIgnoreCase(platform)) {
                // no ad for this slot
            } else {
                if (System.currentTimeMillis() - lastFacebookTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    lastFacebookTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }
    }

    private void loadFacebookAd() {
        // The listener is given this activity; the loaded and requested flags are reset after
        // loadAd is issued.
        facebookAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(new GifFacebookAdListener(this));
        facebookAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        facebookLoaded = false;
        facebookRequested = false;
    }

    private void loadAdmobAd() {
        // Requests a native ad that may arrive as an app-install or a content ad; results are
        // ignored once adLoadStopped is set, and if the dialog is already showing, an arriving ad
        // is displayed at once.
        AdLoader adLoader = new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        if (!adLoadStopped && appInstallAd != null) {
                            admobLoaded = true;
                            admobAppInstallAd = appInstallAd;
                            if (loadingDialog.isShowing()) {
                                loadingDialog.displayAdmobAppInstallAd(admobAppInstallAd);
                            }
                        }
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        if (!adLoadStopped && contentAd != null) {
                            admobLoaded = true;
                            admobContentAd = contentAd;
                            if (loadingDialog.isShowing()) {
                                loadingDialog.displayAdmobContentAd(admobContentAd);
                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure moves on to the next platform in the priority list, which is
                        // how the waterfall continues.
                        if (!adLoadStopped) {
                            admobFailed = true;
                            adIndex++;
                            loadAdForIndex(adIndex);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad sets adClicked, which defers the share screen until
                        // onResume and keeps ads out of the save dialog.
                        super.onAdOpened();
                        adClicked = true;
                    }
                }).build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
        // Reset after loadAd is issued so the new request starts as not loaded and not stopped.
        admobLoaded = false;
        adLoadStopped = false;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so a destroy during parsing does not
        // leak the dialog's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes the navigation deferred in generated: once the user returns with a GIF saved,
        // adClicked is cleared and the share screen opens.
        if (adClicked && hasGeneratedGif && generatedUri != null) {
            adClicked = false;
            openResultShare();
        }
    }
}
