/*
 * Starts the app: it registers the Android context with the Firebase client, shows the main
 * layout, and starts either Live_1 or Highlights from its click handlers.
 */
package com.beltarel.cricketlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.firebase.client.Firebase;

/**
 * The launcher. It gives the Firebase client its context before any live screen makes a
 * reference, and opens the live list or the highlights.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs ahead of setContentView, and every channel screen is reached through this launcher,
        // so the context is set before any Firebase reference is made.
        Firebase.setAndroidContext(this);
        setContentView(R.layout.activity_main);
    }

    public void openLive(View view) {
        startActivity(new Intent(this, Live_1.class));
    }

    public void openHighlights(View view) {
        startActivity(new Intent(this, Highlights.class));
    }
}
