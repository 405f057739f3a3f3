/*
 * Callback given the text of a GET response.
 */
package com.vellario.app;

public interface GetListener {
    void onGet(String item);
}
