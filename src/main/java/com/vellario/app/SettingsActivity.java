/*
 * Shows three notification switches and keeps the server's list of filtered-out notification types
 * in step with them. On create it fetches the current filters, turns each switch on unless its
 * type number is in the list, and only then attaches listeners, so setting the first states sends
 * nothing back. Each later toggle rebuilds the comma-separated list of unchecked types from all
 * three switches and posts it with addUserNotificationFilters.
 */
package com.vellario.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends ProfilePage {
    /**
     * Indexes 0 to 2 match notification types "1" to "3" in the filter list.
     */
    Switch[] switches;
    Switch medAlert;
    Switch newComment;
    Switch newArticle;
    String[] prefNames;
    /**
     * Type numbers parsed from the server's reply, kept as strings.
     */
    String[] filteredOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setTopBar("Settings",2);
        loadSwitches();
    }
    @Override
    protected void onResume() {
        super.onResume();
        FBLog("Settings Viewed");
    }

    public void loadSwitches() {
        String URL = getGETBaseURL("notificationsfilters");
        new GET(this, new GetListener() {
            @Override
            public void onGet(String result) {
                SetSwitches(result);
            }
        }, URL);
    }

    public void SetSwitches(String result) {
        medAlert = (Switch) findViewById(R.id.medAlert);
        newComment = (Switch) findViewById(R.id.newComment);
        newArticle = (Switch) findViewById(R.id.newArticle);

        switches = new Switch[3];
        switches[0] = medAlert;
        switches[1] = newComment;
        switches[2] = newArticle;

        String FilteredOut = "";
        try {
            JSONObject jObj = new JSONObject(result);
            FilteredOut = jObj.getString("filtered_out_notifications");
        } catch (JSONException e) {
            // Without the filters the switches keep their states and send nothing.
            e.printStackTrace();
            return;
        }
        // Strips one character from each end, so "[1,3]" becomes "1,3" and then {"1","3"}. "[]"
        // gives {""}, which matches no type, so all switches end up on.
        FilteredOut = FilteredOut.substring(1, FilteredOut.length() - 1);
        filteredOut = FilteredOut.split(",");

        medAlert.setChecked(!isFilteredOut("1", filteredOut));
        newComment.setChecked(!isFilteredOut("2", filteredOut));
        newArticle.setChecked(!isFilteredOut("3", filteredOut));


        // Listeners are attached after setChecked, so the first states do not trigger a post.
        setupListeners();
        getAlertSettings();
    }

    /**
     * Linear exact string match with no trimming, so " 2" does not match "2".
     */
    public Boolean isFilteredOut (String index, String[] FilteredOut) {
        for (int i=0; i<FilteredOut.length; i++) {
            if (index.equals(FilteredOut[i])) {
                return true;
            }
        }
        return false;
    }

    public void setupListeners() {
        for (int i=0; i<switches.length; i++) {
            final int finalI = i;
            // Each switch sends the whole list built from all three states, not only its own type.
            switches[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String filtered = getAlertSettings();
                    Toast.makeText(getBaseContext(),String.valueOf(finalI)+String.valueOf(isChecked)+filtered,Toast.LENGTH_SHORT).show();

                    nvp = new ArrayList<>();
                    nvp.add(new BasicNameValuePair("filters", filtered));
                    API myAPI = new API(nvp, getToken());
                    myAPI.addUserNotificationFilters();
                }
            });
        }
    }

    /**
     * Lists the unchecked type numbers in ascending order and drops the trailing comma. For
     * example, medAlert off, newComment on and newArticle off give "1,3", and all on gives "".
     */
    public String getAlertSettings() {
        String FilteredOut = "";
        if (!medAlert.isChecked()) {
            FilteredOut = FilteredOut + "1,";
        }
        if (!newComment.isChecked()) {
            FilteredOut = FilteredOut + "2,";
        }
        if (!newArticle.isChecked()) {
            FilteredOut = FilteredOut + "3,";
        }
        // The length check keeps substring from running on an empty string.
        if (FilteredOut.length() > 0 && FilteredOut.substring(FilteredOut.length() - 1).equals(",")) {
            FilteredOut = FilteredOut.substring(0, FilteredOut.length() - 1);
        }
        return FilteredOut;
    }

    public void GoToRegister(View view) {
        Intent myIntent = new Intent(this, RegisterActivity.class);
        startActivity(myIntent);
    }
}
