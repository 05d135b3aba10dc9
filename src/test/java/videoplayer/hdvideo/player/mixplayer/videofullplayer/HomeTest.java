/*
 * Drives the home screen, the privacy page and the exit screen under Robolectric against the test
 * ad server. Before each test, policyApps is cleared and the home activity is built. The setup
 * then polls until getAppLocal's answer sets the policy address, so the app list and address are
 * filled before any test body runs. Screens reached from home are built from the intents home
 * recorded as started.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PhoneRunner;
import standin.adserver.AdServer;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.AppTermPolicy;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.ApplicationIDs;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.EndingLast;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.MainHomeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, the privacy page and the exit screen.
 */
@RunWith(PhoneRunner.class)
public class HomeTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MainHomeScreen home;

    @Before
    public void openHome() throws InterruptedException {
        ApplicationIDs.policyApps = null;
        home = Robolectric.buildActivity(MainHomeScreen.class).setup().get();
        // At most 400 waits of 50 ms. The null reset above is what makes this wait meaningful,
        // since a value left over from an earlier test would end it at once.
        for (int i = 0; i < 400 && ApplicationIDs.policyApps == null; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosAsksForStorageThenOpensTheBrowserOrToastsWhenRefused() {
        home.findViewById(R.id.videos).performClick();
        // With the permissions missing, Robolectric records the permission request as a started
        // activity with the request-permissions action, which shows the click asked instead of
        // opening the browser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Two denials fold to false, so the toast appears and no activity starts.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("permission"));

        // Granting in the shadow application is what lets the later click pass the
        // checkSelfPermission loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With both granted, the callback opens PageFolderVideo, and the click after it now goes
        // straight there.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(PageFolderVideo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.videos).performClick();
        assertEquals(PageFolderVideo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageLoadsThePolicyAddressFromTheServer() {
        home.findViewById(R.id.privacy).performClick();
        // The privacy page is built from the exact intent home started.
        AppTermPolicy policy = Robolectric.buildActivity(AppTermPolicy.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = policy.findViewById(R.id.webview);
        // The address comes from the server's answer, which here names a page on the local test
        // server.
        assertTrue(ApplicationIDs.policyApps.startsWith("http://127.0.0.1:"));
        assertEquals(ApplicationIDs.policyApps, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void exitScreenShowsTheServersAppsCountsATapAndAsksBeforeLeaving() throws InterruptedException {
        home.onBackPressed();
        EndingLast exit = Robolectric.buildActivity(EndingLast.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = exit.findViewById(R.id.recycle_view_exit);
        // Three rows, with Notes first, is what the test expects from the server's app list for
        // this package.
        assertEquals(3, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("Notes", ((TextView) first.findViewById(R.id.app_name)).getText().toString());

        // Read before the click, since the counter is shared server state that earlier runs may
        // already have raised.
        int taps = AdServer.taps("com.example.notes");
        first.performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", store.getDataString());
        // The count request is asynchronous, so the test polls for up to about 20 seconds. The
        // store intent, by contrast, is recorded by the click itself.
        for (int i = 0; i < 400 && AdServer.taps("com.example.notes") == taps; i++) {
            Thread.sleep(50);
        }
        assertEquals(taps + 1, AdServer.taps("com.example.notes"));

        // No returns to MainHomeScreen; yes shows a dialog whose rate button opens this app's own
        // store page.
        exit.findViewById(R.id.btn_no).performClick();
        assertEquals(MainHomeScreen.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        exit.findViewById(R.id.btn_yes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_click).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());
    }
}
