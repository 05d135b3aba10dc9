/*
 * Scales layout sizes given against a 1080x1920 design to the real screen, using the static
 * helpWidth and helpHeight. Callers must set both before sizing any view, since a zero gives zero
 * sizes. setSize writes into the view's existing LayoutParams.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class VideoHelper {

    public static int helpWidth, helpHeight;

    /**
     * Example: on a 720-wide screen, 810 becomes 720*810/1080 = 540.
     */
    public static int widthHelper(int size) {
        return helpWidth * size / 1080;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int heightHelper(int size) {
        // Heights strictly between 1280 and 1920 use 1280 as the reference; 1280 or less, and 1920
        // or more, use 1920. Example: 1600*134/1280 = 167.
        if (helpHeight>1280 && helpHeight<1920) {
            return helpHeight * size / 1280;
        } else {
            return helpHeight * size / 1920;
        }
    }

    public static void setCenter(View view) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    public static void setSize(View view, int width, int height, boolean isHeight) {
        view.getLayoutParams().width = widthHelper(width);
        if (isHeight) {
            view.getLayoutParams().height = heightHelper(height);
        } else {
            view.getLayoutParams().height =widthHelper(height);
        }

    }


}
