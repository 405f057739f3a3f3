/*
 * Runs as one Robolectric test so the app starts the way the launcher would start it, then reports
 * what the first screen shows. The api.base.url property is set before the activity is built, so
 * any request made while the activity starts already sees the stub's address. The text dump comes
 * before the picture step, and graphics failures in that step are reported instead of failing the
 * run. The backend is stopped last.
 */
package com.vellario.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubbackend.StubBackend;

/**
 * Starts the app under its host, Robolectric: the stub backend on a free loopback port with the app
 * pointed at it, then the manifest's launcher activity in the manifest's KarateApp (not the tests'
 * TestKarateApp). It prints each visible text of the screen and saves a picture of it as
 * target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = KarateApp.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Hands the stub the admin token from the app's own strings, the same value the tests'
        // newUser signs users up with.
        StubBackend backend = new StubBackend(app.getString(R.string.admin_token));
        System.setProperty("api.base.url", backend.baseUrl);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name from the manifest's launch intent, so this keeps
        // working if the launcher activity changes; a package with no launcher activity gives a
        // null intent and fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached before they are printed and drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + " against the stub backend at " + backend.baseUrl);
        View root = activity.getWindow().getDecorView();
        print(root);
        try {
            // Uses the decor view's own width and height; a zero size makes createBitmap throw,
            // and the RuntimeException branch below catches that.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start-screen.png");
        } catch (RuntimeException | LinkageError e) {
            // LinkageError covers native graphics libraries that cannot be loaded; in either case
            // the test goes on to stop the backend.
            System.out.println("No picture: native graphics are not available here (" + e + ")");
        }
        backend.stop();
    }

    /**
     * Walks the tree depth first. Because isShown is false under any hidden ancestor, a view that
     * is not shown is skipped together with all of its children. Empty texts are left out.
     */
    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
