/*
 * Binds one comment row: name, timestamp, percent, text, like and comment counts, and media shown
 * or hidden. It also shows either a delete or a flag button, depending on ownership. The heart
 * toggle flips the item's reaction, and React updates the count, the item and the server through
 * ReactInterface. The inSetup flag makes the call from fillView only set the icon.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DiscussCommentViewHolder extends RecyclerView.ViewHolder {
    TextView nameText,commentsText, timestampText, likesText, postText, percentText;
    ImageView profilePic,mediaPic,heartBtn,flagBtn,trashBtn;
    LinearLayout heartSection;
    ReactInterface reactInterface;
    DiscussItem myItem;
    /**
     * Boxed and null until fillView sets it. React unboxes it, so React must not run before the
     * first bind.
     */
    Boolean inSetup;

    public DiscussCommentViewHolder(View itemView,ReactInterface reactInterface){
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
        flagBtn = (ImageView) itemView.findViewById(R.id.flagBtn);
        trashBtn = (ImageView) itemView.findViewById(R.id.trashBtn);
        this.reactInterface = reactInterface;
    }

    public void fillView(DiscussItem item){
        myItem = item;
        inSetup = true;
        nameText.setText(item.name);
        timestampText.setText(item.timestamp);
        // percent is shown as a whole number with a sign, so 42 becomes "42%".
        percentText.setText(String.valueOf(item.percent) + "%");
        postText.setText(item.post);
        likesText.setText(String.valueOf(item.likes));
        commentsText.setText(String.valueOf(item.comments));

        // is_users of 1 shows the delete button. Any other value, 0 included, shows the flag
        // button.
        if(item.is_users == 1){
            trashBtn.setVisibility(View.VISIBLE);
            flagBtn.setVisibility(View.GONE);
        }
        else{
            flagBtn.setVisibility(View.VISIBLE);
            trashBtn.setVisibility(View.GONE);
        }

        // Media is hidden with GONE here, unlike the top and curated rows. Both branches reset
        // visibility, because holders are recycled.
        if(item.ImageURL.equals("")){
            mediaPic.setVisibility(View.GONE);
        }
        else{
            mediaPic.setVisibility(View.VISIBLE);
        }

        React(item.hasReaction);

        // The listener is set anew on each bind and reads myItem, so it always toggles the comment
        // now shown.
        heartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItem.hasReaction = !myItem.hasReaction;
                React(myItem.hasReaction);
            }
        });

        inSetup = false;
    }

    /**
     * Example: the count shows 3 and the item is not reacted. A tap sets hasReaction true, the
     * text becomes 4, likes rises by one and AddReact sends post_id.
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
     * Parses the label text, so a non-integer label throws NumberFormatException.
     */
    public String ChangeStringBy(TextView tv, int val)
    {
        int count = Integer.parseInt(tv.getText().toString());
        return String.valueOf(count + val);
    }
}
