/*
 * End-to-end Robolectric tests of the profile and edit-profile screens. profile() reaches the
 * profile the way a user does, through the feed's top bar, after waiting until the feed has stored
 * the fetched user, that is, a userProfile preference containing a token. Each test signs in,
 * acts, and then checks the views, the started activities, the dialog title, the backend's outbox
 * or the saved userProfile JSON. The last part of the edit test holds the edit screen's first
 * background tasks in a list, so that the save happens before they run.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ProfileTest extends AppTest {
    /** Opens the profile from the feed's top bar once the feed has fetched the user. */
    ProfileActivity profile() {
        DiscussActivity feed = start(DiscussActivity.class);
        waitFor(() -> prefs().getString("userProfile", "").contains("token"));
        tap(feed, R.id.ProfileButton);
        return next(feed, ProfileActivity.class);
    }

    @Test
    public void profileShowsNameAndEarnedTrophiesSharesExportsAndNavigates() throws Exception {
        String me = signedIn("me", "{}");
        post(me, "First!", 0);
        ProfileActivity profile = profile();
        assertEquals("me", text(profile.findViewById(android.R.id.content), R.id.username));
        RecyclerView trophies = (RecyclerView) profile.findViewById(R.id.trophyRecyclerView);
        // Two rows: StubBackend always earns First Step, and the user's own top-level post earns
        // First Post.
        waitFor(() -> rows(trophies) == 2);

        click(profile, "Share");
        Intent share = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, share.getAction());
        assertEquals("Karate Health", share.getStringExtra(Intent.EXTRA_SUBJECT));
        click(profile, "Export");
        // With no email on the account, the export stops at the Email Not Found dialog.
        assertEquals("Email Not Found", dialogTitle());

        register(me, "me@example.com", "pw");
        // The profile is reopened so that the screen reads the user again, now with the registered
        // email.
        profile = profile();
        click(profile, "Export");
        // The export finishes asynchronously, so the test waits for the success dialog; the report
        // is then the first mail in the outbox, sent to the registered address.
        waitFor(() -> app.getString(R.string.export_title).equals(dialogTitle()));
        assertEquals("me@example.com", backend.outbox.get(0)[0]);

        click(profile, "Edit Profile");
        next(profile, EditProfileActivity.class);
        click(profile, "Settings");
        next(profile, SettingsActivity.class);
        click(profile, "About");
        next(profile, AboutActivity.class);
        tap(profile, R.id.ProfileButton);
        next(profile, DiscussActivity.class);
    }

    static float dojoAlpha(RecyclerView dojos, int position) {
        return row(dojos, position).getAlpha();
    }

    @Test
    public void editProfileShowsTogglesAndSavesTheProfile() throws Exception {
        // The second argument {1,3} seeds the user's dojos, which is why the first dojo row starts
        // selected and the second does not.
        register(signedIn("me", "{1,3}"), "me@example.com", "pw");
        ProfileActivity profile = profile();
        click(profile, "Edit Profile");
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        View content = edit.findViewById(android.R.id.content);
        assertEquals("me", text(content, R.id.UserTitle));
        assertEquals("me@example.com", text(content, R.id.Email));
        assertEquals("Male", text(content, R.id.GenderTitle));
        tap(edit, R.id.GenderTitle);
        tap(edit, R.id.GenderTitle);
        assertEquals("Female", text(content, R.id.GenderTitle));
        tap(edit, R.id.GenderTitle);
        assertEquals("Male", text(content, R.id.GenderTitle));
        // The taps cycle the gender from Male through three values and back; this fourth tap
        // leaves the value that the save stores as gender_id 2.
        tap(edit, R.id.GenderTitle);
        tap(edit, R.id.AgeTitle);
        tap(edit, R.id.AgeTitle);
        // Two taps reach the "44 - 65" range, which the save stores as age_id 2.
        assertEquals("44 - 65", text(content, R.id.AgeTitle));

        RecyclerView dojos = (RecyclerView) edit.findViewById(R.id.dojoRecyclerView);
        waitFor(() -> rows(dojos) == 6);
        // Selected dojos show at full alpha and unselected ones at 0.5; the two clicks below swap
        // the first two rows.
        assertEquals(1f, dojoAlpha(dojos, 0), 0);
        assertEquals(0.5f, dojoAlpha(dojos, 1), 0);
        row(dojos, 0).performClick();
        row(dojos, 1).performClick();
        assertEquals(0.5f, dojoAlpha(dojos, 0), 0);
        assertEquals(1f, dojoAlpha(dojos, 1), 0);

        tap(edit, R.id.avatar);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.AvatarSection).getVisibility());
        RecyclerView avatars = (RecyclerView) edit.findViewById(R.id.avatarRecyclerView);
        waitFor(() -> rows(avatars) == 6);
        // Picking the fourth avatar closes the section, and the save stores it as avatar_id 4.
        row(avatars, 3).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.AvatarSection).getVisibility());
        type(edit, R.id.FirstName, "Mia");

        tap(edit, R.id.postButtonText);
        // The Saved dialog shows at once, while the stored profile updates later, so the test
        // waits for the new first name to appear.
        assertEquals("Saved", dialogTitle());
        waitFor(() -> prefs().getString("userProfile", "").contains("Mia"));
        JSONObject user = new JSONObject(prefs().getString("userProfile", ""));
        assertEquals(2, user.getInt("gender_id"));
        assertEquals(2, user.getInt("age_id"));
        // After the swap the selected dojos are 2 and 3, stored in bracketed form.
        assertEquals("[2,3]", user.getString("dojos"));
        assertEquals(4, user.getInt("avatar_id"));
        assertEquals("Mia", text(content, R.id.FirstName));
        edit.onBackPressed();
        next(edit, ProfileActivity.class);

        // Saved before the conditions have come: they stay as they are.
        List<Runnable> held = new ArrayList<>();
        // The edit screen's background tasks are only queued, never run, so its loads never
        // arrive; the real executor is restored right after start so the save itself still runs on
        // a thread.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        EditProfileActivity early = start(EditProfileActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start());
        type(early, R.id.FirstName, "Ann");
        tap(early, R.id.postButtonText);
        waitFor(() -> prefs().getString("userProfile", "").contains("Ann"));
        assertEquals("[2,3]", new JSONObject(prefs().getString("userProfile", "")).getString("dojos"));
    }
}
