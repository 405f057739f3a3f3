package com.vellario.app;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * POSTs the pairs as a form to the URL in the background. The task's result is the response body,
 * or "" when the request fails.
 */
public class GetData extends MyAsyncTask {
    String URL;
    List<NameValuePair> nameValuePairs;

    public GetData(String URL, List<NameValuePair> nameValuePairs) {
        this.URL = URL;
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            HttpPost httpPost = new HttpPost(URL);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            return EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
