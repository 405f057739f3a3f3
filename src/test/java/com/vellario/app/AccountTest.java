/*
 * Drives sign-up, sign-in, password reset and registration from settings against the stub backend.
 * It checks dialogs, section visibilities, the sign-up step counter and the stored preferences.
 * Each test seeds users and accounts through the app's own API, then taps through the screens with
 * AppTest's helpers. It awaits with waitFor wherever the result depends on later main-looper work,
 * such as the username check, the dojo images or the stored profile.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends AppTest {
    /**
     * Tells which step is current by the icon's layout height: the active step's icon takes
     * bigCircleSize and the others take smallCircleSize. getDimension is truncated to an int so it
     * can be compared with the pixel height.
     */
    static void assertCircle(Activity screen, int icon, int size) {
        assertEquals((int) screen.getResources().getDimension(size), screen.findViewById(icon).getLayoutParams().height);
    }

    /**
     * Returns null while the dojo image has not arrived; otherwise it returns the Bitmap instance
     * itself, so callers can compare tiles by identity.
     */
    static Bitmap dojoIcon(View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.dojo)).getDrawable();
        return icon == null ? null : ((BitmapDrawable) icon).getBitmap();
    }

    @Test
    public void signUpWalksTheStepsAndOpensTheFeed() throws Exception {
        // An existing user named taken makes the first check clash even though Taken is typed, so
        // the test expects the clash to be found regardless of case.
        newUser("taken", "{}");
        GetStartedActivity screen = start(GetStartedActivity.class);
        assertCircle(screen, R.id.SocialIcon, R.dimen.bigCircleSize);
        assertCircle(screen, R.id.NameIcon, R.dimen.smallCircleSize);
        type(screen, R.id.UsernameInput, "Taken");
        click(screen, "Continue");
        waitFor(() -> dialog() != null);
        assertEquals(app.getString(R.string.username_taken_title), dialogTitle());
        // After the clash the screen stays on step 1.
        assertEquals(1, screen.Step);

        type(screen, R.id.UsernameInput, "grace");
        click(screen, "Continue");
        // The step change comes from the username check, so it is awaited rather than asserted at
        // once.
        waitFor(() -> screen.Step == 2);
        assertCircle(screen, R.id.SocialIcon, R.dimen.smallCircleSize);
        assertCircle(screen, R.id.NameIcon, R.dimen.bigCircleSize);
        tap(screen, R.id.Female);
        tap(screen, R.id.Age2);
        click(screen, "Continue");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Step3Layout).getVisibility());
        GridView grid = (GridView) screen.findViewById(R.id.dojoGridView);
        // Six tiles and a loaded icon on the second tile mean the dojo list and its images have
        // arrived.
        waitFor(() -> grid.getChildCount() == 6 && dojoIcon(grid.getChildAt(1)) != null);
        // Rebinds position 1 into the view of position 0. The recycled tile must end up with tile
        // 1's bitmap and must not keep its old one.
        View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        waitFor(() -> dojoIcon(recycled) == dojoIcon(grid.getChildAt(1)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NoCondition).getVisibility());
        // Picking the third tile (position 2) hides NoCondition. The stored profile later reads
        // dojos "[3]", so position 2 comes back as dojo 3.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.NoCondition).getVisibility());

        // Back from step 3 returns to step 2. The next two Continues reach a dialog; Cancel
        // dismisses it, and that latest dialog is titled Signing Up.
        click(screen, "Back");
        assertEquals(2, screen.Step);
        click(screen, "Continue");
        click(screen, "Continue");
        click(dialog(), "Cancel");
        assertEquals("Signing Up", dialogTitle());
        click(screen, "Continue");
        // The terms dialog is open when grace is created directly through the API, so Agree then
        // hits a taken name and the failure message is shown.
        assertEquals("Terms & Conditions", dialogTitle());
        newUser("grace", "{}");
        click(dialog(), "Agree");
        assertEquals("Sign up failed. Please try again.", dialogMessage());
        // A fresh name goes through the same Continue-then-Agree path and succeeds, which stores a
        // non-empty token and starts the feed.
        type(screen, R.id.UsernameInput, "grace2");
        click(screen, "Continue");
        click(dialog(), "Agree");

        String token = prefs().getString("user_token", "");
        assertFalse(token.isEmpty());
        DiscussActivity feed = next(screen, DiscussActivity.class);
        // The profile is stored after the feed opens, so it is awaited. The Female and Age2 taps
        // come back as gender_id 2 and age_id 2.
        waitFor(() -> prefs().getString("userProfile", "").contains("grace2"));
        JSONObject user = new JSONObject(prefs().getString("userProfile", ""));
        assertEquals(2, user.getInt("gender_id"));
        assertEquals(2, user.getInt("age_id"));
        assertEquals("[3]", user.getString("dojos"));
    }

    @Test
    public void signInSavesTheTokenAndOpensTheFeedOrSaysLoginFailed() throws Exception {
        // Gives lin an email and password, so the sign-in below has an account to match.
        String token = newUser("lin", "{}");
        register(token, "lin@example.com", "secret");
        SignInActivity screen = start(SignInActivity.class);
        type(screen, R.id.email, "lin@example.com");
        type(screen, R.id.pass, "wrong");
        click(screen, "Login");
        assertEquals("Login Failed", dialogTitle());
        // A failed login stores an empty token, which is why the default x is not what comes back.
        assertEquals("", prefs().getString("user_token", "x"));

        type(screen, R.id.pass, "secret");
        click(screen, "Login");
        assertEquals(token, prefs().getString("user_token", ""));
        next(screen, DiscussActivity.class);
    }

    @Test
    public void passwordResetTakesTheMailedTokenAndANewPassword() throws Exception {
        register(newUser("max", "{}"), "max@example.com", "old");
        SignInActivity screen = start(SignInActivity.class);
        click(screen, "Forgot password?");
        type(screen, R.id.email, "max@example.com");
        click(screen, "Reset Password");
        assertEquals(app.getString(R.string.forgot_password_title), dialogTitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.TokenSection).getVisibility());
        // The stub's outbox keeps each sent mail as a String array; slot 2 of the first mail is
        // used as the reset token.
        String resetToken = backend.outbox.get(0)[2];

        // A token with text added in front must be refused with the reset error dialog.
        type(screen, R.id.token, "not-" + resetToken);
        type(screen, R.id.pass, "new");
        click(screen, "Reset Password");
        assertEquals(app.getString(R.string.reset_password_error_title), dialogTitle());

        type(screen, R.id.token, resetToken);
        click(screen, "Reset Password");
        assertEquals(app.getString(R.string.reset_password_title), dialogTitle());
        // The new password is still in the field, so Login signs in with it and opens the feed.
        click(screen, "Login");
        next(screen, DiscussActivity.class);
    }

    @Test
    public void registerFromSettingsChecksTheFieldsAndTheEmail() throws Exception {
        register(newUser("first", "{}"), "used@example.com", "pw");
        signedIn("second", "{}");
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, "Register");
        RegisterActivity screen = next(settings, RegisterActivity.class);
        type(screen, R.id.Email, "new@example.com");
        type(screen, R.id.ConfirmEmail, "other@example.com");
        type(screen, R.id.Password, "pw");
        type(screen, R.id.ConfirmPassword, "pw2");
        click(screen, "Register");
        // With both pairs mismatched, one combined message appears; fixing only the emails leaves
        // the password message.
        assertEquals("Emails and Passwords do not match", dialogMessage());

        type(screen, R.id.ConfirmEmail, "new@example.com");
        click(screen, "Register");
        assertEquals("Passwords do not match", dialogMessage());

        type(screen, R.id.Email, "used@example.com");
        type(screen, R.id.ConfirmEmail, "used@example.com");
        type(screen, R.id.ConfirmPassword, "pw");
        click(screen, "Register");
        assertEquals("Email is already in use.", dialogMessage());
        // A refused email leaves the registered flag unset.
        assertFalse(prefs().getBoolean("registered", false));

        type(screen, R.id.Email, "new@example.com");
        type(screen, R.id.ConfirmEmail, "new@example.com");
        click(screen, "Register");
        assertEquals("Registration Successful", dialogTitle());
        assertTrue(prefs().getBoolean("registered", false));
    }

    @Test
    public void signInModesShowTheirSectionsAndAnUnknownEmailCannotReset() {
        SignInActivity screen = start(SignInActivity.class);
        // The default mode shows the password section and hides the token section. Forgot
        // password? then makes the password section INVISIBLE, not GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.TokenSection).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.PasswordSection).getVisibility());
        click(screen, "Forgot password?");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.PasswordSection).getVisibility());
        type(screen, R.id.email, "nobody@example.com");
        click(screen, "Reset Password");
        assertEquals(app.getString(R.string.forgot_password_error_title), dialogTitle());
        // An unknown email keeps the screen in reset mode (LoginFunction 1), and the token section
        // stays hidden.
        assertEquals(1, screen.LoginFunction);
        assertEquals(View.GONE, screen.findViewById(R.id.TokenSection).getVisibility());
    }
}
