/*
 * Drives the feed and comment screens against the stub backend. It checks how rows are drawn for
 * the viewer's own posts and for other users' posts, search, navigation from the feed, hearts that
 * must hold on rebind and after a reload, and flag and delete confirmations. Feed rows are reached
 * through AppTest's list field. Each feed(...) call points that field at the newest feed screen,
 * but opening comments does not change it.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class FeedTest extends AppTest {
    @Test
    public void feedShowsEachRowTypeFiltersAndNavigates() throws Exception {
        // The two users' dojo sets overlap in one of two entries, and the other user's row is
        // expected to show 50%.
        post(newUser("other", "{1,3}"), "Hello from other", 0);
        post(signedIn("me", "{1,2}"), "My own post", 0);
        DiscussActivity feed = feed(4);
        // Row 1 holds the viewer's own post, which was posted after the other user's. It offers
        // trash instead of flag and hides the similarity block.
        View own = row(list, 1);
        assertEquals("My own post", text(own, R.id.post));
        assertEquals(View.VISIBLE, own.findViewById(R.id.trashBtn).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.flagBtn).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.SimilarityBlock).getVisibility());
        View other = row(list, 2);
        assertEquals("other", text(other, R.id.name));
        assertEquals("50%", text(other, R.id.percent));
        assertEquals("0", text(other, R.id.likes));
        assertEquals("0", text(other, R.id.comments));
        assertEquals(View.VISIBLE, other.findViewById(R.id.flagBtn).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.trashBtn).getVisibility());
        // Row 3 is the curated item, bound by its own view holder class.
        assertEquals("Five small habits that help you sleep better", text(row(list, 3), R.id.post));
        assertEquals(DiscussItemCuratedViewHolder.class, list.findViewHolderForAdapterPosition(3).getClass());

        type(feed, R.id.discussSearch, "HELLO");
        // HELLO finds Hello from other, leaving the header plus one row.
        assertEquals(2, rows(list));
        assertEquals("Hello from other", text(row(list, 1), R.id.post));
        tap(row(list, 1), R.id.similarityBtn);
        assertEquals(app.getString(R.string.similarity_title), dialogTitle());

        // Tapping the header row opens the new-post screen, and so does the post button.
        row(list, 0).performClick();
        next(feed, DiscussNewPostActivity.class);
        tap(feed, R.id.postButton);
        next(feed, DiscussNewPostActivity.class);
        // getNextStartedActivity consumes the intent it returns, so each navigation is checked
        // right after its own tap.
        click(feed, "Notifications");
        NotificationsActivity notifications = next(feed, NotificationsActivity.class);
        click(notifications, "Discuss");
        next(notifications, DiscussActivity.class);
        tap(feed, R.id.ProfileButton);
        next(feed, ProfileActivity.class);
    }

    /**
     * The heart is identified by the drawable resource its background was created from.
     */
    static void assertHeart(View row, String likes, int heart) {
        assertEquals(likes, text(row, R.id.likes));
        assertEquals(heart, shadowOf(row.findViewById(R.id.heartBtn).getBackground()).getCreatedFromResId());
    }

    /** Taps the row's heart; the count and the heart stay when the row is bound again. */
    static void tapHeart(RecyclerView list, int position, String likes, int heart) {
        tap(row(list, position), R.id.heartSection);
        assertHeart(row(list, position), likes, heart);
        // notifyDataSetChanged rebinds every row, so a count or heart kept only in the view and
        // not in the item would not survive this step.
        list.getAdapter().notifyDataSetChanged();
        assertHeart(row(list, position), likes, heart);
    }

    @Test
    public void heartsToggleOnFeedAndCommentRowsAndTheServerFollows() throws Exception {
        String other = newUser("other", "{}");
        post(other, "Heart me", 0);
        post(other, "A comment", 2);
        signedIn("me", "{}");
        // Three rows: the header, the post and the curated item. The reply posted under parent 2
        // is not counted among them.
        DiscussActivity feed = feed(3);
        tapHeart(list, 1, "1", R.drawable.heart_red);
        // A new feed screen loads again from the stub, so the heart it shows comes from the
        // server.
        feed = feed(3);
        assertHeart(row(list, 1), "1", R.drawable.heart_red);
        tapHeart(list, 1, "0", R.drawable.heart_grey);
        feed = feed(3);
        assertHeart(row(list, 1), "0", R.drawable.heart_grey);
        // Row 2, the curated item, can be hearted as well.
        tapHeart(list, 2, "1", R.drawable.heart_red);

        // The comment screen for row 1 shows two rows, and both can be hearted; after a reload the
        // second one still shows one like.
        RecyclerView comments = comments(feed, 1, 2);
        tapHeart(comments, 0, "1", R.drawable.heart_red);
        tapHeart(comments, 1, "1", R.drawable.heart_red);
        comments = comments(feed(3), 1, 2);
        assertHeart(row(comments, 1), "1", R.drawable.heart_red);
        // The comments of row 2 hold one row, whose heart was set from the feed, so tapping it
        // there turns it off.
        tapHeart(comments(feed(3), 2, 1), 0, "0", R.drawable.heart_grey);
    }

    @Test
    public void flaggingAfterYesRemovesThePostAndNoKeepsIt() throws Exception {
        String other = newUser("other", "{}");
        post(other, "Flag me", 0);
        post(other, "Flag this comment", 2);
        post(other, "Keep this comment", 2);
        signedIn("me", "{}");
        DiscussActivity feed = feed(3);
        RecyclerView comments = comments(feed, 1, 3);
        // Flagging comment row 1 and confirming with YES removes it, which leaves Keep this
        // comment in row 1.
        tap(row(comments, 1), R.id.flagBtn);
        click(dialog(), "YES");
        waitFor(() -> rows(comments) == 2);
        assertEquals("Keep this comment", text(row(comments, 1), R.id.post));

        // list still points at the feed, so this flags the feed post. NO keeps it, which the
        // reload to three rows confirms.
        tap(row(list, 1), R.id.flagBtn);
        click(dialog(), "NO");
        feed(3);
        tap(row(list, 1), R.id.flagBtn);
        click(dialog(), "YES");
        waitFor(() -> rows(list) == 2);
        // Once the post is gone, the curated item moves up to row 1.
        assertEquals(DiscussItemCuratedViewHolder.class, list.findViewHolderForAdapterPosition(1).getClass());
    }

    @Test
    public void deletingTheViewersOwnPostOrCommentRemovesIt() throws Exception {
        // The viewer owns both the post and its comment, so tap's shown check passes for both
        // trash buttons.
        String me = signedIn("me", "{}");
        post(me, "Delete me", 0);
        post(me, "Delete this comment", 2);
        DiscussActivity feed = feed(3);
        RecyclerView comments = comments(feed, 1, 2);
        tap(row(comments, 1), R.id.trashBtn);
        click(dialog(), "YES");
        waitFor(() -> rows(comments) == 1);

        feed(3);
        tap(row(list, 1), R.id.trashBtn);
        click(dialog(), "NO");
        // NO leaves three rows at once; only YES removes the row, and that removal is awaited.
        assertEquals(3, rows(list));
        tap(row(list, 1), R.id.trashBtn);
        click(dialog(), "YES");
        waitFor(() -> rows(list) == 2);
    }
}
