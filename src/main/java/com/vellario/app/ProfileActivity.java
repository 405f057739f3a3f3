/*
 * Shows the signed-in user's profile screen with name, avatar and a horizontal strip of trophies,
 * plus buttons for edit, settings, about, a share email and a report export. onResume reloads the
 * profile through the Master helpers each time the screen comes back, then starts the trophy
 * fetch. The trophy list goes from a GET callback to a worker thread, which builds the trophies
 * array with downloaded bitmaps, and then back to the UI thread, where LoadRecyclerView binds it.
 * The trophies field is shared between those threads and is read only by LoadRecyclerView, after
 * loadTrophies has filled it.
 */
package com.vellario.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends Master {
    /**
     * Non-hidden trophies in server order; null until the first fetch has been parsed.
     */
    Trophy[] trophies;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads userProfile before its fields are read below, so changes saved on other screens
        // show up on return.
        loadUserProfile(this);
        setTopBar("Profile",1);
        FBLog("View Profile Viewed");

        TextView username = (TextView) findViewById(R.id.username);
        username.setText(userProfile.username);

        // An empty avatar URL skips Picasso and leaves whatever image the layout's ImageView
        // already holds.
        if (!userProfile.avatar_media_url.equals("")) {
            ImageView avatar = (ImageView) findViewById(R.id.avatar);
            Picasso.with(this)
                    .load(userProfile.avatar_media_url)
                    .into(avatar);

        }
        // Runs on every resume, so each return to this screen fetches the trophy case again and
        // builds a new adapter.
        setupTrophies();
    }
    /**
     * Both this action and goBack send the user to GoToDiscuss.
     */
    @Override
    public void ChangeActivity(View view) {
        GoToDiscuss(this);
    }
    @Override
    public void goBack() {
        GoToDiscuss(this);
    }

    public void setupTrophies() {
        RecyclerView trophyRecyclerView = (RecyclerView) findViewById(R.id.trophyRecyclerView);

        String URL = getGETBaseURL("trophycase");
        new GET( getBaseContext(), new GetListener() {
            @Override
            public void onGet(final String result) {
                // loadTrophies downloads each image through getImage, which must not run on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadTrophies(result);
                    }
                }).start();
            }
        }, URL
        );

    }

    /**
     * Parses a JSON array of trophy objects, keeps those whose "hidden" reads false, and calls
     * getImage for each kept media_url, one after another on the calling thread, before handing
     * off to the UI thread. Any exception ends the method with no UI update.
     */
    public void loadTrophies(String result) {
        try {
            JSONArray jsonArr = new JSONArray(result);
            int L = jsonArr.length();
            // Sized by a separate pass; for example, three objects with hidden false, true, false
            // give an array of length 2.
            trophies = new Trophy[ countTrue(jsonArr) ];
            int Count = 0;
            for (int i = 0; i<L; i++) {
                JSONObject jObj = jsonArr.getJSONObject(i);
                JObj myObj = new JObj(jObj);
                boolean hidden = myObj.getBoolean("hidden");
                if (!hidden) {
                    Count++;
                }
            }
            int Filled = 0;
            // The same "hidden" test as countTrue keeps Filled below the array length.
            for (int i = 0; i<L; i++) {
                JSONObject jObj = jsonArr.getJSONObject(i);
                JObj myObj = new JObj(jObj);
                boolean hidden = myObj.getBoolean("hidden");
                if (!hidden) {
                    // The media_url is stored beside the bitmap getImage returns for it, and the
                    // white-belt drawable is passed to getImage as its second argument.
                    trophies[Filled] = new Trophy(jObj.getString("media_url"),getImage(jObj.getString("media_url"), R.drawable.karate_beltwhite));
                    Filled++;
                }
            }
            // Views may only be touched on the main thread, so the adapter is attached there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadRecyclerView();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Counts the entries whose "hidden" flag reads false through JObj; any exception resets the
     * count to 0.
     */
    public int countTrue(JSONArray jsonArray) {
        int count=0;
        try {
            int L = jsonArray.length();
            for (int i = 0; i<L; i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                JObj myObj = new JObj(jObj);
                boolean hidden = myObj.getBoolean("hidden");
                if (!hidden) {
                    count++;
                }
            }
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    /**
     * Builds a new adapter over trophies on each call; GridLayoutManager with span count 1 and
     * HORIZONTAL orientation lays the trophies out as one scrolling row.
     */
    public void LoadRecyclerView() {
        RecyclerView trophyRecyclerView = (RecyclerView) findViewById(R.id.trophyRecyclerView);
        TrophyAdapter trophyAdapter = new TrophyAdapter(trophies);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);

        trophyRecyclerView.setLayoutManager(gridLayoutManager);
        trophyRecyclerView.setAdapter(trophyAdapter);

        trophyAdapter.notifyDataSetChanged();
    }

    public void GoToEditProfile(View view) {
        Intent myIntent = new Intent(this, EditProfileActivity.class);
        startActivity(myIntent);
    }

    public void GoToSettings(View view) {
        Intent myIntent = new Intent(this, SettingsActivity.class);
        startActivity(myIntent);
    }
    public void GoToAbout(View view) {
        Intent myIntent = new Intent(this, AboutActivity.class);
        startActivity(myIntent);
    }

    /**
     * Opens an email composer with a fixed subject and body and no recipient; ACTION_SENDTO with a
     * bare mailto: URI limits the choice to email apps.
     */
    public void Share(View view) {
        String subject = "Karate Health";
        String body = "Download Karate Health to manage your meds, track your side effects, and join a community of people like you!";
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.putExtra(Intent.EXTRA_SUBJECT, subject);
        Email.putExtra(Intent.EXTRA_TEXT, body);
        //need this to prompt email clients only
        Email.setData(Uri.parse("mailto:"));
        Email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Email);
    }

    /**
     * Needs a stored email, and the profile is reloaded first so an address just added in Edit
     * Profile counts. With an email the export GET is sent, and any response, whatever its body,
     * leads to finishedExport.
     */
    public void Export(View view) {

        loadUserProfile(this);
        if (userProfile.email.equals("")) {
            ShowAlert2(this, "Email Not Found", "To receive your report, you must first add your email address (Go to Edit Profile) or register your account (Settings -> Register).", R.drawable.warningsign_purple);
            return;
        } else {
            String URL = getGETBaseURL("export");
            new GET(this, new GetListener() {
                @Override
                public void onGet(String result) {
                    finishedExport();
                }
            }, URL
            );
        }
    }
    public void finishedExport() {
        FBLog("Report Requested");
        ShowAlert2(this, myString(R.string.export_title), myString(R.string.export_message), 0);
    }

}
