/*
 * Holder for one social image row; it looks up the ImageView with id image once, at construction,
 * so binding does not search the layout again.
 */
package com.vellario.app;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class SocialImagesViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    Bitmap b;

    public SocialImagesViewHolder(View itemView) {
        super(itemView);


        imageView = (ImageView) itemView.findViewById(R.id.image);

    }

    public void addImage(SocialImage item) {

    }
    DownloadImageTask dit;
}
