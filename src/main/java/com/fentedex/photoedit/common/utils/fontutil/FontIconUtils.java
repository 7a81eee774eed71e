/*
 * Builds a FontIconDrawable from an icon resource, tints it with the given color, sizes it from dp
 * converted to pixels, and shows it in the ImageView.
 */
package com.fentedex.photoedit.common.utils.fontutil;

import android.content.Context;
import android.widget.ImageView;

import com.fentedex.photoedit.util.CommonUtils;

public class FontIconUtils {


    /**
     * 初始化自定义图标
     */
    public static void setImagebgSvg(ImageView imageView, Context context, int iconRes, float iconSize, int color) {
        FontIconDrawable icon = FontIconDrawable.inflate(context, iconRes);
        icon.setTextColor(color);
        icon.setTextSize(CommonUtils.dpToPx(context, iconSize));
        imageView.setImageDrawable(icon);
    }
}
