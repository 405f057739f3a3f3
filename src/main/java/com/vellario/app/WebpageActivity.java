/*
 * Shows a web page: onCreate reads the "URL" and "title" extras from the starting Intent and loads
 * the URL into the WebView. The title is only stored in a field.
 */
package com.vellario.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class WebpageActivity extends AppCompatActivity {
    String title;
    String URL;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage);

        Intent myIntent = getIntent();
        title = myIntent.getStringExtra("title");
        URL = myIntent.getStringExtra("URL");

        webView = (WebView) findViewById(R.id.webpage);
        webView.loadUrl(URL);
    }
}
