package standin;

import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Stand-in for the phone's video decoder behind VideoView (stubs/): a video set by path gets the
 * duration of that file on the stand-in phone and starts at position 0.
 */
@Implements(VideoView.class)
public class VideoViewStandIn extends ShadowVideoView {

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        int[] facts = StandInPhone.videoFacts(path);
        setDuration(facts == null ? -1 : facts[0]);
        seekTo(0);
    }
}
