/*
 * Wraps calls to a remote service: the constructor takes a shared parameter list, appends the
 * token to it and reads the base URL. Each endpoint method joins that base with a path and hands
 * the URL and parameters to APICallResult, which makes the request and blocks until it returns.
 * Methods returning a String pass back the response body, while the void ones still make the
 * request but ignore its result. getGet builds a GET query string from the same list and runs the
 * request itself on the calling thread.
 */
package com.vellario.app;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class API implements AsyncResponse {

    List<NameValuePair> nvp;
    String token;
    Preferences prefs;
    String user_token;
    String admin_token;

    String BaseURL = "";

/**
 * The caller's list is changed in place: the token pair is appended to it, so every later request
 * from this object, and from any other holder of that list, sends it. The base URL comes from the
 * api.base.url system property, or the default given here, and must end in a slash because paths
 * are appended without one.
 */
public API(List<NameValuePair> newNvp, String newToken){
    nvp = newNvp;
    token = newToken;

    nvp.add(new BasicNameValuePair("token",newToken));

    BaseURL = System.getProperty("api.base.url", "https://api.company.example/");

}
    /**
     * Blocks the calling thread until APICallResult has the response; returns "" if that request
     * was interrupted or its task failed.
     */
    public String loginUser(){
        String URL = BaseURL + "login";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
        return apiCallResult.getResult();
    }

    public String passwordReset(){
        String URL = BaseURL + "password/reset";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
        return apiCallResult.getResult();
    }

    public String passwordUpdate(){
        String URL = BaseURL + "password/update";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
        return apiCallResult.getResult();
    }

    /**
     * Like the other void endpoints below, the request runs inside the APICallResult constructor
     * and its response is not read.
     */
    public void addUserNotificationFilters() {
        String URL = BaseURL + "notificationsfilters";
        APICallResult apiCallResult = new APICallResult(URL,nvp);

    }
    public void flagPost() {
        String URL = BaseURL + "post/flag";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
    }

    public void addPost() {
        String URL = BaseURL + "post";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
    }

    public void deletePost() {
        String URL = BaseURL + "post/delete";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
    }

    public void addReact() {
        String URL = BaseURL + "reactions";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
    }

    public void removeReact() {
        String URL = BaseURL + "reactions/delete";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
    }

    public String registerUser(){
        String URL = BaseURL + "register";
        APICallResult apiCallResult = new APICallResult(URL,nvp);


        return apiCallResult.getResult();
    }

    public String updateUser(){
        String URL = BaseURL + "user/update";
        APICallResult apiCallResult = new APICallResult(URL,nvp);

        return apiCallResult.getResult();
    }

    public String signup(){
        String URL = BaseURL + "signup";
        APICallResult apiCallResult = new APICallResult(URL,nvp);
        return apiCallResult.getResult();
    }


    /**
     * Holds the last string passed to processFinish.
     */
    String finalResult;

    @Override
    public void processFinish(String output){
        finalResult = output;
    }

    public String getGet(String URL)  {

        // An admin token is added only when one has been set; the constructor already sent token.
        if (admin_token != null) {
            nvp.add(new BasicNameValuePair("token",admin_token));
        }
        // With nvp holding user=a b and token=t, format gives user=a+b&token=t, so the request
        // goes to URL?user=a+b&token=t.
        String paramsString = URLEncodedUtils.format(nvp, "UTF-8");
        String mURL = URL + "?" + paramsString;
        HttpGet httpGet = new HttpGet(mURL);
        // execute blocks until the server answers, so the caller waits for the whole exchange.
        HttpClient httpClient = new DefaultHttpClient();


            HttpResponse response = null;
            try {
                response = httpClient.execute(httpGet);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed request returns at once, before any body is read.
                return "";
            }
        // Stays "" if the request or reading the response body throws.
        String responseAsString = "";
        try {
            responseAsString = EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The body is logged under the Response tag before it is returned.
        Log.d("Response",responseAsString);
        return responseAsString;
    }
}
