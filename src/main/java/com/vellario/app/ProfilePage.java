/*
 * Base for profile sub-screens: back press and change action both return through GoToProfile.
 */
package com.vellario.app;

import android.view.View;

public class ProfilePage extends Master {
    @Override
    public void onBackPressed() {
        GoToProfile(this);
    }
    @Override
    public void ChangeActivity(View view) {
        GoToProfile(this);
    }
}
