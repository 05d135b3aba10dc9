/*
 * Checks two numeric rules of ServiceForWindows: constrain clamps an int or float into a range,
 * and videoResize rescales a video size to fit the popup box.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.WindowPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import standin.PhoneRunner;

import static org.junit.Assert.assertEquals;

@RunWith(PhoneRunner.class)
public class PopupRulesTest {

    @Test
    public void constrain() {
        // Built directly rather than through Robolectric, since constrain is called with plain
        // numbers only.
        ServiceForWindows s = new ServiceForWindows();
        assertEquals(0, s.constrain(0, 100, -5));
        assertEquals(100, s.constrain(0, 100, 150));
        assertEquals(50, s.constrain(0, 100, 50));
        assertEquals(0.7f, s.constrain(0.7f, 1.1f, 0.5f), 0f);
        assertEquals(1.1f, s.constrain(0.7f, 1.1f, 1.5f), 0f);
        assertEquals(0.9f, s.constrain(0.7f, 1.1f, 0.9f), 0f);
    }

    /** At density 1 the box is 295 x 195; the popup's own input is 255 x 155. */
    static int[] resize(ServiceForWindows s, int w, int h, int screenHeight) {
        s.vWidth = w;
        s.vHeight = h;
        s.heightDisplay = screenHeight;
        s.videoResize();
        return new int[]{s.vWidth, s.vHeight};
    }

    @Test
    public void videoResizeFitsTheBox() {
        ServiceForWindows s = Robolectric.buildService(ServiceForWindows.class).get();
        // The pixel figures below hold only at density 1, so that is checked first.
        assertEquals(1f, s.getResources().getDisplayMetrics().density, 0f);
        // Width is the limit here: 155 × 295 / 255 = 179.3 gives 179. Below, height is the limit:
        // 300 × 195 / 290 = 201.7 gives 201, and 100 × 195 / 200 = 97.5 gives 97.
        assertEquals("[295, 179]", Arrays.toString(resize(s, 255, 155, 800)));
        assertEquals("[201, 195]", Arrays.toString(resize(s, 300, 290, 800)));
        assertEquals("[97, 195]", Arrays.toString(resize(s, 100, 200, 800)));
        // A 179-pixel screen height lowers the height to 129, while the width stays 295.
        assertEquals("[295, 129]", Arrays.toString(resize(s, 255, 155, 179)));
    }
}
