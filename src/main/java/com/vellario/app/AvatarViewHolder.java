/*
 * Holds one avatar row's ImageView, found once when the row is created, and wires its tap to
 * DojoInterface.Clicked with the bound item's id.
 */
package com.vellario.app;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class AvatarViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    Bitmap b;
    public AvatarViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.dojo);
    }

    public void setup(final Avatar item, final DojoInterface dojoInterface){
        // Each call replaces the previous listener, so only the last bound item is reported.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dojoInterface.Clicked(item.id);
            }
        });
    }
}
