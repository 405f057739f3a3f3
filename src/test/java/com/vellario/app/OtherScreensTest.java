/*
 * Robolectric tests for the about, no-internet, notification and image-loading paths. Each starts
 * a screen through the shared AppTest helpers and reads the outcome from Robolectric shadows: the
 * next started activity, the posted notifications, the connectivity state or an ImageView's
 * drawable. assertOpensFeed is shared by the notification test to check both the notification body
 * and its first action. The image test depends on its step order: the download finishes before the
 * cache is queried, and the backend is stopped only after the first lookup.
 */
package com.vellario.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import org.junit.Test;

public class OtherScreensTest extends AppTest {
    static void assertOpensFeed(android.app.PendingIntent pendingIntent) {
        // Reads the intent Robolectric saved inside the PendingIntent, so only its target class is
        // compared, not its flags or extras.
        assertEquals(DiscussActivity.class.getName(), shadowOf(pendingIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheTermsAndPrivacyPagesAndEmailsWhenAnAppCan() {
        AboutActivity about = start(AboutActivity.class);
        click(about, "Terms & Conditions");
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://terms.company.example", page.getStringExtra("URL"));
        click(about, "Privacy Policy");
        assertEquals("http://privacy.company.example", shadowOf(about).getNextStartedActivity().getStringExtra("URL"));

        click(about, "Email Us");
        // No installed activity can take the mail intent yet, so the click must start nothing
        // rather than fail.
        assertNull(shadowOf(about).getNextStartedActivity());
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        // Android only matches an implicit start against filters that carry CATEGORY_DEFAULT, so
        // without it the second click would still start nothing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        click(about, "Email Us");
        Intent email = shadowOf(about).getNextStartedActivity();
        assertArrayEquals(new String[] {"support@company.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void withoutANetworkAScreenOpensNoInternetWhoseBackOpensTheFeed() throws Exception {
        signedIn("me", "{}");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the Robolectric shadow reports being offline; it is set
        // before the screen starts so the screen sees it on launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationsActivity screen = start(NotificationsActivity.class);
        NoInternetActivity noInternet = next(screen, NoInternetActivity.class);
        // On the no-internet screen the ProfileButton id is the control that leads back to the
        // feed.
        tap(noInternet, R.id.ProfileButton);
        next(noInternet, DiscussActivity.class);
    }

    @Test
    public void notifyUserPostsANotificationThatOpensTheFeed() {
        NotLoggedInActivity screen = start(NotLoggedInActivity.class);
        screen.NotifyUser("New reply", "Someone answered you");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric starts each test with no notifications, so the first one is the notification
        // NotifyUser just posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New reply", shadowOf(notification).getContentTitle());
        assertOpensFeed(notification.contentIntent);
        // The first action button must lead to the feed as well as a tap on the notification body.
        assertOpensFeed(notification.actions[0].actionIntent);
    }

    @Test
    public void imagesComeFromTheUrlOnceAndTheBeltStandsInForNone() throws Exception {
        String url = backend.baseUrl + "images/avatar-1.png";
        ImageView view = new ImageView(app);
        new DownloadImageTask(view).execute(url);
        // The drawable arrives asynchronously, so the test polls for it instead of reading it
        // straight after execute.
        waitFor(() -> view.getDrawable() != null);
        // 64 is the side of the placeholder PNG that StubBackend draws, so the bitmap shows the
        // bytes came from the URL.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        BitmapCache cache = new BitmapCache(app);
        Bitmap first = cache.getBitmapFromMemCache(url);
        assertNotNull(first);
        // Once the backend is down, the cache must return the very same Bitmap instance, so the
        // second lookup cannot have gone to the network.
        backend.stop();
        assertSame(first, cache.getBitmapFromMemCache(url));
        // An empty URL still yields a bitmap rather than null.
        assertNotNull(cache.getBitmapFromMemCache(""));
        // The curated article screen must still start with the backend stopped.
        start(CuratedArticleActivity.class);
    }
}
