/*
 * Checks the application's start against the ad server used in tests. startApp reruns
 * Application.onCreate and polls until AdmobsMain.admInterstitialAd changes, taking that as the
 * sign the answer was applied, then drains the main looper. The first test blanks the ids and
 * stores night mode 1. It expects the server's ids, ads turned on, the media notification channel
 * made, and a later PageFolderVideo in night mode. The second test unlists the package and expects
 * the earlier values to stay.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.PhoneRunner;
import standin.StandInPhone;
import standin.adserver.AdServer;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.AdmobsMain;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.ApplicationIDs;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.GetAppsFile;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.StaticVarFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start reads the ad server's answer, restores night mode and makes the channel.
 */
@RunWith(PhoneRunner.class)
public class AppStartTest {

    /**
     * Starts the app again and waits until the ad server's answer has been read.
     */
    private static void startApp() throws InterruptedException {
        // Captured before the restart so the loop can tell a freshly made interstitial from the
        // previous run's object.
        InterstitialAd before = AdmobsMain.admInterstitialAd;
        RuntimeEnvironment.getApplication().onCreate();
        // At most 400 waits of 50 ms, about 20 seconds; if the object never changes, the loop
        // simply ends and the assertions decide.
        for (int i = 0; i < 400 && AdmobsMain.admInterstitialAd == before; i++) {
            Thread.sleep(50);
        }
        // Runs whatever the start posted to the main thread before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startReadsTheAdIdsRestoresNightModeAndMakesTheChannel() throws Exception {
        GetAppsFile app = (GetAppsFile) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the stored mode is in place before the start reads it;
        // mode 1 is what the night check at the end expects.
        app.getSharedPreferences("NightOwlDemo", Context.MODE_PRIVATE).edit().putInt("mode", 1).commit();
        // Blanked so the asserted values can only have come from this start's answer.
        ApplicationIDs.ad_banner1 = "";
        ApplicationIDs.ad_inter3 = "";
        ApplicationIDs.ad_appid = "";
        StaticVarFile.addDisp = false;
        startApp();

        assertEquals("video-banner-1", ApplicationIDs.ad_banner1);
        assertEquals("video-inter-3", ApplicationIDs.ad_inter3);
        assertEquals("video-app", ApplicationIDs.ad_appid);
        assertTrue(StaticVarFile.addDisp);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(GetAppsFile.idMediaChnl));

        // StandInPhone.install comes before the video page is built, as in the other page tests.
        StandInPhone.install();
        PageFolderVideo page = Robolectric.buildActivity(PageFolderVideo.class).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, page.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void anAnswerWithoutThisPackageLeavesTheIdsAsTheyWere() throws Exception {
        // A first start plus a one-second pause lets its answer land before the package is
        // unlisted, so a late answer from it cannot overwrite "kept".
        startApp();
        Thread.sleep(1000);
        AdServer.unlist(RuntimeEnvironment.getApplication().getPackageName());
        try {
            ApplicationIDs.ad_banner1 = "kept";
            StaticVarFile.addDisp = false;
            startApp();
            assertEquals("kept", ApplicationIDs.ad_banner1);
            assertFalse(StaticVarFile.addDisp);
        } finally {
            // finally restores the server's listing, so a failed assertion cannot carry the
            // unlisting into other tests.
            AdServer.reload();
        }
    }
}
