/*
 * Holder for the on-your-mind row: only profilePic is looked up, for the adapter to load the
 * avatar into, and fillView changes nothing, so the rest of the row comes from its layout.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DiscussItemOnYourMindViewHolder extends RecyclerView.ViewHolder {
  TextView nameText;
  TextView timestampText;
  TextView postText;
  TextView likesText;
  TextView commentsText;
  ImageView profilePic;
  ImageView mediaPic;
  ImageView heartBtn;
  ImageView commentBtn;
  ImageView similarityBtn;
  TextView percentText;
  ImageView flagBtn;

  public DiscussItemOnYourMindViewHolder(View itemView) {
    super(itemView);
    profilePic = (ImageView) itemView.findViewById(R.id.avatar);
  }

  public void fillView(DiscussItem item) {
  }
}
