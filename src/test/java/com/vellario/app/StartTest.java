package com.vellario.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsButtons() {
        NotLoggedInActivity a = Robolectric.buildActivity(NotLoggedInActivity.class).setup().get();
        System.out.println(a.getApplication().getClass());
    }
}
