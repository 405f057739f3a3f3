/*
 * Callback with a single no-argument Finished notification.
 */
package com.vellario.app;

public interface APIInterface {

    void Finished();
}
