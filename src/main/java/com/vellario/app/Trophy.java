/*
 * Data for one trophy; the constructor fills only media_url and the bitmap, and every other field
 * keeps its Java default.
 */
package com.vellario.app;

import android.graphics.Bitmap;

public class Trophy {
    boolean hidden;
    int id;
    String media_url;
    Bitmap trophyBitmap;
    long most_recent_win;
    int num_trophy;
    int prize_id;
    String prize_text;
    String name;
    String description;
    String title;


    public Trophy(String media_url, Bitmap b) {
        this.media_url = media_url;
        this.trophyBitmap = b;
    }
}
