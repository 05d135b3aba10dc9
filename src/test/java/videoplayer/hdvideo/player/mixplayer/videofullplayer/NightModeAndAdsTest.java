/*
 * Checks the night-mode toggle in PageFolderVideo's drawer, and the page with ads on. Each test
 * first installs StandInPhone and copies one Movies video. The mode is read from the
 * configuration's night bits and from the resource the toggle image was created from. The flip
 * test expects the mode saved as 1 or 0 under "mode" in NightOwlDemo and the page restarted, its
 * new instance built from the intent the old one started.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.PhoneRunner;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;
import standin.StandInPhone;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.StaticVarFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Night mode from the drawer, and ads through the ad stand-in (no ad ever fills).
 */
@RunWith(PhoneRunner.class)
public class NightModeAndAdsTest {

    @Before
    public void phone() throws Exception {
        StandInPhone.install();
        StandInPhone.copyVideo("Movies", "alpha.mp4", 60000, 1280, 720);
    }

    private static int nightOf(Context screen) {
        // Masks uiMode down to its night bits, giving UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO
        // whatever other mode bits are set.
        return screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    private static int iconOf(PageFolderVideo page) {
        // Compares resource ids rather than drawables, since the shadow remembers which id a
        // drawable was loaded from.
        return shadowOf(((ImageView) page.findViewById(R.id.more_apps_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerToggleFlipsTheModeSavesItSwapsTheIconAndRestartsInTheOtherLook() {
        PageFolderVideo day = Robolectric.buildActivity(PageFolderVideo.class).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightOf(day));
        assertEquals(R.drawable.night_mode, iconOf(day));

        day.findViewById(R.id.more_apps_image).performClick();
        // Finishing, together with a started intent, shows the page restarts itself into the other
        // mode.
        assertTrue(day.isFinishing());
        assertEquals(R.drawable.day_mode, iconOf(day));
        // The read defaults to 0, so getting 1 shows the toggle stored it.
        assertEquals(1, day.getSharedPreferences("NightOwlDemo", Context.MODE_PRIVATE).getInt("mode", 0));
        PageFolderVideo night = Robolectric.buildActivity(PageFolderVideo.class, shadowOf(day).getNextStartedActivity()).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightOf(night));
        assertEquals(R.drawable.day_mode, iconOf(night));
        // The test expects this pageBackground color under night resources, which shows night
        // values are loaded and not only the flag.
        assertEquals(0xFF121212, night.getResources().getColor(R.color.pageBackground, night.getTheme()));

        night.findViewById(R.id.more_apps_image).performClick();
        PageFolderVideo dayAgain = Robolectric.buildActivity(PageFolderVideo.class, shadowOf(night).getNextStartedActivity()).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightOf(dayAgain));
        assertEquals(R.drawable.night_mode, iconOf(dayAgain));
        // The read defaults to 1, so 0 can only come from a stored value.
        assertEquals(0, dayAgain.getSharedPreferences("NightOwlDemo", Context.MODE_PRIVATE).getInt("mode", 1));
    }

    @Test
    public void aScreenMadeInTheOtherModeIsBroughtUpToDateOnResume() {
        // strBuckets selects the folder VideoInsidesPage lists, so it is set before that page is
        // built.
        AppFragFolder.strBuckets = "Movies";
        VideoInsidesPage folder = Robolectric.buildActivity(VideoInsidesPage.class).setup().get();
        PageFolderVideo page = Robolectric.buildActivity(PageFolderVideo.class).setup().get();
        page.findViewById(R.id.more_apps_image).performClick();
        // folder was built in day mode before the flip; onResume must bring it to night, checked
        // after the looper runs what onResume posted.
        folder.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightOf(folder));
    }

    @Test
    public void withAdsOnTheBannerAreaHidesAndTheDrawerGateOpensItsPageAtOnce() {
        // Set before the page is built, so the page sees ads as on.
        StaticVarFile.addDisp = true;
        PageFolderVideo page = Robolectric.buildActivity(PageFolderVideo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the banner area hidden once the looper has run, as happens when no ad
        // fills.
        assertEquals(View.GONE, page.findViewById(R.id.rel3).getVisibility());

        page.findViewById(R.id.share_app_image).performClick();
        // With ads on, the share image's gate goes to page 1 of the container at once.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.container)).getCurrentItem());
    }
}
