/*
 * Plain data for one dojo from the dojos list: its ids, text, icon URLs and a selected flag that
 * taps flip and that decides how the dojo is drawn. The constructor sets every field except isOn,
 * which stays false. In the shown code, both bitmaps are passed as null.
 */
package com.vellario.app;

import android.graphics.Bitmap;

public class Dojo {
    boolean isOn = false;
    int id;
    String name,description;
    long created_at;
    String on_icon_url,off_icon_url;
    boolean active;
    int list_order;
    boolean selected;
    Bitmap onBitmap,offBitmap;
    DojoInterface dojoInterface;


    public Dojo(int id, String name, String description, long created_at, String on_icon_url, String off_icon_url, boolean active, int list_order, boolean selected, Bitmap onBitmap, Bitmap offBitmap, DojoInterface dojoInterface){
        this.id = id;
        this.name = name;
        this.description = description;
        this.created_at = created_at;
        this.on_icon_url = on_icon_url;
        this.off_icon_url = off_icon_url;
        this.active = active;
        this.list_order = list_order;
        this.selected = selected;
        this.onBitmap = onBitmap;
        this.offBitmap = offBitmap;
        this.dojoInterface = dojoInterface;
    }
}
