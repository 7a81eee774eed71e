/*
 * Sticker editing panel: shows the photo under a StickerView sized to the image's aspect ratio,
 * lists sticker assets by category folder in a ViewPager with a horizontal category grid, and adds
 * tapped assets as movable stickers. onCreateView inflates the layout, then onViewCreated finds
 * the views, sets up the sticker icons and listeners, and fills stickerMap from the assets before
 * the pager adapter is built from it. Each time the panel is shown again, onHiddenChanged clears
 * the stickers and refits the view. done saves on a background thread through StickerSaveTask when
 * stickers exist and otherwise hides, while onHide asks for confirmation first when stickers are
 * present.
 */
package com.fentedex.photoedit.common.views.edit.sticker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.beauty.settings.BeautySettings;
import com.fentedex.photoedit.beauty.sticker.OnStickerPageItemClickListener;
import com.fentedex.photoedit.beauty.sticker.StickerCategoryPagerAdapter;
import com.fentedex.photoedit.beauty.sticker.StickerTypeAdapter;
import com.fentedex.photoedit.common.utils.BitmapUtils;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.sticker.CloseIconEvent;
import com.fentedex.photoedit.sticker.FlipIconEvent;
import com.fentedex.photoedit.sticker.OnStickerOperationListener;
import com.fentedex.photoedit.sticker.StickerIcon;
import com.fentedex.photoedit.sticker.StickerItem;
import com.fentedex.photoedit.sticker.StickerView;
import com.fentedex.photoedit.sticker.ZoomRotateActionListener;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class StickerEditFragment extends BaseEditFragment {

    /**
     * Each name is an asset folder; the same array gives the stickerMap keys, the category grid
     * labels and the pager page order, and its length sets the grid's column count and width.
     */
    final String[] stickerNames = {"sticker_beach", "sticker_boom", "sticker_couple",
            "sticker_face",  "sticker_food",  "sticker_muscle",
            "sticker_mustache", "sticker_pattern", "sticker_wedding",
            "sticker_hair", "sticker_magic","sticker_path",
            "sticker_smog", "sticker_tattoo","sticker_wordart"};
    private AssetManager assetManager;
    StickerView stickerView;
    private LayoutInflater inflater;
    private ImageView photoView;
    private final int columnCount = 2;
    private int gridSpacing = 5;
    private int thumbSize = 30;
    private int thumbSpacing = 5;
    private int thumbMaxSize = 30;
    HorizontalScrollView typeScrollView;
    GridView stickerTypeGrid;
    private boolean loaded = false;
    private int currentPage = 0;
    /**
     * Folder name to asset paths of the form folder/file, filled by loadStickerList; a folder
     * whose listing throws gets no entry.
     */
    private HashMap<String, List<String>> stickerMap = new HashMap<String, List<String>>();
    private List<String> pathList = new ArrayList<String>();
    private Context activityContext;
    EditData imageInfo;

    Handler handler;

    private View alphaControlLayout;
    SeekBar alphaSeekBar;

    ViewPager stickerPager;

    int screenWidth;

    /**
     * These listener objects are given this fragment so they can reach its package-private fields
     * such as stickerView, alphaSeekBar and stickerPager.
     */
    private OnStickerOperationListener operationListener = new StickerOperationCallback(this);
    private HashMap<String, Object> extras = new HashMap<String, Object>();
    private View.OnClickListener clickListener = new StickerClickListener(this);
    private OnStickerPageItemClickListener stickerItemListener = new StickerItemClickListener(this);

    /**
     * Fragments recreated by the system go through the no-argument constructor, so the context and
     * EditData set here are present only on instances built with this constructor; the
     * SuppressLint on the class silences the lint check for that.
     */
    public StickerEditFragment(Context context, EditData editData) {
        super(context, editData);
        handler = new StickerHandler(this);
        activityContext = context;
        imageInfo = editData;
    }

    /**
     * Always writes to the same file name inside the temp edit folder and returns the Uri that
     * ImageSaver gives back.
     */
    Uri saveTempBitmap(Bitmap bitmap) {
        return ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(activityContext) + File.separator
                + "sticker_temp_file.jpeg");
    }

    private void fitStickerView() {

        int imgHeight = imageInfo.getmImageHeight();
        int imgWidth = imageInfo.getmImageWidth();

        int screenHeight = DeviceUtils.getScreenPix(getActivity()).heightPixels;
        int screenWidth = DeviceUtils.getScreenPix(getActivity()).widthPixels;

        // space taken by the edit bars
        int upBar = DeviceUtils.dpToPx(getActivity(), 112);
        // The bottom reserve counts the navigation bar height only on devices that have one.
        int downBar = DeviceUtils.checkDeviceHasNavigationBar(getActivity()) ? DeviceUtils.getBottomStatusHeight(getActivity()) : 0;
        int stickerMaxWidth = screenWidth ;
        int stickerMaxHeight = screenHeight - upBar - downBar - DeviceUtils.getStatusBarHeight(getResources());

        ViewGroup.LayoutParams lp = stickerView.getLayoutParams();

        // Float division means a zero dimension yields infinity or NaN instead of throwing.
        // Example: a 3000x4000 image on a 1080x1920 screen at density 3, with no navigation bar
        // and a 72 px status bar, gives stickerMaxHeight 1920-336-72=1512; imgRatio 1.333 is below
        // maxRatio 1.4, so the width is 1080 and the height is 1.333*1080=1440.
        float imgRatio = (float) imgHeight / (float) imgWidth;
        float stickerMaxRatio = (float) stickerMaxHeight / (float) stickerMaxWidth;

        // fit the image ratio into the free area
        if (imgRatio >= stickerMaxRatio) {
            lp.height = stickerMaxHeight;
            lp.width = (int) ((float) imgWidth / (float) imgHeight * lp.height);
        } else {
            lp.width = stickerMaxWidth;
            lp.height = (int) ((float) imgHeight / (float) imgWidth * lp.width);
        }


        stickerView.setLayoutParams(lp);
        // Refitting also puts the bottom area back to the sticker pager, with the alpha controls
        // hidden.
        setAlphaPanelVisible(false);

    }

    /**
     * assetManager must already be set, which onViewCreated does before looping over the
     * categories; failures are only printed, leaving the category without a map entry.
     */
    private void loadStickerList(String stickerName) {
        try {
            String[] stickerFileNames = assetManager.list(stickerName);
            if (null != stickerFileNames) {
                List<String> pathList = new ArrayList<String>();
                for (String child : stickerFileNames) {
                    // Paths are stored relative to the assets root because addStickerAsset passes
                    // them straight to AssetManager.open.
                    pathList.add(stickerName + File.separator + child);
                }
                stickerMap.put(stickerName, pathList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one of the alpha control strip and the sticker pager is visible after each call.
     */
    void setAlphaPanelVisible(boolean visible) {
        if (visible) {
            alphaControlLayout.setVisibility(View.VISIBLE);
            stickerPager.setVisibility(View.GONE);
        } else {
            alphaControlLayout.setVisibility(View.GONE);
            stickerPager.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true only when the asset opens, decodes to a bitmap and is added to stickerView; a
     * null name, a thrown exception or an undecodable file all give false.
     */
    final boolean addStickerAsset(int position, String fileName) {
        boolean result = false;
        try {
            Log.d("jdoe", "StickerOnclick::::" + fileName);
            if (fileName == null)
                return result;
            InputStream in = assetManager.open(fileName);
            Drawable drawable = InputStream2Drawable(in);
            if (drawable != null) {
                stickerView.addSticker(new StickerItem(drawable, fileName));
                in.close();
                result = true;
            }
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * BitmapFactory.decodeStream returns null when the data cannot be decoded, which
     * InputStream2Drawable passes on and addStickerAsset treats as a failure.
     */
    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    public Drawable InputStream2Drawable(InputStream is) {
        Bitmap bitmap = InputStream2Bitmap(is);
        return bitmap == null ? null : bitmap2Drawable(bitmap);
    }

    public Drawable bitmap2Drawable(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        return bitmapDrawable;
    }

    /**
     * loadingDialog is taken from the activity in onViewCreated, so done must not run before the
     * view exists; the save work runs off the main thread while the dialog shows.
     */
    @Override
    public void done() {

        if (stickerView.getStickerCount() > 0) {
            loadingDialog.setLoadingText(getString(R.string.loading_title));
            loadingDialog.show();
            new Thread(new StickerSaveTask(this)).start();
        } else {
            hideListener.onHide();
        }

    }

    /**
     * Any sticker on the view counts as a change, whether or not it was moved.
     */
    @Override
    protected boolean isChanged() {
        if (stickerView.getStickerCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The inflater is obtained from the stored context rather than the parameter and is kept in a
     * field; attachToRoot is false because the fragment system adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridSpacing = 0;

        thumbSize = 0;

        thumbSpacing = 0;

        thumbMaxSize = 0;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.fragment_image_edit_adds, container, false);
        return rootView;
    }

    /**
     * Replaces the base behaviour, so a dialog button click here neither calls the hide listener
     * nor dismisses the dialog.
     */
    @Override
    public void onDialogButtonClick(DialogInterface dialog) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On every show, stickers from an earlier session are dropped, and the view is refitted
        // and the photo reloaded, so a changed image size or content is picked up.
        if (!hidden) {
            stickerView.removeAllStickers();
            fitStickerView();
            photoView.setImageBitmap(BitmapUtils.getDisplayBitmap(activityContext, imageInfo));

        }

    }

    /**
     * The confirmation dialog puts the yes text with YesClickListener on the negative button and
     * the no text with NoClickListener on the positive button; with no stickers the listener is
     * told to hide at once.
     */
    @Override
    protected void onHide() {
        if (isChanged()) {
            new AlertDialog.Builder(context).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.sure_to_change))
                    .setNegativeButton(getString(R.string.yes), new YesClickListener(this))

                    .setPositiveButton(getString(R.string.no), new NoClickListener(this)).create().show();
        } else {

            hideListener.onHide();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        stickerView = (StickerView) view.findViewById(R.id.sticker_view);

        alphaControlLayout = view.findViewById(R.id.alpha_control_layout);

        alphaSeekBar = (SeekBar) view.findViewById(R.id.sticker_alpha_seek_bar);

        photoView = (ImageView) view.findViewById(R.id.photoview_src);

        // Stored in the field for the listener classes; fitStickerView uses its own local screen
        // width instead.
        screenWidth = DeviceUtils.getScreenPix(getActivity()).widthPixels;

        view.findViewById(R.id.stickerview_holder).setOnClickListener(clickListener);

        photoView.setOnClickListener(clickListener);

        // Three corner icons (close, zoom and rotate, flip), each paired with the event that
        // handles a touch on it.
        StickerIcon close = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp),
                0);

        close.setIconEvent(new CloseIconEvent());

        StickerIcon zoom = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp),
                3);

        zoom.setIconEvent(new ZoomRotateActionListener());

        StickerIcon flip = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flip.setIconEvent(new FlipIconEvent());

        stickerView.setIcons(Arrays.asList(close, zoom, flip));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(operationListener);
        photoView.setImageBitmap(BitmapUtils.getDisplayBitmap(activityContext, imageInfo));
        // Must be set before the loadStickerList loop, and that loop must finish before the pager
        // adapter below is given stickerMap.
        assetManager = getActivity().getAssets();
        for (String stickerName : stickerNames) {
            loadStickerList(stickerName);
        }

        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        typeScrollView = (HorizontalScrollView) view.findViewById(R.id.sticker_type_horizontal_view);

        stickerTypeGrid = (GridView) view.findViewById(R.id.sticker_type_gridview);

        // One setting per category, with only the first enabled, so the grid starts highlighting
        // the category that pager page 0 shows.
        List<BeautySettings> settingsList = new ArrayList<BeautySettings>();
        for (int i = 0; i < stickerNames.length; i++) {
            BeautySettings settings = new BeautySettings();
            settings.label = stickerNames[i];
            settings.enabled = false;
            if (i == 0) {
                settings.enabled = true;
            }
            settingsList.add(settings);
        }

        StickerTypeAdapter stickerTypeAdapter = new StickerTypeAdapter(getActivity(), settingsList);

        stickerTypeGrid.setAdapter(stickerTypeAdapter);

        stickerTypeGrid.setOnItemClickListener(new StickerTypeItemClickListener(this));

        // one fixed-width column per sticker category, scrolled horizontally
        int itemWidth = DeviceUtils.dpToPx(getActivity(), 56);
        // With 15 categories the grid is 15*56=840 dp wide and 40 dp high; NO_STRETCH keeps every
        // column at itemWidth instead of squeezing them to fit the screen.
        int gridWidth = itemWidth * stickerNames.length;
        int gridHeight = DeviceUtils.dpToPx(getActivity(), 40);

        LinearLayout.LayoutParams gridlp = new LinearLayout.LayoutParams(gridWidth, gridHeight);

        stickerTypeGrid.setLayoutParams(gridlp);
        stickerTypeGrid.setColumnWidth(itemWidth);
        stickerTypeGrid.setStretchMode(GridView.NO_STRETCH);
        stickerTypeGrid.setNumColumns(stickerNames.length);
        stickerTypeGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        // Casts to BeautyActivity, so this panel works only inside that activity and throws
        // ClassCastException elsewhere.
        loadingDialog = ((BeautyActivity) getActivity()).loadingDialog;

        stickerPager = (ViewPager) view.findViewById(R.id.sticker_view_pager);
        // Two page listeners are registered, one for page changes and one for the page indicator;
        // both run on each page change.
        stickerPager.addOnPageChangeListener(new StickerPageChangeListener(this));

        StickerCategoryPagerAdapter categoryPagerAdapter = new StickerCategoryPagerAdapter(context, stickerNames,
                stickerMap);
        categoryPagerAdapter.setOnStickerItemClickedListener(stickerItemListener);
        stickerPager.setAdapter(categoryPagerAdapter);
        stickerPager.addOnPageChangeListener(new StickerPageIndicatorListener(this));

    }

    /**
     * Clears all stickers and hides straight away, skipping the confirmation that onHide shows.
     */
    @Override
    public void reset() {
        stickerView.removeAllStickers();
        hideListener.onHide();

    }

}
