package standin;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the phone's media scanner (stubs/): indexes each path in the media store, dropping
 * the row of a file that is gone and adding a video file that is there, then calls the listener
 * with the row's content Uri (null when there is none), as the phone does.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{path});
            Uri uri = null;
            int[] facts = StandInPhone.videoFacts(path);
            if (facts != null) {
                File file = new File(path);
                File folder = file.getParentFile();
                String name = file.getName();
                ContentValues row = new ContentValues();
                row.put(MediaStore.Video.Media.DATA, path);
                row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                row.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
                row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase().hashCode()));
                row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
                row.put(MediaStore.Video.Media.DURATION, facts[0]);
                row.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
                StandInPhone.decoderKnows(path, facts);
            }
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
