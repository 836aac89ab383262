/*
 * Plays the live stream whose URL is stored at "/3/URL" under the configured Firebase base URL,
 * under a banner ad. It has no interstitial. onCreate loads the banner and then attaches a value
 * listener to the node. A null value or a cancelled read sends the user to MainActivity. Any other
 * value opens a blocking progress dialog and becomes the VideoView's URI, and the VideoView's
 * prepared or error callback closes that dialog. onDestroy detaches the listener, and back leads
 * to Live_1.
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

public class Button4 extends Activity {
    /**
     * Replaced on every value, and read by the prepared and error callbacks when they fire, so
     * they close the current dialog.
     */
    ProgressDialog pDialog;
    VideoView videoview;
    public String choice;
    public Firebase liveURL;
    /**
     * Saved so that onDestroy can remove exactly this listener.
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

        // The "/3" segment selects this screen's stream; the sibling screens read "/0", "/1" and
        // "/2".
        liveURL = new Firebase(getString(R.string.firebase_url) + "/3/URL");


        // Stays attached after the first read until onDestroy, so every change to the value
        // repeats the dialog and URI setup.
        liveListener = liveURL.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                choice = dataSnapshot.getValue(String.class);
                // An empty node yields null. MainActivity is opened, but this screen is not
                // finished and keeps listening.
                if (choice == null){
                    Toast.makeText(Button4.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(Button4.this,MainActivity.class);
                    startActivity(intent);
                }else{
                String VideoURL = choice;


                // The earlier dialog is closed first; once the field is overwritten, it could no
                // longer be reached.
                if (pDialog != null) pDialog.dismiss();
                pDialog = new ProgressDialog(Button4.this);
                pDialog.setTitle("Live Sports is on your Way");
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                // The user cannot cancel this dialog. It closes only in onPrepared or onError.
                pDialog.setCancelable(false);
                pDialog.show();

                // Exceptions from the controller or URI setup are logged only, and the listeners
                // below are still installed.
                try {
// Start the MediaController        
                    MediaController mediacontroller = new MediaController(Button4.this);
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
                    public void onPrepared(MediaPlayer mp) {

                        // Starting only after preparation keeps the dialog up for the whole
                        // buffering wait.
                        pDialog.dismiss();
                        videoview.start();
                    }
                });
                // A stream that fails to prepare takes the dialog away as well; VideoView then tells
                // the user.
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        pDialog.dismiss();
                        return false;
                    }
                });
            }
            }


            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // A cancelled read is treated like an empty node.
                Toast.makeText(Button4.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Button4.this,MainActivity.class);
                startActivity(intent);

            }


        });
    }
    /**
     * Opens Live_1 and finishes this screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, Live_1.class);
        startActivity(intent);
        // finish() leads to onDestroy, which detaches the Firebase listener.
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
