/*
 * Binds the first row of the list when the parent post is curated: timestamp, text, like count, an
 * optional media image and a heart toggle. fillView fills the views from a DiscussItem, and React
 * sets the heart icon. Outside setup, React also moves the shown count and the item's likes and
 * reports the change through ReactInterface.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiscussCommentCuratedViewHolder extends RecyclerView.ViewHolder {
    TextView timestampText,likesText,postText;
    ImageView profilePic,mediaPic,heartBtn;
    LinearLayout heartSection;

    ReactInterface reactInterface;
    DiscussItem myItem;
    /**
     * True only while fillView runs. React then sets just the icon and leaves the count, the item
     * and the server untouched.
     */
    boolean inSetup;

    public DiscussCommentCuratedViewHolder(View itemView,ReactInterface reactInterface){
        super(itemView);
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
        inSetup = true;
        myItem = item;
        timestampText.setText(item.timestamp);
        postText.setText(item.post);
        likesText.setText(String.valueOf(item.likes));

        // With no image the media view collapses to height 0. A non-empty URL restores
        // wrap_content, so a recycled holder grows back.
        if(item.ImageURL.equals("")){
            mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        else{
            mediaPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        React(item.hasReaction);

        // The listener is replaced on every bind and reads myItem, so a recycled holder toggles
        // the item it now shows.
        heartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is flipped first so a later rebind shows the new heart state.
                // React moves item.likes with the shown count.
                myItem.hasReaction = !myItem.hasReaction;
                React(myItem.hasReaction);
            }
        });

        inSetup = false;
    }

    /**
     * Example: the count shows 5 and the item had no reaction. A tap sets hasReaction true, the
     * text becomes 6, likes rises by one and AddReact sends post_id.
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
     * Parses the visible count, so text that is not a plain integer throws NumberFormatException.
     */
    public String ChangeStringBy(TextView tv, int val)
    {
        int count = Integer.parseInt(tv.getText().toString());
        return String.valueOf(count + val);
    }
}
