/*
 * Binds an array of Avatar items to RecyclerView rows. Each row loads the avatar's image with
 * Picasso and reports a tap to the DojoInterface with the avatar's id.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class AvatarItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Avatar[] items;
    DojoInterface dojoInterface;
    Context context;
    public AvatarItemAdapter(Avatar[] data, DojoInterface newDojoInterface, Context mContext) {
        items = data;
        dojoInterface = newDojoInterface;
        context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dojo_list_item, parent, false);
        // All rows share one layout and one holder type, so viewType is not used.
        RecyclerView.ViewHolder viewHolder = new AvatarViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AvatarViewHolder vh = (AvatarViewHolder) holder;
        // An empty URL skips loading and clears the image a recycled view had. media_url must not
        // be null, or equals throws.
        if (!items[position].media_url.equals("")) {
            Picasso.with(context).load(items[position].media_url).into(vh.image);
        } else {
            Picasso.with(context).cancelRequest(vh.image);
            vh.image.setImageDrawable(null);
        }
        // Runs on every bind, so a recycled row's click listener is replaced with one for the
        // current item.
        vh.setup(items[position],dojoInterface);
    }

    @Override
    public int getItemCount() {
        // Set by the array given at construction; the adapter never changes it.
        return items.length;
    }
}
