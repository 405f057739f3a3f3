/*
 * Sign-in screen with three modes held in LoginFunction: 0 logs in with email and password, 1
 * requests a password reset for an email, and 2 sets a new password using a reset token. Login
 * reads the fields, calls the matching API method synchronously, then shows an alert and may
 * switch mode based on the reply. UpdateView shows the sections the current mode needs. A
 * successful login stores user_token in preferences, and onResume checks it to move straight on to
 * the discuss screen.
 */
package com.vellario.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.batch.android.Batch;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends Master {
    /**
     * 0 login, 1 forgot password, 2 reset with token; set back to 0 in each onCreate.
     */
    int LoginFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Loading Page", "Sign in Activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        LoginFunction = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty saved token counts as an existing session, so the screen hands off to
        // GoToDiscuss.
        if (!prefs.getString("user_token", "").equals("")) {
            GoToDiscuss(this);
        }
        UpdateView();
        FBLog("Sign In Viewed");
    }

    public void ForgotPassword(View view) {
        LoginFunction = 1;
        UpdateView();
    }

    /**
     * Both sections are hidden first, then shown for the mode. PasswordSection uses INVISIBLE,
     * keeping its space in the layout, while TokenSection uses GONE. Mode 2 keeps the previous
     * button text, which is "Reset Password" when reached from mode 1.
     */
    public void UpdateView() {
        View TS = findViewById(R.id.TokenSection);
        View PS = findViewById(R.id.PasswordSection);
        Button LB = (Button) findViewById(R.id.LoginButton);
        TS.setVisibility(View.GONE);
        PS.setVisibility(View.INVISIBLE);
        if (LoginFunction==0) {
            PS.setVisibility(View.VISIBLE);
            LB.setText("Login");
        } else if (LoginFunction==1) {
            PS.setVisibility(View.INVISIBLE);
            LB.setText("Reset Password");
        } else if (LoginFunction==2) {
            TS.setVisibility(View.VISIBLE);
            PS.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The email is sent in every mode; the other fields added depend on LoginFunction.
     */
    public void Login(final View view){
        nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("email", ((EditText) findViewById(R.id.email))
                .getText().toString()));

        if (LoginFunction==2) {
            nvp.add(new BasicNameValuePair("password", ((EditText) findViewById(R.id.pass))
                    .getText().toString()));
            nvp.add(new BasicNameValuePair("reset_token", ((EditText) findViewById(R.id.token))
                    .getText().toString()));
            API myAPI = new API(nvp, getToken());
            String result = myAPI.passwordUpdate();
            try {
                JSONObject jObj = new JSONObject(result);

                JObj myObj = new JObj(jObj);
                // A positive login_id means the new password was accepted, so the screen returns
                // to login mode; otherwise it stays in mode 2 so the user can retry.
                int loginResult = myObj.getInt("login_id");
                if (loginResult > 0) {
                    ShowAlert2(this, myString(R.string.reset_password_title), myString(R.string.reset_password_message), R.drawable.green_checkmark);
                    LoginFunction = 0;

                } else {
                    ShowAlert2(this, myString(R.string.reset_password_error_title), myString(R.string.reset_password_error_message), R.drawable.warningsign_purple);
                    LoginFunction = 2;
                }
                UpdateView();
            } catch (JSONException e) {
                e.printStackTrace();
                ShowAlert2(this, myString(R.string.reset_password_error_title), "Please Try Again", R.drawable.warningsign_purple);
            }
        } else if (LoginFunction==1) {
            API myAPI = new API(nvp, getToken());
            String result = myAPI.passwordReset();
            try {
                JSONObject jObj = new JSONObject(result);
                JObj myObj = new JObj(jObj);
                String token = myObj.getString("token");

                // An empty token means the reset request was refused; a non-empty one moves to
                // mode 2, where the token field appears.
                if (token.equals("")) {
                    ShowAlert2(this, myString(R.string.forgot_password_error_title), myString(R.string.forgot_password_error_message), R.drawable.warningsign_purple);
                } else {
                    ShowAlert2(this, myString(R.string.forgot_password_title), myString(R.string.forgot_password_message), R.drawable.green_checkmark);
                    LoginFunction = 2;
                    UpdateView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ShowAlert2(this, myString(R.string.forgot_password_error_title), "Please Try Again", R.drawable.warningsign_purple);
            }
        } else if (LoginFunction==0) {

            nvp.add(new BasicNameValuePair("password", ((EditText) findViewById(R.id.pass))
                    .getText().toString()));

            API myAPI = new API(nvp, getToken());
            String result = myAPI.loginUser();
            // Stays empty when the reply doesn't parse, which is handled the same as a refused
            // login.
            String token = "";
            try {
                JSONObject jObj = new JSONObject(result);
                token = jObj.getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored even when empty, so a failed login clears any earlier token.
            prefedit.putString("user_token", token);
            prefedit.commit();

            if (token.equals("")) {
                ShowAlert2(this, "Login Failed",
                        "Please Try Again", R.drawable.warningsign_purple);
            } else {
                FBLog("User Logged In");
                // The profile is loaded before its username is set as the Batch user identifier.
                CheckUserProfile();
                loadUserProfile(this);
                Batch.User.editor().setIdentifier(userProfile.username);

                GoToDiscuss(this);
            }
        }
    }



}
