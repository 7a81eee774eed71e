/*
 * Edits text stickers drawn over the photo: a StickerView sized to the image's aspect ratio sits
 * over an ImageView, and each time the fragment is shown a blank placeholder sticker is added.
 * Tool taps go through TextToolClickListener, which calls back into fields and methods here. Typed
 * text arrives from TextInputDialog through textChangeListener, while the font list, color menu or
 * picker, shader dialog and effect pager restyle the selected sticker. textColor, shaderType and
 * shaderColor are the defaults copied onto new stickers. Saving snapshots the sticker layer on the
 * calling thread and merges it into the photo on a worker thread. The result is saved as a temp
 * JPEG, then the handler clears the layer and hides the panel.
 */
package com.fentedex.photoedit.common.views.edit.text;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.adapter.OnTextEffectClickListener;
import com.fentedex.photoedit.common.adapter.StyleListAdapter;
import com.fentedex.photoedit.common.adapter.TextEffectPagerAdapter;
import com.fentedex.photoedit.common.bean.FontItem;
import com.fentedex.photoedit.common.bean.OptionItem;
import com.fentedex.photoedit.common.utils.BitmapUtils;
import com.fentedex.photoedit.common.utils.fontutil.FontLoader;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.common.views.edit.doodle.ColorPickerDialog;
import com.fentedex.photoedit.common.views.edit.doodle.OnColorPickedListener;
import com.fentedex.photoedit.sticker.CloseIconEvent;
import com.fentedex.photoedit.sticker.OnStickerOperationListener;
import com.fentedex.photoedit.sticker.Sticker;
import com.fentedex.photoedit.sticker.StickerIcon;
import com.fentedex.photoedit.sticker.StickerView;
import com.fentedex.photoedit.sticker.TextSticker;
import com.fentedex.photoedit.sticker.ZoomRotateActionListener;
import com.fentedex.photoedit.util.ImageSaver;
import com.fentedex.photoedit.view.dialog.SingleChoiceDialog;
import com.fentedex.photoedit.view.load.LoadingDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class TextEditFragment extends BaseEditFragment implements AdapterView.OnItemClickListener{

    /**
     * Holds the last toast shown, so showToast can cancel it before showing the next.
     */
    private Toast toast;
    EditData imageEditor;

    private ImageView photoView;
    private View addTextButton;
    private View changeTextButton;
    private View textStyleButton;
    View textColorButton;
    private View textShaperButton;
    private View textEffectButton;
    private ImageView textEffectSwitch;

    String currentText;
    private ListView styleList;

    private AssetManager assets;

    private ViewPager effectPager;

    private StyleListAdapter fontAdapter;

    private Typeface currentTypeface = null;
    /**
     * Mirrors the style panel: true while it is hidden. TextToolClickListener toggles it and
     * onItemClick sets it back to true.
     */
    boolean stylePanelClosed = true;
    
    /**
     * Shader color given to new stickers when shaderType is 0. The shader dialog reloads it from
     * the "stickerbg" preference, defaulting to white.
     */
    int shaderColor = Color.WHITE;
    private int shaperMode = 1;
    /**
     * 0 means new stickers get a shader and the color picker recolors the shader; 1 means no
     * shader. Only the shader dialog changes it.
     */
    int shaderType = 1;
    /**
     * Index checked in the shader dialog, compared with the preselection before it is committed to
     * shaderType.
     */
    int pendingShaderType = 0;

    /**
     * True while the effect panel is hidden. effectgone sets it, and the effect tool button
     * toggles it.
     */
    boolean effectPanelHidden = true;

    /**
     * Each name is an asset directory that loadEffectDirectory lists and that becomes one page of
     * the effect pager.
     */
    private final String[] effectNames = {
            "texteffect_stripe",
    };

    /**
     * Maps a directory name to the asset paths of its files. A directory whose listing fails gets
     * no entry.
     */
    private HashMap<String, List<String>> effectFiles = new HashMap<>();

    /**
     * Set in onViewCreated. The color and shader callbacks read and write it, so they rely on the
     * view having been created.
     */
    SharedPreferences prefs;

    Handler handler = new Handler(){
        public void handleMessage(Message msg) {

            // Messages come from the saveEdit worker: 1 after the merged photo is saved,
            // BITMAP_MERGED_FAILED when the merge returned null.
            switch (msg.what) {
                // 1: the edited image has been saved
                case 1:
                    if( loadingDialog !=null )
                        loadingDialog.dismiss();
                    // The stickers are merged into the photo now, so the layer is cleared.
                    stickerView.removeAllStickers();
                    hideListener.onHide();

                    break;
                // Stickers stay on the layer here, so a later done or hide can merge them again.
                case BitmapUtils.BITMAP_MERGED_FAILED:

                    if( loadingDialog !=null )
                        loadingDialog.dismiss();

                    Toast.makeText( activityContext, activityContext.getResources().getString(R.string.bitmap_recycled), Toast.LENGTH_SHORT ).show();
                    break;
                default:
                    break;
            }
        }
    };

    StickerView stickerView;
    private List<FontItem> fonts;
    FrameLayout stylePanel;
    FrameLayout textEffectPanel;
    ColorPickerDialog colorDialog;
    TextInputDialog textInputDialog;
    Context activityContext;

    /**
     * Only two callbacks act: a touch-down hides the effect panel, and a double tap opens the text
     * for editing.
     */
    private OnStickerOperationListener stickerOperationListener = new OnStickerOperationListener() {

        @Override
        public void onLongClicked(View view, MotionEvent event) {

        }

        @Override
        public void onStickerAdded(Sticker sticker) {

        }

        @Override
        public void onStickerClicked(Sticker sticker) {

        }

        @Override
        public void onStickerDeleted(Sticker sticker) {

        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {

        }

        @Override
        public void onStickerTouchOutside() {

        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
            effectgone();
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {

            effectgone();
            // Same steps as the change-text tool button: seed the dialog with the sticker's text,
            // open it and hide the font panel.
            if (sticker instanceof TextSticker) {
                currentText = ((TextSticker) sticker).getText();
                textInputDialog.setText(currentText);
                textInputDialog.show(getFragmentManager(),"TextDialogFragment");
                stylePanel.setVisibility(View.GONE);


            }

        }
    };

    /**
     * With a text sticker selected, the picked color goes to the shader when shaderType is 0 and
     * to the text otherwise, where it also becomes the default for new stickers. In every case the
     * color is stored as the picker's next default.
     */
    private OnColorPickedListener colorChangeListener = new OnColorPickedListener() {

        @Override
        public void onColorPicked(int pickedColor) {
            if (stickerView.getCurrentSticker() instanceof TextSticker) {
                if (shaderType == 0) {
                    stickerView.setShaderColor(pickedColor);
                } else {
                    stickerView.setTextColor(pickedColor);
                    textColor = pickedColor;
                }
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("text_edit_color", pickedColor);
            editor.commit();


        }
    };

    /**
     * New stickers start black until a color is picked. The context given here serves resources,
     * fonts, dialogs and toasts.
     */
    public TextEditFragment(Context c, EditData imageEditor) {
        super(c,imageEditor);
        this.imageEditor=imageEditor;
        activityContext = c;
        this.fonts = FontLoader.getAllFonts(activityContext);
        textColor = Color.BLACK;

    }

    /**
     * Receives every edit from TextInputDialog and writes it into the selected sticker, which is
     * cast to TextSticker; updateDrawable then redraws it.
     */
    public TextChangeListener textChangeListener = new TextChangeListener() {
        @Override
        public void onTextChange(String text) {
            if (stickerView.getCurrentSticker() != null) {
                ((TextSticker) stickerView.getCurrentSticker()).setText(text);
                stickerView.updateDrawable();
            }
        }
    };

    public TextInputDoneListener inputDoneListener = new TextInputDoneListener() {
        @Override
        public void onclick() {
        }
    };

    /**
     * The preselection is 0 (with shader) or 1 (none), taken from the selected text sticker's
     * shader state, or shaderType when no text sticker is selected. The option order, with-shader
     * first, matches these indices.
     */
    final void showShaperDialog(){
        if(stickerView.getCurrentSticker() instanceof TextSticker && stickerView.isshaper()){
            shaperMode =0;
        }else if(stickerView.getCurrentSticker() instanceof TextSticker && !stickerView.isshaper()){
            shaperMode =1;
        }else{
            shaperMode = shaderType;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(activityContext, new String[]{getString(R.string.text_have),getString(R.string.text_none)}, null, shaperMode,
                getString(R.string.text_shaper));


        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismiss also fires on cancel. A selection left as preselected makes no change.
                pendingShaderType = ((SingleChoiceDialog) dialog).getCheckedIndex();
                if(pendingShaderType == shaperMode) return;
                // Example: with no sticker selected and shaderType 1, the dialog preselects 1.
                // Choosing 0 applies the stored shader color through the StickerView and sets
                // shaderType to 0, so later stickers get a shader too.
                switch (pendingShaderType) {
                    case 1://没有
                        stickerView.clearShaderEffect();
                        break;
                    case 0://有
                        shaderColor = prefs.getInt("stickerbg", Color.WHITE);
                        stickerView.setShaderColor(shaderColor);
                        stickerView.setShader();
                        break;
                }
                shaderType = pendingShaderType;
            }
        });

        dialog.show();
    }

    /**
     * Fixed colors apply to the text through the StickerView and are kept in textColor for new
     * stickers; the more item opens the full picker. Every item, matched or not, reports the click
     * as handled.
     */
    void showTextMenu( View v) {
        final PopupMenu textstyle = new PopupMenu(activityContext, v);
        MenuInflater style = textstyle.getMenuInflater();
        style.inflate(R.menu.main, textstyle.getMenu());
        textstyle.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.textshaper_red) {
                    stickerView.setTextColor(Color.RED);
                    textColor = Color.RED;
                    return true;
                } else if (id == R.id.textshaper_black) {
                    stickerView.setTextColor(Color.BLACK);
                    textColor = Color.BLACK;
                    return true;
                } else if (id == R.id.textshaper_green) {
                    stickerView.setTextColor(Color.GREEN);
                    textColor = Color.GREEN;
                    return true;
                } else if (id == R.id.textshaper_blue) {
                    stickerView.setTextColor(Color.BLUE);
                    textColor = Color.BLUE;
                    return true;
                } else if (id == R.id.textshaper_whilte) {
                    stickerView.setTextColor(Color.WHITE);
                    textColor = Color.WHITE;
                    return true;
                } else if (id == R.id.textshaper_yellow) {
                    stickerView.setTextColor(Color.YELLOW);
                    textColor = Color.YELLOW;
                    return true;
                } else if (id == R.id.textshaper_cyan) {
                    stickerView.setTextColor(Color.CYAN);
                    textColor = Color.CYAN;
                    return true;
                } else if (id == R.id.textshaper_dkgray) {
                    stickerView.setTextColor(Color.DKGRAY);
                    textColor = Color.DKGRAY;
                    return true;
                } else if (id == R.id.textshaper_gray) {
                    stickerView.setTextColor(Color.GRAY);
                    textColor = Color.GRAY;
                    return true;
                } else if (id == R.id.textshaper_lgray) {
                    stickerView.setTextColor(Color.LTGRAY);
                    textColor = Color.LTGRAY;
                    return true;
                } else if (id == R.id.textshaper_more) {
                    pendingShaderType = 0;
                    showColorPicker();
                    return true;
                }
                return true;
            }
        });
        textstyle.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });

        textstyle.show();
    }

    int textColor;


    /**
     * Cancelling the previous toast stops rapid taps from queueing several messages.
     */
    void showToast(String content) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(activityContext, content, Toast.LENGTH_SHORT);

        toast.show();
    }

    private OnTextEffectClickListener effectClickListener = new OnTextEffectClickListener() {
        @Override
        public void onClick(int position, String path) {
            applyEffect(position, path);
        }
    };

    /**
     * Returns true once the asset decodes to a bitmap, even when only a toast results because no
     * sticker is selected. A null path, undecodable data or any exception, which is swallowed,
     * gives false.
     */
    final boolean applyEffect(int position, String path) {
        try {
            Log.d("Mr","EffectOnclick::::"+path);
            if (path != null ) {
                InputStream is = assets.open(path);
                Bitmap mBitmap = InputStream2Bitmap(is);
                if (mBitmap != null) {
                    if (stickerView.getCurrentSticker() != null) {
                        stickerView.setTextEffect(mBitmap);
                    } else {
                        // No stickers means add text first; stickers but none selected means
                        // select one.
                        if (stickerView.getStickerCount() == 0) {
                            showToast(getString(R.string.text_addtext));
                        } else {
                            showToast(getString(R.string.text_checktext));

                        }
                    }
                    is.close();
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    final void showColorPicker(){
        // The picker opens on the last color picked, or black if none has been saved.
        int defaultColor = prefs.getInt("text_edit_color", Color.BLACK);
        colorDialog = new ColorPickerDialog(getActivity(), defaultColor,colorChangeListener, true);
        colorDialog.show();
        colorDialog.setAlphaSliderVisible(true);
    }

    /**
     * Builds paths relative to the asset root: a file a.png in texteffect_stripe becomes
     * texteffect_stripe/a.png, since File.separator is "/" on Android.
     */
    private void loadEffectDirectory(String name) {
        try {
            String[] fileList = assets.list(name);
            if (fileList != null) {
                List<String> effectList = new ArrayList<>();
                for (String file : fileList) {
                    effectList.add(name + File.separator + file);
                }
                effectFiles.put(name, effectList);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Sizes the sticker layer to the photo's aspect ratio inside the screen, minus a 122dp menu,
     * the status bar and, when present, the navigation bar.
     */
    private void fitImageToScreen(){
        int imageHeight = imageEditor.getmImageHeight();
        int imageWidth = imageEditor.getmImageWidth();
        int windowHeight = DeviceUtils.getScreenPix(getActivity()).heightPixels;
        int windowWidth =DeviceUtils.getScreenPix(getActivity()).widthPixels;
        int menuHeight = DeviceUtils.dpToPx(getActivity(),122);
        int topHeight;
        if( DeviceUtils.checkDeviceHasNavigationBar( getActivity()))
            topHeight = DeviceUtils.getBottomStatusHeight( getActivity() ) + menuHeight + DeviceUtils.getStatusBarHeight( getResources() );
        else
            topHeight = menuHeight + DeviceUtils.getStatusBarHeight( getResources() );
        ViewGroup.LayoutParams lp = stickerView.getLayoutParams();

        int fitWidth=0;
        int fitHeight=0;
        // Example: a 1000x2000 (width x height) image on a 1080x1920 screen with 400px taken has
        // ratio 2 against 1520/1080 = 1.41, so the height is fitted: 1520 high and 1000/2000*1520
        // = 760 wide. A 2000x1000 image instead gets 1080 wide and 540 high.
        if((float)imageHeight/(float)imageWidth >= (float)(windowHeight-topHeight)/(float)windowWidth){
            fitHeight = windowHeight-topHeight;
            fitWidth = (int)((float)imageWidth/imageHeight*fitHeight);
        }else{
            fitWidth = windowWidth;
            fitHeight = (int)((float)imageHeight/imageWidth*fitWidth);
        }
        lp.width = fitWidth;
        lp.height = fitHeight;
        stickerView.setLayoutParams(lp);

    }


    /**
     * Returns null when the stream cannot be decoded, which applyEffect checks.
     */
    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    @Override
    public void done() {
        if( isChanged() ){
            saveEdit();
        }
        else
            hideListener.onHide();
    }
    /**
     * INVISIBLE, unlike GONE, keeps the panel's space in the layout.
     */
    public void effectgone() {
        textEffectPanel.setVisibility(View.INVISIBLE);
        effectPanelHidden = true;
    }

    @Override
    protected boolean isChanged() {
        // Any sticker counts, including the blank placeholder added in onHiddenChanged until
        // textAdded removes it.
        return stickerView.getStickerCount() > 0 ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_edit_text, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown, the photo is refitted and reloaded from imageEditor if
        // the view exists. A blank sticker with the current color and shader defaults is then
        // added, ready for typing.
        if(!hidden) {
            if(photoView!=null){
                fitImageToScreen();
                Bitmap mb = BitmapUtils.getDisplayBitmap(activityContext, imageEditor);
                photoView.setImageBitmap(mb);
            }
            TextSticker ts = new TextSticker(activityContext);
            ts.setText(" ");
            ts.setMaxTextSize(20.0F);

            ts.setTextColor(textColor);
            ts.resizeText();

            if(shaderType == 0){
                ts.setShaderColor(shaderColor);
                ts.setShader();
            }

            stickerView.addTextSticker(ts);
        }
    }

    @Override
    protected void onHide() {
        // Yes sits in the negative slot and merges the stickers; no hides without merging and
        // leaves the stickers on the layer.
        if(isChanged()){
            new AlertDialog.Builder(activityContext)
                    .setTitle(getActivity().getString( R.string.tips) )
                    .setMessage( getActivity().getString(R.string.sure_to_change))
                    .setNegativeButton( getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if( loadingDialog !=null)
                                loadingDialog.show();
                            saveEdit();
                        }
                    })
                    .setPositiveButton( getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideListener.onHide();
                        }
                    }).create().show();
        }else{
            hideListener.onHide();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the fonts loaded in the constructor, while the adapter gets its own
        // FontLoader list, so both lists must come back in the same order. The panel closes even
        // when no sticker is selected.
        if (stickerView.getCurrentSticker() != null) {
            String text = ((TextSticker) stickerView.getCurrentSticker()).getText();
            currentTypeface = fonts.get(position).typeface;
            stickerView.updateTextStyle(currentTypeface, text);
        }
        stylePanel.setVisibility(View.GONE);

        stylePanelClosed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed here so the loading dialog does not outlive the paused screen.
        if( loadingDialog != null )
            loadingDialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading dialog, prefs and input dialog are created before any listener is attached,
        // since the callbacks use them.
        loadingDialog = new LoadingDialog( activityContext );
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        textInputDialog = new TextInputDialog(activityContext, textChangeListener,inputDoneListener );
        photoView = (ImageView) view.findViewById(R.id.pv_photo);
        photoView.setImageBitmap(BitmapUtils.getDisplayBitmap(activityContext, imageEditor));

        addTextButton = view.findViewById(R.id.ll_add_text);
        changeTextButton = view.findViewById(R.id.ll_change_text);
        textStyleButton = view.findViewById(R.id.ll_textstyle_text);
        textColorButton = view.findViewById(R.id.ll_textcolor_text);
        textShaperButton = view.findViewById(R.id.ll_textshaper_text);
        textEffectButton = view.findViewById(R.id.ll_texteffect_text);


        stickerView = (StickerView) view.findViewById(R.id.sv_sticker);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        textEffectSwitch = (ImageView) view.findViewById(R.id.tf_btn_switch);
        //花字和字体部分的界面
        stylePanel = (FrameLayout) view.findViewById(R.id.fram_style_text);
        textEffectPanel = (FrameLayout) view.findViewById(R.id.fram_text_effect);


        // Effect directories are listed before the pager adapter is built, because the adapter
        // receives effectFiles.
        assets = activityContext.getAssets();
        for (String file : effectNames) {
            loadEffectDirectory(file);
        }

        effectPager = (ViewPager) view.findViewById(R.id.texteffect_view_pager);
        List<OptionItem> effectNamesList = new ArrayList<>();
        for (int i = 0; i < effectNames.length; i++) {
            OptionItem item = new OptionItem();
            item.label = effectNames[i];
            if (i == 0) {
                item.enabled = true;
            } else {
                item.enabled = false;
            }
            effectNamesList.add(item);
        }


        TextEffectPagerAdapter adapter = new TextEffectPagerAdapter(activityContext, effectNames, effectFiles);
        adapter.setOnTextEffectItemClickedListener(effectClickListener);
        effectPager.setAdapter(adapter);
        effectPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                }

                                                @Override
                                                public void onPageSelected(int position) {

                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {

                                                }
                                            }
        );

        stylePanel = (FrameLayout) view.findViewById(R.id.fram_style_text);
        styleList = (ListView) view.findViewById(R.id.list_style_text);
        fontAdapter = new StyleListAdapter(activityContext, FontLoader.getAllFonts(activityContext));
        styleList.setAdapter(fontAdapter);
        styleList.setOnItemClickListener(this);

        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(activityContext, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new CloseIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(activityContext, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomRotateActionListener());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));

        stickerView.setOnStickerOperationListener(stickerOperationListener);
        // Runs last because it attaches the shared click listener to views found above.
        setListener();
    }
    @Override
    public void reset()
    {
        // Resetting prompts the same way as hiding when stickers exist.
        onHide();
    }

     public void saveEdit(){
        loadingDialog.setLoadingText(getString(R.string.loading_title));
        loadingDialog.show();
        // Snapshot the sticker layer on the UI thread; the stickers stay until the merged photo is
        // saved, so a failed merge keeps them. Only the merge and the file write run on the worker.
        final Bitmap sourceBitmap = stickerView.createBitmap();
        // The worker posts its result to handler, which runs on the looper of the thread that
        // constructed the fragment. The merged bitmap is recycled once its file is written.
        new Thread( new Runnable()
        {

            @Override
            public void run()
            {
                Bitmap desMergedBitmap;
                desMergedBitmap = BitmapUtils.bitmapMerge( activityContext,sourceBitmap, imageEditor.getBitmap() );
                Message msg = Message.obtain();

                if(null==desMergedBitmap)
                {
                    msg.what = BitmapUtils.BITMAP_MERGED_FAILED;
                    handler.sendMessage( msg );
                    return;
                }

                // Same temp path as RotateFlipFragment's save; the origin Uri now points at the
                // merged photo.
                imageEditor.setmOriginBitmapUri( ImageSaver.savePicture( desMergedBitmap,
                        DeviceUtils.encodeTempEditFolder( getActivity() ) + File.separator +"sticker_temp_file.jpeg" ) );
                desMergedBitmap.recycle();

                msg.what = 1;
                handler.sendMessage( msg );
            }
        }).start();
    }

    /**
     * One TextToolClickListener serves every tool button and the photo, dispatching on view id.
     */
    public void setListener(){
        TextToolClickListener toolClick = new TextToolClickListener(this);
        addTextButton.setOnClickListener(toolClick);
        changeTextButton.setOnClickListener(toolClick);
        textStyleButton.setOnClickListener(toolClick);
        textColorButton.setOnClickListener(toolClick);
        textShaperButton.setOnClickListener(toolClick);
        textEffectButton.setOnClickListener(toolClick);
        textEffectSwitch.setOnClickListener(toolClick);
        photoView.setOnClickListener( toolClick );
    }

    public void textAdded(){
        // A text of exactly one space marks a placeholder that was never typed into; only such a
        // sticker is removed.
        if (stickerView.getCurrentSticker() != null && " ".equals(((TextSticker) stickerView.getCurrentSticker()).getText())) {
            stickerView.removeCurrentSticker();
        }
    }

}
