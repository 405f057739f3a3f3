/*
 * Feeds a RecyclerView from a fixed Trophy array: each row is inflated from trophy_item without
 * attaching it to the parent, wrapped in a TrophyViewHolder, and filled by that holder's setup
 * with the Trophy at the same position.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows each trophy's loaded bitmap, one trophy_item row per Trophy.
 */
public class TrophyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The array passed in is kept as it is; getItemCount and onBindViewHolder both read it
     * directly, so a changed slot shows on the next bind.
     */
    Trophy[] items;

    public TrophyAdapter(Trophy[] data) {
        items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trophy_item, parent, false);
        return new TrophyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TrophyViewHolder) holder).setup(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
