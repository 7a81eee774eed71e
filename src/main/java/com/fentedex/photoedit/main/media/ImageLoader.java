/*
 * Static helpers that point a Fresco SimpleDraweeView at an image URI, decoding it at about the
 * given width and height with progressive rendering. The two methods differ only in whether
 * animations start on their own and in setting the view's scale type. Both reuse the view's
 * current controller, and both return without change when the URI is null.
 */
package com.fentedex.photoedit.main.media;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    public static void loadImage(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        if (uri == null) {
            return;
        }
        // ResizeOptions has the pipeline decode near the given size, so a 4000x3000 photo shown at
        // 300x300 is not decoded at full size.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
        // Passing the old controller lets Fresco reuse it for this view instead of building a
        // fresh one each time.
        AbstractDraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(false)
                        .setOldController(draweeView.getController())
                        .build();

        draweeView.setController(controller);
    }

    /**
     * Same request as loadImage, but animated images such as GIFs play as soon as they load, and
     * the caller chooses how the image scales in the view.
     */
    public static void loadImageAutoPlayGif(SimpleDraweeView draweeView, Uri uri, int width, int height, ScalingUtils.ScaleType scaleType) {
        if (uri == null) {
            return;
        }
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
        AbstractDraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .setOldController(draweeView.getController())
                        .build();
        draweeView.getHierarchy().setActualImageScaleType(scaleType);
        draweeView.setController(controller);
    }
}
