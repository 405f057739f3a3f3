package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Answers analytics kit, which is not served here. It sends nothing and keeps
 * every logged event, so a run can see which events a screen sent. The kit last constructed (by
 * Fabric.with at start-up) is the instance.
 */
public class Answers {
    private static Answers instance = new Answers();
    public final List<CustomEvent> events = new ArrayList<>();

    public Answers() {
        instance = this;
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }
}
