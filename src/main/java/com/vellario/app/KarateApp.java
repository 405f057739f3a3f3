/*
 * Sets up the app-wide SDKs in Application.onCreate, before any activity starts: Fabric with
 * Answers and Crashlytics, the Facebook SDK and its app events, and Batch push using the sender id
 * and key from string resources.
 */
package com.vellario.app;

import android.app.Application;
import android.util.Log;

import com.batch.android.Batch;
import com.batch.android.Config;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.fabric.sdk.android.Fabric;

public class KarateApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Answers(), new Crashlytics());
		Log.d("MyBatch","KarateApp OnCreate");
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		Batch.Push.setGCMSenderId(getString(R.string.gcm_defaultSenderId));
		Batch.setConfig(new Config(getResources().getString(R.string.BatchKey)));
	}
}
