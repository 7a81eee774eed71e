package com.fentedex.photoedit.view.detailstouchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.util.ViewAnimUtils;

/**
 * One page of the photo pager: a TouchImageView showing a photo file. A tap shows both bars when
 * both are hidden, and hides both otherwise.
 */
public class FileTouchImageView extends FrameLayout {
    private final TouchImageView imageView;

    public FileTouchImageView(Context context, final View topView, final View bottomView) {
        super(context);
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topView.getVisibility() == View.GONE && bottomView.getVisibility() == View.GONE) {
                    ViewAnimUtils.showTitleSetAnimation(topView);
                    ViewAnimUtils.showBottomSetAnimation(bottomView);
                } else {
                    ViewAnimUtils.hiddenTitleSetAnimation(topView);
                    ViewAnimUtils.hiddenBottomSetAnimation(bottomView);
                }
            }
        });
    }

    public TouchImageView getImageView() {
        return imageView;
    }

    /**
     * Decodes the file on a worker thread, sampled down by powers of two while it stays at least
     * screen-sized, and turned upright by its EXIF orientation. A file that can't be decoded
     * leaves the page empty.
     */
    public void setUrl(final String filePath) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
                        && options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
                if (decoded == null) {
                    return;
                }
                int degree = MediaStoreHelper.readPictureDegree(filePath);
                final Bitmap bitmap = degree == 0 ? decoded : MediaStoreHelper.rotateBitmap(decoded, degree);
                post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }
}
