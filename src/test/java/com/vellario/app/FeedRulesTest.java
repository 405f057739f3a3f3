/*
 * Checks feed rules that need little navigation: search filtering and how it holds across a
 * reload, what the feed does when the backend goes away, how DiscussItemBuilder reads post JSON,
 * and how MyDate formats a time.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FeedRulesTest extends AppTest {
    @Test
    public void searchKeepsTheHeaderAndSurvivesAReload() throws Exception {
        String other = newUser("other", "{}");
        post(other, "Morning walk", 0);
        post(other, "Evening WALK", 0);
        signedIn("me", "{}");
        // The four rows are the header, the two posts and one more row. Clearing the search at the
        // end shows six, counting the two posts added later.
        DiscussActivity feed = feed(4);
        type(feed, R.id.discussSearch, "zzz");
        assertEquals(1, rows(list));
        // Even a search that matches nothing keeps row 0, the header, whose type_id is 0.
        assertEquals(0, feed.TempDiscussItems[0].type_id);
        type(feed, R.id.discussSearch, "Walk");
        // Walk matches Morning walk and Evening WALK regardless of case, which gives the header
        // plus two rows.
        assertEquals(3, rows(list));
        post(other, "Long walk", 0);
        post(other, "Lunch", 0);
        // The reload runs with the search text still set, so the new data is filtered too: the
        // header plus three walks makes four, and Lunch stays out.
        feed.getData();
        waitFor(() -> rows(list) == 4);
        type(feed, R.id.discussSearch, "");
        assertEquals(6, rows(list));
    }

    @Test
    public void aFeedThatFailsToLoadSaysSoAndKeepsTheListShown() throws Exception {
        signedIn("me", "{}");
        // The controller is kept so the activity can be paused and resumed. The resume is expected
        // to load the feed again, which fails because the backend has been stopped.
        ActivityController<DiscussActivity> screen = Robolectric.buildActivity(DiscussActivity.class).setup();
        showFeed(screen.get(), 2);
        backend.stop();
        screen.pause().resume();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not load the feed", ShadowToast.getTextOfLatestToast());
        // The failed load leaves the two rows already shown in place.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, rows(list));
    }

    @Test
    public void builderReadsAnyHiddenFlagMissingKeysAndTheReaction() throws Exception {
        // media_url is JSON null and no other URL key is given; both image fields come out as
        // empty strings.
        JSONObject json = new JSONObject().put("id", 9).put("username", "kim").put("heart", 3)
                .put("has_reaction", true).put("media_url", JSONObject.NULL).put("type_id", 5);
        DiscussItem shown = new DiscussItemBuilder(json).getDiscussItem();
        assertEquals("kim", shown.name);
        assertFalse(shown.username_hidden);
        assertEquals("", shown.ImageURL);
        assertEquals("", shown.ProfileURL);
        assertEquals(3, shown.likes);
        assertTrue(shown.hasReaction);
        assertEquals(9, shown.post_id);
        assertEquals(json.toString(), shown.json);

        // Even the string false under username_hidden hides the name, so the key being present is
        // what counts.
        DiscussItem hidden = new DiscussItemBuilder(json.put("username_hidden", "false")).getDiscussItem();
        assertEquals("Anonymous User", hidden.name);
        assertTrue(hidden.username_hidden);
    }

    @Test
    public void myDateShortensTheMonthOnlyForType1() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            // 133200 seconds is 37 hours, or 1 day and 13 hours, after the epoch: 1:00 PM on 2
            // January 1970 in UTC. Type 1 shortens the month and type 2 keeps it in full.
            assertEquals("Jan 2, 1970 01:00 PM", new MyDate(133200).getDate(1));
            assertEquals("January 2, 1970 01:00 PM", new MyDate(133200).getDate(2));
        } finally {
            // Restores the defaults so the changed zone and locale cannot leak into later tests in
            // the same JVM.
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
