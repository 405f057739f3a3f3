/*
 * Robolectric tests tying the settings switches to which comment notifications reach the
 * notifications screen, plus the tap on a comment notification and the register and sign-out
 * paths. notifications(rows) starts a fresh notifications screen and waits for that many rows.
 * Each test comments as another user on the signed-in user's post and then reads the list through
 * that helper.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import org.junit.Test;

public class SettingsTest extends AppTest {
    RecyclerView notifications(int rows) {
        NotificationsActivity screen = start(NotificationsActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == rows);
        return list;
    }

    @Test
    public void aCommentNotificationOpensThatPostsComments() throws Exception {
        String other = newUser("other", "{}");
        post(signedIn("me", "{}"), "My question", 0);
        post(other, "An answer", 2);
        RecyclerView list = notifications(1);
        // The text is the notice StubBackend writes for a commenter whose name is shown.
        assertEquals("other commented on your post", text(row(list, 0), R.id.NotificationText));
        row(list, 0).performClick();
        DiscussCommentActivity screen = next((NotificationsActivity) list.getContext(), DiscussCommentActivity.class);
        RecyclerView comments = (RecyclerView) screen.findViewById(R.id.discussRecylerView);
        // The opened thread lists the parent post first and then the comment.
        waitFor(() -> rows(comments) == 2);
        assertEquals("My question", text(row(comments, 0), R.id.post));
        assertEquals("An answer", text(row(comments, 1), R.id.post));
    }

    @Test
    public void switchesShowAndStoreTheFiltersAndSignOutClearsTheToken() throws Exception {
        String other = newUser("other", "{}");
        post(signedIn("me", "{}"), "My question", 0);
        SettingsActivity settings = start(SettingsActivity.class);
        final Switch newComment = (Switch) settings.findViewById(R.id.newComment);
        // Waits until the loaded filters have checked the switch, so the click acts on the loaded
        // state.
        waitFor(() -> newComment.isChecked());
        newComment.performClick();
        post(other, "Filtered answer", 2);
        // With newComment turned off, the comment posted above adds no notification.
        notifications(0);

        SettingsActivity reopened = start(SettingsActivity.class);
        Switch stored = (Switch) reopened.findViewById(R.id.newComment);
        waitFor(() -> reopened.switches != null);
        // A newly started screen shows the stored filter: newComment off, medAlert still on.
        assertFalse(stored.isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.medAlert)).isChecked());
        stored.performClick();
        post(other, "Shown answer", 2);
        notifications(1);

        click(reopened, "Register");
        next(reopened, RegisterActivity.class);
        click(reopened, "Sign Out");
        // The default "x" tells a cleared token, which reads as empty, apart from a missing key.
        assertEquals("", prefs().getString("user_token", "x"));
        next(reopened, SignInActivity.class);
    }
}
