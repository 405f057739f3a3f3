/*
 * Holds one dojo row's ImageView and draws it from its Dojo. setup stores the Dojo and the
 * callback and draws the row. A tap first passes the dojo's id to the callback and then redraws,
 * so a flag the owner flips in that callback shows at once.
 */
package com.vellario.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class DojoViewHolder extends RecyclerView.ViewHolder {

    String on,off;
    Dojo myDojoItem;
    BitmapCache bmCache;
    ImageView image;
    Context context;

    public DojoViewHolder (View itemView) {
        super(itemView);
        this.image = (ImageView) itemView.findViewById(R.id.dojo);
    }

    public void setup(Dojo item, final DojoInterface dojoInterface, Context context){

        this.context = context;

        myDojoItem = item;
        Toggle();

        this.image.setTag(item.list_order);
        this.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dojoInterface.Clicked(myDojoItem.id);
                // Toggle reads myDojoItem.selected, so it must run after Clicked for the owner's
                // change to appear.
                Toggle();

            }
        });
    }

    public void Toggle(){
        if(myDojoItem.selected){
            Picasso.with(context).load(myDojoItem.off_icon_url).into(image);
            // Both branches load the off icon, so selection shows only as full alpha versus half
            // alpha.
            image.setAlpha(1.0f);
        } else {
            Picasso.with(context).load(myDojoItem.off_icon_url).into(image);
            image.setAlpha(0.5f);
        }
    }

}
