/*
 * Turns one post's JSONObject into a DiscussItem in two steps: the constructor reads every field
 * through JObj into builder fields, then getDiscussItem passes a subset of them to the DiscussItem
 * constructor. The whole object is also kept as a string and handed on. Fields such as flagged,
 * tags, dojos, source_url and the reaction flags are read but stay only in the builder.
 */
package com.vellario.app;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class DiscussItemBuilder {
  String json;
  JObj mjObj;

  String username;
  String date;
  String last_comment_date;
  int similarity;
  String message;
  int heart;
  int number_comments;
  String profileURL;
  String imageURL;
  Bitmap avatar;
  Bitmap media;
  int user_id;
  int is_users;
  int type_id;
  int post_id;
  int parent_post_id;
  String source_url;
  String link_url;
  boolean flagged;
  boolean angry;
  boolean surprised;
  boolean has_reaction;
  boolean deleted;
  boolean username_hidden = false;
  String tags;
  String dojos;

  public DiscussItemBuilder(JSONObject j) {
    // The raw JSON text is kept so the DiscussItem can carry the full record.
    json = String.valueOf(j);
    mjObj = new JObj(j);

    username = mjObj.getString("username");
    // Any non-empty username_hidden value replaces the real name with the fixed text and marks the
    // name hidden.
    if (!mjObj.getString("username_hidden").equals("")) {
      username = "Anonymous User";
      username_hidden = true;
    }
    // Both timestamps are read as longs and formatted by MyDate with the same argument, 1.
    date = new MyDate(mjObj.getLong("created_at")).getDate(1);
    last_comment_date = new MyDate(mjObj.getLong("most_recent_comment_time")).getDate(1);
    similarity = mjObj.getInt("user_similarity");
    message = mjObj.getString("message");
    heart = mjObj.getInt("heart");
    number_comments = mjObj.getInt("number_comments");
    profileURL = mjObj.getString("avatar_media_url");
    imageURL = mjObj.getString("media_url");

    user_id = mjObj.getInt("user_id");
    is_users = mjObj.getInt("is_users");
    post_id = mjObj.getInt("id");
    parent_post_id = mjObj.getInt("parent_post_id");
    type_id = mjObj.getInt("type_id");

    source_url = mjObj.getString("source_url");
    link_url = mjObj.getString("link_url");
    flagged = mjObj.getBoolean("flagged");
    angry = mjObj.getBoolean("angry");
    surprised = mjObj.getBoolean("surprised");
    has_reaction = mjObj.getBoolean("has_reaction");
    deleted = mjObj.getBoolean("deleted");

    tags = mjObj.getString("tags");
    dojos = mjObj.getString("dojos");

  }

  public DiscussItem getDiscussItem() {
    // The argument order must match the DiscussItem constructor; last_comment_date, user_id and
    // parent_post_id are not passed on.
    return new DiscussItem(is_users, username, date, similarity, message, heart, has_reaction, number_comments, profileURL, imageURL, post_id, type_id, username_hidden, json, link_url);
  }


}
