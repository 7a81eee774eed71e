/*
 * Stores a source and destination Uri in a Bundle under fixed keys. It is built through of(), and
 * getIntent copies that Bundle onto one held Intent.
 */
package com.fentedex.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCropBuilder {
    private Bundle extras;
    private Intent intent;

    private UCropBuilder(Uri source, Uri destination) {
        this.intent = new Intent();
        this.extras = new Bundle();
        this.extras.putParcelable("com.fentedex.ucrop.InputUri", source);
        this.extras.putParcelable("com.fentedex.ucrop.OutputUri", destination);
    }

    public static UCropBuilder of(Uri source, Uri destination) {
        return new UCropBuilder(source, destination);
    }

    /**
     * Every call puts the extras onto the same Intent and returns that one object, not a fresh
     * copy.
     */
    public Intent getIntent(Context context) {
        this.intent.putExtras(this.extras);
        return this.intent;
    }
}
