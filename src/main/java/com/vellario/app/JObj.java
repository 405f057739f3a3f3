/*
 * Wraps a JSONObject so that typed lookups never throw: a missing key or a value that can't be
 * converted gives 0, 0L, an empty string or false. getString also turns the literal text "null"
 * into an empty string, so callers always get a usable value.
 */
package com.vellario.app;

import org.json.JSONException;
import org.json.JSONObject;

public class JObj {

    JSONObject jObj;

    public JObj(JSONObject jObj){
        this.jObj=jObj;
    }

    public int getInt(String tag) {
        int returnInt=0;
        try {
            returnInt=jObj.getInt(tag);
        } catch (JSONException e) {}
        return returnInt;
    }

    /**
     * Returns a boxed Long, which is unboxed wherever a long is needed.
     */
    public Long getLong(String tag) {
        Long returnLong=0L;
        try {
            returnLong=jObj.getLong(tag);
        } catch (JSONException e) {}
        return returnLong;
    }

    public String getString(String tag) {
        String returnString="";
        try {
            returnString=jObj.getString(tag);
            if(returnString.equals("null")){
                returnString="";
            }
        } catch (JSONException e) {}
        return returnString;
    }

    public boolean getBoolean(String tag) {
        boolean returnBool=false;
        try {
            boolean e=jObj.getBoolean(tag);
            if(e) {
                returnBool = true;
            }
        } catch (JSONException e) {}
        return returnBool;
    }
}
