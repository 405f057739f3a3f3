/*
 * Registers an account from an email and a password, each typed twice. Register checks that both
 * pairs match, sends them through API.registerUser with the stored token, and reads register_id
 * from the reply to choose a success, email-in-use or failure alert. On success the "registered"
 * preference is set to true.
 */
package com.vellario.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Master {
    EditText EmailET;
    EditText ConfirmEmailET;
    EditText PasswordET;
    EditText ConfirmPasswordET;
    String Email;
    String Password;
    String ConfirmEmail;
    String ConfirmPassword;
    /**
     * Guards Register against re-entry; set on entry and cleared once the outcome alert has been
     * shown.
     */
    boolean lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        EmailET = (EditText) findViewById(R.id.Email);
        ConfirmEmailET = (EditText) findViewById(R.id.ConfirmEmail);
        PasswordET = (EditText) findViewById(R.id.Password);
        ConfirmPasswordET = (EditText) findViewById(R.id.ConfirmPassword);
        lock = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FBLog("Register Account Viewed");
    }

    public void ShowHelp(View view) {
        ShowAlert2(this, myString(R.string.register_title), myString(R.string.register_message), 0);
    }

    public void Register(View view) {
        if (!lock) {
            lock = true;
            Email = EmailET.getText().toString();
            Password = PasswordET.getText().toString();
            ConfirmEmail = ConfirmEmailET.getText().toString();
            ConfirmPassword = ConfirmPasswordET.getText().toString();

            // Works as bit flags: 1 for an email mismatch and 2 for a password mismatch, so both
            // give 3. For example, matching emails with different passwords give ok = 2 and
            // "Passwords do not match".
            int ok = 0;
            if (!Email.equals(ConfirmEmail)) {
                ok++;
            }

            if (!Password.equals(ConfirmPassword)) {
                ok = ok + 2;
            }

            String HelpString = "";
            if (ok == 1) {
                HelpString = "Emails do not match";
            } else if (ok == 2) {
                HelpString = "Passwords do not match";
            } else if (ok == 3) {
                HelpString = "Emails and Passwords do not match";
            }

            if (ok == 0) {
                nvp = new ArrayList<>();
                nvp.add(new BasicNameValuePair("email", Email));
                nvp.add(new BasicNameValuePair("password", Password));
                API myAPI = new API(nvp,
                        getToken());
                // registerUser returns the reply body as a String, which is parsed straight away.
                String result = myAPI.registerUser();
                try {
                    JSONObject jObj = new JSONObject(result);
                    // A positive id means the account was created and -1 means the email is taken.
                    // Any other value, or a missing or non-int field (caught as JSONException),
                    // shows the generic failure.
                    int registerResult = jObj.getInt("register_id");

                    if (registerResult > 0) {
                        // commit writes synchronously, so the flag is stored before the alert
                        // appears.
                        prefedit.putBoolean("registered", true);
                        prefedit.commit();
                        FBLog("Account Registered");

                        ShowAlert2(this, "Registration Successful", "You have successfully registered your Karate Health account.", 0);
                    } else if (registerResult == -1) {
                        ShowAlert2(this, "Uh-oh", "Email is already in use.", 0);
                    } else {
                        ShowAlert2(this, "Uh-oh", "Registration failed.", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowAlert2(this, "Uh-oh", "Registration failed.", 0);
                }
            } else {
                ShowAlert2(this, "Uh-oh!",
                        HelpString, 0);
            }
            lock = false;
        }
    }
}
