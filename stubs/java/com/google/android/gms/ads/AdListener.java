// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
// No stand-in ad ever closes, so onAdClosed is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
