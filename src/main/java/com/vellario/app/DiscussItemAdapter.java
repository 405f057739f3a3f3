/*
 * Shows an array of DiscussItem records in a RecyclerView as three kinds of rows. getItemViewType
 * maps each item's type_id to a row kind, onCreateViewHolder inflates the matching layout and
 * holder for that kind, and onBindViewHolder loads avatar and media pictures through Picasso
 * before passing the item to the holder's fillView. The binders then store the row position as a
 * tag on the row's action views. The array is kept by reference, so its length and order decide
 * the rows shown.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

public class DiscussItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Row kinds returned by getItemViewType and given back to onCreateViewHolder; USER also covers
   * every type_id other than 10 and 0.
   */
  private final static int CURATED = 2;
  private final static int ONYOURMIND = 3;
  private final static int USER = 1;

  /**
   * Used only for Picasso calls, which need a Context.
   */
  Context context;
  int layoutResourceId;
  DiscussItem items[] = null;
  ReactInterface reactInterface;

  public DiscussItemAdapter(DiscussItem[] data, ReactInterface ri, Context c) {
    items = data;
    reactInterface = ri;
    context = c;
  }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Any view type not matched below falls back to the user layout and holder, the same as USER.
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
        // This holder takes no ReactInterface, so its rows have no reaction handling.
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

    // The holder's view type was fixed when it was created, so each cast below matches the holder
    // class made for that type in onCreateViewHolder.
    switch (holder.getItemViewType()) {
      case CURATED:
        DiscussItemCuratedViewHolder cvh = (DiscussItemCuratedViewHolder) holder;
        // ImageURL and ProfileURL must be non-null, since equals is called on them; an empty
        // string means there is no image, and nothing is loaded.
        if (!items[position].ImageURL.equals("")) {
          // No else branch here, unlike the avatar: a recycled row keeps whatever picture is
          // already in mediaPic, though fillView collapses its height to zero when ImageURL is
          // empty.
          Picasso.with(context).load(items[position].ImageURL).into(cvh.mediaPic);
        }
        if (!items[position].ProfileURL.equals("")) {
          Picasso.with(context).load(items[position].ProfileURL).into(cvh.profilePic);
        } else {
          // A recycled row drops the avatar of the post it showed before.
          Picasso.with(context).cancelRequest(cvh.profilePic);
          cvh.profilePic.setImageDrawable(null);
        }
        configureTopViewHolder(cvh, position);
        break;
      case ONYOURMIND:
        DiscussItemOnYourMindViewHolder ymvh = (DiscussItemOnYourMindViewHolder) holder;
        // Only the avatar is loaded for this row kind, and it is not cleared when ProfileURL is
        // empty.
        if (!items[position].ProfileURL.equals("")) {
          Picasso.with(context).load(items[position].ProfileURL).into(ymvh.profilePic);
        }
        configureOnYourMindViewHolder(ymvh, position);
        break;
      default:
        DiscussItemViewHolder vh = (DiscussItemViewHolder) holder;
        if (!items[position].ImageURL.equals("")) {
          Picasso.with(context).load(items[position].ImageURL).into(vh.mediaPic);
        }
        if (!items[position].ProfileURL.equals("")) {
          Picasso.with(context).load(items[position].ProfileURL).into(vh.profilePic);
        } else {
          Picasso.with(context).cancelRequest(vh.profilePic);
          vh.profilePic.setImageDrawable(null);
        }
        configureViewHolder(vh, position);
    }

  }
  /**
   * Curated rows tag only the heart section and comment button with the position.
   */
  private void configureTopViewHolder(DiscussItemCuratedViewHolder cvh, int position) {
    cvh.fillView(items[position]);
    cvh.heartSection.setTag(position);
    cvh.commentBtn.setTag(position);
  }
  private void configureOnYourMindViewHolder(DiscussItemOnYourMindViewHolder vh, int position) {
    vh.fillView(items[position]);
  }
  /**
   * User rows tag four action views, trash and flag included, with the adapter position at bind
   * time.
   */
  private void configureViewHolder(DiscussItemViewHolder vh, int position) {
    vh.fillView(items[position]);
    vh.heartSection.setTag(position);
    vh.commentBtn.setTag(position);
    vh.trashBtn.setTag(position);
    vh.flagBtn.setTag(position);

  }

  @Override
  public int getItemCount() {
    // An empty array gives zero rows, and nothing is bound.
    return items.length;
  }

  // Return the view type of the item at position for the purposes of view recycling.
  @Override
  public int getItemViewType(int position) {
    // For example, type_id 10 gives CURATED, 0 gives ONYOURMIND, and any other value such as 5
    // gives USER.
    return (items[position].type_id == 10 ? CURATED : (items[position].type_id == 0 ? ONYOURMIND : USER));
  }
}
