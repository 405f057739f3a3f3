/*
 * Callback that receives one string result; API implements it to store that result.
 */
package com.vellario.app;

public interface AsyncResponse {
    void processFinish(String output);
}
