/*
 * Master subclass whose back press keeps the default behaviour.
 */
package com.vellario.app;

public class ProfilePages extends Master {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
