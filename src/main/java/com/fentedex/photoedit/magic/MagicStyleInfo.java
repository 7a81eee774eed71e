/*
 * Holds a style name and the Uri of its cover image.
 */
package com.fentedex.photoedit.magic;

import android.net.Uri;

import java.io.Serializable;

public class MagicStyleInfo implements Serializable {

    public String styleName;
    public Uri coverUri;
}
