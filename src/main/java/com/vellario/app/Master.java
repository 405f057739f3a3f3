/*
 * Base activity that the app's screens extend. It holds the shared preferences, the signed-in
 * user's profile and helpers that every screen uses. onCreate locks the screen to portrait, opens
 * the "prefs" file and fetches the profile when a user token is stored, and onResume sends the
 * user to NoInternetActivity when no network is connected. The stored token drives both URL
 * building and API calls; the other helpers cover navigation, dialogs, flagging and deleting
 * posts, reactions and event logging. Since prefs and prefedit are set in onCreate, helpers that
 * read them only work after super.onCreate has run.
 */
package com.vellario.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Master extends AppBase {
    SharedPreferences prefs;
    SharedPreferences.Editor prefedit;
    /**
     * Scratch list of request parameters, replaced by a new list before each API call that uses
     * it.
     */
    List<NameValuePair> nvp;
    AppEventsLogger FacebookLog;
    Dojo[] Dojos;
    /**
     * Held per activity instance, so each screen that extends Master loads or fetches its own
     * copy.
     */
    UserProfile userProfile;
    APIInterface apiInterface;
    DownloadedImage downloadImage;
    /**
     * Static, so one cache is shared by every instance of every Master subclass, unlike the
     * per-activity fields around it.
     */
    static BitmapCache bmCache;
    FireMsgService fireMsgService;
    MyFiles myFiles;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation. The current screen is not finished, so it
        // stays behind NoInternetActivity on the back stack.
        if (!isNetworkAvailable()) {
            Intent intent = new Intent(this, NoInternetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FacebookLog = AppEventsLogger.newLogger(this.getBaseContext());
        Log.d("Loading Page", "Load Master");
        fireMsgService = new FireMsgService();
        // Keys used here are "user_token", "userProfile" and "registered"; an empty "user_token"
        // means signed out.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefedit = prefs.edit();
        // Runs only after prefs is assigned, because CheckUserProfile reads the token from it.
        CheckUserProfile();
    }

    /**
     * Fetches the profile only when a token is stored and this instance has no profile yet; the
     * empty callback means nothing waits for the result.
     */
    public void CheckUserProfile() {
        if (!prefs.getString("user_token", "").equals("")) {
            if (userProfile == null) {
                setupUserProfile(new APIInterface() {
                    public void Finished() {

                    }
                });
            }
        }
    }

    /**
     * Posts a notification that opens DiscussActivity when it is tapped or when its action is
     * pressed. Notification id 0 and request code 0 are fixed, so each call replaces the previous
     * notification, and FLAG_UPDATE_CURRENT reuses the same PendingIntent.
     */
    public void NotifyUser(String Title, String Text) {
        Intent acceptNextIntent = new Intent(this, DiscussActivity.class);
        PendingIntent acceptNextPendingIntent = PendingIntent.getActivity(this, 0, acceptNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the actions.
        NotificationCompat.Action acceptAction =
                new NotificationCompat.Action.Builder(R.drawable.vellario_white,
                        "Grant Request", acceptNextPendingIntent).build();
        // This builder is for the handset.
        android.support.v7.app.NotificationCompat.Builder builder =
                (android.support.v7.app.NotificationCompat.Builder) new android.support.v7.app.NotificationCompat.Builder(this)
                        .setContentTitle(Title)
                        .setContentText(Text)
                        .setSmallIcon(R.drawable.vellario_white)
                        .addAction(acceptAction);
        builder.setContentIntent(acceptNextPendingIntent);
        NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notify = builder.build();
        notif.notify(0, notify);
    }

    /**
     * GETs the "user" endpoint and caches the raw response under "userProfile", so loadUserProfile
     * can rebuild the profile later without a request. It then builds the in-memory profile and
     * only after that calls Finished.
     */
    public void setupUserProfile(final APIInterface apiInterface) {
        String URL = getGETBaseURL("user");
        new GET(this, new GetListener() {
            @Override
            public void onGet(String result) {
                prefedit.putString("userProfile", result);
                // commit writes synchronously, so the cached JSON is saved before Finished runs.
                prefedit.commit();
                userProfile = new UserProfile(getBaseContext(), result);
                apiInterface.Finished();
            }
        }, URL);
    }


    public void GoToSignIn(Activity activity) {

        Intent myIntent = new Intent(activity, SignInActivity.class);
        activity.startActivity(myIntent);
    }

    public void GoToGetStarted(Activity activity) {

        Intent myIntent = new Intent(activity, GetStartedActivity.class);
        activity.startActivity(myIntent);
    }

    public void GoToDiscuss(Activity activity) {

        Intent myIntent = new Intent(activity, DiscussActivity.class);
        activity.startActivity(myIntent);
    }

    /**
     * Does nothing here; subclasses such as NotificationsActivity override it to route a tapped
     * view through ChangeMasterActivity.
     */
    public void ChangeActivity(View view) {

    }

    public void GoToNotifications(Activity activity) {
        Intent myIntent = new Intent(activity, NotificationsActivity.class);
        activity.startActivity(myIntent);
    }

    public void GoToProfile(Activity activity) {
        Intent myIntent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(myIntent);
    }

    /**
     * Builds base + endpoint + "?token=" + token. The base comes from the api.base.url system
     * property when it is set, otherwise from a built-in default. The token is the stored user
     * token, or the admin_token string resource when the user token is empty. Example: which
     * "user" with token abc gives base + "user?token=abc".
     */
    public String getGETBaseURL(String which) {
        String Base = System.getProperty("api.base.url", "https://api.sample-app.example/");
        String token = getResources().getString(R.string.admin_token);
        String user_token = prefs.getString("user_token", "");
        if (!user_token.equals("")) {
            token = user_token;
        }
        String URL = Base + which + "?token=" + token;
        return URL;

    }

    /**
     * Maps a bottom-bar view id to its screen; any other id does nothing. The new activity is
     * started from this instance, and the activity argument is not read.
     */
    public void ChangeMasterActivity(Activity activity, int ViewId) {
        switch (ViewId) {
            case R.id.DiscussButton:
                GoToDiscuss(this);
                break;
            case R.id.NotificationButton:
                GoToNotifications(this);
                break;
            case R.id.ProfileButton:
                GoToProfile(this);
                break;

        }
    }

    /**
     * Uses the same fallback rule as getGETBaseURL: the stored user token, or admin_token when
     * that token is empty.
     */
    public String getToken() {
        String user_token = prefs.getString("user_token", "");
        if (user_token.equals("")) {
            user_token = getResources().getString(R.string.admin_token);
        }
        return user_token;
    }

    public void ShowAlert2b(Activity activity, String Title, String Message, int DrawableId, String URL, String LeftButton, String RightButton, final YesNoInterface yesNoInterface) {
        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final Dialog mDialog = new Dialog(Master.this);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.popup_message_2);
        final Button LB = (Button) mDialog.findViewById(R.id.LeftButton);
        final Button RB = (Button) mDialog.findViewById(R.id.RightButton);
        WebView webView = (WebView) mDialog.findViewById(R.id.webView);
        // A non-empty URL hides the message text and shows a WebView loading that page in its
        // place.
        if (!URL.equals("")) {
            webView.setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.Message).setVisibility(View.GONE);
            webView.loadUrl(URL);
        }
        TextView text = (TextView) mDialog.findViewById(R.id.Title);
        text.setText(Title);
        text = (TextView) mDialog.findViewById(R.id.Message);
        text.setText(Message);
        LB.setText(LeftButton);
        RB.setText(RightButton);
        // Zero or a negative value keeps whatever icon popup_message_2 defines.
        if (DrawableId > 0) {
            ImageView icon = (ImageView) mDialog.findViewById(R.id.Icon);
            icon.setImageResource(DrawableId);
        }
        // The right button calls Yes and the left button calls No, each before the dialog is
        // dismissed.
        RB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesNoInterface.Yes();
                mDialog.dismiss();
            }
        });
        LB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesNoInterface.No();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Single-button variant using popup_message: it shows the title, the message and an optional
     * icon, and the Okay button only dismisses the dialog.
     */
    public void ShowAlert2(Activity activity, String Title, String Message, int DrawableId) {
        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final Dialog mDialog = new Dialog(Master.this);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.popup_message);
        TextView text = (TextView) mDialog.findViewById(R.id.Title);
        text.setText(Title);
        text = (TextView) mDialog.findViewById(R.id.Message);
        text.setText(Message);
        if (DrawableId > 0) {
            ImageView icon = (ImageView) mDialog.findViewById(R.id.Icon);
            icon.setImageResource(DrawableId);

        }
        final Button OkayButton;
        OkayButton = (Button) mDialog.findViewById(R.id.OkayButton);

        OkayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Returns the drawable resource when url is empty or the download throws IOException,
     * otherwise the image fetched by Picasso. get() loads synchronously and blocks the caller
     * until the image arrives.
     */
    public Bitmap getImage(String url, int drawableId) {
        Bitmap bitmap;
        if (url.equals("")) {
            bitmap = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), drawableId);
        } else {
            try {
                bitmap = Picasso.with(this).load(url).get();
            } catch (IOException e) {
                bitmap = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), drawableId);
            }

        }
        return bitmap;
    }

    public void setTitle(String string) {
        TextView tv = (TextView) findViewById(R.id.PageTitle);
        tv.setText(string);
    }

    /**
     * ShowButton 0 hides ProfileButton, 1 turns it into a back arrow that calls goBack, and any
     * other value leaves it unchanged; the title is set in every case.
     */
    public void setTopBar(String title, int ShowButton) {
        ImageButton btn = (ImageButton) findViewById(R.id.ProfileButton);
        switch (ShowButton) {
            case 0:
                findViewById(R.id.ProfileButton).setVisibility(View.GONE);
                break;
            case 1:
                btn.setVisibility(View.VISIBLE);
                btn.setImageResource(R.drawable.backarrow);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
                break;

        }
        TextView mTitle = (TextView) findViewById(R.id.PageTitle);
        mTitle.setText(title);

    }

    /**
     * Calls the parent class's onBackPressed directly, so an onBackPressed override in a subclass
     * of Master is not run.
     */
    public void goBack() {
        super.onBackPressed();
    }

    /**
     * Passes the page through the "title" and "URL" extras. The intent names activity, but it is
     * started from this instance.
     */
    public void ShowWebpage(String url, String title, Activity activity) {
        Intent myIntent = new Intent(activity, WebpageActivity.class);
        myIntent.putExtra("title", title);
        myIntent.putExtra("URL", url);
        this.startActivity(myIntent);
    }

    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // When no app can handle the intent, resolveActivity returns null and nothing is started,
        // which avoids ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public String myString(int id) {
        return getResources().getString(id);
    }

    /**
     * Wraps the caller's callback behind a confirmation dialog. On YES it sends post_id, plus the
     * current time in seconds as updated_at, through API.flagPost and then calls the caller's Yes;
     * on NO it only forwards No.
     */
    public void masterFlagPost(final int post_id, final YesNoInterface YN1) {
        YesNoInterface YN = new YesNoInterface() {
            @Override
            public void Yes() {
                nvp = new ArrayList<>();
                nvp.add(new BasicNameValuePair("post_id", String.valueOf(post_id)));
                nvp.add(new BasicNameValuePair("updated_at", getTime()));
                API api = new API(nvp, getToken());
                api.flagPost();
                YN1.Yes();
            }

            @Override
            public void No() {
                YN1.No();
            }
        };
        AreYouSure("Flagging a post will remove the post until it has been reviewed", YN);
    }

    /**
     * Follows the same flow as masterFlagPost with its own prompt, sending the request through
     * API.deletePost.
     */
    public void masterDeletePost(final int post_id, final YesNoInterface YN1) {
        YesNoInterface YN = new YesNoInterface() {
            @Override
            public void Yes() {
                nvp = new ArrayList<>();
                nvp.add(new BasicNameValuePair("post_id", String.valueOf(post_id)));
                nvp.add(new BasicNameValuePair("updated_at", getTime()));
                API api = new API(nvp, getToken());
                api.deletePost();
                YN1.Yes();
            }

            @Override
            public void No() {
                YN1.No();
            }
        };
        AreYouSure("Are you sure you want to delete this post?", YN);
    }

    /**
     * Rebuilds the profile from the JSON cached by setupUserProfile, using an empty string when
     * nothing is cached. The Batch user identifier is set to the username only when it is
     * non-null, through both editor() and getEditor().
     */
    public UserProfile loadUserProfile(Activity activity) {
        userProfile = new UserProfile(activity, prefs.getString("userProfile", ""));
        Log.d("Batch", "Set Identifier " + userProfile.username);

        if (userProfile.username != null) {
            Batch.User.editor()
                    .setIdentifier(userProfile.username)
                    .save();
            Batch.User.getEditor()
                    .setIdentifier(userProfile.username)
                    .save();
        }
        return userProfile;
    }


    /**
     * Clears the stored token before opening sign-in, so screens that check the token treat the
     * user as signed out.
     */
    public void SignOutUser(View view) {
        LogoutUser();
        GoToSignIn(this);
    }

    public void topRightButton(View view) {
        Toast.makeText(this, "implement", Toast.LENGTH_SHORT).show();
    }

    /**
     * Generic YES/NO confirmation; each button runs its callback first and then dismisses the
     * dialog.
     */
    public void AreYouSure(String message, final YesNoInterface YN) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Master.this);
        builder.setTitle("Confirm");
        builder.setMessage(message);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                YN.Yes();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                YN.No();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    public void fillNameAvatarBlock(boolean isHidden) {
        // Fills the timestamp with the current time in the short month format. It then shows
        // either a fixed anonymous name and avatar or the loaded profile's username and bitmap;
        // the non-hidden path needs userProfile to be set.
        TextView timestamp = (TextView) findViewById(R.id.timestamp);
        MyDate date = new MyDate(System.currentTimeMillis() / 1000L);
        timestamp.setText(date.getDate(1));
        if (isHidden) {
            ((TextView) findViewById(R.id.name)).setText("Anonymous User");
            ((ImageView) findViewById(R.id.avatar)).setImageResource(R.drawable.blue_circle_belt);
        } else {
            ((TextView) findViewById(R.id.name)).setText(userProfile.username);
            ((ImageView) findViewById(R.id.avatar)).setImageBitmap(userProfile.bitmap);
        }

    }

    /**
     * Adds a reaction with react_type_id fixed at "1" and created_at set to the current time in
     * seconds; the removal call below sends only post_id.
     */
    public void MasterAddReact(int post_id) {
        nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("post_id", String.valueOf(post_id)));
        nvp.add(new BasicNameValuePair("react_type_id", "1"));
        nvp.add(new BasicNameValuePair("created_at", getTime()));
        API api = new API(nvp, getToken());
        api.addReact();
    }

    public void MasterDeleteReact(int post_id) {
        nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("post_id", String.valueOf(post_id)));
        API api = new API(nvp, getToken());
        api.removeReact();
    }


    public void DeletePost(View view) {
        final int post_id = Integer.parseInt(String.valueOf(view.getTag()));
    }


    /**
     * Unix time in whole seconds as a decimal string; integer division drops the milliseconds, so
     * 1234567 ms gives "1234".
     */
    public String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Empties user_token, which every token check here treats as signed out, and clears
     * registered. commit writes synchronously before returning.
     */
    public void LogoutUser() {
        prefedit.putString("user_token", "");
        prefedit.putBoolean("registered", false);
        prefedit.commit();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; that counts as unavailable, as
     * does a network that is present but not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends the same event name to both Facebook App Events and Crashlytics Answers.
     */
    public void FBLog(String Event) {
        FacebookLog.logEvent(Event);
        Answers.getInstance().logCustom(new CustomEvent(Event));

    }
}
