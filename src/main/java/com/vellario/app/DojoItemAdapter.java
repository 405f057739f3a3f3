/*
 * Feeds a Dojo array to a RecyclerView, one dojo_list_item row per element. Each bind hands the
 * row's DojoViewHolder its Dojo, the shared tap callback and the context, and setup draws the row
 * from the Dojo's selected flag. The array is held by reference, so flags the owner flips show on
 * the next bind.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DojoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Dojo[] items = null;
    Context context;
    DojoInterface dojoInterface;
    int layoutResourceId;
    private static final int IMAGE = 1;

    public DojoItemAdapter(Dojo[] data, DojoInterface dojoInterface, Context context){
        items = data;
        this.dojoInterface = dojoInterface;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dojo_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new DojoViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates DojoViewHolder.
        DojoViewHolder vh = (DojoViewHolder) holder;
        vh.setup(items[position], dojoInterface,context);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType (int position) {
        // Every position has the single view type IMAGE, so onCreateViewHolder ignores viewType
        // and any row can be recycled for any position.
        return IMAGE;

    }

}
