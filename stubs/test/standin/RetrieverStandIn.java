package standin;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stand-in for the phone's frame decoder behind MediaMetadataRetriever (stubs/): a time within the
 * video gets the frame the stand-in phone holds at the whole second before it, as a phone answers
 * every time with a nearby frame.
 */
@Implements(MediaMetadataRetriever.class)
public class RetrieverStandIn extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return super.getFrameAtTime(timeUs < 0 ? timeUs : timeUs / 1_000_000 * 1_000_000, option);
    }
}
