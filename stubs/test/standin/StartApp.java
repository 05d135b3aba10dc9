package standin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app on the stand-in phone. Copies sample videos in two folders
 * onto the phone, launches the launcher activity with the app's own Application, and writes a
 * screenshot of each screen to target/ with its texts; then taps Videos as a user who grants the
 * storage permission would.
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Native graphics looks its java.nio classes up once, on the first thread that needs them;
        // the process aborts when that lookup fails on a thread that decodes the browser's
        // thumbnails, as it sometimes does. One buffer copy here makes it happen on this thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        StandInPhone.install();
        StandInPhone.copyVideo("Movies", "Holiday.mp4", 125000, 1280, 720);
        StandInPhone.copyVideo("Movies", "Concert.mp4", 3725000, 1920, 1080);
        StandInPhone.copyVideo("Camera", "Clip.mp4", 30000, 720, 1280);

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        Thread.sleep(1000);
        show(home, "target/start-home.png");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(home.getResources().getIdentifier("videos", "id", pkg)).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity videos = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        show(videos, "target/start-videos.png");
    }

    private static void show(Activity screen, String png) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (screenshot " + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
