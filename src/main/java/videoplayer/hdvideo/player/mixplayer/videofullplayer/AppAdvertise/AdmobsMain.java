/*
 * Holds one process-wide interstitial ad. Constructing an instance builds it with the fetched
 * ad_inter1 unit id, and loads it only when StaticVarFile.addDisp is true.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobsMain {

    public static InterstitialAd admInterstitialAd;
    public Context adContext;

    public AdmobsMain(Context con) {
        adContext = con;
        createAd();
    }

    /**
     * Needs createAd to have run first, because the static field stays null until then.
     */
    public static void requestNewInterstitial() {
        admInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void createAd() {
        admInterstitialAd = new InterstitialAd(adContext);
        admInterstitialAd.setAdUnitId(ApplicationIDs.ad_inter1);
        if(StaticVarFile.addDisp) {
            requestNewInterstitial();
        }
    }

}
