/*
 * Screen for writing a discussion post made of text, one chosen social image, or both. onCreate
 * wires the views and calls loadSocial(1), whose GET response goes through SetupSocialList into
 * SocialImages1 and then SetupList, which fills a two-row horizontal grid. Tapping a label reloads
 * the grid for that type. Tapping an image makes selectImage store its media_url and show it, and
 * removePhoto clears it again. updateView fades the post button while message and
 * selected_media_url are both empty, and addPost sends only outside that case, then closes the
 * screen.
 */
package com.vellario.app;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussNewPostActivity extends Master {
    JSONArray jsonArr;
    RecyclerView recyclerView;
    String selected_media_url;
    SocialImage[] SocialImages,SocialImages1,SocialImages2,SocialImages3;
    SocialImage[][] SocialImageArrays;
    Switch hide;
    View ImagesContainer, RemoveBtn;
    ImageButton PostButton;
    TextView[] Labels;
    /**
     * Holds the type id of the last tapped label, as set in ChangeSocialImages.
     */
    int SocialListIndex;
    TextView L1,L2,L3;

    @Override
    protected void onResume() {
        super.onResume();
        FBLog("Add Post Started");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_new_post);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        hide = (Switch) findViewById(R.id.hideUsernameSwitch);
        // Slot 0 stays null so that indexes 1 to 3 line up with the type ids passed to loadSocial
        // and setLabels.
        Labels = new TextView[4];
        Labels[0] = null;
        Labels[1] = (TextView) findViewById(R.id.Social1);
        Labels[2] = (TextView) findViewById(R.id.Social2);
        Labels[3] = (TextView) findViewById(R.id.Social3);

        ImagesContainer = findViewById(R.id.ImageRecyclerContainer);
        RemoveBtn = findViewById(R.id.removePhotoBtn);
        RemoveBtn.setVisibility(View.GONE);
        PostButton = (ImageButton) findViewById(R.id.postButton);
        PostButton.setVisibility(View.VISIBLE);
        EditText msgEditText = (EditText) findViewById(R.id.message);
        SocialListIndex = 0;
        setTopBar("New Post",1);
        // An empty string, not null, marks "no image chosen"; updateView, addPost and removePhoto
        // all compare against "".
        selected_media_url = "";
        loadUserProfile(this);
        fillNameAvatarBlock(false);
        // Type 1 is loaded first, so the first label starts bold.
        loadSocial(1);

        // Keyboard dismiss
        View view = this.getCurrentFocus();
        // During onCreate there may be no focused view yet, in which case getCurrentFocus returns
        // null and nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Passes the switch state to fillNameAvatarBlock each time it flips; addPost reads
                // the same switch again to decide on username_hidden.
                fillNameAvatarBlock(isChecked);
            }
        });
        // Run once so the button starts faded, since message and image are both empty at start.
        updateView();
        msgEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Runs on every text change, so the button's alpha follows the message as it is
                // typed.
                updateView();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void updateView(){

        String msg = ((EditText)findViewById(R.id.message)).getText().toString();
        // Both empty gives alpha 0.2, and a message or an image alone gives full alpha. Alpha does
        // not disable the button, so addPost repeats the same check.
        if(selected_media_url.equals("") && msg.equals("")){
            PostButton.setAlpha(0.2f);
        } else {
            PostButton.setAlpha(1.0f);
        }
    }

    public void selectImage(View view){
        // The tag must hold an Integer index into SocialImages1; any other tag type fails the
        // cast.
        int tagId = (int) view.getTag();

        RemoveBtn.setVisibility(View.VISIBLE);
        showRecycler(false);
        selected_media_url = SocialImages1[tagId].media_url;
        updateView();
        // Reuses the bitmap already shown in the tapped thumbnail instead of loading media_url
        // again, so that view's drawable must be a BitmapDrawable.
        BitmapDrawable dr = (BitmapDrawable)((ImageView)view).getDrawable();
        ImageView mediaImg = (ImageView) findViewById(R.id.media);
        mediaImg.setImageBitmap(dr.getBitmap());
    }

    public void ChangeSocialImages(View view){

        int id = Integer.parseInt(view.getTag().toString());

        // The tag must parse as an int; for example, "2" selects type 2.
        SocialListIndex = id;
        showRecycler(true);
        loadSocial(id);

    }
    public void setLabels(int id){

        for(int i=1;i<Labels.length;i++){
            // Resets the three real labels, skipping the null slot 0, before the chosen one is
            // bolded, so only one stays bold.
            Labels[i].setTypeface(Labels[i].getTypeface(), Typeface.NORMAL);
        }
        Labels[id].setTypeface(Labels[id].getTypeface(), Typeface.BOLD);
    }

    public void loadSocial(int id){
        // For id 2, the URL is the social/images base with "&type=2" appended.
        String URL = getGETBaseURL("social/images");
        URL += "&type=" + String.valueOf(id);
        new GET(DiscussNewPostActivity.this, new GetListener() {
            @Override
            public void onGet(String response) {
                SetupSocialList(response);
            }
        }, URL);
        // id must be 1 to 3, since 0 would reach the null slot of Labels.
        setLabels(id);

    }

    public void SetupList(String result){
        // The result argument is not read; the grid always shows SocialImages1, through a fresh
        // adapter on each call.
        SocialImagesAdapter adapter = new SocialImagesAdapter(SocialImages1, this);

        // A span of 2 with horizontal orientation gives two rows that scroll sideways, filled
        // column by column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false); // (Context context, spancount, horizontal, reverse layout)
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void SetupSocialList(String response){
        try {
            JSONArray jsonArr = new JSONArray(response);
            JSONObject jObj;
            int L = jsonArr.length();
            // One SocialImage per JSON object, and an empty array gives an empty grid. Each object
            // needs id, type, media_url and description, or getInt and getString throw.
            SocialImage[] socialArray = new SocialImage[L];
            for(int i=0;i<L;i++){
                jObj = jsonArr.getJSONObject(i);
                socialArray[i] = new SocialImage(getBaseContext(), jObj.getInt("id"), jObj.getInt("type"), jObj.getString("media_url"), jObj.getString("description"), null);
            }
            // Any parse error is caught before this assignment, so SocialImages1 and the grid keep
            // their previous contents.
            this.SocialImages1 = socialArray;
            SetupList("");
        } catch (Exception e){}
    }

    public void toggleView(View view){

        // Only GONE counts as hidden; both VISIBLE and INVISIBLE lead to hiding.
        if(ImagesContainer.getVisibility() == View.GONE){
            showRecycler(true);
        } else {
            showRecycler(false);
        }
    }

    public void showRecycler(boolean show){
        if (show) {
            ImagesContainer.setVisibility(View.VISIBLE);
        } else {
            ImagesContainer.setVisibility(View.GONE);
        }
    }

    public void removePhoto(View view){

            // Resetting to "" is what makes addPost send a text-only post with type 4.
            selected_media_url = "";
            RemoveBtn.setVisibility(View.GONE);
            updateView();
            ImageView mediaImg = (ImageView) findViewById(R.id.media);
            mediaImg.setImageBitmap(null);
    }

    public void NewPost(View view){

        nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("message", ((EditText) findViewById(R.id.email)).getText().toString()));
        nvp.add(new BasicNameValuePair("type_id", "4"));
        nvp.add(new BasicNameValuePair("media_url", ((EditText) findViewById(R.id.pass)).getText().toString()));


    }
    public void addPost(View view){
        String msg = ((EditText) findViewById(R.id.message)).getText().toString();

        // Same rule as updateView: at least one of message or image must be non-empty, otherwise
        // the tap does nothing.
        if(!msg.equals("") || !selected_media_url.equals("")){

            nvp = new ArrayList<>();

            nvp.add(new BasicNameValuePair("message", msg));
            // Text-only posts use type_id 4. With an image, media_url is added and type_id becomes
            // 5; for example, an empty message with an image sends message "", the media_url and
            // type_id 5.
            if(selected_media_url.equals("")){
                nvp.add(new BasicNameValuePair("type_id", "4"));
            } else {
                nvp.add(new BasicNameValuePair("media_url", selected_media_url));
                nvp.add(new BasicNameValuePair("type_id", "5"));
            }
            // The flag is sent only when the switch is on; when it is off, the field is left out
            // rather than sent as "false".
            if(hide.isChecked()) {
                nvp.add(new BasicNameValuePair("username_hidden", "true"));
            }

            new API(nvp,getToken()).addPost();
            FBLog("Post Started");
            Toast.makeText(this, "Message posted", Toast.LENGTH_SHORT).show();

            // kill this activity
            super.onBackPressed();
        }

    }

    public void addReact(View view){
    }


}
