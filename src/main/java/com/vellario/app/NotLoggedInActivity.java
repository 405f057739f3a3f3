/*
 * Landing screen for signed-out users, with buttons wired to get-started and sign-in. At creation
 * and at each resume it sends the user to DiscussActivity when a user token is stored, for example
 * after signing in on another screen.
 */
package com.vellario.app;

import android.os.Bundle;
import android.view.View;

public class NotLoggedInActivity extends Master {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_logged_in);
        if (!prefs.getString("user_token","").equals(""))
            GoToDiscuss(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!prefs.getString("user_token","").equals(""))
            GoToDiscuss(this);
    }

    public void getStarted(View view){
        GoToGetStarted(this);
    }
    public void login(View view){
        GoToSignIn(this);
    }
}
