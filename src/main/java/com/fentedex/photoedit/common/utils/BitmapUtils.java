package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.main.media.MediaStoreHelper;

public class BitmapUtils
{
	/**
	 * Message code for a merge that gave no bitmap (1 is the code for a saved one).
	 */
	public static final int BITMAP_MERGED_FAILED = 2;

	/**
	 * Draws overlay stretched over the whole of base into a new bitmap of base's size; base and
	 * overlay are left as they are. Returns null when either is missing or recycled, or memory runs
	 * out.
	 */
	public static Bitmap bitmapMerge(Context context, Bitmap overlay, Bitmap base)
	{
		if (overlay == null || base == null || overlay.isRecycled() || base.isRecycled())
		{
			return null;
		}
		try
		{
			Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
			return result;
		}
		catch (OutOfMemoryError e)
		{
			return null;
		}
	}

	/**
	 * Sets bounds to where the whole bitmap shows, as large as fits and centred, in a view of the
	 * size; leaves it as it is without a bitmap or while the view has no size.
	 */
	public static void fitCenter(Rect bounds, Bitmap bitmap, int width, int height)
	{
		if (bitmap == null || width == 0 || height == 0)
		{
			return;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale);
		int h = Math.round(bitmap.getHeight() * scale);
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		bounds.set(left, top, left + w, top + h);
	}

	public static Bitmap getDisplayBitmap(Context context, EditData editData)
	{
		if (editData.getBitmap() != null)
		{
			return editData.getBitmap();
		}
		return MediaStoreHelper.getLocalBitmap(context, editData.getmOriginBitmapUri());
	}

	public static Bitmap getNotificationRoundedBigImage(Context context, Bitmap bitmap, int radius)
	{
		int size = DeviceUtils.dpToPx(context, 136);
		// The big image is 136dp square, and its radius is converted from dp.
		return getRoundedBitmap(bitmap, size, size, DeviceUtils.dpToPx(context, radius));
	}

	public static Bitmap getNotificationRoundedSmallImage(Context context, Bitmap bitmap, int radius)
	{
		int size = DeviceUtils.dpToPx(context, 40);
		// Unlike the big variant, this radius is used as pixels without conversion.
		return getRoundedBitmap(bitmap, size, size, radius);
	}

	/**
	 * Draws the centre square of bitmap scaled into a width x height bitmap with rounded
	 * corners.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, int width, int height, int radius)
	{
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		int srcWidth = bitmap.getWidth() ;
		int srcHeight = bitmap.getHeight() ;
		Paint paint = new Paint();

		Rect bounds = new Rect(0, 0, width, height);
		RectF roundBounds = new RectF(bounds);
		paint.setAntiAlias(true);
		
		
		
		// The colour only forms a mask. SRC_IN replaces it with bitmap pixels and keeps the
		// rounded alpha.
		paint.setColor(Color.RED);
		canvas.drawRoundRect(roundBounds, radius, radius, paint);
		
		// This stays null for a square source, so drawBitmap uses the whole bitmap.
		Rect crop = null;
		
		if (srcWidth > srcHeight)
		{

			// Centre square crop: for example, a 400x300 source gives the rect (50,0)-(350,300).
			crop = new Rect((srcWidth - srcHeight) / 2, 0, (srcWidth + srcHeight) / 2, srcHeight);
		}
		else if (srcWidth < srcHeight)
		{

			crop = new Rect(0, (srcHeight - srcWidth) / 2, srcWidth, (srcHeight + srcWidth) / 2);
		}
		
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, crop, bounds, paint);

		return result;
	}
}
