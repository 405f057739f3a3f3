package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.StubBackend;

/**
 * Base of the tests: each test gets a fresh stub backend with the app pointed at it, and helpers
 * to follow the app from screen to screen.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    StubBackend backend;
    Context app;
    /** The list of the feed shown last. */
    RecyclerView list;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new StubBackend(app.getString(R.string.admin_token));
        System.setProperty("api.base.url", backend.baseUrl);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, with time passing, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Follows the intent the screen started last, which must open the given screen. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The shown view whose text is the given one. */
    static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, which must be shown. */
    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
    }

    static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    static void click(Activity screen, String text) {
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    static void click(Dialog dialog, String text) {
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** The row at the position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The feed screen, once it shows that many rows in list. */
    DiscussActivity feed(int rows) {
        return showFeed(start(DiscussActivity.class), rows);
    }

    DiscussActivity showFeed(DiscussActivity feed, int rows) {
        list = (RecyclerView) feed.findViewById(R.id.discussList);
        waitFor(() -> rows(list) == rows);
        return feed;
    }

    /** Opens the comments of the feed row, as its comment button does. */
    RecyclerView comments(DiscussActivity feed, int feedRow, int rows) {
        tap(row(list, feedRow), R.id.commentBtn);
        DiscussCommentActivity screen = next(feed, DiscussCommentActivity.class);
        RecyclerView comments = (RecyclerView) screen.findViewById(R.id.discussRecylerView);
        waitFor(() -> rows(comments) == rows);
        return comments;
    }

    /** Posts through the app's own API as the user with that token. */
    void post(String token, String message, int parent) {
        List<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("message", message));
        nvp.add(new BasicNameValuePair("type_id", "4"));
        nvp.add(new BasicNameValuePair("parent_post_id", String.valueOf(parent)));
        new API(nvp, token).addPost();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        return text(dialog().getWindow().getDecorView(), R.id.Title);
    }

    static String dialogMessage() {
        return text(dialog().getWindow().getDecorView(), R.id.Message);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("prefs", 0);
    }

    /** Signs a new user up through the app's own API; returns the user's token. */
    String newUser(String username, String dojos) throws Exception {
        List<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("username", username));
        nvp.add(new BasicNameValuePair("dojos", dojos));
        return new JSONObject(new API(nvp, app.getString(R.string.admin_token)).signup()).getString("token");
    }

    /** A new user whose token is stored, as after sign-up. */
    String signedIn(String username, String dojos) throws Exception {
        String token = newUser(username, dojos);
        prefs().edit().putString("user_token", token).commit();
        return token;
    }

    /** Gives the user an email and password through the app's own API. */
    void register(String token, String email, String password) {
        List<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("email", email));
        nvp.add(new BasicNameValuePair("password", password));
        new API(nvp, token).registerUser();
    }
}
