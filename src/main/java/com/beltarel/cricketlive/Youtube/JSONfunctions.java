/*
 * A single static helper that reads a URL's body into a JSONObject; any failure is logged and ends
 * in an empty object.
 */
package com.beltarel.cricketlive.Youtube;

import android.util.Log;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches a URL and reads its body as JSON.
 */
public class JSONfunctions {

    /**
     * Returns the body at this URL as a JSONObject, or an empty one when the fetch or the parse
     * fails, so that the caller's JSONException path runs instead of a null.
     */
    public static JSONObject getJSONfromURL(String url) {
        try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token; an empty body makes next() throw, which also ends in the empty
            // object.
            return new JSONObject(body.useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("JSONfunctions", "Could not read JSON from " + url, e);
            return new JSONObject();
        }
    }
}
