/*
 * Runs one request at construction: it starts GetData with the URL and parameters, waits on get()
 * for its string, and keeps that for getResult; an interruption or a failed task leaves the result
 * as "".
 */
package com.vellario.app;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;

public class APICallResult {

    GetData getData;
    String result;
    List<NameValuePair> nameValuePair;
    String URL;
    public APICallResult(String mURL, List<NameValuePair> nVP){

        URL = mURL;
        nameValuePair = nVP;
        getData = new GetData(URL,nameValuePair);
        result = "";

        try {
            result = (String) getData.execute("").get();
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }

    }


    public String getResult(){
        return result;
    }
}
