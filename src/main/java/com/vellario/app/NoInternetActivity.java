/*
 * Offline screen with a top bar titled "No Internet" whose back arrow opens DiscussActivity. It
 * extends AppCompatActivity, not Master, so it does not run Master's network check itself.
 */
package com.vellario.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        TextView setTitle = (TextView) findViewById(R.id.PageTitle);
        setTitle.setText("No Internet");

        ImageButton btn = (ImageButton) findViewById(R.id.ProfileButton);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.drawable.backarrow);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }
    /**
     * Starts DiscussActivity rather than finishing, so this screen stays on the back stack beneath
     * it.
     */
    public void goBack() {
        Intent intent = new Intent(this, DiscussActivity.class);
        startActivity(intent);
    }
}
