/*
 * Builds the list of fonts offered for selection, with one entry per file under the assets fonts
 * folder, preceded by four built-in system typefaces at fixed positions.
 */
package com.fentedex.photoedit.common.utils.fontutil;

import android.content.Context;
import android.graphics.Typeface;

import com.fentedex.photoedit.common.bean.FontItem;

import java.util.ArrayList;
import java.util.List;

public class FontLoader {
    public static List<FontItem> getAllFonts(Context context) {
        List<FontItem> fonts = new ArrayList<>();
        try {
            String[] fileNames = context.getAssets().list("fonts");
            for (int i = 0; i < fileNames.length; i++) {
                FontItem item = new FontItem();
                // The display name drops everything from the last dot, so "Roboto.ttf" becomes
                // "Roboto".
                item.name = fileNames[i].substring(0, fileNames[i].lastIndexOf("."));
                String fontPath = "fonts/" + fileNames[i];
                item.typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                fonts.add(item);
            }
        } catch (Exception e) {
            // Any failure while listing or loading ends the loop, but the fonts already added stay
            // and the built-in entries below are still inserted.
            e.printStackTrace();
        }

        FontItem item=new FontItem();
        item.name ="Default";
        item.typeface=Typeface.DEFAULT;

        FontItem item1=new FontItem();
        item1.name ="Bold";
        item1.typeface=Typeface.DEFAULT_BOLD;

        FontItem item2 =new FontItem();
        item2.name="Serif";
        item2.typeface=Typeface.SERIF;

        FontItem item3 =new FontItem();
        item3.name ="Monospace";
        item3.typeface = Typeface.MONOSPACE;
        // Inserting at indexes 0 to 3 puts the system fonts ahead of the asset fonts, so with one
        // file a.ttf the list is Default, Bold, Serif, Monospace, a.
        fonts.add(0,item);
        fonts.add(1,item1);
        fonts.add(2,item2);
        fonts.add(3,item3);
        return  fonts;
    }
}
