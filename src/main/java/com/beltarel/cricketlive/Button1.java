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

/**
 * Plays the live stream whose URL is stored under node 0 in Firebase. It also shows a banner and
 * keeps an interstitial ready for when the user leaves.
 */
public class Button1 extends Activity {
    ProgressDialog pDialog;
    VideoView videoview;
    public String choice;
    public Firebase liveURL;
    ValueEventListener liveListener;
    final Context context = this;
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
        // Closing the interstitial goes back through onBackPressed, unless back, which shows the
        // ad, has already opened Live_1 and finished this screen.
        this.mPublisherInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                if (!Button1.this.isFinishing()) Button1.this.onBackPressed();
            }
        });
        // Loaded here so an ad can already be in place by the first back press.
        requestNewInterstitial();

        videoview = findViewById(R.id.VideoView);

        liveURL = new Firebase(getString(R.string.firebase_url) + "/0/URL");
       // This listener stays registered until onDestroy. onDataChange runs on the first read and
       // again on every later change of the value, and each run builds a new dialog in place of the
       // last and sets the video URI again.
       liveListener = liveURL.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                choice = dataSnapshot.getValue(String.class);
            // The value is null when the node holds no data. In that case the user is sent to
            // MainActivity.
            if (choice == null){
                Toast.makeText(Button1.this, "There is No Live Available, Please Try again Later", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Button1.this,MainActivity.class);
                startActivity(intent);
                }else {
               String VideoURL = choice;


                if (pDialog != null) pDialog.dismiss();
                pDialog = new ProgressDialog(Button1.this);
                pDialog.setTitle("Live Sports is on your Way");
                pDialog.setMessage("Please Wait...");
                pDialog.setIndeterminate(false);
                // The dialog cannot be cancelled by the user. It is dismissed in onPrepared or
                // onError below.
                pDialog.setCancelable(false);
                pDialog.show();

                try {
// Start the MediaController        
                    MediaController mediacontroller = new MediaController(Button1.this);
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

                // Playback starts only once the stream has been prepared, and that is also where
                // the waiting dialog goes away.
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {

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

            }


        });
}

    /**
     * Opens Live_1, shows the interstitial, requests the next one and then finishes this screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, Live_1.class);
        startActivity(intent);
        mPublisherInterstitialAd.isLoaded();
        mPublisherInterstitialAd.show();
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
     * Builds a new request each time, so every call loads a fresh interstitial.
     */
    private void requestNewInterstitial()
    {
        this.mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().addTestDevice("").build());
    }
}
