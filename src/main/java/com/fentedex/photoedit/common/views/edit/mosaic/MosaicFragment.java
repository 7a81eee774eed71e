/*
 * Hosts the mosaic tool: it loads the current image from the EditData URI, shows it in a
 * DrawMosaicView, and builds two full-size effect bitmaps, a pixelated mosaic and a box blur, on a
 * background thread that reports back through the handler. Toolbar clicks switch the view between
 * mosaic, blur and eraser brushes, clear the strokes, or pick one of four brush sizes derived from
 * the image height. Finishing saves through the view and stores the new URI in EditData, which
 * onHiddenChanged reloads the next time the panel is shown. Image size must be set before
 * startGeneration, since allocation reads it.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.view.load.LoadingDialog;

@SuppressLint("ValidFragment")
public class MosaicFragment extends BaseEditFragment implements View.OnClickListener {

    DrawMosaicView           mosaicView;
    /**
     * Written by the generation thread and read on the handler's thread; both are null until
     * allocateBitmaps succeeds, and null again after it fails.
     */
    Bitmap                   blurBitmap;
    Bitmap                   mosaicBitmap;
    EditData image;
    private LayoutInflater layoutInflater;
    private LinearLayout clearLayout;
    private LinearLayout eraserLayout;
    private OvalView     dotImage10;
    private OvalView     dotImage12;
    private OvalView     dotImage14;
    private OvalView     dotImage16;
    private TextView     eraserText;
    private TextView     penText;
    private TextView     blurText;
    private View         blurLayout;
    private View         penLayout;
    /**
     * Size of the loaded original, read by allocation and by both effect passes.
     */
    private int          imageWidth;
    private int          imageHeight;
    /**
     * Replaced by dpBrushWidth in initViews before the view first uses it.
     */
    private int          brushWidth = 10;
    /**
     * Current divisor of the image height; the size dots set 30, 25, 20 or 15.
     */
    private int          brushDivisor = 30;
    private boolean      eraserMode = false;
    private EffectType   effectType = EffectType.MOSAIC;
    private RelativeLayout dotSize10Layout;
    private RelativeLayout dotSize12Layout;
    private RelativeLayout dotSize14Layout;
    private RelativeLayout dotSize16Layout;
    private Bitmap originalBitmap;

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there, not on the
     * generation thread. Message 1 means generation finished or failed: the dialog goes, and the
     * view takes the effect bitmaps only when both exist.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadingDialog.dismiss();
                if (mosaicBitmap != null && blurBitmap != null) {
                    mosaicView.setMosaicResource(mosaicBitmap, blurBitmap);
                }
            }
        }
    };

    /**
     * The editing flow reads image for its URI and writes the saved result back to it.
     */
    public MosaicFragment(Context context, EditData image) {
        super(context, image);
        this.image = image;
    }

    public MosaicFragment() {
    }

    /**
     * The divisor divides the bitmap height, so a larger value gives a thinner brush. For
     * example, height 1200 and divisor 30 give 40, which then goes through pxToDp. A divisor of 0
     * throws ArithmeticException.
     */
    private int dpBrushWidth(Bitmap bitmap, int divisor) {
        int h = bitmap.getHeight() / divisor;
        return CommonUtils.pxToDp(getActivity(), h);

    }

    private void initViews() {
        blurLayout = getView().findViewById(R.id.blur_layout);
        blurLayout.setOnClickListener(this);
        blurText = (TextView) getView().findViewById(R.id.blur_text);

        clearLayout = (LinearLayout) getView().findViewById(R.id.btn_clear);
        clearLayout.setOnClickListener(this);

        eraserLayout = (LinearLayout) getView().findViewById(R.id.eraser_layout);
        eraserLayout.setOnClickListener(this);

        penLayout = getView().findViewById(R.id.pen_layout);
        penLayout.setOnClickListener(this);

        eraserText = (TextView) getView().findViewById(R.id.eraser_text);
        penText = (TextView) getView().findViewById(R.id.pen_text);

        dotSize10Layout = (RelativeLayout) getView().findViewById(R.id.dot_size_10dp);
        dotSize10Layout.setOnClickListener(this);
        dotSize12Layout = (RelativeLayout) getView().findViewById(R.id.dot_size_12dp);
        dotSize12Layout.setOnClickListener(this);
        dotSize14Layout = (RelativeLayout) getView().findViewById(R.id.dot_size_14dp);
        dotSize14Layout.setOnClickListener(this);
        dotSize16Layout = (RelativeLayout) getView().findViewById(R.id.dot_size_16dp);
        dotSize16Layout.setOnClickListener(this);

        dotImage10 = (OvalView) getView().findViewById(R.id.dot_img_10);
        dotImage12 = (OvalView) getView().findViewById(R.id.dot_img_12);
        dotImage14 = (OvalView) getView().findViewById(R.id.dot_img_14);
        dotImage16 = (OvalView) getView().findViewById(R.id.dot_img_16);


        // The dialog is built before startGeneration below, which shows it at once.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setLoadingText(getString(R.string.loading_title));

        mosaicView = (DrawMosaicView) getView().findViewById(R.id.mosaic_image);
        // The image size, background, brush width and both effect passes all derive from this
        // bitmap.
        originalBitmap = MediaStoreHelper.getLocalBitmap(getActivity(), image.getmOriginBitmapUri());
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        mosaicView.setMosaicBackgroundResource(originalBitmap);
        mosaicView.setEffectType(effectType);
        brushWidth = dpBrushWidth(originalBitmap, brushDivisor);
        mosaicView.setMosaicBrushWidth(brushWidth);
        startGeneration();
        // Index 1 matches the default brushDivisor of 30 (the 10dp dot).
        highlightDotSize(1);
        penText.setTextColor(getResources().getColor(R.color.dot_selected_color));
    }

    /**
     * 高亮顯示選中的畫筆大小
     */
    private void highlightDotSize(int which) {
        // 修改選中點的圖片高亮顯示
        switch (which) {
            case 1:
                dotImage10.setOvalColor(getResources().getColor(R.color.dot_selected_color));
                dotImage12.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage14.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage16.setOvalColor(getResources().getColor(R.color.whitesmoke));
                break;
            case 2:
                dotImage10.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage12.setOvalColor(getResources().getColor(R.color.dot_selected_color));
                dotImage14.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage16.setOvalColor(getResources().getColor(R.color.whitesmoke));
                break;
            case 3:
                dotImage10.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage12.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage14.setOvalColor(getResources().getColor(R.color.dot_selected_color));
                dotImage16.setOvalColor(getResources().getColor(R.color.whitesmoke));
                break;
            case 4:
                dotImage10.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage12.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage14.setOvalColor(getResources().getColor(R.color.whitesmoke));
                dotImage16.setOvalColor(getResources().getColor(R.color.dot_selected_color));
                break;
            // Values outside 1 to 4 leave every dot as it was.
            default:
                break;
        }
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Scales by display density and rounds; at density 2.75, 10 dp gives 27.5, rounded to 28
        // px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }

    /**
     * Each call recycles the previous bitmaps before allocating new ones at the current image
     * size. On an OutOfMemoryError both fields are left null, so no pass draws into a recycled
     * bitmap, and the error goes on to the caller.
     */
    final void allocateBitmaps() {
        try {
            if (mosaicBitmap != null)
                mosaicBitmap.recycle();
            // ARGB_8888 takes four bytes a pixel, so a 4000 by 3000 image needs 48,000,000 bytes
            // for each of the two bitmaps.
            mosaicBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            if (blurBitmap != null)
                blurBitmap.recycle();
            blurBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            mosaicBitmap = null;
            blurBitmap = null;
            throw e;
        }
    }

    /**
     * Allocation, the mosaic pass and the blur pass run off the UI thread in that order, because
     * both passes draw into the bitmaps just allocated. Message 1 is sent after an
     * OutOfMemoryError too, so the dialog goes.
     */
    private void startGeneration() {
        loadingDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    allocateBitmaps();
                    createMosaicBitmap();
                    createBlurBitmap();
                    handler.sendEmptyMessage(1);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void applyMosaicMode() {

        // Eraser mode only swaps the brush type; the effect type and bitmaps stay as they were
        // until a non-eraser mode is applied.
        if (eraserMode) {
            mosaicView.setMosaicType(BrushType.ERASER);
        } else {
            mosaicView.setMosaicType(BrushType.MOSAIC);
            mosaicView.setEffectType(effectType);
            // Hands over whatever the fields hold at this moment, pairing the chosen effect type
            // with the latest generated bitmaps.
            mosaicView.setMosaicResource(mosaicBitmap, blurBitmap);
        }
    }

    private void refreshBrushWidth() {
        // Uses the original bitmap's height, so the same divisor gives the same width on every
        // call until the image changes.
        brushWidth = dpBrushWidth(originalBitmap, brushDivisor);
        mosaicView.setMosaicBrushWidth(brushWidth);
    }

    /**
     * Closes the panel at once when the view reports no change.
     */
    final void saveMosaic() {
        if (isChanged()) {
            loadingDialog.setLoadingText(getString(R.string.loading_title));
            loadingDialog.show();
            mosaicView.save(new MosaicCallback() {
                @Override
                public void onBitmapMosaiced(Uri bitmapUri) {
                    // A null URI leaves EditData untouched, but the dialog still goes and the
                    // panel still closes.
                    if (bitmapUri != null) {
                        // Both the bitmap and the URI are replaced, so the next onHiddenChanged
                        // reloads the saved result.
                        image.setImageBitmap(MediaStoreHelper.getLocalBitmap(getActivity(), bitmapUri));
                        image.setmOriginBitmapUri(bitmapUri);
                        // The view is reset after the save so its strokes and zoom do not carry
                        // over.
                        mosaicView.reset();
                        mosaicView.clearZoomData();
                    }
                    loadingDialog.dismiss();
                    hideListener.onHide();
                }
            });
        } else {
            hideListener.onHide();
        }
    }

    /**
     * Blurs the original into blurBitmap with a radius of one hundredth of the image height in dp;
     * height 1200 gives 12 dp, which is 24 px at density 2. Heights below 100 give radius 0, which
     * copies the image unchanged. Returns null when the size or original is missing, else
     * blurBitmap itself; the generation thread ignores the result.
     */
    final Bitmap createBlurBitmap() {
        Bitmap bitmap = null;
        if (imageWidth > 0 && imageHeight > 0 && originalBitmap != null) {
            int radius = dpToPx(imageHeight / 100);
            bitmap = BlurUtils.getBlur(originalBitmap, radius, blurBitmap);
        }
        return bitmap;
    }

    /**
     * Paints mosaicBitmap as a grid of square cells, each filled with the colour of its top-left
     * pixel. The cell side is one hundred-twentieth of the image height in dp, at least 1 px.
     */
    final Bitmap createMosaicBitmap() {
        Bitmap bitmap = null;
        if (imageWidth > 0 && imageHeight > 0) {
            int mosaicSize = dpToPx(imageHeight / 120);
            if(mosaicSize < 1) mosaicSize = 1;
            Canvas canvas = new Canvas(mosaicBitmap);
            // Rounding up covers a partial last column or row, clipped by endX and endY; width
            // 1000 with 30 px cells gives 34 columns, the last spanning 990 to 1000. Each cell
            // start stays inside the image, so getPixel is in range.
            int numColumns = (int) Math.ceil((float) imageWidth / (float) mosaicSize);
            int numRows = (int) Math.ceil((float) imageHeight / (float) mosaicSize);
            Rect rect = new Rect(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            for (int column = 0; column < numColumns; column++) {
                for (int row = 0; row < numRows; row++) {
                    int x = column * mosaicSize;
                    int y = row * mosaicSize;
                    int endX = x + mosaicSize;
                    endX = endX > imageWidth ? imageWidth : endX;
                    int endY = y + mosaicSize;
                    endY = endY > imageHeight ? imageHeight : endY;
                    int color = originalBitmap.getPixel(x, y);
                    rect.set(x, y, endX, endY);
                    paint.setColor(color);
                    canvas.drawRect(rect, paint);
                }
            }
            canvas.save();
            bitmap = mosaicBitmap;
        }
        return bitmap;
    }

    @Override
    public void done() {
        // Same path as the yes button in onHide, but without asking.
        saveMosaic();
    }

    @Override
    protected boolean isChanged() {
        return mosaicView.isChangeView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear drops all strokes and returns to the mosaic brush with the mosaic effect; the
            // brush size is kept.
            case R.id.btn_clear:
                mosaicView.clear();
                eraserMode = false;
                effectType = EffectType.MOSAIC;
                blurText.setTextColor(getResources().getColor(R.color.whitesmoke));
                penText.setTextColor(getResources().getColor(R.color.dot_selected_color));
                eraserText.setTextColor(getResources().getColor(R.color.whitesmoke));
                applyMosaicMode();
                break;
            case R.id.pen_layout:
                effectType = EffectType.MOSAIC;
                penText.setTextColor(getResources().getColor(R.color.dot_selected_color));
                eraserText.setTextColor(getResources().getColor(R.color.whitesmoke));
                blurText.setTextColor(getResources().getColor(R.color.whitesmoke));
                eraserMode = false;
                applyMosaicMode();
                break;
            case R.id.blur_layout:
                effectType = EffectType.BLUR;
                blurText.setTextColor(getResources().getColor(R.color.dot_selected_color));
                penText.setTextColor(getResources().getColor(R.color.whitesmoke));
                eraserText.setTextColor(getResources().getColor(R.color.whitesmoke));
                eraserMode = false;
                applyMosaicMode();
                break;
            case R.id.eraser_layout:
                penText.setTextColor(getResources().getColor(R.color.whitesmoke));
                eraserText.setTextColor(getResources().getColor(R.color.dot_selected_color));
                blurText.setTextColor(getResources().getColor(R.color.whitesmoke));
                // Toggles, so a second click goes back to the brush with the current effect type,
                // while the eraser label stays highlighted.
                eraserMode = !eraserMode;
                applyMosaicMode();
                break;
            case R.id.dot_size_10dp:
                highlightDotSize(1);
                // brushDivisor divides the height, so larger dots use smaller values: 30, 25, 20,
                // 15.
                brushDivisor = 30;
                refreshBrushWidth();
                break;
            case R.id.dot_size_12dp:
                highlightDotSize(2);
                brushDivisor = 25;
                refreshBrushWidth();
                break;
            case R.id.dot_size_14dp:
                highlightDotSize(3);
                brushDivisor = 20;
                refreshBrushWidth();
                break;
            case R.id.dot_size_16dp:
                highlightDotSize(4);
                brushDivisor = 15;
                refreshBrushWidth();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_edit_mosaic, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown, the image is reloaded from the EditData URI, which
        // saveMosaic may have replaced, and both effect bitmaps are regenerated at its size.
        if (!hidden) {
            originalBitmap = MediaStoreHelper.getLocalBitmap(getActivity(), image.getmOriginBitmapUri());
            mosaicView.setMosaicBackgroundResource(originalBitmap);
            imageWidth = originalBitmap.getWidth();
            imageHeight = originalBitmap.getHeight();
            mosaicView.setEffectType(effectType);
            brushWidth = dpBrushWidth(originalBitmap, brushDivisor);
            mosaicView.setMosaicBrushWidth(brushWidth);
            startGeneration();

        }
    }

    @Override
    public void onHide() {
        // Unsaved strokes prompt a dialog; with none, the panel closes and the view drops its
        // strokes and zoom.
        if (isChanged()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The button labelled yes is registered as the negative button and saves; the one
            // labelled no is the positive button and discards.
            builder.setTitle(getString(R.string.tips)).setMessage(getString(R.string.sure_to_change))
                    .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveMosaic();
                        }
                    }).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    hideListener.onHide();
                    mosaicView.clear();
                    mosaicView.clearZoomData();
                }
            }).create().show();
        } else {
            hideListener.onHide();
            mosaicView.clear();
            mosaicView.clearZoomData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
        // initViews needs getView, which returns the inflated layout only once onCreateView has
        // returned it, so it runs here.
        initViews();
    }

    @Override
    public void reset() {
        // Closes and clears without asking, unlike onHide, so any unsaved strokes are lost.
        hideListener.onHide();
        mosaicView.clear();
        mosaicView.clearZoomData();
    }
}
