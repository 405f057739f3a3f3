/*
 * Robolectric tests of writing posts and comments: the new-post screen with text, a chosen image
 * and a hidden name, and the comment thread with text, stickers and a curated article link. Each
 * test drives screens through the AppTest helpers, then reopens the feed or thread and checks what
 * was stored through public fields such as TempDiscussItems, DiscussItems and the adapters' items.
 * feedItems and loadedImage wrap the waits these checks need, because feed data and row images
 * arrive asynchronously.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostTest extends AppTest {
    static DiscussItem[] feedItems(DiscussActivity feed) {
        // A non-null TempDiscussItems is taken as the sign that the feed has loaded.
        waitFor(() -> feed.TempDiscussItems != null);
        return feed.TempDiscussItems;
    }

    static ImageView loadedImage(RecyclerView list, int position) {
        ImageView image = (ImageView) row(list, position);
        // Waits for the row's picture so that a later click acts on a loaded image.
        waitFor(() -> image.getDrawable() != null);
        return image;
    }

    @Test
    public void newPostSendsTextOrAChosenImageAndHeadsTheFeed() throws Exception {
        signedIn("me", "{}");
        DiscussNewPostActivity screen = start(DiscussNewPostActivity.class);
        View postButton = screen.findViewById(R.id.postButton);
        // An alpha of 0.2 is the post button's disabled look while there is neither text nor
        // image; 1 means it can post, as the later checks show.
        assertEquals(0.2f, postButton.getAlpha(), 0.01f);
        RecyclerView images = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Three rows, because StubBackend's socialImages returns three entries for each type.
        waitFor(() -> rows(images) == 3);
        click(screen, "Images 3");
        // The third tab reloads the adapter; waiting until item 0 is of type 3 keeps the test from
        // reading the previous tab's items.
        waitFor(() -> ((SocialImagesAdapter) images.getAdapter()).items[0].type == 3);
        // The URL is captured before the click so the stored post can be matched to the chosen
        // image.
        String chosen = ((SocialImagesAdapter) images.getAdapter()).items[1].media_url;
        loadedImage(images, 1).performClick();
        assertEquals(1f, postButton.getAlpha(), 0.01f);
        assertNotNull(((ImageView) screen.findViewById(R.id.media)).getDrawable());
        click(screen, "Remove image");
        assertEquals(0.2f, postButton.getAlpha(), 0.01f);
        // Removing the image clears its bitmap, but the view is expected to keep a BitmapDrawable,
        // so the cast holds.
        assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.media)).getDrawable()).getBitmap());

        click(screen, "Images");
        loadedImage(images, 1).performClick();
        click(screen, "Hide my username");
        assertEquals("Anonymous User", text(screen.findViewById(android.R.id.content), R.id.name));
        tap(screen, R.id.postButton);
        assertTrue(screen.isFinishing());
        DiscussItem first = feedItems(start(DiscussActivity.class))[1];
        assertEquals("Anonymous User", first.name);
        assertEquals(chosen, first.ImageURL);
        // Type 5 is what this image post is stored with, and the text-only post below gets type 4.
        assertEquals(5, first.type_id);

        DiscussNewPostActivity textPost = start(DiscussNewPostActivity.class);
        type(textPost, R.id.message, "Just words");
        assertEquals(1f, textPost.findViewById(R.id.postButton).getAlpha(), 0.01f);
        tap(textPost, R.id.postButton);
        first = feedItems(start(DiscussActivity.class))[1];
        assertEquals("me", first.name);
        assertEquals("Just words", first.post);
        assertEquals(4, first.type_id);
    }

    @Test
    public void commentsShowThePostTakeTextAndStickersAndLinkTheArticle() throws Exception {
        // The parent post belongs to another user, so the row under test is not the viewer's own.
        post(newUser("other", "{}"), "Parent post", 0);
        signedIn("me", "{}");
        DiscussActivity feed = feed(3);
        RecyclerView comments = comments(feed, 1, 1);
        DiscussCommentActivity screen = (DiscussCommentActivity) comments.getContext();
        assertEquals("Parent post", text(row(comments, 0), R.id.post));
        type(screen, R.id.message, "Nice one");
        click(screen, "Send");
        // The toast confirms the send before the screen returns to the feed.
        assertEquals("Message posted", ShadowToast.getTextOfLatestToast());
        feed = showFeed(next(screen, DiscussActivity.class), 3);
        // After the single comment, the comment count on the parent's row reads 1.
        assertEquals("1", text(row(list, 1), R.id.comments));

        RecyclerView thread = comments(feed, 1, 2);
        screen = (DiscussCommentActivity) thread.getContext();
        // Reopened, the thread shows the parent first and then the comment just sent.
        assertEquals("Nice one", text(row(thread, 1), R.id.post));
        click(screen, "Stickers");
        RecyclerView stickers = (RecyclerView) screen.findViewById(R.id.stickerRecyclerView);
        waitFor(() -> rows(stickers) == 3);
        // Read before the click so the sticker's URL can be compared with the comment that the
        // click posts.
        String sticker = screen.stickers[2].media_url;
        row(stickers, 2).performClick();
        // Choosing a sticker hides the picker and posts the sticker as a new comment, which
        // becomes the thread's third row.
        assertEquals(View.GONE, stickers.getVisibility());
        waitFor(() -> rows(thread) == 3);
        assertEquals(sticker, screen.DiscussItems[2].ImageURL);
        screen.onBackPressed();
        feed = showFeed(next(screen, DiscussActivity.class), 3);

        RecyclerView curated = comments(feed, 2, 1);
        DiscussCommentActivity article = (DiscussCommentActivity) curated.getContext();
        // The curated post (StubBackend seeds it with type 10 and an article link) heads its
        // thread with a view holder of its own.
        assertEquals(DiscussCommentCuratedViewHolder.class, curated.findViewHolderForAdapterPosition(0).getClass());
        click(article, "Read article");
        Intent page = shadowOf(article).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), page.getComponent().getClassName());
        // Read article opens the post's link_url in the in-app WebpageActivity rather than an
        // outside browser.
        assertEquals(backend.baseUrl + "articles/1", page.getStringExtra("URL"));
    }
}
