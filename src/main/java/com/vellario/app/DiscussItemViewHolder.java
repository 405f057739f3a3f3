/*
 * Holds the views of a user post row and renders one DiscussItem into them. fillView sets name,
 * time, similarity percent, text and counts, switches the trash, flag and similarity views by
 * ownership, and sizes the media picture by whether there is an image URL. It then draws the heart
 * state and sets a click listener on the heart section that toggles the reaction. React paints the
 * heart; only outside fillView does it also change the like count and call ReactInterface with the
 * post id.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiscussItemViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView timestampText;
    TextView postText;
    TextView likesText;
    TextView commentsText;
    ImageView profilePic;
    ImageView mediaPic;
    ImageView heartBtn;
    ImageView flagBtn;
    LinearLayout heartSection;
    ImageView commentBtn;
    ImageView trashBtn;
    ImageView similarityBtn;
    TextView percentText;
    DiscussItem myItem;
    View SimilaritySection;
    ReactInterface reactInterface;
    /**
     * True only during fillView, so the React call there draws the heart without changing counts
     * or calling ReactInterface.
     */
    boolean inSetup;

    public DiscussItemViewHolder(View itemView, ReactInterface ri) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.name);
        timestampText = (TextView) itemView.findViewById(R.id.timestamp);
        percentText = (TextView) itemView.findViewById(R.id.percent);
        postText = (TextView) itemView.findViewById(R.id.post);
        likesText = (TextView) itemView.findViewById(R.id.likes);
        commentsText = (TextView) itemView.findViewById(R.id.comments);
        profilePic = (ImageView) itemView.findViewById(R.id.avatar);
        mediaPic = (ImageView) itemView.findViewById(R.id.media);
        heartBtn = (ImageView) itemView.findViewById(R.id.heartBtn);
        heartSection = (LinearLayout) itemView.findViewById(R.id.heartSection);
        commentBtn = (ImageView) itemView.findViewById(R.id.commentBtn);
        flagBtn = (ImageView) itemView.findViewById(R.id.flagBtn);
        trashBtn = (ImageView) itemView.findViewById(R.id.trashBtn);
        similarityBtn = (ImageView) itemView.findViewById(R.id.similarityBtn);
        SimilaritySection = itemView.findViewById(R.id.SimilarityBlock);

        reactInterface = ri;
    }

    public void fillView(DiscussItem item) {
        myItem = item;
        inSetup = true;
        nameText.setText(item.name);
        timestampText.setText(item.timestamp);

        // A percent of 72 shows as "72%".
        percentText.setText(String.valueOf(item.percent) + "%");

        postText.setText(item.post);
        likesText.setText(String.valueOf(item.likes));
        commentsText.setText(String.valueOf(item.comments));

        // is_users of 1 marks the viewer's own post: trash is shown, similarity and flag are
        // hidden; any other value gives the reverse.
        if (item.is_users == 1) {
            SimilaritySection.setVisibility(View.GONE);
            trashBtn.setVisibility(View.VISIBLE);
            flagBtn.setVisibility(View.GONE);
        } else {
            SimilaritySection.setVisibility(View.VISIBLE);
            trashBtn.setVisibility(View.GONE);
            flagBtn.setVisibility(View.VISIBLE);
        }
        // No image URL gives the media view height 0; otherwise it wraps its picture.
        if (item.ImageURL.equals("")) {
            mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        // Runs while inSetup is true, so it only paints the heart.
        React(item.hasReaction);

        // Set again at each bind; it uses myItem, so a recycled holder toggles the item bound
        // last.
        heartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The count comes from the displayed text, and item.likes follows it; for example,
                // "7" becomes "8", and "7" becomes "6" on removal.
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
     * Reads the count back from the TextView, which must hold a plain integer, or Integer.parseInt
     * throws NumberFormatException.
     */
    public String ChangeStringBy(TextView tv, int val) {
        int count = Integer.parseInt(tv.getText().toString());
        return String.valueOf(count + val);
    }
}
