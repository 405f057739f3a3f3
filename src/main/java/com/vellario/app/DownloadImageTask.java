package com.vellario.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Downloads the bitmap of the URL given to execute and shows it in the view.
 */
public class DownloadImageTask extends GetBitmapFromURL {
    ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        super(null);
        this.imageView = imageView;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
