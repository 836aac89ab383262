// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
// An interstitial that never loads, so show() shows nothing and its listener is never called.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
    }

    public boolean isLoaded() {
        // Always false here; the library returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
