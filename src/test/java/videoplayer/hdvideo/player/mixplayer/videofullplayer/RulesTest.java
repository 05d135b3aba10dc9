/*
 * Checks VideoHelper's size scaling at set screen sizes, and the duration labels drawn for the
 * same two videos by the folder page, the player's playlist and the player's own time label.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.PhoneRunner;
import standin.StandInPhone;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;

import static org.junit.Assert.assertEquals;

@RunWith(PhoneRunner.class)
public class RulesTest {

    @Test
    public void scalingThresholds() {
        VideoHelper.helpWidth = 720;
        assertEquals(540, VideoHelper.widthHelper(810));
        VideoHelper.helpHeight = 1600;
        // The expected values equal 134 × 1600 / 1280 = 167.5 and, below, 134 × 1280 / 1920 =
        // 89.3, each cut to a whole pixel; at 1920 the value comes back unchanged.
        assertEquals(167, VideoHelper.heightHelper(134));
        VideoHelper.helpHeight = 1280;
        assertEquals(89, VideoHelper.heightHelper(134));
        VideoHelper.helpHeight = 1920;
        assertEquals(134, VideoHelper.heightHelper(134));
    }

    /**
     * Lays the list out at an exact 300 × 600 so its rows get view holders; without that pass
     * findViewHolderForAdapterPosition returns null and the next call throws.
     */
    static String duration(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_duration)).getText().toString();
    }

    @Test
    public void durationLabels() throws Exception {
        StandInPhone.install();
        // 3725000 ms is 1 h 2 min 5 s and 125000 ms is 2 min 5 s, the durations behind the labels
        // checked below.
        StandInPhone.copyVideo("Movies", "long.mp4", 3725000, 1280, 720);
        StandInPhone.copyVideo("Movies", "short.mp4", 125000, 1280, 720);
        AppFragFolder.strBuckets = "Movies";
        RecyclerView rows = Robolectric.buildActivity(VideoInsidesPage.class).setup().get().findViewById(R.id.insideVideosRecycler);
        assertEquals("01:02:05", duration(rows, 0));
        assertEquals("02:05", duration(rows, 1));

        ScreenFullPage p = PlayerTest.play(1);
        p.findViewById(R.id.iv_playlist).performClick();
        RecyclerView playlist = p.findViewById(R.id.rv_playlist);
        assertEquals("01:02:05", duration(playlist, 0));
        assertEquals("02:05", duration(playlist, 1));
        // This label keeps no leading zero and never rolls minutes into hours: 3723000 ms is 62
        // min 3 s, shown as "62:03".
        assertEquals("2:05", p.labelCreateForTime(125000));
        assertEquals("62:03", p.labelCreateForTime(3723000));
    }
}
