/*
 * Checks the popup player. From ScreenFullPage, the popup button finishes the player and starts
 * ServiceForWindows, which adds a window holding a TextureView and plays through a MediaPlayer.
 * Each setup copies three Movies videos and registers a create listener, so the player field holds
 * the most recently made MediaPlayer. Default shared preferences carry state between screens:
 * popupOn while the window is open, and comFrompop with popDuration on the way back to full
 * screen.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import standin.PhoneRunner;
import standin.StandInPhone;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.WindowPopup.ServiceForWindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class PopupPlayerTest {
    File a, b, c;
    MediaPlayer player;

    @Before
    public void phone() throws Exception {
        StandInPhone.install();
        a = StandInPhone.copyVideo("Movies", "a.mp4", 60000, 1280, 720);
        b = StandInPhone.copyVideo("Movies", "b.mp4", 30000, 720, 1280);
        c = StandInPhone.copyVideo("Movies", "c.mp4", 90000, 1280, 720);
        // The listener runs for every new MediaPlayer, so after next or prev the field holds the
        // latest one.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
    }

    /** Taps the player's popup button; the started service with its window, its surface ready. */
    static View popup(ScreenFullPage full) {
        full.findViewById(R.id.iv_popup).performClick();
        assertTrue(full.isFinishing());
        // Builds the service from the exact intent the player started, then delivers that start
        // command.
        ServiceForWindows s = Robolectric.buildService(ServiceForWindows.class, shadowOf(full).getNextStartedService()).create().startCommand(0, 1).get();
        View window = null;
        // Among the windows the service added, the popup is the one that contains the next button.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(s.getSystemService(WindowManager.class))).getViews()) {
            if (v.findViewById(R.id.iv_nextPop) != null) {
                window = v;
            }
        }
        TextureView video = window.findViewById(R.id.video_view);
        // Robolectric never makes the texture's surface ready on its own, so the listener is
        // called directly with a 100×100 surface, after which the test expects playback.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        return window;
    }

    @Test
    public void popupOfAVideoThatCannotBePlayedClosesWithAnError() {
        // Overlay drawing is allowed, so the popup path is taken.
        ShadowSettings.setCanDrawOverlays(true);
        // Setting c as the data source now throws IOException, so the popup cannot play c.
        ShadowMediaPlayer.addException(DataSource.toDataSource(c.getPath()), new IOException("damaged"));
        ShadowMediaMetadataRetriever.reset();
        popup(PlayerTest.play(2));
        assertEquals("Can't Play This File,Media File Is Corrupted", ShadowToast.getTextOfLatestToast());
        // The read defaults to true, so false must have been stored by the failed popup.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("popupOn", true));
    }

    @Test
    public void popupPlaysListWrapsReturnsAndCloses() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
        // Zeroed first, so the positive window size asserted below must come from the service.
        ServiceForWindows.intW = ServiceForWindows.intH = 0;
        View window = popup(PlayerTest.play(2));
        assertTrue(prefs.getBoolean("popupOn", false));
        assertTrue(window.getLayoutParams().width > 0 && window.getLayoutParams().height > 0);
        assertEquals(DataSource.toDataSource(c.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Next from c wraps to a and prev wraps back to c, as in the full player.
        window.findViewById(R.id.iv_nextPop).performClick();
        assertEquals(DataSource.toDataSource(a.getPath()), shadowOf(player).getDataSource());
        window.findViewById(R.id.iv_prevPop).performClick();
        assertEquals(DataSource.toDataSource(c.getPath()), shadowOf(player).getDataSource());

        // Position 4000 plus a 20 ms idle: popDuration is expected between 4000 and 4100, so it
        // comes from the player's position at the moment of return.
        shadowOf(player).setCurrentPosition(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        window.findViewById(R.id.iv_reback_full).performClick();
        assertTrue(prefs.getBoolean("comFrompop", false));
        int time = prefs.getInt("popDuration", 0);
        assertTrue(time >= 4000 && time < 4100);
        assertFalse(prefs.getBoolean("popupOn", true));
        // The service starts the full player through the application, so the intent is read from
        // the application's shadow.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScreenFullPage full = Robolectric.buildActivity(ScreenFullPage.class, back).create().start().resume().get();
        VideoView view = full.findViewById(R.id.videoView);
        assertEquals(c.getPath(), shadowOf(view).getVideoPath());
        // The reopened player seeks to the saved time before the test reads its position.
        assertEquals(time, view.getCurrentPosition());

        window = popup(full);
        assertTrue(prefs.getBoolean("popupOn", false));
        // Only an ACTION_DOWN at 0,0 is sent; the test expects that alone to close the popup and
        // clear popupOn.
        window.findViewById(R.id.remove_button).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(prefs.getBoolean("popupOn", true));
    }
}
