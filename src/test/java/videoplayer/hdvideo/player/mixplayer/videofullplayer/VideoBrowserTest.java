/*
 * Drives the video browser the way a user does, from the home screen to the folder list, a
 * folder's page and the player, using taps and the intents Robolectric records for started
 * screens. Before each test three videos are indexed in two folders. The tests check list order
 * and labels, the preferences written when a video is played, the row menu's play, details, share,
 * rename and delete, and where JoinVideo2 puts its ad rows. The main looper is idled after each
 * step, so posted work runs before anything is read.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import standin.PhoneRunner;
import standin.StandInPhone;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.MainHomeScreen;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters.JoinVideo2;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class VideoBrowserTest {
    /**
     * Kept so tests can check these files' paths and whether they still exist; the Camera video is
     * not kept.
     */
    File alpha, gamma;

    @Before
    public void phone() throws Exception {
        StandInPhone.install();
        StandInPhone.copyVideo("Camera", "beta.mp4", 30000, 720, 1280);
        // Movies is filled after Camera, and the folder test expects Movies as the first folder.
        // Within Movies, gamma is copied before alpha, yet the folder page lists Alpha first.
        gamma = StandInPhone.copyVideo("Movies", "gamma.mp4", 125000, 1280, 720);
        alpha = StandInPhone.copyVideo("Movies", "alpha.mp4", 3725000, 1280, 720);
    }

    /**
     * Permissions are granted after the home screen is set up but before the videos tap, and the
     * next line expects that tap to have started the browser. The browser is then built from that
     * recorded intent.
     */
    static PageFolderVideo browser() {
        MainHomeScreen home = Robolectric.buildActivity(MainHomeScreen.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.videos).performClick();
        PageFolderVideo page = Robolectric.buildActivity(PageFolderVideo.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Scrolling and then idling lets the list lay the row out; for a position that was never laid
     * out, findViewHolderForAdapterPosition returns null.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static VideoInsidesPage movies() {
        PageFolderVideo page = browser();
        row(page.findViewById(R.id.folderRecycler), 0).performClick();
        VideoInsidesPage inside = Robolectric.buildActivity(VideoInsidesPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return inside;
    }

    /**
     * The row's more icon opens a popup window; its content view is taken from Robolectric's
     * record of the latest popup, and the chosen item is tapped there.
     */
    static void menu(View row, int item) {
        row.findViewById(R.id.ic_more_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The default preferences, where the app records what was last played: videoPath, album,
     * position and mWhereFrom.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The media store row of a file, as the scanner hands it out. */
    static Uri rowOf(File video) {
        // Looks the row up by its _data path; if no row matches, moveToFirst fails and getLong
        // throws.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{video.getPath()}, null);
        c.moveToFirst();
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
    }

    /** A media store row whose title is not its file name and whose duration is unknown. */
    static void retitleWithoutDuration(File video, String title) {
        // The update matches the row by _data; a null duration is what later makes the details
        // dialog show "00:00".
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.TITLE, title);
        row.putNull(MediaStore.Video.Media.DURATION);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row, "_data=?", new String[]{video.getPath()});
    }

    /**
     * Each call takes the next recorded start, so it has to follow the share tap directly. The
     * chooser wraps the share intent, and the Uri is read from that inner intent.
     */
    static Uri shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Takes the next recorded started screen off the queue, so each screen start can be checked
     * once.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void browserTabsDrawerRecentAndBack() {
        PageFolderVideo page = browser();
        ViewPager pager = page.findViewById(R.id.container);
        // Each tab's control moves the pager: videolayout to page 1, folderlayout to page 0, and
        // in this screen the share and rate images switch pages too.
        page.findViewById(R.id.videolayout).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.folderlayout).performClick();
        assertEquals(0, pager.getCurrentItem());
        page.findViewById(R.id.share_app_image).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.rate_app_image).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Nothing has been played yet, so the recent button only shows a toast.
        page.findViewById(R.id.fab).performClick();
        assertEquals("No Recent Played Video", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.videolayout).performClick();
        // With three videos and no ad row, position 2 is Gamma, the last by name.
        View third = row(page.findViewById(R.id.videosRecycler), 2);
        assertEquals("Gamma", text(third, R.id.txt_song_name));
        third.performClick();
        assertEquals(ScreenFullPage.class.getName(), started(page));
        page.findViewById(R.id.fab).performClick();
        // Once a video has been played, the recent button starts the player again at the saved
        // position, 2 here.
        Intent recent = shadowOf(page).getNextStartedActivity();
        assertEquals(2, recent.getIntExtra("position", -1));
        assertEquals(ScreenFullPage.class.getName(), recent.getComponent().getClassName());
        assertEquals(gamma.getPath(), prefs().getString("videoPath", null));

        // The first back press only returns from the videos tab to the folders tab; the second
        // starts the home screen.
        page.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        page.onBackPressed();
        assertEquals(MainHomeScreen.class.getName(), started(page));
    }

    @Test
    public void foldersNewestFirstTapOpensThatFolder() {
        PageFolderVideo page = browser();
        RecyclerView folders = page.findViewById(R.id.folderRecycler);
        assertEquals("Movies", text(row(folders, 0), R.id.albumic));
        assertEquals("Camera", text(row(folders, 1), R.id.albumic));
        // A folder tap puts its name in the static AppFragFolder.strBuckets before starting the
        // folder page.
        row(folders, 1).performClick();
        assertEquals("Camera", AppFragFolder.strBuckets);
        assertEquals(VideoInsidesPage.class.getName(), started(page));
        row(folders, 0).performClick();
        assertEquals("Movies", AppFragFolder.strBuckets);
        VideoInsidesPage inside = Robolectric.buildActivity(VideoInsidesPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Movies holds alpha and gamma, so its page lists two rows.
        assertEquals(2, ((RecyclerView) inside.findViewById(R.id.insideVideosRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void folderPageListsByNameAndTapPlaysThatVideo() {
        VideoInsidesPage inside = movies();
        RecyclerView list = inside.findViewById(R.id.insideVideosRecycler);
        assertEquals("Alpha", text(row(list, 0), R.id.txt_song_name));
        // 3725000 ms is 1 h 2 min 5 s, drawn as hours, minutes and seconds; the 125000 ms video
        // below shows only minutes and seconds.
        assertEquals("01:02:05", text(row(list, 0), R.id.txt_duration));
        assertEquals("Gamma", text(row(list, 1), R.id.txt_song_name));
        assertEquals("02:05", text(row(list, 1), R.id.txt_duration));
        inside.findViewById(R.id.back).performClick();
        assertEquals(PageFolderVideo.class.getName(), started(inside));
        // A tap plays the video and closes this page, storing the path, the album and the position
        // 1. mWhereFrom is 2 here and 1 from the all-videos tab.
        row(list, 1).performClick();
        assertEquals(ScreenFullPage.class.getName(), started(inside));
        assertTrue(inside.isFinishing());
        assertEquals(gamma.getPath(), prefs().getString("videoPath", null));
        assertEquals("Movies", prefs().getString("album", null));
        assertEquals(1, prefs().getInt("position", -1));
        assertEquals(2, prefs().getInt("mWhereFrom", -1));
    }

    @Test
    public void folderMenuDetailsShareRenameDelete() {
        // The retitle only matters for the second row, whose details later show "00:00".
        retitleWithoutDuration(gamma, "Summer trip");
        VideoInsidesPage inside = movies();
        RecyclerView list = inside.findViewById(R.id.insideVideosRecycler);
        menu(row(list, 0), R.id.details);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("alpha", text(details.getWindow().getDecorView(), R.id.detail_name));
        assertEquals("01:02:05", text(details.getWindow().getDecorView(), R.id.detail_duration));
        // The location is the parent folder with a trailing slash, and the name drops the
        // extension.
        assertEquals(alpha.getParent() + "/", text(details.getWindow().getDecorView(), R.id.detail_location));
        assertEquals("mp4", text(details.getWindow().getDecorView(), R.id.detail_formate));

        menu(row(list, 0), R.id.share);
        assertEquals(rowOf(alpha), shared(inside));

        menu(row(list, 0), R.id.rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.input);
        // An empty name is refused: the dialog stays open and the file keeps its name.
        input.setText("");
        rename.findViewById(R.id.ok).performClick();
        assertEquals("You can not set Empty name..!", input.getError().toString());
        assertTrue(rename.isShowing() && alpha.exists());
        input.setText("zeta");
        rename.findViewById(R.id.ok).performClick();
        File zeta = new File(alpha.getParent(), "zeta.mp4");
        // The file becomes zeta.mp4 and the dialog closes; the renamed row stays at position 0,
        // now labelled "Zeta".
        assertTrue(!alpha.exists() && zeta.exists() && !rename.isShowing());
        assertEquals("Zeta", text(row(list, 0), R.id.txt_song_name));

        menu(row(list, 1), R.id.details);
        details = ShadowDialog.getLatestDialog();
        assertEquals(gamma.getParent() + "/", text(details.getWindow().getDecorView(), R.id.detail_location));
        assertEquals("00:00", text(details.getWindow().getDecorView(), R.id.detail_duration));
        menu(row(list, 1), R.id.rename);
        rename = ShadowDialog.getLatestDialog();
        input = rename.findViewById(R.id.input);
        // zeta.mp4 already exists, so this rename is refused and both files are left as they were.
        input.setText("zeta");
        rename.findViewById(R.id.ok).performClick();
        assertEquals("Can not rename this file..!", input.getError().toString());
        assertTrue(rename.isShowing() && gamma.exists() && zeta.exists());
        input.setText("delta");
        rename.findViewById(R.id.ok).performClick();
        File delta = new File(gamma.getParent(), "delta.mp4");
        assertTrue(!gamma.exists() && delta.exists());

        menu(row(list, 1), R.id.delete);
        // Confirming the delete removes the file and its row, leaving one video.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(delta.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void allVideosAdRowAndTapAndMenuPastItActOnThatVideo() throws Exception {
        // Three one-second clips bring the list to six videos, enough for an ad row to appear
        // before the sixth.
        for (String name : new String[]{"d1", "d2", "d3"}) {
            StandInPhone.copyVideo("Clips", name + ".mp4", 1000, 640, 360);
        }
        retitleWithoutDuration(gamma, "Summer trip");
        PageFolderVideo page = browser();
        page.findViewById(R.id.videolayout).performClick();
        RecyclerView list = page.findViewById(R.id.videosRecycler);
        // Six videos plus one ad row at position 5 make seven rows, so gamma's row, shown by its
        // new title, sits at position 6.
        assertEquals(7, list.getAdapter().getItemCount());
        assertNotNull(row(list, 5).findViewById(R.id.add_banner));
        assertEquals("Summer trip", text(row(list, 6), R.id.txt_song_name));
        row(list, 6).performClick();
        assertEquals(ScreenFullPage.class.getName(), started(page));
        // The saved position is the video's own index, 5: row 6 minus the one ad row before it.
        assertEquals(5, prefs().getInt("position", -1));
        assertEquals(1, prefs().getInt("mWhereFrom", -1));

        menu(row(list, 6), R.id.play);
        assertEquals(ScreenFullPage.class.getName(), started(page));
        assertEquals(gamma.getPath(), prefs().getString("videoPath", null));
        menu(row(list, 6), R.id.details);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Summer trip", text(details, R.id.detail_name));
        assertEquals(gamma.getParent() + "/", text(details, R.id.detail_location));
        assertEquals("00:00", text(details, R.id.detail_duration));
        menu(row(list, 6), R.id.share);
        assertEquals(rowOf(gamma), shared(page));
        File moved = new File(gamma.getParent(), "moved.mp4");
        // Moving the file away on disk makes the next rename fail even though the list still shows
        // the video.
        assertTrue(gamma.renameTo(moved));
        menu(row(list, 6), R.id.rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.input);
        input.setText("zz");
        rename.findViewById(R.id.ok).performClick();
        assertEquals("Can not rename this file..!", input.getError().toString());
        // The failed rename leaves the row's title as it was.
        assertEquals("Summer trip", text(row(list, 6), R.id.txt_song_name));
        assertTrue(moved.renameTo(gamma));
        // The dialog is still open with "zz" typed, so tapping OK again retries once the file is
        // back.
        rename.findViewById(R.id.ok).performClick();
        File zz = new File(gamma.getParent(), "zz.mp4");
        assertTrue(!gamma.exists() && zz.exists());
        menu(row(list, 6), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(zz.exists());
        // With five videos left there is no sixth, so the ad row is gone and the count is 5; row 4
        // is now the last video, D3.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("D3", text(row(list, 4), R.id.txt_song_name));
    }

    @Test
    public void adRowBeforeTheSixthTenthFourteenthVideoAndEveryVideoHasItsRow() {
        // Every size from 0 to 20 videos is checked, including the sizes with no ad row at all.
        for (int n = 0; n <= 20; n++) {
            ArrayList<VideoAppModel> videos = new ArrayList<>();
            StringBuilder want = new StringBuilder();
            for (int i = 0; i < n; i++) {
                videos.add(new VideoAppModel());
                // An ad row goes before video index 5, 9, 13 and 17, that is every fourth video
                // from the sixth on. With n = 10 the expected text is "0 1 2 3 4 ad 5 6 7 8 ad 9
                // ".
                want.append(i >= 5 && (i - 5) % 4 == 0 ? "ad " : "").append(i).append(' ');
            }
            JoinVideo2 adapter = new JoinVideo2(RuntimeEnvironment.getApplication(), videos);
            StringBuilder rows = new StringBuilder();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                // View type 2 marks an ad row; any other row is mapped back to its video index by
                // getRealPosition. Matching the whole text also checks getItemCount, and that no
                // ad row follows the last video.
                rows.append(adapter.getItemViewType(p) == 2 ? "ad" : String.valueOf(JoinVideo2.getRealPosition(p))).append(' ');
            }
            assertEquals(want.toString(), rows.toString());
        }
    }
}
