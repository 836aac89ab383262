/*
 * Shows the live_1 layout and, from its four click handlers, starts Button1 to Button4 with plain
 * explicit intents that carry no extras.
 */
package com.beltarel.cricketlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The live list: each of its four buttons opens one live screen.
 */
public class Live_1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_1);
    }

    /**
     * The View parameter gives these methods the signature of a layout onClick handler; it is
     * never read.
     */
    public void openButton1(View view) {
        startActivity(new Intent(this, Button1.class));
    }

    public void openButton2(View view) {
        startActivity(new Intent(this, Button2.class));
    }

    public void openButton3(View view) {
        startActivity(new Intent(this, Button3.class));
    }

    public void openButton4(View view) {
        startActivity(new Intent(this, Button4.class));
    }
}
