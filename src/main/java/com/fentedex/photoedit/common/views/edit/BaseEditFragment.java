/*
 * Base for edit panels that share the image's EditData, a context, a loading dialog and a hide
 * listener. Subclasses supply done, reset, isChanged and onHide, and requestHide just routes to
 * onHide. By default a dialog button click notifies the hide listener before dismissing, and
 * pausing dismisses any loading dialog that is set.
 */
package com.fentedex.photoedit.common.views.edit;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.photoedit.view.load.LoadingDialog;

public abstract class BaseEditFragment extends Fragment {
	public EditData imageFilter;
	public LoadingDialog loadingDialog = null;
	public OnHideListener hideListener;
	public Context context;

	public BaseEditFragment() {
		super();
	}

	public BaseEditFragment(Context context, EditData imageFilter) {
		this.imageFilter = imageFilter;
		this.context = context;
	}

	public void requestHide() {
		onHide();

	}

	public abstract void done();

	protected abstract boolean isChanged();

	public void onDialogButtonClick(DialogInterface dialog) {
		if (hideListener != null) {
			hideListener.onHide();
		}
		dialog.dismiss();
	}

	protected abstract void onHide();

	@Override
	public void onPause() {
		super.onPause();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public abstract void reset();

	public void setOnHideListener(OnHideListener listener) {
		hideListener = listener;
	}

}
