/*
 * Profile editing screen. Each onResume loads the profile, fills name, email, age, gender and
 * avatar from it, and fetches the dojo list and the avatar choices. Fetched dojos start selected
 * when the profile already has their id, and tapping one flips that mark in the shared Dojos
 * array. ToggleAge and ToggleGender cycle their ids, and tapping an avatar sets AvatarId. addPost
 * sends all of these, with the dojos as a braced id list, and then rebuilds the form from the
 * profile.
 */
package com.vellario.app;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  EditProfileActivity extends ProfilePage {

    String firstName;
    String lastName;
    String email;
    EditText FirstName;
    EditText LastName;
    EditText Email;
    /**
     * Age ids run 1 to 3 and gender ids 1 to 2, matching the labels in setupAge and setupGender.
     */
    int GenderId,AgeId;
    Dojo[] Dojos;
    RecyclerView dojoRecyclerView,AvatarRecyclerView;
    DojoInterface dojoInterface;
    /**
     * Values of 0 or less are left out of the save request.
     */
    int AvatarId;
    Avatar[] Avatars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);


    }

    @Override
    protected void onResume() {
        super.onResume();

        loadUserProfile(this);
        // Taken from the profile first, so saving without picking an avatar resends the current
        // one.
        AvatarId = userProfile.avatar_id;

        setTopBar(userProfile.username,2);
        Button postBtn = (Button) findViewById(R.id.postButtonText);

        postBtn.setText("Save");
        FBLog("Edit Profile Viewed");
        postBtn.setVisibility(View.VISIBLE);
        setup();
        // The avatar picker starts hidden on each resume, and ShowAvatarOptions opens it.
        findViewById(R.id.AvatarSection).setVisibility(View.GONE);
        // Fetched on every resume, so the choices are rebuilt each time the screen returns.
        SetupAvatars();

    }

    public void addPost(View view){
        nvp = new ArrayList<>();

        // Values are read from the edit fields, not from the firstName, lastName and email copies,
        // so what is currently typed is what gets sent.
        nvp.add(new BasicNameValuePair("first_name", getVal(R.id.FirstName)));
        nvp.add(new BasicNameValuePair("last_name", getVal(R.id.LastName)));
        nvp.add(new BasicNameValuePair("email", getVal(R.id.Email)));
        nvp.add(new BasicNameValuePair("age_id", String.valueOf(AgeId)));
        nvp.add(new BasicNameValuePair("gender_id", String.valueOf(GenderId)));
        if(AvatarId>0){
            nvp.add(new BasicNameValuePair("avatar_id", String.valueOf(AvatarId)));
        }
        // For example, selected ids 3 and 7 give "{3,7}", and none gives "{}". Until the dojos have
        // come none are sent, so the saved ones stay.
        if(Dojos != null){
            nvp.add(new BasicNameValuePair("dojos", getDojoList()));
        }
        nvp.add(new BasicNameValuePair("updated_at", getTime()));

        FBLog("Profile Updated");

        ShowAlert2(EditProfileActivity.this,"Saved","Your profile has been updated",R.drawable.karate_beltwhite);

        new API(nvp,getToken()).updateUser();

        // When setupUserProfile reports Finished, setup rebuilds the form from userProfile, which
        // also fetches the dojo list again.
        setupUserProfile(new APIInterface() {

            @Override
            public void Finished(){
               setup();
            }
        });
    }

    /**
     * Each selected id is written with a trailing comma. A length above 1 means at least one id
     * was added, so the last comma is replaced by the closing brace.
     */
    public String getDojoList(){
        String DojoList = "{";
        for(int i=0;i<Dojos.length;i++){
            if(Dojos[i].selected){
                DojoList += String.valueOf(Dojos[i].id) + ",";
            }
        }
        if(DojoList.length()>1){
            DojoList = DojoList.substring(0,DojoList.length()-1) + "}";
        } else {
            DojoList += "}";
        }

        return DojoList;
    }

    public String getVal(int id){
        return ((EditText) findViewById(id)).getText().toString();
    }

    public void setup(){
        // Set up the form and view
        FirstName = (EditText) findViewById(R.id.FirstName);
        LastName = (EditText) findViewById(R.id.LastName);
        Email = (EditText) findViewById(R.id.Email);

        firstName = userProfile.first_name;
        lastName = userProfile.last_name;
        email = userProfile.email;
        ((TextView) findViewById(R.id.UserTitle)).setText(userProfile.username);

        // Only a non-empty URL is loaded; with "", the avatar view keeps whatever it already
        // showed.
        if(!userProfile.avatar_media_url.equals("")){
            ImageView image = (ImageView) findViewById(R.id.avatar);
            Picasso.with(this).load(userProfile.avatar_media_url).into(image);
        }

        GenderId = userProfile.gender_id;
        AgeId = userProfile.age_id;
        setupGender(GenderId);
        setupAge(AgeId);

        // Setup Dojos
        dojoInterface = new DojoInterface() {
          @Override
          public void Clicked(int id) {
              FlipDojo(id);

          }
        };
        dojoRecyclerView = (RecyclerView) findViewById(R.id.dojoRecyclerView);

        // The response goes to fillDojos, which sets Dojos and builds the recycler.
        loadDojos();
        // Writes the copied name and email into the fields, replacing anything typed since the
        // last load.
        updateView();

    }

    public void FlipDojo(int id){
        // Flips every dojo with that id, so the change lands on the same Dojo object the row
        // holds, and its following Toggle sees it.
        for(int i=0;i<Dojos.length;i++){
            if(Dojos[i].id == id){
                Dojos[i].selected = !Dojos[i].selected;

            }
        }
    }
    public void saveProfile(View view){

    }

    public void loadDojos(){
        String URL = getGETBaseURL("dojos");
        new GET(EditProfileActivity.this, new GetListener() {
            @Override
            public void onGet(String response) {
                fillDojos(response);
            }
        }, URL);
    }

    public void fillDojos(String result){
        try {
            JSONArray jsonArr = new JSONArray(result);
            JSONObject jObj;
            int L = jsonArr.length();
            Dojo[] dojos = new Dojo[L];
            for(int i=0;i<L;i++){
                jObj = jsonArr.getJSONObject(i);

                JObj mjObj = new JObj(jObj);
                // selected starts from the profile's saved dojos through isSelected. This per-dojo
                // callback flips by array position through Dojo(int), while rows use
                // dojoInterface, which flips by id.
                dojos[i] = new Dojo(mjObj.getInt("id"),mjObj.getString("name"),mjObj.getString("description"),mjObj.getLong("created_at"),mjObj.getString("on_icon_url"),mjObj.getString("off_icon_url"),mjObj.getBoolean("active"),mjObj.getInt("list_order"),isSelected(mjObj.getInt("id")),null,null, new DojoInterface() {
                    @Override
                    public void Clicked(int position) {
                        EditProfileActivity.this.Dojo(position);
                    }
                });
            }
            // A parse error is caught before this line, so Dojos and the list keep their previous
            // contents. Until the first success Dojos stays null, and addPost leaves dojos out.
            Dojos = dojos;
            LoadRecycler();

        } catch (Exception e){}
    }

    public void Dojo(int position){

        // Indexes by position, so position must lie within Dojos; unlike FlipDojo, this also
        // rebuilds the recycler.
        Dojos[position].selected = !Dojos[position].selected;
        LoadRecycler();
    }

    public boolean isSelected(int id){
        // The id is passed as a string; for example, dojo 7 is looked up as "7".
        return userProfile.hasDojo(String.valueOf(id));
    }

    public void LoadRecycler(){
        DojoItemAdapter adapter = new DojoItemAdapter(Dojos, this.dojoInterface,this);

        // A span of 1 with horizontal orientation gives a single row of dojos that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false); // (Context context, spancount, horizontal, reverse layout)
        dojoRecyclerView.setLayoutManager(gridLayoutManager);
        dojoRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void updateView(){
        FirstName.setText(firstName);
        LastName.setText(lastName);
        Email.setText(email);
    }

    public void setupAge(int age){
        // Ids outside 1 to 3, such as 0, keep this default label.
        String Age = "under 44";
        switch(age){
            case 1: Age = "under 44"; break;
            case 2: Age = "44 - 65"; break;
            case 3: Age = "over 65"; break;
        }
        ((TextView) findViewById(R.id.AgeTitle)).setText(Age);
    }

    public void setupGender(int gender){
        // Any id other than 2 shows "Male".
        String myGender = "Male";
        switch(gender){
            case 1:  myGender = "Male"; break;
            case 2:  myGender = "Female"; break;
        }

        ((TextView) findViewById(R.id.GenderTitle)).setText(myGender);
    }

    public void ToggleGender(View view){

        // Cycles 1, 2, 1; from 0, the first tap gives 1.
        GenderId = GenderId + 1;
        if(GenderId==3){
            GenderId=1;
        }

        setupGender(GenderId);
    }

    public void ToggleAge(View view){
        // Cycles 1, 2, 3, 1, and from 0 the first tap gives 1. Only the label changes here;
        // addPost is what sends the id.
        AgeId = AgeId+1;
        if(AgeId==4){
            AgeId = 1;
        }
        setupAge(AgeId);
    }

    public void SetupAvatars(){
        String URL = getGETBaseURL("avatars");
        new GET(EditProfileActivity.this, new GetListener() {
            @Override
            public void onGet(String response) {
                FillAvatars(response);
            }
        }, URL);
    }

    public void FillAvatars(String response){

        try{
            JSONArray jsonArr = new JSONArray(response);
            JSONObject jObj;
            int L =jsonArr.length();
            Avatar[] avatars = new Avatar[L];
            for(int i=0;i<L;i++){
                jObj = jsonArr.getJSONObject(i);
                JObj mjObj = new JObj(jObj);
                // Each avatar keeps only its id and media URL. On a JSON error, the trace is
                // printed and the previous Avatars and grid stay.
                avatars[i] = new Avatar(mjObj.getInt("id"),mjObj.getString("media_url"));
            }
            Avatars = avatars;
            LoadAvatarView();

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void UpdateSelectedAvatar(int id){

        AvatarId = id;
        // Closes the picker; HideAvatarOptions does not read its view, so null is accepted.
        HideAvatarOptions(null);

        // The preview loads the media URL of the avatar whose id matches. With no match, the old
        // image stays while AvatarId still changes.
        for(int i=0;i<Avatars.length;i++){
            if(Avatars[i].id ==id){
                ImageView image = (ImageView) findViewById(R.id.avatar);
                Picasso.with(this).load(Avatars[i].media_url).into(image);
            }
        }
    }

    public void LoadAvatarView(){
        AvatarRecyclerView = (RecyclerView) findViewById(R.id.avatarRecyclerView);
        // Avatar rows reuse DojoInterface as their tap callback, and UpdateSelectedAvatar treats
        // the value as an avatar id.
        AvatarItemAdapter adapter = new AvatarItemAdapter(Avatars, new DojoInterface() {
            @Override
            public void Clicked(int id) {
                UpdateSelectedAvatar(id);
            }
        },this);

        // A span of 2 with horizontal orientation gives two rows of avatars that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false); // (Context context, spancount, horizontal, reverse layout)
        AvatarRecyclerView.setLayoutManager(gridLayoutManager);
        AvatarRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void ShowAvatarOptions(View view){

        findViewById(R.id.AvatarSection).setVisibility(View.VISIBLE);
    }

    public void HideAvatarOptions(View view){
        findViewById(R.id.AvatarSection).setVisibility(View.GONE);
    }
}
