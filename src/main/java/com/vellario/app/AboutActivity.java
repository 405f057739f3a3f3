/*
 * Shows the about screen, logs a view event through FBLog on each resume, and opens the terms or
 * privacy pages, or an email to support, from buttons.
 */
package com.vellario.app;

import android.os.Bundle;
import android.view.View;

public class AboutActivity extends ProfilePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

    }

    @Override
    protected void onResume(){
        super.onResume();
        FBLog("About Viewed");
    }

    /**
     * Takes a View so the layout can bind it as a click handler; the event is logged before the
     * page opens.
     */
    public void ShowTC(View view){
        FBLog("Terms Viewed");
        ShowWebpage("http://terms.company.example", "Terms & Conditions", this);

    }

    public void ShowPrivacy(View view){
        FBLog("Privacy Viewed");
        ShowWebpage("http://privacy.company.example", "Privacy Policy", this);
    }

    public void EmailUs(View view){
        composeEmail(new String[] {"support@company.example"},"Example App Support" );
    }
}
