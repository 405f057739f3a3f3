/*
 * Checks the app's entry points: the launcher activity the package declares, its two buttons and
 * its jump to the feed once a user is signed in, then a sweep that starts, pauses and resumes
 * every activity the manifest lists.
 */
package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void launcherOffersSignUpAndLogInOrOpensTheFeedWithAToken() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NotLoggedInActivity.class.getName(), launch.getComponent().getClassName());
        NotLoggedInActivity launcher = Robolectric.buildActivity(NotLoggedInActivity.class, launch).setup().get();
        click(launcher, "Get Started");
        next(launcher, GetStartedActivity.class);
        click(launcher, "Log In");
        next(launcher, SignInActivity.class);

        signedIn("ada", "{1}");
        next(start(NotLoggedInActivity.class), DiscussActivity.class);
    }

    @Test
    public void everyScreenInTheManifestStartsAndResumes() throws Exception {
        signedIn("ada", "{1}");
        start(DiscussActivity.class);
        // The sweep runs with a stored user, so screens that read one can load.
        waitFor(() -> prefs().getString("userProfile", "").contains("ada"));
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : screens) {
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            Robolectric.buildActivity(type).setup().pause().resume();
            // The sleep and one second of main-looper time let each screen's requests settle
            // before the next screen starts.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Fifteen is the number of declared activities the test expects, so adding or removing a
        // screen changes this count.
        assertEquals(15, screens.length);
    }
}
