/*
 * Shows one folder's photos in a three-column grid with a native ad mixed in once one has loaded,
 * and lets long presses select photos. setData and the reload in onHiddenChanged rebuild two lists
 * in place: allPhotos holds only photos, displayPhotos adds the ad item, and the adapter is bound
 * to displayPhotos in onViewCreated. Ads load by walking a channel priority list; the handler
 * classes in this package write the ad, adType and adIndex into the package-private fields and
 * refresh the adapter. Click positions are turned into allPhotos indexes by skipping the ad item.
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
import com.fentedex.photoedit.album.gallery.adapter.GalleryPhotoAdapter;
import com.fentedex.photoedit.album.gallery.adapter.ItemClickListener;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.common.utils.PriorityListManager;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailFragment extends BaseFragment implements ItemClickListener {

    private final int adPosition = 3;
    /**
     * Package-private so the ad handlers can refresh it after inserting an ad.
     */
    GalleryPhotoAdapter adapter;
    /**
     * What the grid shows: allPhotos plus the ad item at adIndex. Once created it is cleared and
     * refilled, never replaced; setData runs before the view exists
     * (GalleryActivity.showFolderDetail calls it before showing), so the adapter receives this
     * list object itself.
     */
    List<PhotoInfo> displayPhotos;
    /**
     * Only the folder's photos; click indexes, the selection and the photo detail all refer to
     * this list.
     */
    private List<PhotoInfo> allPhotos;
    private RecyclerView recyclerView;
    private PhotoFolderInfo currentFolder;
    private String folderKey;
    /**
     * Set by the first long press and cleared by onBack; while set, taps toggle selection instead
     * of opening a photo.
     */
    private boolean longClickMode = false;
    /**
     * Photos picked in selection mode, matched by PhotoInfo equality through contains and remove.
     */
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Ad channel names in the order to try; loadAdPriorityList fills it before the first load.
     */
    private List<String> adPriorityList;
    /**
     * One dp in pixels, shared by the grid's own padding, FolderItemDecoration and the cell width.
     */
    int padding;
    /**
     * Position of the ad item in displayPhotos, or -1 while no ad is in the grid.
     */
    int adIndex = -1;
    /**
     * Which loaded ad setData and onHiddenChanged reinsert: 0 none, 1 facebookAd, 2 appInstallAd,
     * 3 contentAd.
     */
    int adType = 0;
    NativeAd facebookAd;
    NativeAppInstallAd appInstallAd;
    NativeContentAd contentAd;
    /**
     * Channel index to try next; AdMobListener raises it on each failure and getPriorityAd resets
     * it to 0.
     */
    int adFailCount = 0;
    /**
     * Start times of the last request per channel, used to throttle repeats.
     */
    private long lastAdMobTime = 0;
    private long lastFacebookTime = 0;

    /**
     * Shows selected/total, e.g. 2 picked out of 40 photos gives "2/40"; the ad item is not
     * counted because allPhotos holds none.
     */
    private void updateTitle() {
        Activity activity = getActivity();
        if (activity != null) {
            String title = selectedPhotos.size() + "/" + allPhotos.size();
            ((GalleryActivity) activity).updateToolbarTitle(title);
        }
    }

    /**
     * Starts a load from the channel at this position of the priority list. Facebook is requested
     * at most once per 10 minutes and AdMob once per 2, timed from the start of the previous
     * request; a throttled call loads nothing and does not move on. Any exception is swallowed,
     * which also ends the chain.
     */
    final void loadAdAt(int position) {
        try {
            // Past the end the chain of fallbacks stops; with the default two-entry list, position
            // 2 ends it.
            if (position >= adPriorityList.size()) {
                return;
            }

            String channel = "facebook";
            try {
                channel = adPriorityList.get(position);
            } catch (Exception e) {
            }
            if ("facebook".equalsIgnoreCase(channel)) {
                // lastFacebookTime starts at 0, so the first request passes the 600000 ms check.
                if (System.currentTimeMillis() - lastFacebookTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    lastFacebookTime = System.currentTimeMillis();
                }
            } else if ("admob".equalsIgnoreCase(channel)) {
                if (System.currentTimeMillis() - lastAdMobTime > 2 * 60 * 1000) {
                    loadAdMobAd();
                    lastAdMobTime = System.currentTimeMillis();
                }
            } else if ("none".equalsIgnoreCase(channel)) {
                return;
            } else {
                // Any other channel name is treated as Facebook.
                if (System.currentTimeMillis() - lastFacebookTime > 10 * 60 * 1000) {
                    loadFacebookAd();
                    lastFacebookTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Each call builds a fresh NativeAd and replaces facebookAd; FacebookAdListener receives the
     * outcome, and ALL has the SDK cache the ad's media as well.
     */
    private void loadFacebookAd() {
        facebookAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(new FacebookAdListener(this));
        facebookAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Reads the channel order for the GALLERY placement from PriorityListManager. A thrown error,
     * or a null or empty result, leaves the default order of facebook then admob.
     */
    private void loadAdPriorityList() {
        try {
            PriorityListManager mgr = PriorityListManager.initInstance(getActivity().getApplicationContext(), (MagicPhotoApplication) getActivity().getApplication());
            adPriorityList = mgr.getPriorityList(getActivity().getApplicationContext(), "GALLERY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adPriorityList == null || adPriorityList.size() == 0) {
            adPriorityList = new ArrayList<>();
            adPriorityList.add("facebook");
            adPriorityList.add("admob");
        }
    }

    /**
     * One AdLoader asks for both app-install and content native ads; whichever arrives goes to its
     * handler, and a failure goes to AdMobListener, which tries the next channel.
     */
    private void loadAdMobAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),"YOUR_ADMOB_AD_UNIT_ID");
        builder.forAppInstallAd(new AppInstallAdHandler(this));
        builder.forContentAd(new ContentAdHandler(this));
        AdLoader adLoader = builder.withAdListener(new AdMobListener(this)).build();
        adLoader.loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    /**
     * Undoes photoSelect for the given allPhotos index: clears the flag, drops the photo from the
     * selection, restores the cell's size, hides the check overlay and updates the count.
     */
    public void cancelPhotoSelect(View view, int position) {
        allPhotos.get(position).flagged = false;
        selectedPhotos.remove(allPhotos.get(position));
        view.findViewById(R.id.gallery_photo).setScaleX(1.0f);
        view.findViewById(R.id.gallery_photo).setScaleY(1.0f);
        view.findViewById(R.id.checked_ly).setVisibility(View.GONE);
        updateTitle();
    }

    /**
     * Restarts the chain at the first channel; the throttles in loadAdAt still apply.
     */
    public void getPriorityAd() {
        adFailCount = 0;
        loadAdAt(adFailCount);
    }

    public boolean isLongClickMode() {
        return longClickMode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Leaves selection mode. With nothing selected it hands back to GalleryActivity, which now
     * sees longClickMode false and returns to the folder list; otherwise it only clears the
     * selection and redraws, staying in the folder.
     */
    public void onBack() {
        Activity activity = getActivity();
        longClickMode = false;
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            if (activity != null) {
                ((GalleryActivity) activity).onBackPressed();
            }
        } else {
            selectedPhotos.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_folder_detail_fragment, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time switchFragment shows this fragment. The folder is looked up again in the
        // media store by folderId, so photos added or removed since setData appear, and the stored
        // ad is put back.
        if (!hidden) {
            Activity activity = getActivity();
            boolean find = false;
            if (activity != null) {
                ((GalleryActivity) activity).hideToolbar(false);
                if (currentFolder != null) {
                    ((GalleryActivity) activity).updateToolbarTitle(currentFolder.folderName);
                    List<PhotoFolderInfo> folders = MediaStoreHelper.getAllPhotoFolder(activity);
                    for (PhotoFolderInfo photoFolderInfo : folders) {
                        if (photoFolderInfo.folderId.equals(currentFolder.folderId)) {
                            PhotoInfo photoInfo;
                            if (allPhotos != null) {
                                allPhotos.clear();
                            } else {
                                allPhotos = new ArrayList<>();
                            }
                            if (displayPhotos != null) {
                                displayPhotos.clear();
                            } else {
                                displayPhotos = new ArrayList<>();
                            }
                            allPhotos.addAll(photoFolderInfo.photoList);
                            displayPhotos.addAll(allPhotos);
                            if (adType == 1) {
                                photoInfo = new PhotoInfo();
                                photoInfo.selected = true;
                                photoInfo.fbAd = facebookAd;
                                if (displayPhotos.size() > 3) {
                                    displayPhotos.add(3, photoInfo);
                                    adIndex = 3;
                                } else {
                                    displayPhotos.add(photoInfo);
                                    adIndex = displayPhotos.size() - 1;
                                }
                            } else if (adType == 2) {
                                photoInfo = new PhotoInfo();
                                photoInfo.selected = true;
                                photoInfo.adMobInstallAd = appInstallAd;
                                if (displayPhotos.size() > 3) {
                                    displayPhotos.add(3, photoInfo);
                                    adIndex = 3;
                                } else {
                                    displayPhotos.add(photoInfo);
                                    adIndex = displayPhotos.size() - 1;
                                }

                            } else if (adType == 3) {
                                photoInfo = new PhotoInfo();
                                photoInfo.selected = true;
                                photoInfo.adMobContentAd = contentAd;
                                if (displayPhotos.size() > 3) {
                                    displayPhotos.add(3, photoInfo);
                                    adIndex = 3;
                                } else {
                                    displayPhotos.add(photoInfo);
                                    adIndex = displayPhotos.size() - 1;
                                }
                            }
                            find = true;
                        }
                    }
                    // The folder is no longer in the media store, so onBack leaves it when nothing
                    // is selected.
                    if (!find) {
                        onBack();
                    }
                }
            }
            // The adapter is null until onViewCreated has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        Activity activity = getActivity();
        // Skip the ad item when mapping the grid position to a photo
        int index = pos;
        // Grid positions after the ad are one past their photo: with adIndex 3, position 5 is
        // photo 4, while position 2 stays photo 2.
        if (adIndex != -1 && pos > adIndex) {
            index = pos - 1;
        }
        if (longClickMode) {
            // In selection mode a tap toggles the photo in or out of the selection.
            if (selectedPhotos.contains(allPhotos.get(index))) {
                cancelPhotoSelect(view, index);
            } else {
                photoSelect(view, index);
            }
        } else {
            // Otherwise the host opens the photo, given the ad-free list so the index matches.
            if (activity != null && activity instanceof PhotoDetailCallback) {
                ((PhotoDetailCallback) activity).showPhotoDetail(allPhotos, index, allPhotos.get(index));
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
        // A long press starts selection mode and adds the photo if it is not yet selected; it
        // never removes one.
        longClickMode = true;
        // The photo index skips the ad item, as in onItemClick.
        if (adIndex != -1 && pos > adIndex) {
            pos = pos - 1;
        }
        if (!selectedPhotos.contains(allPhotos.get(pos))) {
            allPhotos.get(pos).flagged = false;
            view.findViewById(R.id.gallery_photo).setScaleX(0.8f);
            view.findViewById(R.id.gallery_photo).setScaleY(0.8f);
            view.findViewById(R.id.checked_ly).setVisibility(View.VISIBLE);
            photoSelect(view, pos);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics realMetrics = new DisplayMetrics();
        // Real metrics give the full display width, without subtracting areas used by system bars.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

        padding = DeviceUtils.dpToPx(getActivity(), 1);
        recyclerView = (RecyclerView) view.findViewById(R.id.folder_detail_);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new FolderItemDecoration(this));
        recyclerView.setPadding(padding, padding, padding, padding);
        // The cell width leaves room for padding: the decoration puts it on both sides of each
        // cell (6 across three columns) and the RecyclerView adds its own left and right (2), so 8
        // in all. At 1080 px wide with 3 px padding: (1080 - 24) / 3 = 352.
        adapter = new GalleryPhotoAdapter(getActivity(), displayPhotos, (realMetrics.widthPixels - padding * 8) / 3);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The priority list must be loaded before getPriorityAd reaches loadAdAt, which reads it;
        // each new view starts a fresh ad request, subject to the throttles.
        loadAdPriorityList();
        getPriorityAd();
    }

    /**
     * Marks the photo at this allPhotos index as flagged and selected, shrinks its image to 80%
     * with the check overlay shown, and updates the selected/total title.
     */
    public void photoSelect(View view, int position) {
        allPhotos.get(position).flagged = true;
        selectedPhotos.add(allPhotos.get(position));
        view.findViewById(R.id.gallery_photo).setScaleX(0.8f);
        view.findViewById(R.id.gallery_photo).setScaleY(0.8f);
        view.findViewById(R.id.checked_ly).setVisibility(View.VISIBLE);
        updateTitle();
    }

    /**
     * Points the fragment at a folder and rebuilds both lists in place, putting back the last
     * loaded ad so a new folder keeps it. Returns this, or null when folderInfo is null, so the
     * caller can pass the result straight to a fragment switch.
     */
    public FolderDetailFragment setData(PhotoFolderInfo folderInfo) {
        if (folderInfo == null) {
            return null;
        }
        currentFolder = folderInfo;
        folderKey = folderInfo.folderPath;
        PhotoInfo photoInfo;
        if (allPhotos != null) {
            allPhotos.clear();
        } else {
            allPhotos = new ArrayList<PhotoInfo>();
        }
        if (displayPhotos != null) {
            displayPhotos.clear();
        } else {
            displayPhotos = new ArrayList<>();
        }
        allPhotos.addAll(folderInfo.photoList);
        displayPhotos.addAll(allPhotos);
        if (adType == 1) {
            photoInfo = new PhotoInfo();
            photoInfo.selected = true;
            photoInfo.fbAd = facebookAd;
            // With more than 3 items the ad becomes the fourth cell; otherwise it is appended,
            // e.g. 2 photos put it at index 2.
            if (displayPhotos.size() > 3) {
                displayPhotos.add(3, photoInfo);
                adIndex = 3;
            } else {
                displayPhotos.add(photoInfo);
                adIndex = displayPhotos.size() - 1;
            }
        } else if (adType == 2) {
            photoInfo = new PhotoInfo();
            photoInfo.selected = true;
            photoInfo.adMobInstallAd = appInstallAd;
            if (displayPhotos.size() > 3) {
                displayPhotos.add(3, photoInfo);
                adIndex = 3;
            } else {
                displayPhotos.add(photoInfo);
                adIndex = displayPhotos.size() - 1;
            }

        } else if (adType == 3) {
            photoInfo = new PhotoInfo();
            photoInfo.selected = true;
            photoInfo.adMobContentAd = contentAd;
            if (displayPhotos.size() > 3) {
                displayPhotos.add(3, photoInfo);
                adIndex = 3;
            } else {
                displayPhotos.add(photoInfo);
                adIndex = displayPhotos.size() - 1;
            }
        }
        // Before onViewCreated there is no adapter; it will then be built on this same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }
}
