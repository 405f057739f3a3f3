/*
 * Plain holder pairing an avatar id with its media URL.
 */
package com.vellario.app;

public class Avatar {
    int id;
    String media_url;
    public Avatar(int newID, String newMediaURL){
        id = newID;
        media_url = newMediaURL;
    }
}
