/*
 * Holds one post or comment for the discussion list. The constructor copies each argument into its
 * field. View holders later change likes and hasReaction in place when the heart is tapped.
 */
package com.vellario.app;

import android.graphics.Bitmap;

public class DiscussItem {
    int is_users;
    String name;
    String timestamp, post, ProfileURL, ImageURL, json, link_url;
    int percent;
    int likes,comments;
    boolean hasReaction,username_hidden;
    int post_id,type_id;
    /**
     * avatar and media are not set by the constructor, so they start null.
     */
    Bitmap avatar,media;

    /**
     * username_hidden arrives as a Boolean and is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public DiscussItem(int is_users, String name, String timestamp, int percent, String post, int likes,
                       boolean hasReaction, int comments, String ProfileURL, String ImageURL, int post_id, int type_id, Boolean username_hidden, String json, String link_url){

        this.is_users = is_users;
        this.name = name;
        this.timestamp = timestamp;
        this.percent = percent;
        this.post = post;
        this.likes = likes;
        this.hasReaction = hasReaction;
        this.comments = comments;
        this.ProfileURL = ProfileURL;
        this.ImageURL = ImageURL;
        this.post_id = post_id;
        this.type_id = type_id;

        this.username_hidden = username_hidden;

        this.json = json;
        this.link_url = link_url;

    }
}
