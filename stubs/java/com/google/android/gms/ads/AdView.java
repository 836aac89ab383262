// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
// A banner that shows nothing: it takes no room and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 0 by 0 here; the library's banner takes up its ad size.
        setMeasuredDimension(0, 0);
    }
}
