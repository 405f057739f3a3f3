/*
 * Base activity that forwards lifecycle events and new intents to the Batch SDK, logging each
 * under the MyBatch tag.
 */
package com.vellario.app;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.batch.android.Batch;

public class AppBase extends AppCompatActivity {
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MyBatch","AppBase OnStart");
        Batch.onStart(this);
    }


    @Override
    protected void onStop() {
        // Batch is told to stop, and below to destroy, before super runs, the reverse of onStart,
        // where super runs first.
        Log.d("MyBatch","AppBase OnStop");
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("MyBatch","AppBase OnDestroy");
        Batch.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("MyBatch","AppBase OnNewIntent");
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }
}
