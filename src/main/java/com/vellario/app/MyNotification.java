/*
 * Plain data for one notification as parsed from the notifications response; row is its index in
 * that response array.
 */
package com.vellario.app;

import android.graphics.Bitmap;

public class MyNotification {
    String media_url;
    String notification_text;
    long notification_time;
    int post_id;
    String post_json;
    String type;
    Bitmap mediaBitmap;
    int row;

    public MyNotification(String media_url, String notification_text, long notification_time, int post_id, String post_json, String type, Bitmap mediaBitmap, int row){
        // An empty media_url becomes a default image URL, so the adapter always has an image to
        // load.
        this.media_url = (media_url.equals("")) ? "https://images.sample-app.example/Trophies/first_step.png": media_url;
        this.notification_text = notification_text;
        this.notification_time = notification_time;
        this.post_id = post_id;
        this.post_json = post_json;
        this.type = type;
        this.mediaBitmap = mediaBitmap;
        this.row = row;
    }


}
