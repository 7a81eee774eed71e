/*
 * Shows the user's edited photos in a two-column grid under a blank header, with the Facebook
 * avatar and name above it and at most one native ad placed in the list. onViewCreated runs
 * initViews, which binds the views, fills the lists through refreshPhotoList, shows the profile
 * and loads the ad priority list. getPriorityAd then starts an ad load by priority entry. adType
 * and the ad fields decide which ad item the next refreshPhotoList inserts. magicPhotos holds only
 * store photos, while displayPhotos, the list shared with the adapter, also carries the ad item.
 */
package com.fentedex.photoedit.main.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.adapter.GalleryAdapter;
import com.fentedex.photoedit.common.utils.FacebookHelper;
import com.fentedex.photoedit.common.utils.PriorityListManager;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.common.utils.fontutil.FontIconDrawable;
import com.fentedex.photoedit.main.activity.MainActivity;
import com.fentedex.photoedit.main.activity.SettingsActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment implements View.OnClickListener {


    private SimpleDraweeView headImage;
    private TextView editButton;
    private TextView userNameView;
    private RecyclerView blankRecycler;
    /**
     * Null until initViews runs, so refreshPhotoList and getPriorityAd do nothing before the view
     * exists.
     */
    List<PhotoInfo> magicPhotos;
    /**
     * The same list object given to GalleryAdapter; refreshPhotoList clears and refills it in
     * place, then notifies the adapter.
     */
    List<PhotoInfo> displayPhotos;
    GalleryAdapter adapter;
    /**
     * Index of the ad item in displayPhotos, or -1 before one is inserted; getPriorityAd only
     * starts a load while it is -1.
     */
    int adPosition = -1;
    /**
     * 0, the initial value, makes refreshPhotoList insert no ad item.
     */
    int adType = 0; // 1.facebook 2.admobAppinstall 3.admob contentAd
    private RelativeLayout settingLayout;

    /**
     * Replaced on every loadFacebookAd call; refreshPhotoList puts whichever instance is current
     * into the ad item when adType is 1.
     */
    NativeAd facebookAd;

    /**
     * Handed to FacebookHelper.loginFB from both login taps; only a successful login refreshes the
     * avatar and name, while cancel and error change nothing.
     */
    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException exception) {
        }

        @Override
        public void onSuccess(LoginResult result) {
            refreshFBInfo();
        }
    };

    /**
     * Inflated against the RecyclerView for correct layout params but not attached to it, since
     * the adapter shows it as its header.
     */
    private void addBlankHeader(RecyclerView recyclerView) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_blank_head, recyclerView, false);
        adapter.setHeaderView(header);
    }

    // Facebook ads are reloaded at most every 10 minutes, AdMob ads every 2 minutes
    void loadAdAt(int nowIndex) {
        try {
            if (nowIndex >= adPriorityList.size()) {
                return;
            }
            // Used as the entry if reading the list throws.
            String nowPriority = "facebook";
            try {
                nowPriority = adPriorityList.get(nowIndex);
            } catch (Exception e) {
            }

            if ("facebook".equalsIgnoreCase(nowPriority)) {
                if ((System.currentTimeMillis() - facebookLoadTime) > 600000) {
                    loadFacebookAd();
                    facebookLoadTime = System.currentTimeMillis();
                }
            } else if ("admob".equalsIgnoreCase(nowPriority)) {
                if ((System.currentTimeMillis() - admobLoadTime) > 120000) {
                    loadAdmobAd();
                    admobLoadTime = System.currentTimeMillis();
                }
            } else if (!"none".equalsIgnoreCase(nowPriority)) {
                if ((System.currentTimeMillis() - facebookLoadTime) > 600000) {
                    loadFacebookAd();
                    facebookLoadTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Needs the fragment view to exist, because every lookup goes through getView(). It resets
     * adPosition and builds fresh lists before the adapter is created around displayPhotos.
     */
    private void initViews() {
        headImage = (SimpleDraweeView) getView().findViewById(R.id.head_img);
        headImage.setOnClickListener(this);

        // White font-icon avatar at 72dp, shown until refreshFBInfo gives the view a controller.
        FontIconDrawable avatarDrawable = FontIconDrawable.inflate(getActivity(), R.xml.user_avatar_icon);
        avatarDrawable.setTextColor(Color.WHITE);
        avatarDrawable.setTextSize(CommonUtils.dpToPx(getActivity(), 72));
        headImage.getHierarchy().setPlaceholderImage(avatarDrawable);

        settingLayout = (RelativeLayout) getView().findViewById(R.id.relat_setting);
        settingLayout.setOnClickListener(this);

        blankRecycler = (RecyclerView) getView().findViewById(R.id.recyler_blank);
        editButton = (TextView) getView().findViewById(R.id.text_click_edit);
        editButton.setOnClickListener(this);

        userNameView = (TextView) getView().findViewById(R.id.user_name);
        // Logged-out users see the name underlined and in italics as a login prompt. setFlags(0)
        // clears every paint flag, so anti-aliasing is turned back on below.
        if (AccessToken.getCurrentAccessToken()!=null){
            userNameView.getPaint().setFlags(0);
            userNameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userNameView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        }
        userNameView.getPaint().setAntiAlias(true);
        userNameView.setOnClickListener(this);


        adPosition = -1;
        magicPhotos = new ArrayList<PhotoInfo>();
        displayPhotos = new ArrayList<PhotoInfo>();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        blankRecycler.setLayoutManager(layoutManager);

        int width = CommonUtils.getScreenPix(getActivity()).widthPixels;

        // A tap opens the photo details; the host calls mineRefresh to rebuild both lists.
        adapter = new GalleryAdapter(displayPhotos,width, getActivity(), new MineItemClickListener(this));
        blankRecycler.setAdapter(adapter);
        // addBlankHeader reads the adapter field, so it must follow the assignment above.
        addBlankHeader(blankRecycler);

        refreshPhotoList();

        refreshFBInfo();

        loadPriorityList();

    }

    /**
     * Rebuilds both lists from MediaStoreHelper, then inserts one ad item when adType is 1 to 3.
     * The ad goes at index 3 when there are more than three photos, otherwise at the end. With 5
     * photos it lands at 3 (size 6), with 2 photos at 2 (size 3), and with no photos it is the
     * only item, at 0.
     */
    private void refreshPhotoList() {
        if (magicPhotos != null) {
            if (magicPhotos.size()>0){
                magicPhotos.clear();
            }

            if (displayPhotos.size()>0){
                displayPhotos.clear();
            }

            magicPhotos.addAll(MediaStoreHelper.getAllMagicPhotos(getActivity()));
            displayPhotos.addAll(magicPhotos);

            if (adType == 1) {
                PhotoInfo adInfo = new PhotoInfo();
                adInfo.selected = true;
                adInfo.fbAd = facebookAd;
                if (displayPhotos.size() > 3) {
                    displayPhotos.add(3, adInfo);
                    adPosition = 3;
                } else {
                    displayPhotos.add(adInfo);
                    adPosition = displayPhotos.size() - 1;
                }
            } else if (adType == 2) {
                PhotoInfo adInfo = new PhotoInfo();
                adInfo.selected = true;
                adInfo.adMobInstallAd = appInstallAd;
                if (displayPhotos.size() > 3) {
                    displayPhotos.add(3, adInfo);
                    adPosition = 3;
                } else {
                    displayPhotos.add(adInfo);
                    adPosition = displayPhotos.size() - 1;
                }
            } else if (adType == 3) {
                PhotoInfo adInfo = new PhotoInfo();
                adInfo.selected = true;
                adInfo.adMobContentAd = contentAd;
                if (displayPhotos.size() > 3) {
                    displayPhotos.add(3, adInfo);
                    adPosition = 3;
                } else {
                    displayPhotos.add(adInfo);
                    adPosition = displayPhotos.size() - 1;
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (editButton != null && blankRecycler != null) {

                // The ad item counts here, so an empty store with a loaded ad still shows the grid
                // instead of the edit button.
                if (displayPhotos.size() < 1) {
                    editButton.setVisibility(View.VISIBLE);
                    blankRecycler.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.GONE);
                    blankRecycler.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * MediaCacheFlag.ALL has the SDK cache the ad's media before reporting; results come through
     * FacebookAdListener.
     */
    private void loadFacebookAd() {
        facebookAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(new FacebookAdListener(this));
        facebookAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private List<String> adPriorityList;

    /**
     * Asks PriorityListManager for the GALLERY list. If that throws, or returns null or an empty
     * list, the order falls back to facebook then admob. An attached activity is required, because
     * every call goes through getActivity().
     */
    private void loadPriorityList() {
        try {
            adPriorityList = PriorityListManager.initInstance(getActivity().getApplicationContext(), (MagicPhotoApplication) getActivity().getApplication()).getPriorityList(getActivity().getApplicationContext(), "GALLERY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adPriorityList == null || adPriorityList.size() == 0) {
            adPriorityList = new ArrayList<String>();
            adPriorityList.add("facebook");
            adPriorityList.add("admob");
        }
    }

    NativeAppInstallAd appInstallAd;
    NativeContentAd contentAd;


    /**
     * Accepts either native format. Whichever arrives sets adType and is inserted into the list. A
     * failure advances to the next priority entry.
     */
    private void loadAdmobAd() {
        AdLoader adLoader = new AdLoader.Builder(getActivity(), "YOUR_ADMOB_AD_UNIT_ID")
                .forAppInstallAd(new MineAppInstallAdListener(this))
                .forContentAd(new MineContentAdListener(this))
                .withAdListener(new MineAdListener(this)).build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }


    /**
     * Starts at priority entry 0, but only when at least one photo exists and no ad has been
     * placed; with no photos, no ad is requested.
     */
    public void getPriorityAd() {
        if (magicPhotos != null && magicPhotos.size() > 0) {
            if (adPosition == -1) {
                priorityIndex = 0;
                loadAdAt(priorityIndex);
            }
        }
    }

    public void mineRefresh() {
        refreshPhotoList();
    }

    /**
     * Entry of adPriorityList passed to loadAdAt; getPriorityAd resets it to 0.
     */
    int priorityIndex = 0;
    /**
     * Times of the last load attempts in milliseconds; starting at 0 lets the first call of each
     * kind pass its interval check.
     */
    private long admobLoadTime = 0;
    private long facebookLoadTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Finishes the host activity after starting settings, so going back does not return to
            // it.
            case R.id.relat_setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                getActivity().finish();
                break;
            // The avatar and the name tap both start a Facebook login asking for email and
            // user_friends, and only when no access token exists. The cast requires the host to be
            // MainActivity, whose callbackManager receives the login result.
            case R.id.head_img:
                if (AccessToken.getCurrentAccessToken()==null){
                    ArrayList<String> permissionNeeds = new ArrayList<String>();
                    permissionNeeds.add("email");
                    permissionNeeds.add("user_friends");

                    FacebookHelper.loginFB(getActivity(), permissionNeeds,((MainActivity)getActivity()).callbackManager, loginCallback);
                }
                break;
            case R.id.user_name:
                if (AccessToken.getCurrentAccessToken()==null){
                    ArrayList<String> permissionNeeds = new ArrayList<String>();
                    permissionNeeds.add("email");
                    permissionNeeds.add("user_friends");

                    FacebookHelper.loginFB(getActivity(), permissionNeeds, ((MainActivity)getActivity()).callbackManager,loginCallback);
                }

                break;
            // This button is visible only when the list is empty; it opens the editor.
            case R.id.text_click_edit:{
                Intent intent = new Intent();
                intent.setClass(getContext(),BeautyActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the
        // root.
        return inflater.inflate(R.layout.blank_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

    }

    /**
     * Used only for profile pictures fetched by URI in refreshFBInfo, not for the cached file.
     */
    Postprocessor postprocessor = new MineSaveProcessor(this);


    /**
     * Prefers the profile picture file cached by FacebookHelper; without one it requests a 100x100
     * picture and runs postprocessor on it. With no profile and an attached activity, it switches
     * back to the underlined italic visitor text and clears the image. Exceptions are printed, not
     * rethrown.
     */
    public void refreshFBInfo() {
        try {
            if (Profile.getCurrentProfile() != null) {
                Profile profile = Profile.getCurrentProfile();

                String fbPicPath = FacebookHelper.getCacheFBPicPath(getActivity(), profile.getId());

                ImageRequest request;

                if (fbPicPath != null) {
                    request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(fbPicPath)))
                            .build();

                } else {
                    request = ImageRequestBuilder.newBuilderWithSource(FacebookHelper.getFBPicUri(getActivity(), profile.getId(), 100, 100))
                            .setPostprocessor(postprocessor)
                            .build();
                }


                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .build();


                headImage.setController(controller);

                if (profile != null) {
                    String name = profile.getName();
                    userNameView.getPaint().setFlags(0);
                    userNameView.getPaint().setAntiAlias(true);
                    userNameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    userNameView.setText("" + name);
                }

            } else {
               if (getActivity() != null) {
                   userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                   userNameView.getPaint().setAntiAlias(true);
                   userNameView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                   userNameView.setText(getActivity().getString(R.string.visitor));
                   headImage.setImageURI("");
               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
