/*
 * Puts a newly made banner view into the caller's container and ties the ad's outcome to two of
 * the caller's views. Both public entry points pass their arguments straight to loadAdView. The
 * two differ only in the container type they accept, since loadAdView takes any ViewGroup. The
 * shimmer and adArea references are captured by the listener, so they must stay the views on
 * screen until the load answers.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdMobAdvert {

    public static void adaptiveAdBanerMob(Context context, RelativeLayout container, String adUnitId,
                                          ShimmerFrameLayout shimmer, RelativeLayout adArea) {
        loadAdView(context, container, adUnitId, shimmer, adArea);
    }

    public static void Admobnative(Context context, FrameLayout container, String adUnitId,
                                   ShimmerFrameLayout shimmer, RelativeLayout adArea) {
        loadAdView(context, container, adUnitId, shimmer, adArea);
    }

    /**
     * A loaded ad replaces the shimmer; a failed one hides the whole ad area.
     */
    private static void loadAdView(Context context, ViewGroup container, String adUnitId,
                                   final ShimmerFrameLayout shimmer, final RelativeLayout adArea) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        // Emptying the container first means calling again for the same screen replaces the
        // earlier banner instead of stacking a second one beside it.
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmer.stopShimmerAnimation();
                shimmer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hiding adArea rather than only the shimmer takes the placeholder and the empty
                // banner slot off the screen together.
                adArea.setVisibility(View.GONE);
            }
        });
        // The listener is attached before the request goes out, so its callbacks are in place for
        // whichever outcome comes back.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
