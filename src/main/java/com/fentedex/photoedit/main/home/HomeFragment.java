/*
 * Drives the home tab: five feature tiles that open editing screens, a horizontal strip of recent
 * photos, a Facebook avatar that starts login, and one native ad card. onViewCreated finds the
 * views, fills the recent photos and builds the ad order and the Facebook card, then starts the ad
 * chain at index 0 after 200 ms. The chain walks adOrder: each entry requests a Facebook or AdMob
 * ad, and each failure callback increments adIndex and calls loadAdAt again until the list runs
 * out. A visible Facebook card takes precedence over an AdMob ad. Most taps also log a Flurry
 * event.
 */
package com.fentedex.photoedit.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.common.utils.fontutil.FontIconDrawable;
import com.fentedex.photoedit.common.utils.FacebookHelper;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.main.activity.MainActivity;
import com.fentedex.photoedit.main.model.adapter.OnRecentPhotoClickListener;
import com.fentedex.photoedit.main.model.adapter.RecentPhotoAdapter;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Its visibility decides whether a newly bound AdMob ad is shown or kept hidden.
     */
    LinearLayout nativeAdContainer;
    /**
     * Stays null until the first AdMob ad is shown, so FacebookAdListener checks it before hiding
     * it.
     */
    FrameLayout admobContainer;
    /**
     * Rebound by inflateAd for every Facebook ad that loads.
     */
    LinearLayout facebookAdView;
    /**
     * Platform names in priority order, indexed by adIndex; loadAdAt compares them
     * case-insensitively with facebook, admob and none.
     */
    private List<String> adOrder;
    /**
     * Epoch milliseconds of the last request for each platform; 0 means none yet, so the first
     * request always passes the throttle in loadAdAt.
     */
    private long lastAdmobLoadTime = 0;
    private long lastFacebookLoadTime = 0;
    /**
     * The most recent Facebook request; FacebookAdListener ignores results from any other
     * instance.
     */
    NativeAd facebookNativeAd;
    /**
     * Kept so the next inflateAd can remove it from its container before adding a new badge.
     */
    private AdChoicesView adChoicesView;

    private View functionLayoutView;
    private View recentPhotoLayoutView;
    private View permissionRefuseLayoutView;
    private View adLayoutView;
    private SimpleDraweeView avatarView;
    private RecyclerView recentPhotoGallery;
    private RecentPhotoAdapter recentPhotoAdapter;
    private View gridLayoutView;
    private View beautyLayoutView;
    private View magicLayoutView;
    private View scrapbookLayoutView;
    private View galleryLayoutView;
    /**
     * Created before the adapter and refilled in place by updateRecentPhotos.
     */
    List<PhotoInfo> recentPhotos;
    /**
     * On success logs a login event and reloads the avatar; cancel and error leave the screen
     * unchanged.
     */
    private FacebookCallback facebookLoginCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("value", "facebook");
            FlurryAgent.logEvent("login", parameters);
            refreshFBInfo();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // One map is reused; each case clears it before putting its own ButtonClick value.
        HashMap<String, String> parameters = new HashMap<>();
        switch (view.getId()) {
            case R.id.user_avatar:
                // Login starts only when there is no current access token; the MainPage event is
                // logged either way.
                if (AccessToken.getCurrentAccessToken() == null) {
                    ArrayList<String> permissionNeeds = new ArrayList<>();
                    permissionNeeds.add("email");
                    permissionNeeds.add("user_friends");
                    // The cast assumes the host activity is MainActivity, which supplies the
                    // callback manager.
                    FacebookHelper.loginFB(getActivity(), permissionNeeds, ((MainActivity) getActivity()).callbackManager, facebookLoginCallback);
                }
                parameters.clear();
                parameters.put("ButtonClick", "gouser");
                FlurryAgent.logEvent("MainPage", parameters);
                break;
            case R.id.grid_layout:
                Intent intent = new Intent();
                intent.setClass(getContext(), com.fentedex.photoedit.grid.activity.GridActivity.class);
                startActivity(intent);
                parameters.clear();
                parameters.put("ButtonClick", "gogrid");
                FlurryAgent.logEvent("MainPage", parameters);
                break;
            case R.id.beauty_layout:
                intent = new Intent();
                intent.setClass(getContext(), com.fentedex.photoedit.beauty.activity.BeautyActivity.class);
                startActivity(intent);
                parameters.clear();
                parameters.put("ButtonClick", "gobeauty");
                FlurryAgent.logEvent("MainPage", parameters);
                break;
            case R.id.magic_layout:
                intent = new Intent();
                intent.setClass(getContext(), com.fentedex.photoedit.magic.activity.MagicActivity.class);
                startActivity(intent);
                parameters.clear();
                parameters.put("ButtonClick", "gomagic");
                FlurryAgent.logEvent("MainPage", parameters);
                break;
            case R.id.scrapbook_layout:
                intent = new Intent();
                // The sticker tile opens the beauty screen with a direct-action extra instead of a
                // screen of its own.
                intent.putExtra("beauty_direct_action", 16);
                intent.setClass(getContext(), com.fentedex.photoedit.beauty.activity.BeautyActivity.class);
                startActivity(intent);
                parameters.clear();
                parameters.put("ButtonClick", "gosticker");
                FlurryAgent.logEvent("MainPage", parameters);
                break;
            case R.id.gallery_layout:
                intent = new Intent();
                intent.setClass(getContext(), com.fentedex.photoedit.album.activity.GalleryActivity.class);
                // The recent strip's more-items tap sends the same gallery_from extra.
                intent.putExtra("gallery_from","from_main");
                startActivity(intent);
                parameters.clear();
                parameters.put("ButtonClick", "gogallery");
                FlurryAgent.logEvent("MainPage", parameters);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, null);
        return view;
    }

    /**
     * Uses layout fields set in onViewCreated, so it must run after that. It hides the tools and
     * the recent strip and turns the refusal panel into a retry button for the permission request.
     */
    public void onPermissionRefused() {
        functionLayoutView.setVisibility(View.GONE);
        recentPhotoLayoutView.setVisibility(View.GONE);
        permissionRefuseLayoutView.setVisibility(View.VISIBLE);
        permissionRefuseLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).requestForPermission();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the adapter below is built, since the adapter receives this list.
        recentPhotos = new ArrayList<PhotoInfo>();

        functionLayoutView = view.findViewById(R.id.function_layout);
        recentPhotoLayoutView = view.findViewById(R.id.recent_photo_layout);
        permissionRefuseLayoutView = view.findViewById(R.id.permission_refuse_layout);

        avatarView = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
        // This icon drawable is the placeholder shown until refreshFBInfo sets a profile picture.
        FontIconDrawable drawable = FontIconDrawable.inflate(getActivity(), R.xml.user_avatar_icon);
        drawable.setTextColor(Color.WHITE);
        drawable.setTextSize(CommonUtils.dpToPx(getActivity(), 32));
        avatarView.getHierarchy().setPlaceholderImage(drawable);
        avatarView.setOnClickListener(this);

        gridLayoutView = view.findViewById(R.id.grid_layout);
        gridLayoutView.setOnClickListener(this);
        beautyLayoutView = view.findViewById(R.id.beauty_layout);
        beautyLayoutView.setOnClickListener(this);
        magicLayoutView = view.findViewById(R.id.magic_layout);
        magicLayoutView.setOnClickListener(this);
        scrapbookLayoutView = view.findViewById(R.id.scrapbook_layout);
        scrapbookLayoutView.setOnClickListener(this);
        galleryLayoutView = view.findViewById(R.id.gallery_layout);
        galleryLayoutView.setOnClickListener(this);

        recentPhotoGallery = (RecyclerView) view.findViewById(R.id.recent_photo_gallery);
        // One horizontal row gives a single scrolling strip.
        recentPhotoGallery.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // inflateAd uses this view's width and height to size the Facebook media view.
        adLayoutView = view.findViewById(R.id.ad_layout);

        recentPhotoAdapter = new RecentPhotoAdapter(getActivity(), recentPhotos, adapterListener);
        recentPhotoGallery.setAdapter(recentPhotoAdapter);
        updateRecentPhotos();

        if (!((MainActivity) getActivity()).checkPermission()) {
            ((MainActivity) getActivity()).requestForPermission();
        }

        refreshFBInfo();
        // initAds has to run before any ad loads: it fills adOrder and finds the Facebook
        // container that loadAdAt and the ad callbacks use.
        initAds();
        // inflateAd later reads adLayoutView's width and height, which are 0 until the view has
        // been laid out; the first request starts 200 ms after view creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstAd();
            }
        }, 200);
    }

    /**
     * A tapped photo opens the grid editor with its path as the intent data; the more tile opens
     * the gallery.
     */
    public OnRecentPhotoClickListener adapterListener = new OnRecentPhotoClickListener() {
        @Override
        public void onClickItem(PhotoInfo entity) {
            Intent i = new Intent();
            Uri uri = Uri.parse(entity.photoPath);
            i.setData(uri);
            i.setClass(getActivity(), com.fentedex.photoedit.grid.activity.GridActivity.class);
            startActivity(i);
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("ButtonClick", "selectfrommain");
            FlurryAgent.logEvent("MainPage", parameters);
        }

        @Override
        public void onMoreItemsClick(int currentPosition) {
            Intent i = new Intent();
            i.setClass(getActivity(), GalleryActivity.class);
            i.putExtra("gallery_from","from_main");
            startActivity(i);
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("ButtonClick", "gomorefromhome");
            FlurryAgent.logEvent("MainPage", parameters);
        }
    };

    /**
     * Loads the avatar for the current Facebook profile. It uses a cached file when FacebookHelper
     * has one, otherwise the remote 100x100 picture with postprocessor attached, so the decoded
     * bitmap is cached for next time. Any exception is printed, and the avatar keeps its current
     * image.
     */
    public void refreshFBInfo() {
        try {
            if (Profile.getCurrentProfile() != null) {
                String picUri = FacebookHelper.getCacheFBPicPath(getActivity(), Profile.getCurrentProfile().getId());
                ImageRequestBuilder builder;
                if (picUri != null) {
                    builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(picUri)));
                } else {
                    builder = ImageRequestBuilder.newBuilderWithSource(FacebookHelper.getFBPicUri(getActivity(), Profile.getCurrentProfile().getId(), 100, 100)).setPostprocessor(postprocessor);
                }
                ImageRequest imageRequest = builder.build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest);
                PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.build();
                avatarView.setController(controller);
            } else {
                avatarView.setImageURI("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the decoded remote avatar and caches it under the current profile id; it skips when
     * the fragment is detached or no profile is logged in.
     */
    Postprocessor postprocessor = new BasePostprocessor() {
        @Override
        public String getName() {
            return "saveprocessor";
        }

        @Override
        public void process(Bitmap bitmap) {
            try {
                if (getActivity() != null) {
                    if (Profile.getCurrentProfile() != null)
                        FacebookHelper.cacheFBPic(getActivity(), Profile.getCurrentProfile().getId(), bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns early until onViewCreated has built the list and adapter. It then clears and refills
     * the same list object and tells the adapter to redraw.
     */
    public void updateRecentPhotos() {
        if (recentPhotos == null || recentPhotoAdapter == null) {
            return;
        }
        if (recentPhotos.size() > 0) {
            recentPhotos.clear();
        }
        recentPhotos.addAll(MediaStoreHelper.getRecentPhotos(getActivity(), 20, null));
        recentPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Position in adOrder of the entry being tried; loadFirstAd resets it to 0 and each failure
     * callback increments it.
     */
    int adIndex = 0;

    /**
     * Requests an ad from the platform named at adOrder[index]. With the default order [admob,
     * facebook], index 0 requests AdMob; its failure moves to index 1, Facebook; a Facebook
     * failure gives index 2, which is past the end, so the chain stops. An entry whose platform
     * was requested too recently (2 minutes for AdMob, 10 for Facebook) neither loads nor
     * advances, so the chain also ends there.
     */
    void loadAdAt(int index) {
        try {
            // A null adOrder throws here and is caught, which returns just as an index past the
            // end does.
            if (index >= adOrder.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Facebook is used when the entry can't be read
        String adPlatform = "facebook";
        try {
            try {
                adPlatform = adOrder.get(index);
            } catch (Exception e) {
            }
            if ("facebook".equalsIgnoreCase(adPlatform)) {
                // 10 * 60 * 1000 is 600,000 ms. The timestamp is stored only after the request
                // call returns, so a load that throws does not start the throttle window.
                if (System.currentTimeMillis() - lastFacebookLoadTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    lastFacebookLoadTime = System.currentTimeMillis();
                }
            } else if ("admob".equalsIgnoreCase(adPlatform)) {
                if (System.currentTimeMillis() - lastAdmobLoadTime > 2 * 60 * 1000) {
                    loadAdmobAd();
                    lastAdmobLoadTime = System.currentTimeMillis();
                }
            } else if ("none".equalsIgnoreCase(adPlatform)) {
                // Hides the Facebook card and requests nothing, which ends the chain.
                hideNativeAdContainer();
            } else {
                // Any unrecognised name is handled as facebook, with the same throttle.
                if (System.currentTimeMillis() - lastFacebookLoadTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    lastFacebookLoadTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps a non-empty order; otherwise falls back to AdMob first, then Facebook.
     */
    private void initAdOrder() {
        if (adOrder == null || adOrder.size() == 0) {
            adOrder = new ArrayList<String>();
            adOrder.add("admob");
            adOrder.add("facebook");
        }
    }

    private void initAds() {
        initAdOrder();
        setupNativeAdContainer();
    }

    /**
     * Restarts the chain from the first entry; onViewCreated calls it after a 200 ms delay.
     */
    final void loadFirstAd() {
        adIndex = 0;
        loadAdAt(adIndex);
    }

    private void setupNativeAdContainer() {
        // Uses getView(), so it can only run once the fragment view exists. Because a parent is
        // given, inflate attaches the card layout and returns that parent, so facebookAdView
        // refers to nativeAdContainer itself.
        nativeAdContainer = (LinearLayout) getView().findViewById(R.id.ad_layout).findViewById(R.id.nativeAdContainer);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        facebookAdView = (LinearLayout) inflater.inflate(
                R.layout.facebook_main_card_native_ads, nativeAdContainer);
    }

    private void loadFacebookAd() {
        // Each call creates a new NativeAd, and FacebookAdListener matches results against this
        // field, so results from older requests are dropped.
        facebookNativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookNativeAd.setAdListener(new FacebookAdListener(this));
        facebookNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        // Clearing adHidden lets this request's callbacks update the views.
        facebookAdLoaded = false;
        adHidden = false;
    }

    /**
     * Each flag is set false when its request starts and true once that request loads or fails.
     */
    boolean facebookAdLoaded = false;
    boolean admobAdLoaded = false;
    /**
     * While true, the load and failure callbacks for both platforms return without touching the
     * views; loadFacebookAd sets it back to false.
     */
    boolean adHidden = false;
    boolean admobRequestPending = false;

    /**
     * Binds a loaded Facebook ad into adView. It adds a click-logging touch listener, title and
     * call-to-action text, a media view sized to adLayoutView, and a fresh AdChoices badge. It
     * registers adView for interaction last, after every child is in place.
     */
    public void inflateAd(NativeAd nativeAd, View adView) {
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("value", "facebook");
                        FlurryAgent.logEvent("clickad", parameters);
                        break;
                }
                return false;
            }
        });
        TextView title = (TextView) adView.findViewById(R.id.nativeAdTitle);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button callToActionButton = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        FrameLayout adChoicesContainer = (FrameLayout) adView.findViewById(R.id.layout_fb_image);
        callToActionButton.setText(nativeAd.getAdCallToAction());
        callToActionButton.setVisibility(View.VISIBLE);
        title.setText(nativeAd.getAdTitle());
        NativeAd.Image adcoverimage = nativeAd.getAdCoverImage();
        int originalHeight = adcoverimage.getHeight();
        int originalWidth = adcoverimage.getWidth();
        // getWidth and getHeight return 0 if adLayoutView has not been laid out yet.
        int newHeight = adLayoutView.getHeight();
        int newWidth = adLayoutView.getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
        mediaView.setLayoutParams(layoutParams);
        mediaView.setNativeAd(nativeAd);
        // Made for each ad bound, replacing the previous ad's view, and placed as a 16dp square at
        // the top right.
        adChoicesContainer.removeView(adChoicesView);
        adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
        FrameLayout.LayoutParams adchoiceparams = new FrameLayout.LayoutParams(CommonUtils.dpToPx(getActivity(), 16), CommonUtils.dpToPx(getActivity(), 16));
        adchoiceparams.gravity = Gravity.TOP | Gravity.RIGHT;
        adChoicesContainer.addView(adChoicesView, adchoiceparams);
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Used for the none entry; any AdMob container is left as it is.
     */
    private void hideNativeAdContainer() {
        if (nativeAdContainer != null) {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /** AdMob **/
    private void showAppInstallAd(NativeAppInstallAd appInstallAd) {
        // Looks the container up on every call and returns without showing anything when the
        // layout has no AdMob slot. It relies on the load callbacks having checked getView()
        // first.
        admobContainer = (FrameLayout) getView().findViewById(R.id.ad_layout).findViewById(R.id.layout_admob);
        if (admobContainer == null) {
            return;
        }
        NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater().inflate(R.layout.admob_main_card_appinstall_native_ad, null);
        bindAppInstallAd(appInstallAd, adView);

        // Replaces any earlier AdMob ad view instead of stacking them.
        admobContainer.removeAllViews();
        admobContainer.addView(adView);
        // A visible Facebook card wins: the AdMob ad is bound but kept hidden.
        if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
            admobContainer.setVisibility(View.GONE);
        } else {
            admobContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the headline, call-to-action and image views with the ad view before setNativeAd.
     * Only the first image is shown, and with no images the image view keeps its layout content.
     */
    private void bindAppInstallAd(NativeAppInstallAd appInstallAd,
                                  NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(appInstallAd);
    }

    private void showContentAd(NativeContentAd contentAd) {
        admobContainer = (FrameLayout) getView().findViewById(R.id.ad_layout).findViewById(R.id.layout_admob);
        if (admobContainer == null) {
            return;
        }
        NativeContentAdView adView = (NativeContentAdView) getActivity().getLayoutInflater().inflate(R.layout.admob_main_card_content_native_ad, null);
        bindContentAd(contentAd, adView);

        admobContainer.removeAllViews();
        admobContainer.addView(adView);
        if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
            admobContainer.setVisibility(View.GONE);
        } else {
            admobContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the same way as for app-install ads, except the headline passes through Html.fromHtml,
     * so markup in it is rendered as styled text.
     */
    private void bindContentAd(NativeContentAd contentAd,
                               NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setImageView(adView.findViewById(R.id.adcontent_image));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));

        ((TextView) adView.getHeadlineView()).setText(Html.fromHtml(String.valueOf(contentAd
                .getHeadline())));
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd
                .getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0)
                    .getDrawable());
        }

        adView.setNativeAd(contentAd);

    }

    /** AdMob END **/
    private void loadAdmobAd() {
        // One loader accepts either native format, and the format the server returns decides which
        // of the two listeners below runs. Each listener returns early when adHidden is set, the
        // view is gone or the ad is null.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "YOUR_ADMOB_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                if (adHidden) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                if (appInstallAd == null) {
                    return;
                }

                admobAdLoaded = true;

                showAppInstallAd(appInstallAd);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                if (adHidden) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                if (contentAd == null) {
                    return;
                }
                admobAdLoaded = true;
                showContentAd(contentAd);
            }
        });
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adHidden) {
                    return;
                }
                try {
                    if (getActivity() != null) {
                        admobAdLoaded = true;
                        adIndex++;
                        loadAdAt(adIndex);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
        admobAdLoaded = false;
        admobRequestPending = false;
    }
}
