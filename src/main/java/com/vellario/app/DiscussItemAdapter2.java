/*
 * Binds the same three row kinds from a DiscussItem array as DiscussItemAdapter, choosing each row
 * by type_id, but loads no pictures: onBindViewHolder only passes the item to the holder's
 * fillView and sets tags. It has no Context of its own, since the constructor never sets one. One
 * rule differs for user rows: the trash button is tagged with the post_id, while every other
 * tagged view gets the row position.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DiscussItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final static int CURATED = 2;
  private final static int ONYOURMIND = 3;
  private final static int USER = 1;

  int layoutResourceId;
  DiscussItem items[] = null;


  ReactInterface reactInterface;
  Context context;

  /**
   * Only the data and the reaction callback are taken; the context field stays null.
   */
  public DiscussItemAdapter2(DiscussItem[] data, ReactInterface ri) {
    items = data;
    reactInterface = ri;

  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    // Unknown view types fall back to the user layout, as USER does.
    switch (viewType) {
      case USER:
        View v1 = inflater.inflate(R.layout.discuss_list_item, parent, false);
        viewHolder = new DiscussItemViewHolder(v1, reactInterface);
        break;
      case CURATED:
        View v2 = inflater.inflate(R.layout.discuss_list_item_curated, parent, false);
        viewHolder = new DiscussItemCuratedViewHolder(v2, reactInterface);
        break;
      case ONYOURMIND:
        View v4 = inflater.inflate(R.layout.discuss_on_your_mind, parent, false);
        viewHolder = new DiscussItemOnYourMindViewHolder(v4);
        break;
      default:
        View v3 = inflater.inflate(R.layout.discuss_list_item, parent, false);
        viewHolder = new DiscussItemViewHolder(v3, reactInterface);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Casts rely on the holder type chosen in onCreateViewHolder for this view type.
    switch (holder.getItemViewType()) {
      case CURATED:
        DiscussItemCuratedViewHolder cvh = (DiscussItemCuratedViewHolder) holder;
        configureTopViewHolder(cvh, position);
        break;
      case ONYOURMIND:
        DiscussItemOnYourMindViewHolder ymvh = (DiscussItemOnYourMindViewHolder) holder;
        configureOnYourMindViewHolder(ymvh, position);
        break;
      default:
        DiscussItemViewHolder vh = (DiscussItemViewHolder) holder;
        configureViewHolder(vh, position);
        break;
    }
  }

  private void configureTopViewHolder(DiscussItemCuratedViewHolder cvh, int position) {
    cvh.fillView(items[position]);
    cvh.heartSection.setTag(position);
    cvh.commentBtn.setTag(position);
  }

  /**
   * fillView on this holder changes no views, so these rows show only their layout.
   */
  private void configureOnYourMindViewHolder(DiscussItemOnYourMindViewHolder vh, int position) {
    vh.fillView(items[position]);

  }

  private void configureViewHolder(DiscussItemViewHolder vh, int position) {
    vh.fillView(items[position]);
    // The trash tag differs from the others: an item at position 3 with post_id 812 gives the
    // trash button the tag 812, and the heart, comment and flag views the tag 3.
    int post_id = items[position].post_id;
    vh.heartSection.setTag(position);
    vh.commentBtn.setTag(position);
    vh.trashBtn.setTag(post_id);
    vh.flagBtn.setTag(position);
  }

  @Override
  public int getItemCount() {
    // An empty array shows no rows.
    return items.length;
  }
  @Override
  public int getItemViewType(int position) {
    // 10 maps to CURATED, 0 to ONYOURMIND, any other type_id to USER.
    return (items[position].type_id == 10 ? CURATED : (items[position].type_id == 0 ? ONYOURMIND : USER));
  }
}
