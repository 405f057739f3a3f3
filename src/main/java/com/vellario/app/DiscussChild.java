/*
 * Back press returns to the discuss feed through GoToDiscuss.
 */
package com.vellario.app;

public class DiscussChild extends Master {

    @Override
    public void onBackPressed() {
        GoToDiscuss(this);
    }

}
