/*
 * Holds the views of a curated row and renders one DiscussItem into them. fillView writes the
 * text, collapses the media picture when there is no image URL, draws the heart state and sets a
 * click listener on the heart section. React paints the heart, and only when called outside
 * fillView it also changes the like count and reports the reaction through ReactInterface. The
 * inSetup flag separates those two uses.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiscussItemCuratedViewHolder extends RecyclerView.ViewHolder {
  TextView timestampText;
  TextView postText;
  TextView likesText;
  TextView commentsText;
  ImageView profilePic;
  ImageView mediaPic;
  ImageView heartBtn;
  LinearLayout heartSection;
  ImageView commentBtn;
  ImageView similarityBtn;
  TextView percentText;
  ImageView flagBtn;


  /**
   * Item last bound to this holder; the heart listener reads and changes it.
   */
  DiscussItem myItem;


  ReactInterface reactInterface;
  /**
   * True only while fillView runs, so React draws the heart without counting a new reaction.
   */
  boolean inSetup;

  public DiscussItemCuratedViewHolder(View itemView, ReactInterface ri) {
    super(itemView);
    timestampText = (TextView) itemView.findViewById(R.id.timestamp);
    postText = (TextView) itemView.findViewById(R.id.post);
    likesText = (TextView) itemView.findViewById(R.id.likes);
    commentsText = (TextView) itemView.findViewById(R.id.comments);
    profilePic = (ImageView) itemView.findViewById(R.id.avatar);
    mediaPic = (ImageView) itemView.findViewById(R.id.media);
    heartBtn = (ImageView) itemView.findViewById(R.id.heartBtn);
    heartSection = (LinearLayout) itemView.findViewById(R.id.heartSection);
    commentBtn = (ImageView) itemView.findViewById(R.id.commentBtn);
    similarityBtn = (ImageView) itemView.findViewById(R.id.similarityBtn);

    reactInterface = ri;
  }

  public void fillView(DiscussItem item) {
    // Set before React is called below, so binding a liked post draws a red heart without adding a
    // like or calling AddReact.
    inSetup = true;
    myItem = item;

    timestampText.setText(item.timestamp);
    postText.setText(item.post);
    likesText.setText(String.valueOf(item.likes));
    commentsText.setText(String.valueOf(item.comments));
    // With no image, the media view gets height 0 so it takes no space; otherwise it sizes to its
    // picture.
    if (item.ImageURL.equals("")) {
      mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    } else {
      mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    React(item.hasReaction);

    // A new listener replaces the old one at each bind; it reads myItem, so a recycled holder acts
    // on the item bound last.
    heartSection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is flipped first, so React gets the new state: true adds a like, false removes
        // one.
        myItem.hasReaction = !myItem.hasReaction;
        React(myItem.hasReaction);
      }
    });
    inSetup = false;
  }

  public void React(boolean hasReact) {
    if (hasReact) {
      heartBtn.setBackgroundResource(R.drawable.heart_red);
      heartBtn.setAlpha(1.0f);
      if (!inSetup) {
        // The count comes from the displayed text, and item.likes follows it; for example, "12"
        // becomes "13".
        likesText.setText(ChangeStringBy(likesText, 1));
        myItem.likes++;
        reactInterface.AddReact(myItem.post_id);
      }
    } else {
      heartBtn.setBackgroundResource(R.drawable.heart_grey);
      heartBtn.setAlpha(0.5f);
      if (!inSetup) {
        likesText.setText(ChangeStringBy(likesText, -1));
        myItem.likes--;
        reactInterface.DeleteReact(myItem.post_id);
      }
    }
  }

  /**
   * The text must be a plain integer, as fillView writes it, or Integer.parseInt throws
   * NumberFormatException.
   */
  public String ChangeStringBy(TextView tv, int val) {
    int count = Integer.parseInt(tv.getText().toString());
    return String.valueOf(count + val);
  }
}
