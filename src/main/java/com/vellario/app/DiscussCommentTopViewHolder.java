/*
 * Binds the first row when the parent post is not curated: name, timestamp, text, like count,
 * avatar, optional media and a heart toggle. fillView fills the views from a DiscussItem and sets
 * the heart through React. A tap flips the item's reaction, and React then adjusts the shown count
 * and likes and calls ReactInterface. The inSetup flag keeps binding from counting as a tap.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiscussCommentTopViewHolder extends RecyclerView.ViewHolder {
    TextView nameText, timestampText, likesText, postText;
    ImageView profilePic, mediaPic, heartBtn;
    LinearLayout heartSection;
    /**
     * Boxed and null until the first fillView. React unboxes it, so React must run only after
     * fillView has set it.
     */
    Boolean inSetup;
    DiscussItem myItem;

    ReactInterface reactInterface;

    public DiscussCommentTopViewHolder(View itemView,ReactInterface reactInterface) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.name);
        timestampText = (TextView) itemView.findViewById(R.id.timestamp);
        postText = (TextView) itemView.findViewById(R.id.post);
        likesText = (TextView) itemView.findViewById(R.id.likes);
        profilePic = (ImageView) itemView.findViewById(R.id.avatar);
        mediaPic = (ImageView) itemView.findViewById(R.id.media);
        heartBtn = (ImageView) itemView.findViewById(R.id.heartBtn);
        heartSection = (LinearLayout) itemView.findViewById(R.id.heartSection);

        this.reactInterface = reactInterface;
    }

    public void fillView(DiscussItem item){
        myItem = item;
        inSetup = true;
        nameText.setText(item.name);
        timestampText.setText(item.timestamp);
        postText.setText(item.post);
        likesText.setText(String.valueOf(item.likes));
        // Each bind starts a DownloadImageTask for both URLs, in addition to the Picasso loads the
        // adapter sends to the same views.
        new DownloadImageTask(profilePic).execute(item.ProfileURL);
        new DownloadImageTask(mediaPic).execute(item.ImageURL);
        // No image collapses the media view to height 0, and a URL restores wrap_content for
        // recycled holders.
        if(item.ImageURL.equals("")){
            mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        else{
            mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        React(item.hasReaction);

        // Replaced on every bind, and it acts on myItem, the item currently shown.
        heartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is flipped first so a rebind keeps the heart state. React moves
                // item.likes with the shown count.
                myItem.hasReaction = !myItem.hasReaction;
                React(myItem.hasReaction);
            }
        });

        inSetup = false;
    }

    /**
     * Example: the count shows 6 and the item is reacted. A tap sets hasReaction false, the text
     * becomes 5, likes falls by one and DeleteReact sends post_id.
     */
    public void React(boolean hasReact)
    {
        if(hasReact)
        {
            heartBtn.setBackgroundResource(R.drawable.heart_red);
            heartBtn.setAlpha(1f);
            if(!inSetup) {
                likesText.setText(ChangeStringBy(likesText, 1));
                myItem.likes++;
                reactInterface.AddReact(myItem.post_id);
            }
        }
        else
        {
            heartBtn.setBackgroundResource(R.drawable.heart_grey);
            heartBtn.setAlpha(0.5f);
            if(!inSetup) {
                likesText.setText(ChangeStringBy(likesText, -1));
                myItem.likes--;
                reactInterface.DeleteReact(myItem.post_id);
            }
        }
    }

    /**
     * Parses the shown count, so a non-integer label throws NumberFormatException.
     */
    public String ChangeStringBy(TextView tv, int val)
    {
        int count = Integer.parseInt(tv.getText().toString());
        return String.valueOf(count + val);
    }
}
