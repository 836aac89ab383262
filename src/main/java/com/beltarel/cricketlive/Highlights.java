/*
 * Shows a list of videos from one YouTube playlist, once a network connection has been confirmed.
 * When an active connected network exists, it sets the list layout, loads a banner ad and runs a
 * background task. That task fetches the playlist items and turns each into a map of title,
 * thumbnail URL and video id, which ListViewAdapter3 then displays. Without a connection, a dialog
 * that cannot be cancelled offers three choices: enable WiFi, open the data roaming settings, or
 * exit. The first two restart this activity after 5 seconds so that the check runs again. The
 * fetched rows pass from the background thread to the UI thread through the arraylist field.
 */
package com.beltarel.cricketlive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.beltarel.cricketlive.Fragment.ListViewAdapter3;
import com.beltarel.cricketlive.Youtube.JSONfunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Highlights extends Activity {

    // Declare Variables
    ListView listview;
    ListViewAdapter3 adapter;
    /**
     * Only assigned on the connected path, which is the only path that runs DownloadJSON, the one
     * user of this field.
     */
    private ProgressBar spinner;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * These three strings are the keys of every row map. The adapter and any other reader must use
     * the same keys.
     */
    public static String VIDEO_ID = "videoId";
    public static String TITLE = "title";
    public static String imgURL = "url";
    EditText editsearch;
    private InterstitialAd interstitial;
    private long lastPressedTime;
   private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.isWifiEnabled();
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test has to
        // come before isConnected.
        if(nInfo != null && nInfo.isConnected()) {
            Toast.makeText(Highlights.this, "You are Connected to the Internet", Toast.LENGTH_LONG).show();



            // The layout is only set when online. The offline path shows the dialog alone.
            setContentView(R.layout.listview_main2);
            // Execute DownloadJSON AsyncTask
            spinner = findViewById(R.id.progressBar1);

            // execute() runs onPreExecute at once on this thread, and onPreExecute uses spinner,
            // so the lookup above must come first.
            new DownloadJSON().execute();

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            AdView mAdView1 = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            mAdView1.loadAd(adRequest);


        } else {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Your DATA Connection is Currently Unreachable")
                    .setMessage("Connect your WiFi or 2G/3G DATA Connection")
                    .setPositiveButton("WiFi ", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // After 5000 ms, a new instance of this activity starts and this
                                // one finishes, so onCreate checks the connection again. The toast
                                // below announces this same 5 second wait.
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        Intent mainIntent = new Intent(Highlights.this,Highlights.class);
                                        Highlights.this.startActivity(mainIntent);
                                        Highlights.this.finish();
                                    }
                                }, 5000);
                                wifiManager.setWifiEnabled(true);
                                Toast.makeText(Highlights.this, "WiFi Enabling in 5sec Please Wait", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }

                        }
                    })
                    .setNegativeButton("3G/2G ", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // This delay is posted before the settings screen opens, so the
                            // restart fires after 5 s whether or not the user changed anything.
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    Intent mainIntent = new Intent(Highlights.this,Highlights.class);
                                    Highlights.this.startActivity(mainIntent);
                                    Highlights.this.finish();
                                }
                            }, 5000);
                            // Opens the system's data roaming settings screen by its action
                            // string.
                            Intent settingsIntent = new Intent("android.settings.DATA_ROAMING_SETTINGS");

                            Toast.makeText(Highlights.this, "Your DATA Connection is NOW Connected", Toast.LENGTH_LONG).show();

                            startActivity(settingsIntent);
                        }
                    })
                    .setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Highlights.this, "To use this Application you have to Connected to the Internet", Toast.LENGTH_LONG).show();
                            // Closes this screen without opening any other.
                            finish();
                        }
                    })

                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onBackPressed(){
        // Back always leads to a new MainActivity and closes this list.
        Intent intent = new Intent(this, MainActivity.class);
        finish();
        startActivity(intent);

    }
    // DownloadJSON AsyncTask
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download starts, so the spinner is visible for its
            // whole duration.
            spinner.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Create an array
            arraylist = new ArrayList<HashMap<String, String>>();
            // Retrieve JSON Objects from the given URL address
            jsonobject = JSONfunctions
                    .getJSONfromURL(getString(R.string.youtube_url) + "/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PLue9zBV-3VOg0OKEAZ0lNBuqjOIDoHyxC&key=YOUR_YOUTUBE_API_KEY");

            // A JSONException on any item ends the loop. Rows added before the failing item are
            // kept, and only those are shown.
            try {
                // Locate the array name in JSON
                JSONArray jsonarray = jsonobject.getJSONArray("items");

                // Each item maps like this: snippet.title goes to "title",
                // snippet.thumbnails.high.url goes to "url", and snippet.resourceId.videoId goes
                // to "videoId". For example, an item with title "A", high url "u" and videoId "v"
                // becomes {title=A, url=u, videoId=v}. The request asks for at most 50 items.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // This overwrites the field that held the whole response. That is no longer
                    // needed, because the items array has already been taken from it.
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    JSONObject jsonObjSnippet = jsonobject.getJSONObject("snippet");
                    map.put(TITLE, jsonObjSnippet.getString("title"));
                    JSONObject jsonObjThumbnails = jsonObjSnippet.getJSONObject("thumbnails");
                    JSONObject jsonObjHigh = jsonObjThumbnails.getJSONObject("high");
                    map.put(imgURL, jsonObjHigh.getString("url"));
                    JSONObject jsonObjResourceId = jsonObjSnippet.getJSONObject("resourceId");
                    map.put(VIDEO_ID, jsonObjResourceId.getString("videoId"));
                    // Set the JSON Objects into the array
                    arraylist.add(map);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // The result travels through the arraylist field, not through this return value.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so it can touch the views and read
         * arraylist.
         */
        @Override
        protected void onPostExecute(Void args) {
            // Locate the listview in listview_main2.xml
            listview = findViewById(R.id.listview2);
            // Pass the results into ListViewAdapter3
            adapter = new ListViewAdapter3(Highlights.this, arraylist);
            // Set the adapter to the ListView
            listview.setAdapter(adapter);
            // The spinner is hidden even when the list came back empty.
            spinner.setVisibility(View.GONE);

        }

    }

}
