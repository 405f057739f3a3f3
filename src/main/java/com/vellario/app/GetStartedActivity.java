/*
 * Runs a three-step sign-up form that collects a username, a gender, an age group and a set of
 * selected dojos, then registers the user with the server. The field Step holds the current step,
 * from 1 to 3. Continue and Back change it, and every change goes through GoToStep, which redraws
 * the panels, titles, progress bars and step icons from that number. Leaving step 1 waits for the
 * server's username check. On step 3, Continue asks for agreement to the terms, and RegisterUser
 * then posts all the answers, stores the returned token and calls GoToDiscuss. Dojo choices live
 * in the selected flags of the shared Dojos array, which both the grid and the recycler list
 * toggle.
 */
package com.vellario.app;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.Batch;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStartedActivity extends Master {

    /**
     * Drawables for the three age buttons, indexed like AgeGroups, so index i is the image for
     * AgeGroup i+1.
     */
    int[] Selected = new int[3];
    int[] Unselected = new int[3];
    ImageView[] AgeGroups = new ImageView[3];
    /**
     * Empty until a gender image is tapped, then "Male" or "Female"; it is sent as gender_id
     * exactly as it stands.
     */
    String Gender;
    /**
     * Stays 0 until an age button is tapped, then holds 1 to 3; it is sent unchanged as age_id.
     */
    int AgeGroup;
    /**
     * Current step, from 1 to 3; GoToStep maps it to index step-1 in Steps, Icons and
     * TitleStrings.
     */
    int Step;
    View Step1;
    View Step2;
    View Step3;
    View[] Steps;
    View Bar1;
    View Bar2;
    View Bar3;
    View Bar4;
    View[] Icons;
    View[] Bars;
    DojoInterface dojoInterface;
    RecyclerView dojoRecyclerView;
    GridView gridView;
    /**
     * Set just before a signup request and cleared only when that request fails, so RegisterUser
     * skips the request after a success.
     */
    boolean registered;
    int[] IconImages;
    int[] TitleStrings;
    /**
     * SelectedDojo covers dojo taps and SelectedDemo covers age taps; each flag lets the "Sign Up
     * Conditions Added" event fire at most once per screen.
     */
    boolean SelectedDojo;
    boolean SelectedDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        registered = false;
        SelectedDojo = false;
        SelectedDemo = false;
        dojoRecyclerView = (RecyclerView)findViewById(R.id.dojoRecyclerView);
        gridView = (GridView)findViewById(R.id.dojoGridView);
        // A grid tap toggles that dojo and swaps only the tapped cell's image, without rebuilding
        // the adapter as Dojo() does for the recycler.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!SelectedDojo){
                    FBLog("Sign Up Conditions Added");
                    SelectedDojo = true;
                }

                Dojos[position].selected=!Dojos[position].selected;

                if(Dojos[position].selected){
                    Picasso.with(getBaseContext()).load(Dojos[position].on_icon_url).into((ImageView)view.findViewById(R.id.dojo));
                }else{
                    Picasso.with(getBaseContext()).load(Dojos[position].off_icon_url).into((ImageView)view.findViewById(R.id.dojo));
                }

                DojoUpdateView();
            }
        });
        // This must be assigned before setup, because fillDojos hands it to every Dojo and to the
        // recycler adapter; if it were built later, they would hold null.
        dojoInterface = new DojoInterface() {
            @Override
            public void Clicked(int position) {
                Dojo(position);
            }
        };
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the event can be logged more than once in a
        // single sign-up.
        FBLog("User SignUp Started");
    }

    /**
     * Counts the selected dojos and shows NoCondition only when the count is 0; turning off the
     * last selected dojo shows it again.
     */
    public void DojoUpdateView() {
        int count = 0;

        for(int i=0; i<Dojos.length; i++) {
            if (Dojos[i].selected) {
                count++;
            }
        }

        if(count>0) {
            findViewById(R.id.NoCondition).setVisibility(View.GONE);
        } else {
            findViewById(R.id.NoCondition).setVisibility(View.VISIBLE);
        }
    }

    public void setup(){
        Gender = "";
        AgeGroups[0] = (ImageView)findViewById(R.id.Age1);
        AgeGroups[1] = (ImageView)findViewById(R.id.Age2);
        AgeGroups[2] = (ImageView)findViewById(R.id.Age3);
        Selected[0] = R.drawable.age_44_selected;
        Selected[1] = R.drawable.age_44_65_selected;
        Selected[2] = R.drawable.age_65_selected;
        Unselected[0] = R.drawable.age_44_unselected;
        Unselected[1] = R.drawable.age_44_65_unselected;
        Unselected[2] = R.drawable.age_65_unselected;
        AgeGroup = 0;

        // This only starts the request; both dojo views fill when the response reaches fillDojos.
        loadDojos();

        Step1 = findViewById(R.id.Step1Layout);
        Step2 = findViewById(R.id.Step2Layout);
        Step3 = findViewById(R.id.Step3Layout);
        Bar1 = findViewById(R.id.Bar1);
        Bar2 = findViewById(R.id.Bar2);
        Bar3 = findViewById(R.id.Bar3);
        Bar4 = findViewById(R.id.Bar4);
        // Each step's own icon background, used for the current step and later ones; GoToStep
        // swaps in a checkmark for earlier steps.
        IconImages = new int[] {R.drawable.social_icon_selected,R.drawable.name_icon,R.drawable.info_icon_selected};
        Icons = new View[] {findViewById(R.id.SocialIcon),findViewById(R.id.NameIcon),findViewById(R.id.InfoIcon)};
        TitleStrings = new int[] {R.string.Step1Title,R.string.Step2Title,R.string.Step3Title};

        Steps = new View[] {Step1,Step2,Step3};
        Bars = new View[] {Bar1, Bar2, Bar3, Bar4};

        // Calling GoToStep here draws step 1 at once and hides the other two panels.
        Step = 1;
        GoToStep(Step);
    }

    // load the available Dojos
    public void loadDojos(){
        String URL = getGETBaseURL("dojos");

        new GET(GetStartedActivity.this, new GetListener()
        {
            public void onGet(String data){
                fillDojos(data);
            }
        }, URL);
    }

    // process the results of the GET call
    public void fillDojos(String result){
        try {
            final JSONArray jsonArr = new JSONArray(result);
            final int L=jsonArr.length();
            Dojos = new Dojo[L];
            for(int i=0; i<L; i++) {
                final JSONObject jObj=jsonArr.getJSONObject(i);

                JObj mjObj = new JObj(jObj);

                // JObj yields 0, "" or false for absent fields, so a sparse entry still builds a
                // Dojo; every dojo starts unselected.
                Dojos[i] = new Dojo(mjObj.getInt("id"),mjObj.getString("name"),mjObj.getString("description"),mjObj.getLong("created_at"),mjObj.getString("on_icon_url"),mjObj.getString("off_icon_url"),mjObj.getBoolean("active"),mjObj.getInt("list_order"),false,null,null,dojoInterface);

                //preload the images
                Picasso.with(getBaseContext()).load(Dojos[i].on_icon_url).fetch();
                // Fetching both icons warms Picasso's cache, so the on/off swap when a cell is tapped
                // can skip the network.
                Picasso.with(getBaseContext()).load(Dojos[i].off_icon_url).fetch();
            }
            // Both views receive the same Dojos array, so a toggle in one changes the flags the
            // other reads.
            LoadRecycler();
            LoadGrid();
        } catch (Exception e) {
            //failed to get the Array of Dojos
        }
    }

    // show the list of dojos
    public void LoadGrid() {
        DojoGridViewAdapter adapter = new DojoGridViewAdapter(this,Dojos);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // show the dojos
    public void LoadRecycler() {
        DojoItemAdapter adapter = new DojoItemAdapter(Dojos,dojoInterface,this);
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false);
        dojoRecyclerView.setLayoutManager(gridLayoutManager);
        dojoRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //continue to the next step or sign up if this is the register button
    public void Continue(View view){
        // Steps 1 and 2 both go through NextStep; only step 3 tries to finish the sign-up.
        if(Step==1) {
            NextStep();
        } else if(Step==2) {
            NextStep();
        } else if(Step==3) {
            // Agree runs RegisterUser, while Cancel keeps the user on step 3 and explains why.
            ShowAlert2b(this, "Terms & Conditions", "Do you agree to the terms and conditions?", 0, "http://terms.signup.example", "Cancel", "Agree", new YesNoInterface() {
                @Override
                public void Yes() {
                    RegisterUser();
                }

                @Override
                public void No() {
                    ShowAlert2(GetStartedActivity.this,"Signing Up","You must agree to the Terms & Conditions to Sign Up.",0);
                }
            });
        }
    }

    public void RegisterUser(){
        // Builds the selected ids as a list in braces: with ids 3 and 7 selected the loop gives
        // "{3,7," and the trim gives "{3,7}"; with none selected it gives "{}".
        String DojoList = "{";
        for(int i=0; i<Dojos.length; i++){
            if(Dojos[i].selected){
                DojoList+=String.valueOf(Dojos[i].id)+",";
            }
        }
        if(DojoList.length()>1) {
            DojoList = DojoList.substring(0, DojoList.length() - 1) + "}";
        }else{
            DojoList += "}";
        }
        String uuid=UUID.randomUUID().toString();
        // The uuid sent is "AND_" plus this device id plus "_" plus a random UUID, so each call
        // sends a new value.
        String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String username = ((EditText)findViewById(R.id.UsernameInput)).getText().toString();

        nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("username", String.valueOf(username)));
        nvp.add(new BasicNameValuePair("user_test_friend", "1"));
        nvp.add(new BasicNameValuePair("uuid", "AND_" + android_id + "_" + uuid)) ;
        nvp.add(new BasicNameValuePair("created_at", getTime()));
        // If the user never tapped an age or gender button, age_id goes as 0 and gender_id as an
        // empty string.
        nvp.add(new BasicNameValuePair("age_id", String.valueOf(AgeGroup)));
        nvp.add(new BasicNameValuePair("gender_id", Gender));
        nvp.add(new BasicNameValuePair("dojos", DojoList));
        nvp.add(new BasicNameValuePair("device_token", FirebaseInstanceId.getInstance().getToken()));

        // The flag is set before the request and cleared only when signup fails, so a successful
        // signup is sent at most once per screen.
        if(!registered) {
            registered = true;
            String result = new API(nvp, getToken()).signup();

            try {
                JSONObject correct = new JSONObject(result);
                // Reading the token first makes a response without one throw before anything is
                // saved, so it lands in the catch and clears registered.
                correct.getString("token");

                prefedit.putString("user_token", correct.getString("token"));
                prefedit.commit();

                // Ties the Batch user to the chosen username.
                Batch.User.editor().setIdentifier(String.valueOf(username)).save();

                FBLog("Sign Up User Created");
                GoToDiscuss(GetStartedActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
                registered = false;
                ShowAlert2(this,"Signing Up","Sign up failed. Please try again.",0);
            }
        }
    }

    /**
     * Step 1 is not advanced here; the username check's reply advances it in ProcessResponse.
     */
    public void NextStep(){
        if(Step==1){
            CheckUsername();
        }else{
            Step++;
            GoToStep(Step);
        }
    }

    /**
     * On step 1, going back leaves the screen instead of changing step.
     */
    public void Back(View view){
        if(Step>1){
            Step--;
            GoToStep(Step);
        }else{
            super.onBackPressed();
        }
    }

    public void CheckUsername(){
        String URL = getGETBaseURL("checkusername");

        // Uri.encode keeps spaces and symbols in the name from breaking the query string.
        URL += "&username=" + Uri.encode(((TextView)findViewById(R.id.UsernameInput)).getText().toString());

        new GET(GetStartedActivity.this, new GetListener()
        {
            public void onGet(String data){
                ProcessResponse(data);
            }
        }, URL);
    }

    public void ProcessResponse(String response){
        try {
            JSONObject jo = new JSONObject(response);
            int check = jo.getInt("check_username");

            // check_username 1 means taken. Any other value advances, and a missing key throws and
            // keeps the user on step 1 with a message.
            if (check==1) {
                ShowAlert2(this,myString(R.string.username_taken_title),myString(R.string.username_taken_message), 0);
            }else{
                Step++;
                GoToStep(Step);
                FBLog("Sign Up User Name Added");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShowAlert2(this,"Signing Up","Could not check the username. Please try again.",0);
        }
    }

    /**
     * Both gender images call this; the tapped view's id sets Gender, and then both images are
     * redrawn so only one looks selected.
     */
    public void Gender(View view){
        switch(view.getId()){
            case R.id.Male:
                Gender = "Male";
                break;
            case R.id.Female:
                Gender = "Female";
                break;
        }
        if(Gender.equals("Male")){
            ((ImageView)findViewById(R.id.Male)).setImageResource(R.drawable.male_selected);
            ((ImageView)findViewById(R.id.Female)).setImageResource(R.drawable.female_unselected);
        }else{
            ((ImageView)findViewById(R.id.Male)).setImageResource(R.drawable.male_unselected);
            ((ImageView)findViewById(R.id.Female)).setImageResource(R.drawable.female_selected);
        }
    }

    /**
     * Maps Age1 to Age3 onto 1 to 3, resets all three images, then marks index AgeGroup-1; for
     * example, tapping Age2 gives AgeGroup 2 and the image Selected[1].
     */
    public void Age(View view){
        if(!SelectedDemo){
            FBLog("Sign Up Conditions Added");
            SelectedDemo = true;
        }
        switch(view.getId()){
            case R.id.Age1:
                AgeGroup=1;
                break;
            case R.id.Age2:
                AgeGroup=2;
                break;
            case R.id.Age3:
                AgeGroup=3;
                break;
        }
        for(int i=0; i<AgeGroups.length; i++){
            AgeGroups[i].setImageResource(Unselected[i]);
        }
        AgeGroups[AgeGroup-1].setImageResource(Selected[AgeGroup-1]);
    }

    /**
     * Recycler taps come here; LoadRecycler builds a new adapter so that the tapped cell redraws
     * with its new state.
     */
    public void Dojo(int position){
        Dojos[position].selected=!Dojos[position].selected;
        LoadRecycler();
        DojoUpdateView();
    }

    public void GoToStep(int step){
        for(int i=0; i<Steps.length; i++){
            if(i==(step-1)){
                Steps[i].setVisibility(View.VISIBLE);
            }else{
                Steps[i].setVisibility(View.GONE);
            }
        }
        ((TextView)findViewById(R.id.StepText)).setText(TitleStrings[step-1]);
        ((TextView)findViewById(R.id.StepNumText)).setText("Step "+String.valueOf(Step)+".");

        // Bars below index step turn blue; at step 2, Bar1 and Bar2 are blue and Bar3 and Bar4 are
        // grey.
        for(int i=0; i<Bars.length; i++){
            if(i<step){
                Bars[i].setBackgroundColor(getResources().getColor(R.color.colorKarateBlue));
            }else{
                Bars[i].setBackgroundColor(getResources().getColor(R.color.colorDarkGrey));
            }
        }

        // Both size layouts copy the layout of Icons[0], so margins and gravity match and only the
        // width and height differ.
        FrameLayout.LayoutParams layoutBig = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) Icons[0].getLayoutParams());
        FrameLayout.LayoutParams layoutSmall = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) Icons[0].getLayoutParams());
        layoutBig.height = (int) getResources().getDimension(R.dimen.bigCircleSize);
        layoutBig.width = (int) getResources().getDimension(R.dimen.bigCircleSize);
        layoutSmall.height = (int) getResources().getDimension(R.dimen.smallCircleSize);
        layoutSmall.width = (int) getResources().getDimension(R.dimen.smallCircleSize);

        // The current step's icon is drawn large and the rest small; icons before it show a
        // checkmark, so at step 3 the social and name icons are checked and the info icon is large
        // with its own image.
        for(int i=0; i<Icons.length; i++){
            if(i==(step-1)){
                Icons[i].setLayoutParams(layoutBig);
            }else{
                Icons[i].setLayoutParams(layoutSmall);
            }
            if(i<(step-1)) {
                Icons[i].setBackgroundResource(R.drawable.checkmark_blue);
            }else{
                Icons[i].setBackgroundResource(IconImages[i]);
            }
        }
    }
}
