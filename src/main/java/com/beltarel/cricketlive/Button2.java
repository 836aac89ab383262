/*
 * Plays the live stream whose URL is stored at the node "/1/URL" under the configured Firebase
 * base URL, in the VideoView of the shared main layout, above a banner ad. onCreate loads the
 * banner and then attaches a value listener to that node. Each value the listener reports either
 * sends the user to MainActivity, when the value is null or the read is cancelled, or shows a
 * blocking progress dialog and hands the parsed URI to the VideoView, whose prepared and error
 * callbacks close the dialog. The pDialog field links these callbacks, and onDestroy detaches the
 * listener.
 */
package com.beltarel.cricketlive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Button2 extends Activity {
    /**
     * Holds the dialog for the latest value. The prepared and error callbacks read this field when
     * they fire, so they close whichever dialog is current at that moment.
     */
    ProgressDialog pDialog;
    VideoView videoview;
    public String choice;
    public Firebase liveURL;
    /**
     * Kept so that onDestroy can pass this same instance to removeEventListener.
     */
    ValueEventListener liveListener;



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        AdView mAdView1 = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        mAdView1.loadAd(adRequest);


        videoview = findViewById(R.id.VideoView);

        // The index in the path selects this screen's stream: Button1, Button3 and Button4 read
        // "/0/URL", "/2/URL" and "/3/URL".
        liveURL = new Firebase(getString(R.string.firebase_url) + "/1/URL");


        // Stays registered after the first read, until onDestroy. Every change to the value shows
        // a new dialog in place of the last and sets the video URI again.
        liveListener = liveURL.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                choice = dataSnapshot.getValue(String.class);
                    // A missing node reads as null. MainActivity is started, but this screen is
                    // not finished, so it stays on the back stack with its listener still
                    // attached.
                    if (choice == null){
                        Toast.makeText(Button2.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Button2.this, MainActivity.class);
                        startActivity(intent);
                                         }else{
                          String   VideoURL = choice;


                    // The old dialog is closed before the field is overwritten; after that, no
                    // reference to it would be left to close it.
                    if (pDialog != null) pDialog.dismiss();
                    pDialog = new ProgressDialog(Button2.this);
                    pDialog.setTitle("Live Sports is on your Way");
                    pDialog.setMessage("Please Wait...");
                    pDialog.setIndeterminate(false);
                    // The user cannot cancel this dialog. Only onPrepared or onError dismisses it.
                    pDialog.setCancelable(false);
                    pDialog.show();

                    // An exception from building the controller or setting the URI is only logged.
                    // The listeners below are still installed.
                    try {
                        // Start the MediaController
                        MediaController mediacontroller = new MediaController(Button2.this);
                        mediacontroller.setAnchorView(videoview);
                        // Get the URL from String VideoURL
                        Uri video = Uri.parse(VideoURL);
                        videoview.setMediaController(mediacontroller);
                        videoview.setVideoURI(video);


                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }


                    videoview.requestFocus();
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts only once the stream is prepared, so the dialog
                            // covers the whole buffering wait.
                            pDialog.dismiss();
                            videoview.start();
                        }
                    });
                    // A stream that fails to prepare takes the dialog away as well; VideoView then tells
                    // the user.
                    videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            pDialog.dismiss();
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // A cancelled read is handled like an empty node, with the same toast and a jump
                // to MainActivity.
                Toast.makeText(Button2.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Button2.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Back never returns to the previous screen. It opens Live_1, and finish() leads to onDestroy,
     * which detaches the listener.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, Live_1.class);
        startActivity(intent);
        finish();

    }
    /**
     * Stops following the node once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveURL.removeEventListener(liveListener);
    }
}
