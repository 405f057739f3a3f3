/*
 * Shows the curated article layout and nothing more.
 */
package com.vellario.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CuratedArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curated_article);
    }
}
