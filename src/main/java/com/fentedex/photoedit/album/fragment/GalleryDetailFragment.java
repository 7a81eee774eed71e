/*
 * Shows a swipeable pager over a list of photos, with an "n/total" counter and buttons for info,
 * share, edit, delete and back. The caller passes the list and the start index through setData.
 * onViewCreated then builds the pager over that list and wires the button and page listeners. The
 * package-private fields are state shared with the helpers: PhotoPageChangeListener writes
 * currentIndex, DetailActionListener reads it to set currentPhoto, and the delete helpers shrink
 * photos and move the pager. Hiding the fragment clears the adapter's data, and showing it gives
 * the data back through onPhotosUpdated.
 */
package com.fentedex.photoedit.album.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.album.gallery.adapter.PhotoPagerAdapter;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.model.adapter.photodetails.GalleryViewPager;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.util.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryDetailFragment extends Fragment implements View.OnClickListener{

    /* @GalleryDetailView */
    private View header;
    private View footer;
    private TextView pageIndexText;

    /* @Data */
    int currentIndex = 0;
    /**
     * This is the fragment's own list, filled by setData. It is created on the first setData call
     * and is null until then.
     */
    ArrayList<PhotoInfo> photos;
    /**
     * The photo the last action button worked on. DetailActionListener sets it and the delete
     * helpers remove it.
     */
    PhotoInfo currentPhoto;
    PhotoPagerAdapter adapter;
    GalleryViewPager viewPager;

    /**
     * One listener instance serves all four action buttons and picks the action by view id.
     */
    private View.OnClickListener actionClickListener = new DetailActionListener(this);


    public GalleryDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Leaves through the activity's back handling and does nothing when the fragment is detached.
     */
    final void goBack(){
        Activity activity = getActivity();
        if(activity!=null){
            activity.onBackPressed();
        }
    }

    /* @Utility */


    final void updatePageIndex(int current, int total){
        // current is 1-based. For example, (3, 10) shows "3/10", while (0, 10) or (11, 10) hides
        // the counter, as does any call with total 0.
        if(pageIndexText!=null)
        {
            if(current<=0 || current > total){
                pageIndexText.setVisibility(View.INVISIBLE);
            }
            else{
                pageIndexText.setText(current+"/"+total);
                pageIndexText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sets raw text, used to blank the counter when the index is out of range.
     */
    private void setPageIndexText(String text){
        if(pageIndexText!=null) {
            pageIndexText.setText(text);
        }
    }

    /**
     * Hands photos to the pager again (hiding the fragment clears the pager's copy) and moves it to
     * currentIndex.
     */
    final void onPhotosUpdated(){
        // Skipped until onViewCreated has created the adapter and the pager.
        if(adapter!=null && viewPager!=null){
            adapter.setmResources(photos);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /* @OVERRIDE */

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
        return inflater.inflate(R.layout.fragment_recent_taken_photo, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Order on show: set the toolbar, move to the saved page, update the counter, then give
        // the pager the data that hiding cleared.
        if(!hidden){
            final Activity activity = getActivity();
            if (activity != null) {
                ((GalleryActivity)activity).hideToolbar(true);
            }
            if(viewPager!=null){
                viewPager.setCurrentItem(currentIndex);
            }

            // An out-of-range index blanks the counter instead of showing something like "0/5".
            if(currentIndex < 0 || currentIndex >= photos.size()) {
                setPageIndexText("");
            }else {
                updatePageIndex(currentIndex + 1,photos.size());
            }

            onPhotosUpdated();
        }
        else{
            // Hiding drops the pager's data, and onPhotosUpdated restores it when the fragment is
            // shown again.
            if(adapter!=null)
            {
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header = view.findViewById(R.id.header);
        footer = view.findViewById(R.id.footer);
        // Both bars start GONE, then the show animations are applied to them.
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        ViewAnimUtils.showTitleSetAnimation(header);
        ViewAnimUtils.showBottomSetAnimation(footer);
        pageIndexText = (TextView) view.findViewById(R.id.pager_index_text);
        DisplayMetrics displayMetrics = CommonUtils.getScreenPix(getActivity());
        adapter = new PhotoPagerAdapter(getActivity(), photos, displayMetrics, header, footer);
        viewPager = (GalleryViewPager) view.findViewById(R.id.recent_detail_viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(CommonUtils.dpToPx(getActivity(),16));// page之间的间距
        viewPager.setAdapter(adapter);
        // Starts at the index setData gave, with its counter.
        viewPager.setCurrentItem(currentIndex);
        updatePageIndex(currentIndex + 1, adapter.getCount());
        // Keeps currentIndex in step with swipes, and the action buttons depend on that index.
        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
        view.findViewById(R.id.btn_recent_info).setOnClickListener(actionClickListener);
        view.findViewById(R.id.btn_recent_share).setOnClickListener(actionClickListener);
        view.findViewById(R.id.btn_recent_edit).setOnClickListener(actionClickListener);
        view.findViewById(R.id.btn_recent_delete).setOnClickListener(actionClickListener);
        // The back button uses this fragment's own onClick, not the action listener.
        view.findViewById(R.id.btn_recent_back).setOnClickListener(this);

    }

    /* @LOGIC */
    public GalleryDetailFragment setData(List<PhotoInfo> afterFilterList, int position){
        // Clears and refills the same list object instead of replacing it, which keeps the one the
        // adapter was built with. Returns this so the call can be chained.
        this.currentIndex = position;
        if(photos!=null){
            photos.clear();
        }
        else {
            photos = new ArrayList<PhotoInfo>();
        }
        photos.addAll(afterFilterList);
        // Before onViewCreated both are null. The stored index is applied when the pager is built.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        if(viewPager!=null){
            viewPager.setCurrentItem(position);
        }
        return this;
    }

    /* @Action */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recent_back:
                // goBack does nothing when the fragment is not attached.
                goBack();

                break;

            default:
                break;
        }
    }
}
