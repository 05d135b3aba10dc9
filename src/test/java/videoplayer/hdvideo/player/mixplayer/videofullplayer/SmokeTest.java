package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.PhoneRunner;
import standin.StandInPhone;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.MainHomeScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(PhoneRunner.class)
public class SmokeTest {
    @Before
    public void phone() throws Exception {
        StandInPhone.install();
        StandInPhone.copyVideo("Movies", "alpha.mp4", 60000, 1280, 720);
        StandInPhone.copyVideo("Camera", "beta.mp4", 30000, 720, 1280);
    }

    @Test
    public void homeToFolders() {
        MainHomeScreen home = Robolectric.buildActivity(MainHomeScreen.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.videos).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PageFolderVideo page = Robolectric.buildActivity(PageFolderVideo.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folders = page.findViewById(R.id.folderRecycler);
        assertEquals(2, folders.getAdapter().getItemCount());
    }
}
