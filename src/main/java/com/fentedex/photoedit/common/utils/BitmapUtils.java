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

	public static Bitmap getDisplayBitmap(Context paramContext, EditData paramEditData)
	{
		if (paramEditData.getBitmap() != null)
		{
			return paramEditData.getBitmap();
		}
		return MediaStoreHelper.getLocalBitmap(paramContext, paramEditData.getmOriginBitmapUri());
	}

	public static Bitmap getNotificationRoundedBigImage(Context paramContext, Bitmap paramBitmap, int paramInt)
	{
		int i = DeviceUtils.dpToPx(paramContext, 136);
		// The big image is 136dp square, and its radius is converted from dp.
		return getRoundedBitmap(paramBitmap, i, i, DeviceUtils.dpToPx(paramContext, paramInt));
	}

	public static Bitmap getNotificationRoundedSmallImage(Context paramContext, Bitmap paramBitmap, int paramInt)
	{
		int i = DeviceUtils.dpToPx(paramContext, 40);
		// Unlike the big variant, this radius is used as pixels without conversion.
		return getRoundedBitmap(paramBitmap, i, i, paramInt);
	}

	/**
	 * Draws the centre square of paramBitmap scaled into a width x height bitmap with rounded
	 * corners.
	 */
	public static Bitmap getRoundedBitmap(Bitmap paramBitmap, int width, int height, int radius)
	{
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		int i = paramBitmap.getWidth() ;
		int j = paramBitmap.getHeight() ;
		Paint localPaint = new Paint();

		Rect localRect1 = new Rect(0, 0, width, height);
		RectF localRectF = new RectF(localRect1);
		localPaint.setAntiAlias(true);
		
		
		
		// The colour only forms a mask. SRC_IN replaces it with bitmap pixels and keeps the
		// rounded alpha.
		localPaint.setColor(Color.RED);
		canvas.drawRoundRect(localRectF, radius, radius, localPaint);
		
		// This stays null for a square source, so drawBitmap uses the whole bitmap.
		Rect localRect2 = null;
		
		if (i > j)
		{

			// Centre square crop: for example, a 400x300 source gives the rect (50,0)-(350,300).
			localRect2 = new Rect((i - j) / 2, 0, (i + j) / 2, j);
		}
		else if (i < j)
		{

			localRect2 = new Rect(0, (j - i) / 2, i, (j + i) / 2);
		}
		
		
		localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(paramBitmap, localRect2, localRect1, localPaint);

		return result;
	}
}
