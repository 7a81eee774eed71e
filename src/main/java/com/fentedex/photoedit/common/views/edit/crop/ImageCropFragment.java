/*
 * Hosts the crop step of the editor inside a BeautyActivity and writes the cropped image back into
 * the shared EditData. onCreateView binds the crop image view and its overlay first, then loads
 * EditData's origin Uri through a UCropBuilder intent whose extras set the crop options, then
 * wires the aspect-ratio buttons. Ratio clicks set a target ratio and lock the overlay to it,
 * while the custom item unlocks it. On done or a confirmed hide, the crop runs on a new thread
 * behind the loading dialog. The result Uri replaces EditData's origin and the host activity
 * resets this fragment.
 */
package com.fentedex.photoedit.common.views.edit.crop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.ucrop.CropDefaults;
import com.fentedex.ucrop.UCropBuilder;
import com.fentedex.ucrop.callback.BitmapCropCallback;
import com.fentedex.ucrop.model.AspectRatio;
import com.fentedex.ucrop.view.GestureCropImageView;
import com.fentedex.ucrop.view.OverlayView;
import com.fentedex.ucrop.view.TransformImageListener;
import com.fentedex.ucrop.view.UCropView;
import com.fentedex.ucrop.view.widget.AspectRatioTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the fragment is built through a constructor that takes arguments, not
 * the no-argument one the framework uses when it recreates fragments.
 */
@SuppressLint("ValidFragment")
public class ImageCropFragment extends BaseEditFragment {
    private View rootView;
    /**
     * These three views are set in initViews and are used by every later step, so they are null
     * until onCreateView has run.
     */
    UCropView cropView;
    GestureCropImageView cropImageView;
    OverlayView overlayView;

    RelativeLayout ratioCustomItem;

    /**
     * First set from the "uri" argument, then replaced in onCreateView by EditData's origin Uri,
     * and after a successful crop by the result Uri; it is the input handed to the background
     * crop.
     */
    Uri sourceUri;
    Uri resultUri;

    /**
     * Placeholder defaults that applyCropOptions overwrites from the builder intent before any
     * crop can run.
     */
    Bitmap.CompressFormat compressFormat = CropDefaults.DEFAULT_COMPRESS_FORMAT;
    int compressQuality = 90;

    private List<ViewGroup> ratioViewGroups = new ArrayList<ViewGroup>();
    /**
     * A value of -1 means no scale has been seen yet, so only the first onScale callback is
     * recorded.
     */
    float startScale=-1;//the scale of the first time
    private float previousScale=-1;
    private float targetScale=-1;


