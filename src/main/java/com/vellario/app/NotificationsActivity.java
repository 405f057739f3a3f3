/*
 * Notifications screen. On every resume it requests the "usernotifications" endpoint, parses the
 * JSON array into MyNotification objects and installs a fresh NotificationsAdapter. The parsed
 * array is kept in jsonArr so that ViewComments can look up a tapped row by the index the adapter
 * stored in its tag. For "comment thread" items it hands the post id and the post JSON to
 * DiscussCommentActivity through prefs.
 */
package com.vellario.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends Master {
    JSONArray jsonArr;
    MyNotification[] notifications;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("Notifications");
        FBLog("Notifications Viewed");
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Refetches on every resume, so returning to this screen reloads the list.
        getData();
    }

    public void getData(){
        String URL = getGETBaseURL("usernotifications");
        new GET(this, new GetListener() {
            @Override
            public void onGet(String result) {
                SetupList(result);
            }
        }, URL);
    }

    public void SetupList(String result){
        Log.d("Result", result);
        try {
            jsonArr = new JSONArray(result);
            int L = jsonArr.length();
            notifications = new MyNotification[L];
            for (int i = 0; i < L; i++) {
                JSONObject jObj = jsonArr.getJSONObject(i);
                JObj mjObj = new JObj(jObj);
                // The bitmap is left null and i is stored as row, so each item remembers its
                // position in jsonArr.
                notifications[i] = new MyNotification(mjObj.getString("media_url"), mjObj.getString("notification_text"), mjObj.getLong("notification_time"),
                        mjObj.getInt("post_id"), mjObj.getString("post_json"), mjObj.getString("type"), null,i);
            }

            // A new adapter is built for each response instead of updating an existing one.
            NotificationsAdapter  adapter = new NotificationsAdapter(notifications, this);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not load the notifications", Toast.LENGTH_SHORT).show();
        }
    }
    public void ViewComments(View v){
        Object myobj = v.getTag();
        // A row without a tag is only logged as a handled error, with the page and the username.
        if (myobj == null){
            Answers.getInstance().logCustom(new CustomEvent("Handled Error")
                    .putCustomAttribute("Page", "Notification")
                    .putCustomAttribute("User", userProfile.username));
        } else {
            try {
                // The tag is the row index set by the adapter, used here to read the same entry
                // back from jsonArr.
                int row = (int) v.getTag();
                Intent myIntent = new Intent(this, DiscussCommentActivity.class);
                JSONObject jObj = jsonArr.getJSONObject(row);
                // Only "comment thread" notifications open anything; other types are ignored.
                if (jObj.getString("type").equals("comment thread")) {
                    int id = jObj.getInt("post_id");
                    // Handed on in the prefs the comment screen reads, as the feed does.
                    prefedit.putString("selected_post_id", String.valueOf(id));
                    prefedit.putString("selected_parent_post", jObj.getString("post_json"));
                    prefedit.commit();
                    startActivity(myIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void ChangeActivity(View view) {
        ChangeMasterActivity(this, view.getId());
    }
}
