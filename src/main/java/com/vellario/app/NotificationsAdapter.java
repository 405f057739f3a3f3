/*
 * RecyclerView adapter over a fixed MyNotification array; every row is inflated from
 * notification_list_item and bound through NotificationViewHolder. Binding starts a Picasso load
 * of the media image, tags the row view with the item's row index for
 * NotificationsActivity.ViewComments, and sets the date and text.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    MyNotification[] items = null;
    Context context;
    int layoutResourceId;
    private static final int IMAGE = 1;

    public NotificationsAdapter(MyNotification[] data, Context mContext){
        items = data;
        context = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new NotificationViewHolder(v1);
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder vh = (NotificationViewHolder) holder;
        // MyNotification swaps an empty media_url for a default image URL, so items built by that
        // constructor always take this branch.
        if (!items[position].media_url.equals(""))
            Picasso.with(context).load(items[position].media_url).into(vh.notificationImage);
        vh.Row.setTag(items[position].row);
        vh.setup(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so only one kind of holder is created.
        return IMAGE;
    }


}
