/*
 * Holder for one trophy cell: it caches the ImageView found at construction, and setup shows the
 * bitmap already stored on the Trophy, with no network load.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class TrophyViewHolder extends  RecyclerView.ViewHolder {
    ImageView trophy;

    public TrophyViewHolder(View itemView) {
        super(itemView);

        trophy = (ImageView) itemView.findViewById(R.id.trophy);
    }

    public void setup(Trophy item) {
        trophy.setImageBitmap(item.trophyBitmap);
    }
}
