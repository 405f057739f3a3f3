package com.batch.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Batch push SDK, which is not served here: a plain push service that registers
 * nothing and sends nothing. It only keeps the user identifier that the app saves.
 */
public final class Batch {
    public static void setConfig(Config config) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static final class Push {
        public static void setGCMSenderId(String gcmSenderId) {
        }
    }

    public static final class User {
        public static String identifier;

        public static Editor editor() {
            return new Editor();
        }

        public static Editor getEditor() {
            return editor();
        }

        /** Collects changes to the installation's user; save applies them. */
        public static final class Editor {
            private String newIdentifier;

            public Editor setIdentifier(String identifier) {
                newIdentifier = identifier;
                return this;
            }

            public void save() {
                User.identifier = newIdentifier;
            }
        }
    }
}
