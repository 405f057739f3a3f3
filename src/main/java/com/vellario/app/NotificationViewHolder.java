/*
 * Holds one notification row's views, looked up once at construction from notification_list_item.
 * setup writes the text and the date, reading notification_time as Unix seconds in MyDate's short
 * month format; the image and the row tag are set by NotificationsAdapter.
 */
package com.vellario.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    ImageView notificationImage;
    TextView notificationDate;
    TextView notificationText;
    View Row;
    int row;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        notificationImage = (ImageView) itemView.findViewById(R.id.NotificationImage);
        notificationDate = (TextView) itemView.findViewById(R.id.Date);
        notificationText = (TextView) itemView.findViewById(R.id.NotificationText);
        Row = itemView.findViewById(R.id.row);
    }

    public void setup(MyNotification item){
        notificationDate.setText(new MyDate(item.notification_time).getDate(1));
        notificationText.setText(item.notification_text);

    }
}
