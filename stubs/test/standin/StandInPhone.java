package standin;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for what a phone has and Robolectric lacks (stubs/): the media store, the media
 * scanner's answer, and video files with their duration and frame size. A stand-in video file
 * holds the line "stand-in video DURATION WIDTH HEIGHT".
 */
public class StandInPhone {
    private static final String HEADER = "stand-in video ";
    private static long copies;

    /**
     * Puts the media store in place; call before the app's first screen.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * Copies a video onto the phone, into a folder on external storage, and scans it. Each copy
     * is taken one second after the one before.
     */
    public static File copyVideo(String folder, String name, int durationMs, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File video = new File(dir, name);
        Files.write(video.toPath(), (HEADER + durationMs + " " + width + " " + height).getBytes(StandardCharsets.UTF_8));
        video.setLastModified(1_700_000_000_000L + ++copies * 1000);
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{video.getPath()}, null, null);
        return video;
    }

    /**
     * {duration, width, height} of a stand-in video file, or null for any other path.
     */
    public static int[] videoFacts(String path) {
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            if (!text.startsWith(HEADER)) {
                return null;
            }
            String[] numbers = text.substring(HEADER.length()).trim().split(" ");
            return new int[]{Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]), Integer.parseInt(numbers[2])};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Tells Robolectric's MediaPlayer and MediaMetadataRetriever about a video: its duration, and
     * a frame of its size at the start and at each whole second (RetrieverStandIn answers the
     * times between).
     */
    static void decoderKnows(String path, int[] facts) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(facts[0], 0));
        Bitmap frame = Bitmap.createBitmap(facts[1], facts[2], Bitmap.Config.RGB_565);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        for (long ms = 0; ms <= facts[0]; ms += 1000) {
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, frame);
        }
    }

    /**
     * What the phone does once VideoView's video is ready: its prepared listener runs.
     */
    public static MediaPlayer prepare(VideoView view) {
        MediaPlayer player = new MediaPlayer();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }
}
