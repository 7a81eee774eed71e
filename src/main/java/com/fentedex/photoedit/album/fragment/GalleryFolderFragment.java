/*
 * Shows the device's photo folders in a two-column staggered grid and places one native ad in it.
 * On view creation it builds the grid, loads a list of ad networks in priority order and asks for
 * an ad from the first one. Each failed AdMob load moves to the next entry through adFailCount.
 * The AdMob listeners store the ad, set adType and adPosition, and insert an ad item.
 * refreshFolders runs whenever the fragment is shown; it rebuilds the list from MediaStoreHelper
 * and re-inserts the ad recorded by adType. Folder taps go to the host activity when it implements
 * FolderDetailCallback.
 */
package com.fentedex.photoedit.album.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.album.gallery.adapter.FolderAdapter;
import com.fentedex.photoedit.album.gallery.adapter.FolderClickListener;
import com.fentedex.photoedit.common.utils.PriorityListManager;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.main.media.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class GalleryFolderFragment extends BaseFragment implements FolderClickListener{

    private RecyclerView recyclerView;
    private final int columnCount = 2;
    /**
     * This is 1dp in pixels. It is used as the cell inset, as the grid padding and in the cell
     * width.
     */
    int padding;
    FolderAdapter adapter;
    /**
     * photoFolders holds only the folders from the media store. displayFolders is that list plus
     * any ad item, and it is the list the adapter was given.
     */
    private List<PhotoFolderInfo> photoFolders = new ArrayList<PhotoFolderInfo>();
    List<PhotoFolderInfo> displayFolders = new ArrayList<PhotoFolderInfo>();
    private List<String> priorityList;
    NativeAd facebookAd;
    NativeAppInstallAd appInstallAd;
    NativeContentAd contentAd;

    /**
     * Index of the ad item in displayFolders. It is -1 until an ad is inserted.
     */
    int adPosition = -1;

    /**
     * 0 means no ad, 1 a Facebook ad held in facebookAd, 2 an AdMob install ad, and 3 an AdMob
     * content ad. refreshFolders uses it to pick which ad to re-insert.
     */
    int adType = 0; 

    /**
     * Counts failed loads since getPriorityAd and doubles as the next index into priorityList.
     */
    int adFailCount = 0;
    /**
     * Times of the last request per network, used to throttle loadAdAt.
     */
    private long admobLoadTime = 0;
    private long facebookLoadTime = 0;

    public GalleryFolderFragment() {

    }

    /**
     * Both lists are cleared and refilled in place, so the list object given to the adapter stays
     * the same.
     */
    private void refreshFolders(){
        if(photoFolders!=null){
            photoFolders.clear();
        }
        if(displayFolders!=null){
            displayFolders.clear();
        }
        photoFolders.addAll(MediaStoreHelper.getAllPhotoFolder(getActivity()));
        displayFolders.addAll(photoFolders);
        // re-insert the already loaded ad as the fourth item (or last, if the list is shorter)
        if (adType == 1) {
            PhotoFolderInfo ad = new PhotoFolderInfo();
            ad.selected = true;
            ad.fbAd = facebookAd;
            // For example, 10 folders put the ad at index 3 after three folders, while 2 folders
            // put it at index 2.
            if (displayFolders.size() > 3) {
                displayFolders.add(3, ad);
                adPosition = 3;
            } else {
                displayFolders.add(ad);
                adPosition = displayFolders.size() - 1;
            }

        } else if(adType == 2){
            PhotoFolderInfo ad = new PhotoFolderInfo();
            ad.selected = true;
            ad.adMobInstallAd = appInstallAd;
            if (displayFolders.size() > 3) {
                displayFolders.add(3, ad);
                adPosition = 3;
            } else {
                displayFolders.add(ad);
                adPosition = displayFolders.size() - 1;
            }

        } else if(adType == 3){
            PhotoFolderInfo ad = new PhotoFolderInfo();
            ad.selected = true;
            ad.adMobContentAd = contentAd;
            if (displayFolders.size() > 3) {
                displayFolders.add(3, ad);
                adPosition = 3;
            } else {
                displayFolders.add(ad);
                adPosition = displayFolders.size() - 1;
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_folder_fragment, container, false);
    }

    @Override
    public void onFolderClick(PhotoFolderInfo folder) {
        Activity activity = getActivity();
        // Ignored when the fragment is detached or the host does not implement
        // FolderDetailCallback.
        if (folder != null && activity != null) {
            if (activity instanceof FolderDetailCallback) {
                ((FolderDetailCallback) activity).showFolderDetail(folder);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On show, the toolbar is restored and titled, and the folder list is rebuilt so media
        // changes made while hidden appear.
        if(!hidden){
            Activity activity = getActivity();
            if (activity != null) {
                ((GalleryActivity)activity).hideToolbar(false);
                ((GalleryActivity)activity).updateToolbarTitle(R.string.title_gallery);
            }		
            refreshFolders();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, system decorations included.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        padding = DeviceUtils.dpToPx(getActivity(), 1);
        recyclerView = (RecyclerView) view.findViewById(R.id.folder_list_view);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new FolderSpacingDecoration(this));
        recyclerView.setPadding(padding, padding, padding, padding);
        // Cell width is (screen width − 6·padding)/2. The six paddings are the grid padding on
        // both edges plus each cell's left and right inset. For example, 1080 px with padding 3
        // gives (1080 − 18)/2 = 531.
        adapter = new FolderAdapter(getActivity(), displayFolders, (displayMetrics.widthPixels - padding * 6) / 2);
        adapter.setFolderClickListener(this);
        recyclerView.setAdapter(adapter);
        // The priority list must exist before getPriorityAd reads it.
        loadPriorityList();
        getPriorityAd();
    }

    // Loads an ad from the network at the given priority position; each network is rate-limited.
    final void loadAdAt(int position) {
        // A null list or an index past its end stops the chain without loading an ad.
        try {
            if (position >= priorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Falls back to facebook if reading the entry fails.
        String key = "facebook";
        try {
            key = priorityList.get(position);
        } catch (Exception e) {

        }

        try {
            // Keys are compared ignoring case, and unknown keys load Facebook. Facebook is
            // requested at most once per 10 minutes and AdMob at most once per 2 minutes. A
            // throttled request loads nothing and fires no listener, so the chain stops there.
            if ("facebook".equalsIgnoreCase(key)) {
                if (System.currentTimeMillis() - facebookLoadTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    facebookLoadTime = System.currentTimeMillis();
                }

            } else if ("admob".equalsIgnoreCase(key)) {

                if (System.currentTimeMillis() - admobLoadTime > 2 * 60 * 1000) {
                    loadAdmobAd();
                    admobLoadTime = System.currentTimeMillis();
                }

            } else if ("none".equalsIgnoreCase(key)) {
                // no ad for this position
            } else {
                if (System.currentTimeMillis() - facebookLoadTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    facebookLoadTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {

        }
    }

    private void loadFacebookAd() {
        // Each call replaces facebookAd with a new NativeAd object.
        facebookAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(new FacebookAdListener(this));
        facebookAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void loadPriorityList() {
        try {
            // Failures are printed, and the defaults below take over.
            PriorityListManager manager = PriorityListManager.initInstance(getActivity().getApplicationContext(),
                    (MagicPhotoApplication) getActivity().getApplication());
            priorityList = manager.getPriorityList(getActivity().getApplicationContext(), "GALLERY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default order tries Facebook first, then AdMob.
        if(priorityList == null  || priorityList.size() == 0)
        {
            priorityList = new ArrayList<>();
            priorityList.add("facebook");
            priorityList.add("admob");
        }
    }

    private void loadAdmobAd() {
        AdLoader.Builder builder =
                new AdLoader.Builder(getActivity(), "YOUR_ADMOB_AD_UNIT_ID");
        // One request accepts either native format, and the format returned calls its own
        // listener. A failure reaches AdMobLoadListener, which moves to the next priority.
        builder.forAppInstallAd(new AppInstallAdListener(this));
        builder.forContentAd(new ContentAdListener(this));
        AdLoader adLoader = builder.withAdListener(new AdMobLoadListener(this))
                .build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * Resets the counter so the chain restarts at the highest priority.
     */
    public void getPriorityAd(){
        adFailCount = 0;
        loadAdAt(adFailCount);
    }

}
