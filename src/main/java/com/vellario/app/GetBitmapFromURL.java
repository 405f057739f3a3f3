/*
 * Downloads one image on an AsyncTask worker thread and decodes it into a bitmap. doInBackground
 * reads only the first URL it is given. It passes the URL and bitmap to the DownloadedImage
 * callback if one was supplied, then returns the bitmap, which onPostExecute stores in the bitmap
 * field.
 */
package com.vellario.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

///////////////////////////////////////////////////////////
///////////////////// Download Images /////////////////////
///////////////////////////////////////////////////////////

public class GetBitmapFromURL extends AsyncTask<String, Void, Bitmap> {
    Bitmap bitmap;
    DownloadedImage downloadedImage;

    public GetBitmapFromURL(DownloadedImage downloadedImage){
        Log.d("ImageTask","Downloading Image");
        this.downloadedImage = downloadedImage;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {

        String urldisplay = urls[0];
        bitmap = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            // The callback runs on the worker thread, not the main thread, and is skipped when
            // opening or reading the stream throws. The bitmap it receives can still be null if
            // the data cannot be decoded.
            if(downloadedImage!= null){
                downloadedImage.Downloaded(urldisplay,bitmap);
            }
        } catch (Exception e) {
            Log.e("error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
