/*
 * Bottom-sheet dialog for choosing a color. onCreate inflates the layout and wires up the
 * ColorPickerView, whose changes are copied into the ColorPanelView preview. OK passes the
 * picker's color to the OnColorPickedListener, and both buttons dismiss the dialog. The views
 * exist only after onCreate, which Dialog runs during the first show(), so setAlphaSliderVisible
 * and getColor must be called after show().
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fentedex.photoedit.R;

// 取色器显示框
public class ColorPickerDialog extends Dialog implements View.OnClickListener, OnColorChangedListener {

	private ColorPickerView colorPickerView;
	private ColorPanelView colorPanelView;
	private RelativeLayout okButton;
	private RelativeLayout cancelButton;
	private boolean alphaSliderVisible = false;

	private int initialColor;

	private OnColorPickedListener colorPickedListener;

	public ColorPickerDialog(Context context, int initialColor, OnColorPickedListener colorPickedListener, boolean alpha) {
		super(context, R.style.ActionSheetDialogStyle);

		this.initialColor = initialColor;
		this.colorPickedListener = colorPickedListener;
		this.alphaSliderVisible = alpha;
	}
	
	private void initViews(){
		colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
		colorPanelView = (ColorPanelView) findViewById(R.id.color_panel_new);
		okButton = (RelativeLayout) findViewById(R.id.relat_ok);
		okButton.setOnClickListener(this);
		cancelButton = (RelativeLayout) findViewById(R.id.relat_cancel);
		cancelButton.setOnClickListener(this);

		colorPickerView.setOnColorChangedListener(this);
		colorPickerView.setColor(initialColor, true);

		colorPickerView.setIsAlpha(alphaSliderVisible);
	}

	public int getColor() {
		return colorPickerView.getColor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relat_ok:
			// The listener gets the color; getColor() still gives it after dismiss().
			if (colorPickedListener!=null) {
				colorPickedListener.onColorPicked(getColor());
			}
			dismiss();
			break;

		case R.id.relat_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onColorChanged(int color) {
		// Runs on each picker change, so the preview panel follows the color before OK is pressed.
		colorPanelView.setColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_color_picker);
		// Gives the window 8 bits per channel so the color preview is not drawn in a reduced
		// format.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		initViews();
	}

	public void setAlphaSliderVisible(boolean visible) {
		colorPickerView.setAlphaSliderVisible(visible);
	}
	@Override
	public void show() {
		super.show();
		// The attributes are changed after super.show(). With zero decor padding, the dialog sits
		// at the bottom, spans the full screen width and fits its content's height.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(params);
	}
}
