/*
 * Holds the full name of the app's C2D_MESSAGE permission as a constant.
 */
package com.vellario.app;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.vellario.app.permission.C2D_MESSAGE";
    }
}
