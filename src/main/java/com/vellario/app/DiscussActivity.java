/*
 * Shows the social feed. getData fetches it as a JSON array, FillMaster turns it into DiscussItems
 * with a placeholder row at index 0 for the user's own avatar, FilterList copies rows matching the
 * search text into TempDiscussItems, and FillList binds those to the RecyclerView. Row buttons
 * carry their position in TempDiscussItems as the view tag, which the handlers use to find the
 * post to open, flag, delete or show. The list is hidden on resume and shown after the first fill,
 * scrolled to the last opened post.
 */
package com.vellario.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussActivity extends Master {
    DiscussItem[] DiscussItems;
    RecyclerView DiscussList;
    EditText search;
    /**
     * True from onResume until FillList has scrolled once.
     */
    boolean autoScroll;
    /**
     * Position in TempDiscussItems of the last post opened; FillList scrolls back to it after a
     * resume.
     */
    int LastSeen;
    DiscussItem[] TempDiscussItems;
    JSONArray jsonArr ;
    String APIResult;
    UserProfile userProfile;

    String LastJSON = "";
    boolean Searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Loading Page","Discuss Activity");
        super.onCreate(savedInstanceState);
        LastSeen = 0;

        setContentView(R.layout.activity_discuss);
        setTitle("Discuss");


        findViewById(R.id.postButton).setVisibility(View.VISIBLE);
        ((ImageButton)findViewById(R.id.postButton)).setImageResource(R.drawable.addpost_1);

        // onResume runs after this and fetches the feed again.
        getData();
    }
    @Override
    protected void onResume(){
        super.onResume();

        // Hidden until FillList reaches its autoScroll branch, so the list is not seen before it
        // jumps to LastSeen.
        DiscussList.setVisibility(View.INVISIBLE);
        autoScroll = true;
        setupSearch();
        FBLog("Social Feed Viewed");

        // The profile is rebuilt from the saved JSON on each resume; FillMaster reads its avatar
        // URL for row 0.
        String userString = prefs.getString("userProfile","");
        userProfile = new UserProfile(this,userString);
        getData();


    }

    /**
     * Two passes with the same test: the first counts matches to size TempDiscussItems, the second
     * fills it. Row 0 is always kept, and an empty search keeps every post since indexOf("") is 0.
     * For posts Hello, help me and bye after row 0 and the search HEL, lowered to hel, the count
     * is 3: row 0, Hello and help me.
     */
    public void FilterList(String s) {

        // Nothing happens before the first feed has been parsed.
        if (DiscussItems != null) {
            Log.d("Length",String.valueOf(DiscussItems.length));
            s = s.toLowerCase();
            int count = 0;

            for (int i = 0; i < DiscussItems.length; i++) {
                if (DiscussItems[i].post.toLowerCase().indexOf(s) >= 0 || i == 0) {
                    count++;
                }

            }

            Log.d("Count","FINISHED " + String.valueOf(count));
            TempDiscussItems = new DiscussItem[count];
            count = 0;


            for (int i = 0; i < DiscussItems.length; i++) {
                if (DiscussItems[i].post.toLowerCase().indexOf(s) >= 0 || i == 0) {
                    TempDiscussItems[count] = DiscussItems[i];
                    count++;
                }

            }


            Log.d("Count","FINISHED B" + String.valueOf(count));
            FillList();
        }

    }


    public void FillList() {
        // A new adapter is built on every call, including each keystroke, with callbacks that log
        // the heart press and forward to the shared react methods.
        DiscussItemAdapter adapter = new DiscussItemAdapter(TempDiscussItems, new ReactInterface() {
            @Override
            public void AddReact(int post_id) {
                FBLog("Social Feed Heart Pressed");
                MasterAddReact(post_id);

            }

            @Override
            public void DeleteReact(int post_id) {
                FBLog("Social Feed Heart Pressed");
                MasterDeleteReact(post_id);

            }
        }, this);
        DiscussList.setLayoutManager(new LinearLayoutManager(this));
        DiscussList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Runs once per resume: clearing autoScroll keeps later filtering from jumping back.
        if (autoScroll) {
            DiscussList.scrollToPosition(LastSeen);
            DiscussList.setVisibility(View.VISIBLE);
            autoScroll = false;
        }


    }


    public void setupSearch() {
        search = (EditText) findViewById(R.id.discussSearch);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Logs the search start when text is inserted at offset 1 with nothing replaced,
                // as when a second character is typed.
                if(start == 1 && before == 0){FBLog("Social Feed Search Started"); }
                // Filters the list on every change to the search text.
                FilterList(String.valueOf(s));
            }

        });

    }

    public void SimilarityPressed(View view){
        FBLog("Social Feed Similarity Pressed");
        ShowAlert2(this, myString(R.string.similarity_title), myString(R.string.similarity_string), 0);

    }



    public void getData() {
        DiscussList = (RecyclerView) findViewById(R.id.discussList);

        String URL = getGETBaseURL("userfeed/v2");

        // The callback stores the raw response and parses it in FillMaster.
        new GET(this, new GetListener() {
            @Override
            public void onGet(String response) {
                        APIResult = response;
                        FillMaster();
                    }
                },
                URL);

    }

    public void FillMaster(){
        loadUserProfile(this);
        try {
            jsonArr = new JSONArray(APIResult);

            // One extra slot for the placeholder at index 0, so 3 posts give L = 4 and post j of
            // the array lands at index j + 1.
            int L = jsonArr.length() + 1;
            DiscussItems = new DiscussItem[L];
            String avatarURL = "";
            // A null avatar URL becomes "", so the placeholder never holds null.
            if(userProfile.avatar_media_url != null){avatarURL = userProfile.avatar_media_url;}

            DiscussItems[0] = new DiscussItem(0,"", "",0, "", 0, false, 0, avatarURL,"",0,0,false,"","");

            for (int i = 1; i < L; i++) {
               JSONObject jObj = jsonArr.getJSONObject(i - 1);
                DiscussItems[i] = new DiscussItemBuilder(jObj).getDiscussItem();
            }

            // Reapplies the current search so a reload keeps the user's filter.
            FilterList(search.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
            // The list shows what it held before, and the user is told the reload failed.
            DiscussList.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Could not load the feed", Toast.LENGTH_SHORT).show();
        }
    }

    public void ViewComments(View view) {
        Intent myIntent = new Intent(this, DiscussCommentActivity.class);
        // The tag is the row's position in the filtered TempDiscussItems, not in DiscussItems.
        int position = Integer.parseInt(String.valueOf(view.getTag()));

        String post_id = String.valueOf(TempDiscussItems[position].post_id);
        LastSeen = position;

        // The post id and its raw JSON are passed to the comment screen through preferences,
        // committed before it starts.
        prefedit.putString("selected_post_id", post_id);
        prefedit.putString("selected_parent_post", TempDiscussItems[position].json);
        prefedit.commit();
        startActivity(myIntent);
    }

    public void OnYourMind(View view) {
        Intent myIntent = new Intent(this, DiscussNewPostActivity.class);
        startActivity(myIntent);
    }

    @Override
    public void ChangeActivity(View view){
        ChangeMasterActivity(this, view.getId());
    }

    public void flagPost(View view){
        int row = Integer.parseInt(String.valueOf(view.getTag()));
        Toast.makeText(this, TempDiscussItems[row].post, Toast.LENGTH_SHORT).show();
        // Only a Yes answer logs the flag and reloads the feed; No does nothing.
        masterFlagPost(TempDiscussItems[row].post_id, new YesNoInterface() {
            @Override
            public void Yes() {
                FBLog("Social Feed Flag Pressed");
                getData();
            }

            @Override
            public void No() {

            }
        });

    }

    public void deletePost(View view){
        int row = Integer.parseInt(String.valueOf(view.getTag()));

        // Only a Yes answer logs the delete and reloads the feed.
        masterDeletePost(TempDiscussItems[row].post_id, new YesNoInterface() {
            @Override
            public void Yes() {
                FBLog("Social Feed Delete Pressed");
                getData();
            }

            @Override
            public void No() {

            }
        });
    }

    @Override
    public void topRightButton(View view){
        OnYourMind(null);
    }

    public void addPost(View view){
        topRightButton(null);
    }

    public void reactPost(View view){

        // Only shows the post text; no reaction is sent from here.
        int row = Integer.parseInt(String.valueOf(view.getTag()));
        Toast.makeText(this, TempDiscussItems[row].post, Toast.LENGTH_SHORT).show();
    }
}
