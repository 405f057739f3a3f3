/*
 * An AsyncTask that carries a delegate callback field; its background step returns null.
 */
package com.vellario.app;

import android.os.AsyncTask;

public class MyAsyncTask extends AsyncTask {
    public AsyncResponse delegate = null;//Call back interface

    @Override
    protected Object doInBackground(Object[] objects) {
        return null;
    }
}
