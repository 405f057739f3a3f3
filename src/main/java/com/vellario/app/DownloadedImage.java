/*
 * Callback given a downloaded image's URL and its decoded bitmap.
 */
package com.vellario.app;

import android.graphics.Bitmap;

public interface DownloadedImage {
    void Downloaded(String url, Bitmap bm);
}
