/*
 * Shows the selected post and its comments, and lets the user add text or sticker replies.
 * UpdateData reads the post id and the parent post JSON from prefs, and getData fetches the
 * comments. SetupList then builds DiscussItems with the parent at index 0 and the comments after
 * it, and hands the array to DiscussCommentItemAdapter. Flag, delete and react actions find their
 * row through the view tag the adapter set. Confirmed flags and deletes, and sticker posts,
 * refetch the list. The sticker panel fetches its images once and keeps them in stickers.
 */
package com.vellario.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussCommentActivity extends DiscussChild {

  /**
   * Rows shown by the list: index 0 is the parent post and index i of 1 or more is the comment at
   * i−1 in the response. Row tags set by the adapter index straight into this array.
   */
  DiscussItem[] DiscussItems;

  RecyclerView discussRecyclerView,stickerRecyclerView;
  /**
   * Cached sticker images. Once this is non-null, reopening the panel skips the fetch, so stickers
   * load once per activity instance.
   */
  SocialImage[] stickers;

  /**
   * Re-read from prefs on each UpdateData. It is the path segment of the comments request and the
   * parent_post_id of new posts.
   */
  String post_id;
  String parent_post;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_discuss_comment);

    discussRecyclerView = (RecyclerView) findViewById(R.id.discussRecylerView);
    stickerRecyclerView = (RecyclerView) findViewById(R.id.stickerRecyclerView);

    FBLog("Comments Viewed");

    setTopBar("Comment", 1);

    UpdateData();
  }

  /**
   * Android also runs onResume right after onCreate. The list is refetched each time the activity
   * comes to the front, which picks up a new selection saved in prefs.
   */
  @Override
  protected void onResume() {
    super.onResume();
    UpdateData();
  }

  public void UpdateData(){
    // The list stays hidden until SetupList reaches its last step, or fails and says so.
    discussRecyclerView.setVisibility(View.INVISIBLE);
    post_id = prefs.getString("selected_post_id","");
    parent_post = prefs.getString("selected_parent_post","");
    getData();
  }

  /**
   * nvp is a shared field, and each request method replaces it before filling it. The response
   * reaches SetupList through the listener.
   */
  public void getData(){
    nvp = new ArrayList<NameValuePair>();
    nvp.add(new BasicNameValuePair("token", getToken()));
    String URL = getGETBaseURL("comments/" + post_id);
    new GET(this, new GetListener(){
      @Override
      public void onGet(String response){
        SetupList(response);
      }
    }, URL);
  }

  /**
   * view is not read, which is why selectImage can pass null to hide the panel again.
   */
  public void showIcons(View view){
    if(stickerRecyclerView.getVisibility() == View.VISIBLE){
      findViewById(R.id.stickerRecyclerView).setVisibility(View.GONE);
    }
    else{
      findViewById(R.id.stickerRecyclerView).setVisibility(View.VISIBLE);
      //Load Custom Stickers
      loadSocialImages(4);
    }
  }

  /**
   * The fetch is posted to a Handler bound to the calling thread's looper, so it runs after the
   * current event. The request always asks for type 4.
   */
  public void loadSocialImages(int index){

    Handler handler = new Handler();

    Runnable stickerLoader = new Runnable() {
      @Override
      public void run()
      {
        try {
          if (stickers == null) {

            String URL = getGETBaseURL("social/images");
            URL += "&type=4";
            Log.d("URL:",URL);
            new GET(getBaseContext(), new GetListener() {
              @Override
              public void onGet(String response) {
                SetupSocialList(response, 4);
              }
            }, URL);
          }
        }
        catch (IllegalStateException ise){
          handleIllegalState();
        }
      }
    };

    handler.post(stickerLoader);
  }

  public void handleIllegalState(){

  }

  /**
   * Each element needs id, type, media_url and description. A missing key or bad JSON throws,
   * leaves stickers as it was and shows a toast. Array order becomes sticker row order, which
   * selectImage indexes by.
   */
  public void SetupSocialList(String response, int index){
    try {
      JSONArray jsonArr = new JSONArray(response);
      int L = jsonArr.length();
      SocialImage[] socialArray = new SocialImage[L];

      for (int i = 0; i < L; i++) {
        JSONObject jObj = jsonArr.getJSONObject(i);
        socialArray[i] = new SocialImage(getBaseContext(), jObj.getInt("id"), jObj.getInt("type"),
                jObj.getString("media_url"), jObj.getString("description"), null);
      }
      stickers = socialArray;

      SetupStickerList("");
    }
    catch(Exception e){
      e.printStackTrace();
      Toast.makeText(this, "Could not load the stickers", Toast.LENGTH_SHORT).show();
    }
  }

  public void SetupStickerList(String result){
    SocialImagesAdapter adapter = new SocialImagesAdapter(stickers,this);
    // Two rows laid out horizontally, so stickers fill column by column and scroll sideways.
    RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this,2,LinearLayoutManager.HORIZONTAL,false);
    stickerRecyclerView.setLayoutManager(gridLayoutManager);
    stickerRecyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  public void SetupList(String result){
    Log.d("Result",result);
    try {
      JSONArray jsonArr = new JSONArray(result);
      // One extra slot holds the parent: a response of 3 comments gives L = 4, with the parent at
      // 0 and the comments at 1 to 3.
      int L = jsonArr.length() + 1;
      DiscussItems = new DiscussItem[L];

      // parent_post must be a JSON object string. If it is missing or malformed this throws, and
      // the list keeps what it held.
      DiscussItems[0] = new DiscussItemBuilder(new JSONObject(parent_post)).getDiscussItem();
      for(int i = 1; i < L; i++){
        JSONObject jObj = jsonArr.getJSONObject(i - 1);
        DiscussItems[i] = new DiscussItemBuilder(jObj).getDiscussItem();
      }

      Log.i("Discuss Comments","About to add adapter");

      // Heart taps from any row pass that row's post id to the shared Master helpers.
      DiscussCommentItemAdapter adapter = new DiscussCommentItemAdapter(DiscussItems, new ReactInterface(){
        @Override
        public void AddReact(int post_id) {
          FBLog("Comment Heart Pressed");
          MasterAddReact(post_id);
        }

        @Override
        public void DeleteReact(int post_id) {
          FBLog("Comment Heart Pressed");
          MasterDeleteReact(post_id);
        }

      }, this);

      discussRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      discussRecyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      discussRecyclerView.setVisibility(View.VISIBLE);
    }
    catch(Exception e){
      e.printStackTrace();
      // The list is made visible again so the screen is not left blank after the failure.
      discussRecyclerView.setVisibility(View.VISIBLE);
      Toast.makeText(this, "Could not load the comments", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * An empty message does nothing. Otherwise the message is posted as type 4 under post_id, the
   * list is refetched and the activity closes through onBackPressed.
   */
  public void addPost(View view){
    String msg = ((EditText) findViewById(R.id.message)).getText().toString();
    if(!msg.equals("")) {
      nvp = new ArrayList<NameValuePair>();
      nvp.add(new BasicNameValuePair("message", msg));
      nvp.add(new BasicNameValuePair("type_id", "4"));
      nvp.add(new BasicNameValuePair("parent_post_id", post_id));

      new API(nvp, getToken()).addPost();

      Toast.makeText(this, "Message posted", Toast.LENGTH_SHORT).show();

      FBLog("Comment Created");

      getData();

      super.onBackPressed();
    }
  }

  public void validPost(){

  }

  /**
   * The view's tag is a row index into stickers. The typed message is sent only if it is
   * non-empty, and the post is type 5 under post_id. Unlike addPost, the activity stays open and
   * the panel is toggled shut.
   */
  public void selectImage(View view){
    int row = (int) view.getTag();

    String media_url = stickers[row].media_url;
    String msg = ((EditText) findViewById(R.id.message)).getText().toString();


    nvp = new ArrayList<NameValuePair>();
    nvp.add(new BasicNameValuePair("media_url", media_url));
    if (!msg.equals("")) {
      nvp.add(new BasicNameValuePair("message", msg));
    }
    nvp.add(new BasicNameValuePair("type_id", "5"));
    nvp.add(new BasicNameValuePair("parent_post_id", post_id));

    new API(nvp, getToken()).addPost();

    Toast.makeText(this, "Sticker posted", Toast.LENGTH_SHORT).show();

    FBLog("Comment Sticker Created");

    showIcons(null);//Hide icons

    getData();
  }

  @Override
  public void topRightButton(View view){
    addPost(null);
  }

  /**
   * The tag holds the boxed row index from the adapter, so String.valueOf then parseInt recovers
   * it. The list is refetched only when the user confirms.
   */
  public void flagPost(View view){
    int row = Integer.parseInt(String.valueOf(view.getTag()));

    masterFlagPost(DiscussItems[row].post_id, new YesNoInterface(){
      @Override
      public void Yes(){
        FBLog("Comment Flag Pressed");
        getData();
      }

      @Override
      public void No(){
      }
    });
  }

  /**
   * Same row lookup as flagPost. The post text is toasted first, and the list is refetched only on
   * confirmation.
   */
  public void deletePost(View view){
    int row = Integer.parseInt(String.valueOf(view.getTag()));

    Toast.makeText(this, DiscussItems[row].post, Toast.LENGTH_SHORT).show();

    masterDeletePost(DiscussItems[row].post_id,new YesNoInterface(){
      @Override
      public void Yes(){
        FBLog("Comment Delete Pressed");
        getData();
      }

      @Override
      public void No(){

      }
    });
  }

  /**
   * Always opens the link of row 0, the parent post.
   */
  public void viewArticle(View view){
      ShowWebpage(DiscussItems[0].link_url,"Curated Article",this);
  }

  /**
   * Only shows the row's text as a toast.
   */
  public void reactPost(View view){
    int row = Integer.parseInt(String.valueOf(view.getTag()));

    Toast.makeText(this, DiscussItems[row].post, Toast.LENGTH_SHORT).show();
  }
}
