/*
 * Parses a user JSON string into typed fields, reading each key through JObj, then splits the
 * dojos string into hasDojos so hasDojo can test membership by id. The raw json and the parsed
 * JSONObject are kept on the instance.
 */
package com.vellario.app;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

    int id;
    String uuid;
    String token;
    String username;
    long created_at;
    boolean active;
    boolean flagged;
    int age_id;
    int gender_id;
    long updated_at;
    String dojos;
    String first_name;
    String last_name;
    String device_token;
    String email;
    int avatar_id;
    int user_test_friend;
    String avatar_media_url;
    JSONObject jObj;
    JObj myJobj;
    BitmapCache bm;
    Bitmap bitmap;
    String json;
    Context mContext;
    /**
     * Starts empty, so hasDojo returns false when parsing fails.
     */
    String[] hasDojos = new String[0];

    public UserProfile(Context mContext, String json) {
        this.json = json;
        // Missing keys read as JObj defaults. JSON that doesn't parse leaves every field at its
        // default, and hasDojos empty.
        try {
            jObj = new JSONObject(json);
            myJobj = new JObj(jObj);

            id = myJobj.getInt("id");
            uuid = myJobj.getString("uuid");
            token = myJobj.getString("token");
            username = myJobj.getString("username");
            created_at = myJobj.getLong("created_at");
            active = myJobj.getBoolean("active");
            flagged = myJobj.getBoolean("flagged");
            age_id = myJobj.getInt("age_id");
            gender_id = myJobj.getInt("gender_id");
            updated_at = myJobj.getLong("updated_at");
            dojos = myJobj.getString("dojos");
            first_name = myJobj.getString("first_name");
            last_name = myJobj.getString("last_name");
            email = myJobj.getString("email");
            avatar_id = myJobj.getInt("avatar_id");
            user_test_friend = myJobj.getInt("user_test_friend");
            avatar_media_url = myJobj.getString("avatar_media_url");

            setupDojoList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setupDojoList() {
        // Drops one wrapper character at each end and splits on commas, so "[4,7]" becomes
        // {"4","7"}. "[]" gives {""}, and an empty string gives an empty array.
        if (dojos.length() > 0) {
            hasDojos = dojos.substring(1, dojos.length() - 1).split(",");
        } else {
            hasDojos = new String[0];
        }
    }

    /**
     * Exact string compare with no trimming, so "7" matches but " 7" does not; the scan continues
     * after a match.
     */
    public boolean hasDojo(String id) {
        boolean Found = false;
        for (int i=0; i<hasDojos.length; i++) {
            if (hasDojos[i].equals(id)) {
                Found = true;
            }
        }
        return Found;
    }
}
