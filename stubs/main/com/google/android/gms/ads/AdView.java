package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's ad view (stubs/): it stays empty, and each load answers "no fill" on
 * the main thread.
 */
public class AdView extends FrameLayout {
    private final InterstitialAd request;

    public AdView(Context context) {
        super(context);
        request = new InterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        request.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        request.loadAd(adRequest);
    }
}
