/*
 * Wraps a Unix time in seconds and formats it with SimpleDateFormat in the default locale and time
 * zone.
 */
package com.vellario.app;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDate {
    long Seconds;
    public MyDate(long secs){
        Seconds = secs;
    }
    /**
     * Type 1 gives an abbreviated month (MMM) and any other value gives the full month name; the
     * seconds are multiplied by 1000 to build the Date.
     */
    public String getDate(int Type){
        SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("MMMM d, yyyy hh:mm aaa");
        if (Type == 1)
            shortenedDateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        return shortenedDateFormat.format(new Date(Seconds*1000));
    }
}
