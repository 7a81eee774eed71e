/*
 * Background job that flattens the board's base bitmap and doodle overlay into one new ARGB_8888
 * bitmap of the base's size. It saves the result as a JPEG through ImageSaver and passes the
 * resulting Uri to the listener on the main thread.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;

import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;

class SaveDoodleTask extends AsyncTask<Void, Void, Uri> {

		private Context context;
		private OnBitmapDoodleListener listener;
		private Uri resultUri;

		public SaveDoodleTask(DrawingBoardView rDrawingBoardView, Context context, OnBitmapDoodleListener listener) {
			boardView = rDrawingBoardView;
			this.context = context;
			this.listener = listener;
		}

		private Uri saveBitmap(Bitmap bitmap){
			// The file name is fixed, so every save writes to the same path in the temp edit
			// folder.
			return ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(context) + File.separator + "mosaic_temp_file" + ".jpeg" );  
		}
		
		@Override
		protected Uri doInBackground(Void... params) {
			try {
                Bitmap rTmpBitmap = Bitmap.createBitmap(boardView.bitmap.getWidth(), boardView.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rTmpBitmap);
                canvas.drawBitmap(boardView.bitmap, 0, 0, null); //绘制底部原图
                
                
                // Drawn second at the same origin, so the doodle lies over the photo.
                canvas.drawBitmap(boardView.overlayBitmap, 0, 0, null);  //绘制上层的涂鸦
                canvas.save();
                resultUri = saveBitmap(rTmpBitmap);
                if (rTmpBitmap != null) {
                    rTmpBitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
            }
			// After an OutOfMemoryError, resultUri can stay null, and the listener then receives
			// null.
			return resultUri;
		}
		
		@Override
		protected void onPostExecute(Uri result) {
			listener.onBitmapDoodle(result);
		}

		final DrawingBoardView boardView;
	}
