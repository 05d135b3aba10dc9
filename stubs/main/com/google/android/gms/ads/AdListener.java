package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (stubs/): the ad stand-ins call these on the main thread.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
