package com.vellario.app;

import static org.robolectric.Shadows.shadowOf;

/**
 * KarateApp as the tests run it (Robolectric picks "Test" + the manifest's application class):
 * the device has no Play services, so the Facebook SDK's advertising-id lookups end at once
 * instead of holding the background threads that the app's requests need.
 */
public class TestKarateApp extends KarateApp {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
