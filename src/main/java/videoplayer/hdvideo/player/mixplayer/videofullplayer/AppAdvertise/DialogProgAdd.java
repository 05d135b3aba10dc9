/*
 * Builds a title-less dialog that cannot be cancelled and whose only content is one image turning
 * endlessly about its own centre.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins the given drawable while an interstitial is on its way.
 */
public class DialogProgAdd extends Dialog {

    public DialogProgAdd(Context context, int drawableId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, so whoever shows it must also dismiss it.
        setCancelable(false);
        ImageView spinner = new ImageView(context);
        spinner.setImageResource(drawableId);
        setContentView(spinner);
        // Pivot 0.5f relative to self on both axes puts the pivot at the image's centre, so it
        // spins in place instead of swinging round a corner.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        // Infinite repeats with a linear interpolator give a steady one-turn-per-second spin with
        // no slowdown at each 360° wrap.
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(spin);
    }
}
