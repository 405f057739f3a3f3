/*
 * Holds one image item: id, type, media URL, description, an optional bitmap and the Context it
 * was made with. The constructor sets every field except bmCache and URL, which stay null.
 */
package com.vellario.app;

import android.content.Context;
import android.graphics.Bitmap;

public class SocialImage {
    int id;
    int type;
    String media_url;
    String description;
    Bitmap bitmap;
    Context mContext;
    BitmapCache bmCache;
    String URL;

    public SocialImage(Context context, int id, int type, String media_url, String description, Bitmap b) {
        this.id = id;
        this.type = type;
        this.media_url = media_url;
        this.description = description;
        mContext = context;
        bitmap = b;
    }
}
