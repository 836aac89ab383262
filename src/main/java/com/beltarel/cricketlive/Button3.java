/*
 * Plays the live stream whose URL is stored at "/2/URL" under the configured Firebase base URL. It
 * also shows a banner and an interstitial ad. onCreate loads the banner, creates the interstitial,
 * wires its close callback and starts loading it, then attaches a value listener to the node. For
 * each value, the listener either returns the user to MainActivity, when the value is null or the
 * read is cancelled, or shows a blocking dialog and sets the VideoView's URI; the VideoView's
 * prepared and error callbacks close that dialog. Back shows the interstitial, requests the next
 * one and leaves for Live_1. onDestroy detaches the listener.
 */
package com.beltarel.cricketlive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class Button3 extends Activity {
    ProgressDialog pDialog;
    VideoView videoview;
    public String choice;
    public Firebase liveURL;
    ValueEventListener liveListener;
    /**
     * The activity itself, held in a field so that the anonymous ad code can build the
     * interstitial from it.
     */
    final Context context = this;
    /**
     * Created and first loaded in onCreate, then reloaded after each show in onBackPressed, so
     * onBackPressed relies on onCreate having set it.
     */
    private PublisherInterstitialAd mPublisherInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        AdView mAdView1 = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        mAdView1.loadAd(adRequest);
        this.mPublisherInterstitialAd = new PublisherInterstitialAd(this.context);
        this.mPublisherInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // Closing the interstitial routes back through onBackPressed, unless back, which shows the
        // ad, has already opened Live_1 and finished this screen.
        this.mPublisherInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                if (!Button3.this.isFinishing()) Button3.this.onBackPressed();
            }
        });
        // The first load starts here, so an ad can be ready by the time the user presses back.
        requestNewInterstitial();

        videoview = findViewById(R.id.VideoView);

        // The "/2" segment picks this screen's stream among the sibling screens that read "/0",
        // "/1" and "/3".
        liveURL = new Firebase(getString(R.string.firebase_url) + "/2/URL");


        // The listener is removed only in onDestroy, so each change to the node runs onDataChange
        // again. Each run creates another dialog in place of the last and resets the video URI.
        liveListener = liveURL.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                choice = dataSnapshot.getValue(String.class);

                // An absent node gives null. MainActivity opens while this activity stays alive,
                // with its listener still attached.
                if (choice == null){
                    Toast.makeText(Button3.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(Button3.this,MainActivity.class);
                    startActivity(intent);
                }else{
                 String VideoURL = choice;


                // Closing the previous dialog before replacing the field keeps a reference to
                // every dialog that is still shown.
                if (pDialog != null) pDialog.dismiss();
                pDialog = new ProgressDialog(Button3.this);
                pDialog.setTitle("Live Sports is on your Way");
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                // The dialog cannot be cancelled, and it is dismissed only once the stream is
                // prepared or fails.
                pDialog.setCancelable(false);
                pDialog.show();

                // Any failure while building the controller or setting the URI is logged and
                // swallowed. The listeners below are still set.
                try {
// Start the MediaController        
                    MediaController mediacontroller = new MediaController(Button3.this);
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

                        // The stream is started only after it is prepared, so the dialog spans the
                        // buffering time.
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
                // A cancelled read gets the same message and route back to MainActivity as an
                // empty node.
                Toast.makeText(Button3.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Button3.this,MainActivity.class);
                startActivity(intent);

            }


        });
    }
    /**
     * Live_1 is started before the ad is shown. finish() then marks this screen as finishing,
     * which is the state that onAdClosed tests.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, Live_1.class);
        startActivity(intent);
        mPublisherInterstitialAd.isLoaded();
        mPublisherInterstitialAd.show();
        // A new load is requested after each show, so a later instance of this call has another ad
        // to display.
        requestNewInterstitial();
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

    /**
     * Builds a fresh request on every call. It runs once at startup and once after each show.
     */
    private void requestNewInterstitial()
    {
        this.mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().addTestDevice("").build());
    }

}
