/*
 * Exercises ScreenFullPage, the full-screen player, on a phone given three Movies videos (a, b, c
 * at 60, 30 and 90 seconds) and one Camera video z. play opens the Movies folder page, taps a row
 * and builds the player from the intent that tap started, so the player's list is that folder's.
 * The tests then drive its buttons and listeners and read the shadow VideoView's path and
 * position. The expectations assume rows in a, b, c order, since row 2 plays c.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import standin.PhoneRunner;
import standin.StandInPhone;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class PlayerTest {
    /**
     * Set fresh by every setup; the tests compare the player's paths against them.
     */
    File a, b, c;

    @Before
    public void phone() throws Exception {
        StandInPhone.install();
        a = StandInPhone.copyVideo("Movies", "a.mp4", 60000, 1280, 720);
        b = StandInPhone.copyVideo("Movies", "b.mp4", 30000, 720, 1280);
        c = StandInPhone.copyVideo("Movies", "c.mp4", 90000, 1280, 720);
        StandInPhone.copyVideo("Camera", "z.mp4", 10000, 1280, 720);
    }

    /**
     * Opens the Movies folder page as its folder tap does and taps row pos: the player it starts,
     * not made visible (its 1 ms progress loop would keep a windowed looper busy for ever).
     */
    static ScreenFullPage play(int pos) {
        // The folder is selected before the page is built, as the folder tap would do.
        AppFragFolder.strBuckets = "Movies";
        VideoInsidesPage page = Robolectric.buildActivity(VideoInsidesPage.class).setup().get();
        // Runs work the page posted, so the row holders exist before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = page.findViewById(R.id.insideVideosRecycler);
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return Robolectric.buildActivity(ScreenFullPage.class, shadowOf(page).getNextStartedActivity()).create().start().resume().get();
    }

    static void click(ScreenFullPage p, int id) {
        p.findViewById(id).performClick();
    }

    @Test
    public void playsNextPrevCompletionLockMuteSeek() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is set first, so mute can be checked to drop it to 0 and then restore exactly
        // 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ScreenFullPage p = play(2);
        VideoView view = p.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(view);
        assertEquals(c.getPath(), video.getVideoPath());
        // From c, the last row, next wraps to a, and prev from a wraps back to c.
        click(p, R.id.fsNext);
        assertEquals(a.getPath(), video.getVideoPath());
        click(p, R.id.fsPrev);
        assertEquals(c.getPath(), video.getVideoPath());
        // Completion without repeat advances like next, c to a. After repeatSong the same
        // completion keeps a.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(a.getPath(), video.getVideoPath());
        click(p, R.id.repeatSong);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(a.getPath(), video.getVideoPath());

        // Lock hides the control bar and a second tap shows it again.
        click(p, R.id.lockScr);
        assertEquals(View.GONE, p.findViewById(R.id.fsControls).getVisibility());
        click(p, R.id.lockScr);
        assertEquals(View.VISIBLE, p.findViewById(R.id.fsControls).getVisibility());

        click(p, R.id.fsMute);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(p, R.id.fsMute);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Once the view is prepared, the bar's max is a's 60000 ms, and a user change to 12000
        // seeks the video to 12000.
        StandInPhone.prepare(view);
        SeekBar bar = p.findViewById(R.id.fsSeekbar);
        assertEquals(60000, bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12000, true);
        assertEquals(12000, view.getCurrentPosition());
    }

    @Test
    public void backAfterAllVideosOpensThatVideosFolder() {
        // The player is built with no intent, so what back does comes from the stored preferences;
        // the test expects the Camera folder with its single video z.
        AppFragFolder.strBuckets = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("mWhereFrom", 1)
                .putInt("position", 3).putInt("value", 2).putString("album", "Camera").commit();
        ScreenFullPage p = Robolectric.buildActivity(ScreenFullPage.class).create().start().resume().get();
        p.onBackPressed();
        Robolectric.buildActivity(VideoInsidesPage.class, shadowOf(p).getNextStartedActivity()).setup();
        assertEquals(1, VideoInsidesPage.videoArrayList.size());
        assertEquals("z", VideoInsidesPage.videoArrayList.get(0).getName());
    }

    /** Row pos of the laid-out list. */
    static View row(RecyclerView list, int pos) {
        // Measuring and laying out at 300×600 makes the RecyclerView create holders for the
        // visible rows; without layout, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void screenshotSpeedAndPlaylist() throws Exception {
        File d = StandInPhone.copyVideo("Movies", "d.mp4", 20000, 1280, 720);
        // d gets a title with no duration; its playlist row, row 3, is checked below to read
        // 00:00.
        VideoBrowserTest.retitleWithoutDuration(d, "d");
        ScreenFullPage p = play(0);
        VideoView view = p.findViewById(R.id.videoView);
        view.seekTo(2345);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        click(p, R.id.iv_screenshot);
        File[] shots = new File(pictures, "Screenshots").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png"));
        // The first four bytes, read as one big-endian int, must match the start of the PNG
        // signature, so the file holds PNG data and not only the extension.
        assertEquals(0x89504e47, ByteBuffer.wrap(Files.readAllBytes(shots[0].toPath())).getInt());
        // After the reset, the second shot is expected to show the error toast and add no file.
        ShadowMediaMetadataRetriever.reset();
        click(p, R.id.iv_screenshot);
        assertEquals("There is an error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(pictures, "Screenshots").listFiles().length);

        final float[] speed = {0};
        // A MediaPlayer subclass passed to onPrepared records the speed the player sets, since the
        // shadow view has no real player to ask.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public void setPlaybackParams(PlaybackParams params) {
                speed[0] = params.getSpeed();
            }
        });
        click(p, R.id.iv_speed);
        SeekBar speedBar = ShadowDialog.getLatestDialog().findViewById(R.id.seek_speed);
        // The test expects progress 5 on the speed bar to set playback to 1.5×.
        shadowOf(speedBar).getOnSeekBarChangeListener().onProgressChanged(speedBar, 5, true);
        assertEquals(1.5f, speed[0], 0.001f);

        click(p, R.id.iv_playlist);
        RecyclerView list = p.findViewById(R.id.rv_playlist);
        assertEquals("00:00", ((TextView) row(list, 3).findViewById(R.id.txt_duration)).getText().toString());
        // Picking row 1 plays b from position 0, not from the earlier seek.
        row(list, 1).performClick();
        assertEquals(b.getPath(), shadowOf(view).getVideoPath());
        assertEquals(0, view.getCurrentPosition());
        // Removing a leaves b, c, d, so next from b plays c. Removing row 1, now c, leaves b and
        // d, so next from c plays d.
        row(list, 0).findViewById(R.id.iv_remove_play).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        click(p, R.id.fsNext);
        assertEquals(c.getPath(), shadowOf(view).getVideoPath());
        row(list, 1).findViewById(R.id.iv_remove_play).performClick();
        click(p, R.id.fsNext);
        assertEquals(d.getPath(), shadowOf(view).getVideoPath());

        // Each removal of row 0 shifts the next row up, emptying the list. Next, prev and
        // completion then run on an empty list without throwing, and back still opens the folder
        // page.
        row(list, 0).findViewById(R.id.iv_remove_play).performClick();
        row(list, 0).findViewById(R.id.iv_remove_play).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        click(p, R.id.fsNext);
        click(p, R.id.fsPrev);
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        p.onBackPressed();
        assertEquals(VideoInsidesPage.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}
