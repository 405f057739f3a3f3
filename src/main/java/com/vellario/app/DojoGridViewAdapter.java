package com.vellario.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * BaseAdapter over a fixed Dojo array. getItemId is always 0, so item ids are not stable.
 */
public class DojoGridViewAdapter extends BaseAdapter {
    Dojo[] dojos;
    Context context;

    public  DojoGridViewAdapter(Context context, Dojo[] dojos){
        this.context = context;
        this.dojos = dojos;
    }

    public int getCount() {
        return this.dojos.length;
    }

    public Object getItem(int position) {
        return dojos[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    // inflate a dojo item view for each new position referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated only when there is none to recycle. Either way it gets the icon of this
        // position's dojo, on or off as it is selected.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.dojo_list_item, null);
        } else {
            rowView = convertView;
        }
        Picasso.with(context).load(dojos[position].selected ? dojos[position].on_icon_url : dojos[position].off_icon_url).into((ImageView)rowView.findViewById(R.id.dojo));
        return rowView;
    }
}
