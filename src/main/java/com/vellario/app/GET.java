package com.vellario.app;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the URL in the background as soon as it is constructed, then hands the response body to
 * onGet on the main thread. The body is "" when the request fails.
 */
public class GET extends AsyncTask<String, Void, String> {
    GetListener getListener;

    public GET(Context context, GetListener getListener, String URL) {
        this.getListener = getListener;
        execute(URL);
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(urls[0])).getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        getListener.onGet(response);
    }
}