    /**
     * Registered on the crop image view in initViews; it reacts to the image load result and to
     * scale changes.
     */
    private TransformImageListener transformListener = new TransformImageListener() {

        @Override
        public void onLoadComplete() {
            // Brings the crop view to full opacity over 300 ms once the bitmap is ready.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A failed load ends the whole host activity, not just this fragment.
            getActivity().finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {
            if (startScale == -1)
                startScale = currentScale;
        }
    };
    private RelativeLayout ratioOriginalItem;
    private RelativeLayout ratioItem2;
    private RelativeLayout ratioItem3;
    private RelativeLayout ratioItem4;
    private RelativeLayout ratioItem5;
    /**
     * Rows are chosen by ratioSelection and columns by item index. Columns 2 to 4 swap orientation
     * between rows (3:4 becomes 4:3), while columns 0 and 1 show the same drawable in both rows.
     */
    int[][] ratioIcons = new int[][]{{R.drawable.ratio_first, R.drawable.ratio1_1, R.drawable.ratio3_4, R.drawable.ratio3_2, R.drawable.ratio9_16},
                                             {R.drawable.ratio_first, R.drawable.ratio1_1, R.drawable.ratio4_3, R.drawable.ratio2_3, R.drawable.ratio16_9}};
    private int[][] ratioIconsSelected = new int[][]{{R.drawable.ratio_first_s, R.drawable.ratio1_1_s, R.drawable.ratio3_4_s, R.drawable.ratio3_2_s, R.drawable.ratio9_16_s},
                                                     {R.drawable.ratio_first_s, R.drawable.ratio1_1_s, R.drawable.ratio4_3_s, R.drawable.ratio2_3_s, R.drawable.ratio16_9_s}};
    // per ratio item: which row of ratioIcons is shown (0 or 1, toggled on repeated clicks)
    int[] ratioSelection = new int[]{0, 0, 0, 0, 0};
    /**
     * Holds only the five fixed-ratio items, in the same order as the AspectRatio list and the
     * icon columns. The custom item is kept out so it is handled separately.
     */
    List<RelativeLayout> ratioItems = new ArrayList<RelativeLayout>();
    /**
     * The image shared with the host: it supplies the input Uri and receives the cropped bitmap
     * and Uri.
     */
    EditData editData;

    /**
     * Stores editData here as well as passing it to BaseEditFragment, because the load and crop
     * steps read it from this field.
     */
    public ImageCropFragment(Context context, EditData editData) {
        super(context, editData);

        this.editData = editData;

    }

    /**
     * Must run before loadSourceImage, since setImageData configures cropImageView and
     * overlayView. The cast borrows the host's loading dialog, so the host must be a
     * BeautyActivity.
     */
    private void initViews() {
        cropView = (UCropView) rootView.findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Links the overlay to the image view so changes to the crop frame can drive the image
        // underneath.
        overlayView.setGestureCropImageView(cropImageView);
        cropImageView.setTransformImageListener(transformListener);
        loadingDialog = ((BeautyActivity) getActivity()).loadingDialog;
    }

    /**
     * Ignores any Uri from the fragment arguments and always crops EditData's current origin
     * image.
     */
    private void loadSourceImage(Context context) {
        sourceUri = editData.getmOriginBitmapUri();
        setImageData(sourceUri, context);

    }

    /**
     * Each extra falls back to its default when absent. An unknown compression format name makes
     * valueOf throw IllegalArgumentException.
     */
    private void applyCropOptions(Intent intent) {

        String compressionFormatName = intent.getStringExtra("com.fentedex.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? CropDefaults.DEFAULT_COMPRESS_FORMAT : compressFormat;

        compressQuality = intent.getIntExtra("com.fentedex.ucrop.CompressionQuality", 90);

        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.fentedex.ucrop.MaxBitmapSize", 0));
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.fentedex.ucrop.MaxScaleMultiplier", 15));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.fentedex.ucrop.ImageToCropBoundsAnimDuration", 500));

        // Freestyle cropping is switched on whatever the intent says; ratio locking is handled
        // separately by setNeedLockRatio.
        overlayView.setFreestyleCropEnabled(true);
        overlayView.setDimmedColor(intent.getIntExtra("com.fentedex.ucrop.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.fentedex.ucrop.CircleDimmedLayer", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.fentedex.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.fentedex.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.fentedex.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        overlayView.setShowCropGrid(intent.getBooleanExtra("com.fentedex.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.fentedex.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.fentedex.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.fentedex.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.fentedex.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        float aspectRatioX = intent.getFloatExtra("com.fentedex.ucrop.AspectRatioX", 0.0F);
        float aspectRatioY = intent.getFloatExtra("com.fentedex.ucrop.AspectRatioY", 0.0F);
        int aspectRatioSelectedByDefault = intent.getIntExtra("com.fentedex.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.fentedex.ucrop.AspectRatioOptions");

        // Precedence: an explicit X/Y pair wins (X=3, Y=4 gives 0.75), then the default entry of
        // the options list if its index is in range, else 0.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        int maxSizeX = intent.getIntExtra("com.fentedex.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.fentedex.ucrop.MaxSizeY", 0);

        // A result size cap is applied only when both limits are positive; otherwise none is set
        // here.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }

    }

    /**
     * Tags each fixed item with its index and AspectRatio, sets its label and icon, and installs a
     * shared click handler. Index 0 is the "original" ratio with 0:0 values.
     */
    private void initRatioItems() {
        ratioOriginalItem = (RelativeLayout) rootView.findViewById(R.id.rl_asp0);
        ratioCustomItem = (RelativeLayout) rootView.findViewById(R.id.rl_asp1);
        ratioItem2 = (RelativeLayout) rootView.findViewById(R.id.rl_asp2);
        ratioItem3 = (RelativeLayout) rootView.findViewById(R.id.rl_asp3);
        ratioItem4 = (RelativeLayout) rootView.findViewById(R.id.rl_asp4);
        ratioItem5 = (RelativeLayout) rootView.findViewById(R.id.rl_asp5);
        ratioItems.add(ratioOriginalItem);
        ratioItems.add(ratioItem2);
        ratioItems.add(ratioItem3);
        ratioItems.add(ratioItem4);
        ratioItems.add(ratioItem5);
        final List<AspectRatio> aspectRatioList = new ArrayList<AspectRatio>();
        aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_original), 0.0F, 0.0F));
        aspectRatioList.add(new AspectRatio(null, 1, 1));
        aspectRatioList.add(new AspectRatio(null, 3, 4));
        aspectRatioList.add(new AspectRatio(null, 3, 2));
        aspectRatioList.add(new AspectRatio(null, 9, 16));

        for (int i = 0; i < aspectRatioList.size(); i++) {
            // The tags let the shared click handler recover the index and ratio from the clicked
            // view alone.
            ratioItems.get(i).setTag(R.id.tag_index, i);
            ratioItems.get(i).setTag(R.id.tag_ratio, aspectRatioList.get(i));
            ((ImageView) ratioItems.get(i).getChildAt(1)).setImageResource(ratioIcons[ratioSelection[i]][i]);
            ((AspectRatioTextView) ratioItems.get(i).getChildAt(0)).setAspectRatio(aspectRatioList.get(i));
            ratioItems.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ratio is read with the item's selection state from before this click. A
                    // second click on an already selected item therefore asks the label for its
                    // other variant, and the icon row is toggled to match.
                    int index = (int) v.getTag(R.id.tag_index);
                    cropImageView.setTargetAspectRatio(((AspectRatioTextView) ((ViewGroup) v).getChildAt(0)).getAspectRatio(v.isSelected()));
                    // Re-fits the image inside the crop bounds for the new ratio.
                    cropImageView.setImageToWrapCropBounds();
                    // Locks the overlay so dragging the frame keeps the chosen ratio.
                    overlayView.setNeedLockRatio(true);
                    // For example, a second tap on the 3:4 item moves its row from 0 to 1 and
                    // shows the 4:3 icon; a third tap shows 3:4 again.
                    if (v.isSelected()) {

                        ratioSelection[index] = (ratioSelection[index] + 1) % 2;
                        ((ImageView) ((ViewGroup) v).getChildAt(1)).setImageResource(ratioIcons[ratioSelection[index]][index]);

                    } else {
                        for (View view : ratioItems) {
                            view.setSelected((view == v));
                        }
                    }
                    // Choosing any fixed ratio clears the custom item.
                    ratioCustomItem.setSelected(false);

                    refreshRatioIcons();
                }
            });
        }
        ((AspectRatioTextView) ratioCustomItem.getChildAt(0)).setAspectRatio(new AspectRatio(getString(R.string.ucrop_label_custom), 1, 1));
        ((ImageView) ratioCustomItem.getChildAt(1)).setImageResource(R.drawable.ratio_custom);
        ratioCustomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the custom item, which is not in the list, so this clears every
                // fixed-ratio item and v.setSelected(true) below then selects the custom one.
                for (View view : ratioItems) {
                    view.setSelected((view == v));
                }
                v.setSelected(true);
                // Unlocks the frame for free dragging; the target ratio itself is left as it was.
                overlayView.setNeedLockRatio(false);
                refreshRatioIcons();
            }
        });
        // The initial state selects "original" and gives it its selected icon. The first
        // refreshRatioIcons call replaces that icon with the row-based one.
        ratioOriginalItem.setSelected(true);
        ((ImageView) ratioOriginalItem.getChildAt(1)).setImageResource(R.drawable.ratio_first_s);
    }

    /**
     * Both branches set the same drawable, so each icon depends only on that item's ratioSelection
     * row and not on whether it is selected.
     */
    final void refreshRatioIcons() {
        for (int i = 0; i < ratioItems.size(); i++) {
            if (ratioItems.get(i).isSelected()) {
                ((ImageView) ratioItems.get(i).getChildAt(1)).setImageResource(ratioIcons[ratioSelection[i]][i]);
            } else {
                ((ImageView) ratioItems.get(i).getChildAt(1)).setImageResource(ratioIcons[ratioSelection[i]][i]);
            }
        }
    }

    /**
     * Created with the constructing thread's looper, so the crop callback can have the dialog
     * dismissed there instead of calling it directly.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();

        }
    };

    /**
     * Touch is disabled and animations are cancelled before the crop. The image is then snapped
     * into the crop bounds without animation, so the crop reads a settled position. Touch comes
     * back only on failure; on success the fragment is reset instead.
     */
    protected void cropAndSaveImage() {
        cropImageView.setIsAbleToTouch(false);
        overlayView.setIsAbleToTouch(false);
        loadingDialog.setLoadingText(getString(R.string.dialog_cropping));
        loadingDialog.show();

        cropImageView.cancelAllAnimations();
        cropImageView.setImageToWrapCropBounds(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The output goes to a fixed temp file in the edit folder, so each crop overwrites
                // the previous one.
                cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY) {
                        // The result Uri becomes both EditData's origin and this fragment's
                        // source, so a later crop starts from the cropped image.
                        ImageCropFragment.this.resultUri = resultUri;
                        editData.setImageBitmap(MediaStoreHelper.getLocalBitmap(getActivity(), resultUri));
                        editData.setmOriginBitmapUri(resultUri);
                        hideListener.onHide();
                        sourceUri = resultUri;
                        dismissHandler.sendEmptyMessage(0);

                        // The host's reset is skipped if the activity is already finishing.
                        if (!getActivity().isFinishing())
                            ((BeautyActivity) getActivity()).resetCropFragment();
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        // Runs on the main thread: the dialog goes and the crop can be tried again.
                        dismissHandler.sendEmptyMessage(0);
                        // Re-enables gestures so the user can adjust the frame and retry.
                        cropImageView.setIsAbleToTouch(true);
                        overlayView.setIsAbleToTouch(true);
                    }


                }, getActivity(), sourceUri, DeviceUtils.encodeTempEditFolder(context) + File.separator + "text_edit_temp_file.jpeg");


            }
        }).start();

    }

    /**
     * Confirming the step always crops, even when isChanged reports no change.
     */
    @Override
    public void done() {
        cropAndSaveImage();
    }

    /**
     * A change is judged only from the overlay's own state.
     */
    @Override
    protected boolean isChanged() {
        return !overlayView.isUnchanged();
    }

    /**
     * The "uri" argument read here is overwritten by loadSourceImage in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            sourceUri = (Uri) getArguments().getParcelable("uri");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: views first, then the image load that configures them, then the ratio
        // items.
        rootView = inflater.inflate(R.layout.fragment_image_edit_crop, container, false);
        initViews();
        loadSourceImage(getActivity());
        initRatioItems();

        return rootView;
    }

    @Override
    public void onDialogButtonClick(DialogInterface dialog) {
    }

    /**
     * When the overlay has changed, a dialog asks before closing. The button labelled "yes" is the
     * negative one and crops; "no" discards and resets. With no change it closes at once.
     */
    @Override
    public void onHide() {
        if (isChanged()) {
            new AlertDialog.Builder(context)
                    .setTitle(getActivity().getString(R.string.tips))
                    .setMessage(getActivity().getString(R.string.sure_to_change))
                    .setNegativeButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A no-op in this class; it is called before the chosen action.
                            onDialogButtonClick(dialog);
                            cropAndSaveImage();
                        }
                    })
                    .setPositiveButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Closes without cropping and lets the host rebuild the crop fragment.
                            onDialogButtonClick(dialog);
                            hideListener.onHide();
                            ((BeautyActivity) getActivity()).resetCropFragment();
                        }
                    }).create().show();
        } else {
            hideListener.onHide();
            ((BeautyActivity) getActivity()).resetCropFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void reset() {
        hideListener.onHide();
        ((BeautyActivity) getActivity()).resetCropFragment();

    }

    /**
     * Builds a crop intent from the input Uri and a cache-file output, reads both Uris back,
     * applies the intent's options, and loads the image.
     */
    public void setImageData(Uri inputUri, Context context) {
        String res = inputUri + "";
        // The postfix runs from the last dot and is lowercased, so ".../IMG_1.JPG" gives ".jpg" and
        // the cache file becomes "SampleCropImage.jpg", while ".webp" or no dot at all (a
        // content:// Uri) gives plain "SampleCropImage".
        String postfix = res.lastIndexOf(".") < 0 ? "" : res.substring(res.lastIndexOf(".")).toLowerCase();
        String fileName = ".jpg|.png|.jpeg".contains(postfix) ? "SampleCropImage" + postfix : "SampleCropImage";
        // Because the output lives in the app cache under a fixed name per extension, each load
        // reuses and overwrites the same cache file.
        UCropBuilder uCropBuilder = UCropBuilder.of(inputUri, Uri.fromFile(new File(context.getCacheDir(), fileName)));

        Intent dataIntent = uCropBuilder.getIntent(getActivity());
        Uri cropInputUri = dataIntent.getParcelableExtra("com.fentedex.ucrop.InputUri");
        Uri outputUri = dataIntent.getParcelableExtra("com.fentedex.ucrop.OutputUri");
        applyCropOptions(dataIntent);

        // Missing Uris or a failed load record an error result and finish the host activity.
        if (cropInputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(cropInputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                getActivity().finish();
            }
        } else {
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            getActivity().finish();
        }

    }

    protected void setResultError(Throwable throwable) {
        // Only sets the activity result with the throwable under the error extra; finishing the
        // activity is left to the caller.
        getActivity().setResult(96, new Intent().putExtra("com.fentedex.ucrop.Error", throwable));
    }
}
