/*
 * Feeds the comment screen's RecyclerView from one DiscussItem array. Row 0 is the parent post and
 * uses a curated or a top layout, and every later row uses the comment layout. onBindViewHolder
 * loads images with Picasso and then calls a configure method. That method fills the holder and
 * tags its clickable views with the row position, which the activity uses to index the same array.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class DiscussCommentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the reference passed in, so the likes and hasReaction changes that holders make show
     * up in the activity's DiscussItems.
     */
    DiscussItem[] items = null;

    int layoutResourceId;
    ReactInterface reactInterface;
    Context context;

    private static final int TOP = 1;
    private static final int COMMENT = 2;
    private static final int CURATED = 3;

    public DiscussCommentItemAdapter(DiscussItem[] data, ReactInterface reactInterface, Context mContext) {
        items = data;
        this.reactInterface = reactInterface;
        context = mContext;
    }

    /**
     * Example: row 0 with type_id 10 gives CURATED, and row 0 with any other type gives TOP. Rows
     * 1 and up are COMMENT whatever their type.
     */
    @Override
    public int getItemViewType(int position) {

        //If position 0 then it is a Curated Post or Top Post
        if(position == 0){
            //If type is of Curated Post then it is special
            if(items[position].type_id == 10){
                return CURATED;
            }else{
                return TOP;
            }
        }
        //Else it is a comment
        else{
            return COMMENT;
        }

    }

    /**
     * Any viewType other than TOP or CURATED gets the comment layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v1,v2,v3;
        // create a new view
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // create ViewHolder

        switch (viewType) {
            case TOP:
                v1 = inflater.inflate(R.layout.discuss_comment_list_item_top, parent, false);
                viewHolder = new DiscussCommentTopViewHolder(v1,reactInterface);
                break;
            case CURATED:
                v3 = inflater.inflate(R.layout.discuss_comment_curated_item, parent, false);
                viewHolder = new DiscussCommentCuratedViewHolder(v3,reactInterface);
                break;
            default:
                v2 = inflater.inflate(R.layout.discuss_comment_list_item, parent, false);
                viewHolder = new DiscussCommentViewHolder(v2,reactInterface);
                break;
        }
        return viewHolder;
    }

    /**
     * Picasso runs only for non-empty URLs. ImageURL and ProfileURL must be non-null, since equals
     * is called on them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        switch (holder.getItemViewType())
        {
            case TOP:
                DiscussCommentTopViewHolder tvh = (DiscussCommentTopViewHolder) holder;
                if(!items[position].ImageURL.equals("")){
                    Picasso.with(context)
                            .load(items[position].ImageURL)
                            .into(tvh.mediaPic);
                }
                if(!items[position].ProfileURL.equals("")){
                    Picasso.with(context)
                            .load(items[position].ProfileURL)
                            .into(tvh.profilePic);
                }
                configureTopViewHolder(tvh, position);
                break;
            case CURATED:
                DiscussCommentCuratedViewHolder cvh = (DiscussCommentCuratedViewHolder) holder;
                if(!items[position].ImageURL.equals("")){
                    Picasso.with(context)
                            .load(items[position].ImageURL)
                            .into(cvh.mediaPic);
                }
                if(!items[position].ProfileURL.equals("")){
                    Picasso.with(context)
                            .load(items[position].ProfileURL)
                            .into(cvh.profilePic);
                }
                configureCuratedViewHolder(cvh,position);
                break;
            default:
                DiscussCommentViewHolder vh = (DiscussCommentViewHolder) holder;
                if(!items[position].ImageURL.equals("")){
                    Picasso.with(context)
                            .load(items[position].ImageURL)
                            .into(vh.mediaPic);
                }
                if(!items[position].ProfileURL.equals("")){
                    Picasso.with(context)
                            .load(items[position].ProfileURL)
                            .into(vh.profilePic);
                }
                else{
                    // A recycled row drops the avatar of the comment it showed before.
                    Picasso.with(context).cancelRequest(vh.profilePic);
                    vh.profilePic.setImageDrawable(null);
                }
                configureViewHolder(vh, position);
                break;
        }
    }

    /**
     * The tag is the adapter position. It matches an index in the activity's DiscussItems only
     * because the activity passed in that same array.
     */
    private void configureTopViewHolder(DiscussCommentTopViewHolder tvh, int position) {
        tvh.fillView(items[position]);
        tvh.heartSection.setTag(position);
    }

    private void configureCuratedViewHolder(DiscussCommentCuratedViewHolder vh, int position){
        vh.fillView(items[position]);
        vh.heartSection.setTag(position);
    }

    /**
     * Flag and trash both get the row tag, and fillView shows just one of them.
     */
    private void configureViewHolder(DiscussCommentViewHolder vh, int position) {
        vh.fillView(items[position]);
        vh.heartSection.setTag(position);
        vh.flagBtn.setTag(position);
        vh.trashBtn.setTag(position);
    }

    /**
     * One row per array entry, parent included.
     */
    @Override
    public int getItemCount() {
        return items.length;
    }
}
