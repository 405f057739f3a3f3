/*
 * RecyclerView adapter that shows an array of SocialImage items, inflating social_image for each
 * row and loading each media_url into the holder's ImageView with Picasso. Every position reports
 * the same view type, so all rows share one holder class.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class SocialImagesAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int IMAGE = 1;
    /**
     * Kept as passed in; getItemCount reads its length, so it must be set before the list lays
     * out.
     */
    SocialImage[] items = null;
    Context context;
    int layoutResourceId;
    public SocialImagesAdapter(SocialImage[] data, Context context){
        this.items =  data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_image, parent, false);
        RecyclerView.ViewHolder viewHolder = new SocialImagesViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SocialImagesViewHolder.
        SocialImagesViewHolder vh = (SocialImagesViewHolder) holder;
        // With an empty URL nothing is loaded, and a recycled holder drops the image it showed
        // before.
        if (!items[position].media_url.equals("")) {
            Picasso.with(context)
                    .load(items[position].media_url)
                    .into(vh.imageView);
        } else {
            Picasso.with(context).cancelRequest(vh.imageView);
            vh.imageView.setImageDrawable(null);
        }
        // The tag records the bound position and is rewritten each time the holder is reused.
        vh.imageView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        return IMAGE;
    }
}
