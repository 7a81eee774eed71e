/*
 * Doodle editing screen: it shows the current picture on a DrawingBoardView and lets the user
 * draw, erase, clear, pick one of four brush sizes and choose a color. onViewCreated loads the
 * default SharedPreferences and then calls initViews, which reads the saved "doodle_color" from
 * them, builds the display bitmap from editData and hands it to a BrushManager. Every change of
 * mode, size or color ends in updateBrush. Leaving goes through done or onHide; when the board
 * reports changes, saveAndFinish saves in the background, stores the new image in editData and
 * then calls hideListener.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.BitmapUtils;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.common.views.edit.mosaic.OvalView;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.view.load.LoadingDialog;

@SuppressLint("ValidFragment")
public class DoodleFragment extends BaseEditFragment implements View.OnClickListener{
	DrawingBoardView drawingBoard;
	
	private BrushManager brushManager = null;

	private float sizeScale = 0.8f; //画笔尺寸的比例系数
	/**
	 * Recomputed by updateBrush as the bitmap height divided by dotSize, then passed through
	 * pxToDp; the 10 here is replaced before first use.
	 */
	private int paintSize = 10;  //画笔尺寸
	private boolean erasing = false; //是否为擦除模式
	private LinearLayout clearButton; //清空按钮
	private LinearLayout eraseButton; // 擦除按钮
	private LinearLayout paintButton; // 画笔按钮
	private TextView paintText; // 画笔 Text
	private TextView eraseText; // 擦除 Text
	private View colorPickerButton; //取色按钮
	
	private RelativeLayout dotSizeOneLayout; //第一个布局
	private RelativeLayout dotSizeTwoLayout; //第二个布局
	private RelativeLayout dotSizeThreeLayout; //第三个布局
	private RelativeLayout dotSizeFourLayout; //第四个布局
	ColorPickerDialog colorPickerDialog;
	private OvalView dotImageOne; //第一个dot
	private OvalView dotImageTwo; //第二个dot
	private OvalView dotImageThree; //第三个dot
	private OvalView dotImageFour; //第四个dot
	
	/**
	 * Divisor of the bitmap height, so a larger value gives a thinner brush. The four size buttons
	 * set 20, 15, 10 and 5, and 20 matches the first button that initViews highlights.
	 */
	private int dotSize = 20; //记录dot的大小
	private Bitmap displayBitmap; //需要显示的Bitmap

	private Context context;
	EditData editData;
	SharedPreferences preferences;
	
	int doodleColor; //记录涂鸦画笔的颜色，使用SharedPref 来保存，以便每次都是使用该颜色，直到下一次改变。
	
	public DoodleFragment() {
	}
	
	/**
	 * initViews and onHiddenChanged rebuild the display bitmap from the context and editData kept
	 * here.
	 */
	public DoodleFragment(Context context, EditData editData) {
		super(context, editData);
		this.editData = editData;
		this.context = context;
	}

	/**
	 * Uses integer division: for a 1000-pixel-tall bitmap, dotSize 20 gives 50, 15 gives 66, 10
	 * gives 100 and 5 gives 200 before pxToDp, so the fourth size button draws thickest. The brush
	 * therefore scales with the picture; size must not be zero.
	 */
	private int calcPaintSize(Bitmap b, int size) { //根据图片大小来设置画笔的尺寸，其实就是换算px和dp的换算
		int s = b.getHeight() / size;
		return CommonUtils.pxToDp(getActivity(), s);
	}

	@Override
	protected boolean isChanged() {
		// Read by saveAndFinish and onHide to choose between saving, asking the user and simply
		// hiding.
		return drawingBoard.isChange();
	}

	/**
	 * PaintSettings.setPaintSize raises any size of zero or less to 1, so a very small bitmap
	 * still yields a brush of size 1.
	 */
	private PaintSettings createPaint(int size, int color) {
		PaintSettings p = new PaintSettings();
		p.setPaintSize(size);
		p.setPaintColor(color);
		return p;
	}


	private void initViews() {
		
		drawingBoard = (DrawingBoardView) getView().findViewById(R.id.draw_image);
		
		clearButton = (LinearLayout) getView().findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);
		
		eraseButton = (LinearLayout) getView().findViewById(R.id.btn_erase);
		eraseButton.setOnClickListener(this);
		eraseText = (TextView)getView().findViewById(R.id.erase_txt);
		
		dotSizeOneLayout = (RelativeLayout) getView().findViewById(R.id.dot_size_one);
		dotSizeOneLayout.setOnClickListener(this);
		
		dotSizeTwoLayout = (RelativeLayout) getView().findViewById(R.id.dot_size_tow);
		dotSizeTwoLayout.setOnClickListener(this);
		
		dotSizeThreeLayout = (RelativeLayout) getView().findViewById(R.id.dot_size_three);
		dotSizeThreeLayout.setOnClickListener(this);
		
		dotSizeFourLayout = (RelativeLayout) getView().findViewById(R.id.dot_size_four);
		dotSizeFourLayout.setOnClickListener(this);
		
		dotImageOne = (OvalView) getView().findViewById(R.id.dot_img_one);
		dotImageTwo = (OvalView) getView().findViewById(R.id.dot_img_tow);
		dotImageThree = (OvalView) getView().findViewById(R.id.dot_img_three);
		dotImageFour = (OvalView) getView().findViewById(R.id.dot_img_four);
		
		colorPickerButton = getView().findViewById(R.id.btn_color_picker);
		colorPickerButton.setOnClickListener(this);
		
		paintButton = (LinearLayout) getView().findViewById(R.id.btn_paint);
		paintButton.setOnClickListener(this);
		paintText = (TextView)getView().findViewById(R.id.paint_txt);
		
		
		// Shown by saveAndFinish while the drawing is written out, and dismissed in the save
		// callback.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setLoadingText(getString(R.string.loading_title));
		
		
		// Must come before the BrushManager, which sets it as the board background, and before
		// updateBrush, which sizes the brush from its height.
		displayBitmap = BitmapUtils.getDisplayBitmap(context, editData);
		
		// preferences is set in onViewCreated just before initViews runs.
		doodleColor = preferences.getInt("doodle_color", Color.BLACK); //第一次启动为黑色
		
		brushManager = new BrushManager(getActivity(), drawingBoard, displayBitmap);
		// The starting state matches the field defaults: first size highlighted with dotSize 20,
		// and paint mode with the paint label lit.
		highlightDotSize(1);
		updateBrush();
		paintText.setTextColor(getResources().getColor(R.color.dot_selected_color)); 
	}
	
	/**
	 * 改变size布局的颜色
	 * @param pos
	 */
	private void highlightDotSize(int pos){
		// Positions 1 to 4 light one dot and grey the other three; any other value leaves all four
		// unchanged.
		switch (pos) {
		case 1:
			dotImageOne.setOvalColor(getResources().getColor(R.color.dot_selected_color));
			dotImageTwo.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageThree.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageFour.setOvalColor(getResources().getColor(R.color.whitesmoke));
			break;
		case 2:
			dotImageOne.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageTwo.setOvalColor(getResources().getColor(R.color.dot_selected_color));
			dotImageThree.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageFour.setOvalColor(getResources().getColor(R.color.whitesmoke));
			break;
		case 3:
			dotImageOne.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageTwo.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageThree.setOvalColor(getResources().getColor(R.color.dot_selected_color));
			dotImageFour.setOvalColor(getResources().getColor(R.color.whitesmoke));
			break;
		case 4:
			dotImageOne.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageTwo.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageThree.setOvalColor(getResources().getColor(R.color.whitesmoke));
			dotImageFour.setOvalColor(getResources().getColor(R.color.dot_selected_color));
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * When nothing changed, it hides at once. Otherwise the board saves in the background and the
	 * callback runs later. A null Uri leaves editData untouched, but the loading dialog is still
	 * dismissed and hideListener still called, so the screen closes either way.
	 */
	final void saveAndFinish() {
		if (isChanged()) {
			loadingDialog.show();
			drawingBoard.save(new OnBitmapDoodleListener() { //在当前的drawingBoard的回调,把bitmap地址回调回来。
				@Override
				public void onBitmapDoodle(Uri bitmapUri) {
					if (bitmapUri != null) {
						editData.setImageBitmap(MediaStoreHelper.getLocalBitmap(getActivity(), bitmapUri));  //设置当前的Bitmap
						editData.setmOriginBitmapUri(bitmapUri);//设置当前编辑的bitmap的Uri。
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
	 * 更新画笔
	 */
	final void updateBrush() {
		// Recomputes paintSize from the current bitmap and dotSize, then selects PEN_ERASER or
		// PEN_WATER from the erasing flag; the color button is hidden only while erasing. Every
		// button, the color callback and onHiddenChanged call this after changing state, so the
		// board's brush follows erasing, dotSize and doodleColor.
		paintSize = calcPaintSize(displayBitmap, dotSize);  //根据底图的尺寸和dotSize的尺寸进行计算画笔的大小，设置dp
		if (erasing) { //是否为PEN_ERASER
			drawingBoard.setEraserType(1);
			
			colorPickerButton.setVisibility(View.INVISIBLE); //在涂鸦模式下，是可以设置画笔的颜色的
			
			brushManager.creatStampPainterPath(PenType.PEN_ERASER, createPaint(paintSize, doodleColor));
		} else {
			brushManager.creatStampPainterPath(PenType.PEN_WATER, createPaint(paintSize, doodleColor));
			colorPickerButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void done() {
		saveAndFinish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clear:
			// Clearing also returns to paint mode, with the labels and brush updated to match.
			drawingBoard.clear();
			erasing = false; //清空后回到原来Paint的状态
			
			eraseText.setTextColor(getResources().getColor(R.color.whitesmoke));
			paintText.setTextColor(getResources().getColor(R.color.dot_selected_color));
			updateBrush();
			
			break;
		case R.id.btn_paint:
			erasing = false; //画笔模式
			
			eraseText.setTextColor(getResources().getColor(R.color.whitesmoke));
			paintText.setTextColor(getResources().getColor(R.color.dot_selected_color));
			
			updateBrush(); //刷新画笔
			break;
		case R.id.btn_erase:
			
			eraseText.setTextColor(getResources().getColor(R.color.dot_selected_color));
			paintText.setTextColor(getResources().getColor(R.color.whitesmoke));
			
			erasing = true; //擦除模式
			updateBrush();
			break;
			
		case R.id.dot_size_one: //画笔模式 1 
			highlightDotSize(1);
			sizeScale = 0.4f;
			
			dotSize = 20;
			
			updateBrush();
			break;
		case R.id.dot_size_tow: //画笔模式 2 
			highlightDotSize(2);
			sizeScale = 0.6f;
			
			dotSize = 15;	
			updateBrush();
			
			break;
		case R.id.dot_size_three://画笔模式 3 
			highlightDotSize(3);
			sizeScale = 0.8f;
			
			dotSize = 10;
			updateBrush();
			
			break;
		case R.id.dot_size_four://画笔模式 4
			highlightDotSize(4);
			sizeScale = 1.1f;
			
			dotSize = 5;
			updateBrush();
			break;
		case R.id.btn_color_picker:
			// This matches doodleColor, because onColorPicked writes both together.
			int colour = preferences.getInt("doodle_color", Color.BLACK);
			// Kept in a field because colorPickedCallback reads the confirmed color back from it.
			colorPickerDialog = new ColorPickerDialog(getActivity(), colour, colorPickedCallback, false);
			colorPickerDialog.show();
			// Comes after show() because the dialog creates its views in onCreate, which runs
			// during the first show.
			colorPickerDialog.setAlphaSliderVisible(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Saves the color with commit, which writes synchronously, so the next read of "doodle_color"
	 * by the picker or initViews gets this value. doodleColor and the brush are updated at once.
	 */
	private OnColorPickedListener colorPickedCallback = new OnColorPickedListener() {
		
		@Override
		public void onColorPicked(int color) {
			SharedPreferences.Editor sp = preferences.edit();
			sp.putInt("doodle_color", colorPickerDialog.getColor());
			sp.commit();
			
			doodleColor = colorPickerDialog.getColor();
			
			updateBrush();
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_image_edit_doodle, container, false);
		return view;
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again, the background is rebuilt from editData, which saveAndFinish
		// may have replaced, and the tool returns to paint mode.
		if (!hidden){
			displayBitmap = BitmapUtils.getDisplayBitmap(context, editData); 
			drawingBoard.setBackgroundBitmap(displayBitmap);
			
			erasing = false;
			eraseText.setTextColor(getResources().getColor(R.color.whitesmoke));
			paintText.setTextColor(getResources().getColor(R.color.dot_selected_color));
			updateBrush();
		}
	}
	
	@Override
	public void onHide() {
		// With unsaved changes, the user is asked first. The button labelled yes sits in the
		// negative slot and saves; no sits in the positive slot, clears the board and hides
		// without saving.
		if (isChanged()) {
			new AlertDialog.Builder(context).setTitle(getString(R.string.tips))
					.setMessage(getString(R.string.sure_to_change))
					.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onDialogButtonClick(dialog);
							saveAndFinish();
						}
					}).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							drawingBoard.clear();
							onDialogButtonClick(dialog);
							hideListener.onHide();
						}
					}).create().show();
		} else {
			hideListener.onHide();
		}
	}

	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come before initViews, which reads the saved doodle color from it.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		initViews();
	}

	@Override
	public void reset() {
		// Hides first and then clears, dropping any drawing without saving it.
		hideListener.onHide();
		drawingBoard.clear();
	}
}
