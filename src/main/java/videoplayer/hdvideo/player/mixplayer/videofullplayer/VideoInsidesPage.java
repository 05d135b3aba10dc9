/*
 * Lists the videos of one media folder and lets the user play, share, rename, delete or inspect
 * each one. The folder is chosen by the album name in AppFragFolder.strBuckets. onCreate fills the
 * static videoArrayList through retrieveVideos, then hands that same list to a JoinVideo adapter,
 * so later edits to the list followed by a notify call update the rows. Play clicks either restart
 * the ServiceForWindows popup or open ScreenFullPage, and record the album, path, position and
 * source in default shared preferences through defSetsMethod and intDefSets. Rename and delete
 * change the file on disk, rescan it with MediaScannerConnection and then patch the list in place.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asha.nightowllib.NightOwl;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.AdMobAdvert;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.ApplicationIDs;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.StaticVarFile;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters.JoinVideo;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.WindowPopup.ServiceForWindows;

public class VideoInsidesPage extends AppCompatActivity {
    JoinVideo insideAdapter;
    /**
     * Public and static, so other classes can reach the rows; it is replaced with a new empty list
     * on each onCreate, and every position passed to the click callbacks below indexes into it.
     */
    public static ArrayList<VideoAppModel> videoArrayList;
    RecyclerView.LayoutManager outManager;
    RecyclerView recView;
    /**
     * Holds this activity; it is set at the start of onCreate.
     */
    Activity insideActs;
    LinearLayout linearLayout;
    ShimmerFrameLayout frmShimLout;
    RelativeLayout relShim,relativeLayout1;

    /**
     * Writes a string into the private "pref" file, which is separate from the default shared
     * preferences used by the static helpers below; commit writes synchronously before returning.
     */
    private void SavePreferences(String key, String value){
        SharedPreferences sharedPreferences = getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Reads from the same "pref" file, returning "0" when the key was never saved.
     */
    private String getPreferences(String key){
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    @Override
    public void onBackPressed() {
        // super is not called. Each back press, including the back button below, starts a new
        // PageFolderVideo and closes this page.
        startActivity(new Intent(VideoInsidesPage.this, PageFolderVideo.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // One NightOwl hook runs before super.onCreate, the other once the layout has been set.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        insideActs = this;
        VideoHelper.setFullScreen(this);
        // Stores the display width and height in pixels in VideoHelper's static fields.
        VideoHelper.helpWidth = getResources().getDisplayMetrics().widthPixels;
        VideoHelper.helpHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.video_insides_page);
        NightOwl.owlAfterCreate(this);
        linearLayout = findViewById(R.id.liii1);
        relShim = findViewById(R.id.rel3);
        frmShimLout = findViewById(R.id.native_ad_container1);
        // The shimmer on the ad placeholder starts right away, before any ad is requested.
        frmShimLout.startShimmerAnimation();
       relativeLayout1 = findViewById(R.id.fbook_rel);
        relativeLayout1.setGravity(RelativeLayout.CENTER_IN_PARENT);

        // The VALUE_BANNER flag flips on every creation. When it is true, the banner row is shown
        // and the flag is set false; otherwise the row is hidden and the flag is set true, so the
        // banner area appears on alternate visits. An ad is requested only when
        // StaticVarFile.addDisp is also true.
        if (ApplicationIDs.getPrefValue(this, ApplicationIDs.VALUE_BANNER)) {
            linearLayout.setVisibility(View.VISIBLE);
            if (StaticVarFile.addDisp){
                AdMobAdvert.adaptiveAdBanerMob(this, relativeLayout1, ApplicationIDs.ad_banner1, frmShimLout, relShim);
            }

            ApplicationIDs.setPrefValue(this, ApplicationIDs.VALUE_BANNER, false);
        } else {
            linearLayout.setVisibility(View.GONE);
            ApplicationIDs.setPrefValue(this, ApplicationIDs.VALUE_BANNER, true);
        }

        // The on-screen back button takes the same path as the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recView = findViewById(R.id.insideVideosRecycler);
        outManager = new LinearLayoutManager(getApplicationContext());
        recView.setLayoutManager(outManager);
        // The list must exist before retrieveVideos, which only appends to it, and the adapter is
        // built after the query so it starts with the full set of rows.
        videoArrayList = new ArrayList<>();

            // AppFragFolder.strBuckets is used as the bucket name to match, and it is saved again
            // as "album" whenever a video is played.
            retrieveVideos(AppFragFolder.strBuckets);

        insideAdapter = new JoinVideo(VideoInsidesPage.this, videoArrayList);
        recView.setAdapter(insideAdapter);
        // Every callback below receives an adapter position and reads videoArrayList at that
        // index.
        insideAdapter.setOnItemClickListener(new JoinVideo.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = preferences.edit();
                // comFrompop is reset to false before either playback path starts.
                editor.putBoolean("comFrompop", false);
                editor.commit();
                // When popupOn is set, the service is stopped and then started, so a running
                // instance is stopped before a new start command is sent. Otherwise this page
                // closes and ScreenFullPage opens.
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("popupOn", false)) {
                    stopService(new Intent(VideoInsidesPage.this, ServiceForWindows.class));
                    startService(new Intent(VideoInsidesPage.this, ServiceForWindows.class));
                } else {
                    finish();
                    startActivity(new Intent(VideoInsidesPage.this, ScreenFullPage.class));
                }

                // These writes follow the start requests in the same callback. "value" and
                // "mWhereFrom" both get 2, and PageFolderVideo.intVidPlay is set to 2 before it is
                // saved.
                defSetsMethod("album", AppFragFolder.strBuckets, getApplicationContext());
                defSetsMethod("videoPath", videoArrayList.get(pos).getPath(), VideoInsidesPage.this);
                PageFolderVideo.intVidPlay = 2;
                intDefSets("value", PageFolderVideo.intVidPlay, getApplicationContext());
                intDefSets("position", pos, getApplicationContext());
                intDefSets("mWhereFrom", 2, getApplicationContext());
            }

            // Repeats onItemClick step for step, so the menu's play entry and a row tap save the
            // same preferences and start the same screen; a change to one has to be made in the
            // other as well.
            @Override
            public void onMorePlayClick(int position) {
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = preferences.edit();
                editor.putBoolean("comFrompop", false);
                editor.commit();
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("popupOn", false)) {
                    stopService(new Intent(VideoInsidesPage.this, ServiceForWindows.class));
                    startService(new Intent(VideoInsidesPage.this, ServiceForWindows.class));
                } else {
                    finish();
                    startActivity(new Intent(VideoInsidesPage.this, ScreenFullPage.class));
                }

                defSetsMethod("album", AppFragFolder.strBuckets, getApplicationContext());
                defSetsMethod("videoPath", videoArrayList.get(position).getPath(), VideoInsidesPage.this);
                PageFolderVideo.intVidPlay = 2;
                intDefSets("value", PageFolderVideo.intVidPlay, getApplicationContext());
                intDefSets("position", position, getApplicationContext());
                intDefSets("mWhereFrom", 2, getApplicationContext());
            }

            @Override
            public void onMoreShareClick(final int position) {
                // The share intent is built only inside the scan callback, because it sends the
                // content Uri the scanner returns for the path rather than the file path itself.
                MediaScannerConnection.scanFile(VideoInsidesPage.this,
                        new String[]{videoArrayList.get(position).getPath()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri scannedUri) {
                                Intent scan_intent = new Intent(Intent.ACTION_SEND);
                                scan_intent.setType("video/*");
                                scan_intent.putExtra(Intent.EXTRA_SUBJECT, "");
                                scan_intent.putExtra(Intent.EXTRA_TITLE, "");
                                scan_intent.putExtra(Intent.EXTRA_STREAM, scannedUri);
                                scan_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                // The chooser lets the user pick the app that receives the single
                                // video stream.
                                startActivity(Intent.createChooser(scan_intent, "f"));
                            }
                        });
            }

            @Override
            public void onMoreRenameClick(final int position) {
                String name = videoArrayList.get(position).getPath();
                // Folder, file name and extension are split off the stored path. Example:
                // "/sdcard/Movies/clip.mp4" gives extension "mp4", filename "clip.mp4" and folder
                // "/sdcard/Movies/".
                final String extension = name.substring(name.lastIndexOf('.') + 1);
                final String filename = name.substring(name.lastIndexOf('/') + 1);
                final String folder = name.substring(0, name.lastIndexOf('/') + 1);
                final Dialog renameDialog = new Dialog(VideoInsidesPage.this, R.style.MaterialDialogSheet);
                renameDialog.setContentView(R.layout.rename_file);
                // The dialog's layout view is sized through VideoHelper.setSize with the same
                // fixed values the delete and details dialogs use.
                VideoHelper.setSize(renameDialog.findViewById(R.id.layout), 939, 562, false);
                ImageView btn_ok = renameDialog.findViewById(R.id.ok);
                ImageView btn_cancle = renameDialog.findViewById(R.id.cancle);
                final EditText editText = renameDialog.findViewById(R.id.input);
                // The field starts with the model's name. Whatever is typed gets a dot and the old
                // extension appended, so typing "clip2" for "/sdcard/Movies/clip.mp4" yields
                // "/sdcard/Movies/clip2.mp4".
                editText.setText(videoArrayList.get(position).getName());
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field only sets an error and leaves the dialog open.
                        if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                            editText.setError("You can not set Empty name..!");
                        } else {
                            File file = new File(folder, filename);
                            File file2 = new File(folder, editText.getText().toString() + "." + extension);
                            // A name another file has, or a failed rename, keeps the dialog open
                            // with an error. Both the old and the new path are scanned so the media
                            // store drops the old entry and indexes the renamed file.
                            if (file2.exists() && !file2.equals(file) || !file.renameTo(file2)) {
                                editText.setError("Can not rename this file..!");
                                return;
                            }
                            MediaScannerConnection.scanFile(VideoInsidesPage.this,
                                    new String[]{file.getAbsolutePath()}, null, null);
                            MediaScannerConnection.scanFile(VideoInsidesPage.this,
                                    new String[]{file2.getAbsolutePath()}, null, null);
                            // The model gets the new name and absolute path only after a
                            // successful rename, so later clicks at this position act on the
                            // renamed file; notifyDataSetChanged redraws every row.
                            videoArrayList.get(position).setName(editText.getText().toString());
                            videoArrayList.get(position).setPath(file2.getAbsolutePath());
                            insideAdapter.notifyDataSetChanged();
                            // Logs the old and the new file under the tag "ff".
                            Log.d("ff", "ffdfdfd: " + file);
                            Log.d("ff", "ffdfdfd: " + file2);
                            renameDialog.dismiss();
                        }
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        renameDialog.dismiss();
                    }
                });
                renameDialog.show();
            }

            @Override
            public void onMoreDeleteClick(final int position) {
                // Deletion waits for confirmation in this dialog; cancel only dismisses it and
                // leaves the file and the row untouched.
                final Dialog delete_video_dialog = new Dialog(VideoInsidesPage.this, R.style.MaterialDialogSheet);
                delete_video_dialog.setContentView(R.layout.delete_dialogs);
                VideoHelper.setSize(delete_video_dialog.findViewById(R.id.layout), 939, 562, false);
                ImageView btn_cancle = delete_video_dialog.findViewById(R.id.cancle);
                ImageView btn_ok = delete_video_dialog.findViewById(R.id.ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file is deleted only if it exists, and a failed delete keeps the row.
                        // Otherwise the path is scanned so the media store entry is refreshed, and
                        // the row is removed from the list.
                        File file = new File(videoArrayList.get(position).getPath());
                        if (file.exists() && !file.delete()) {
                            Toast.makeText(VideoInsidesPage.this, "Can not delete this file..!", Toast.LENGTH_SHORT).show();
                            delete_video_dialog.dismiss();
                            return;
                        }
                        MediaScannerConnection.scanFile(VideoInsidesPage.this,
                                new String[]{videoArrayList.get(position).getPath()},
                                new String[]{"*/*"},
                                null);
                        // Removing at position shifts every later row down by one.
                        // notifyDataSetChanged then rebinds the whole list so the adapter's
                        // positions match the list again.
                        videoArrayList.remove(position);
                        insideAdapter.notifyDataSetChanged();
                        delete_video_dialog.dismiss();
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete_video_dialog.dismiss();
                    }
                });
                delete_video_dialog.show();
            }

            @Override
            public void onMoreDetailsClick(final int position) {

                final Dialog details_dialog = new Dialog(VideoInsidesPage.this, R.style.MaterialDialogSheet);
                // The title bar is dropped before setContentView, since a window feature must be
                // requested before content is added.
                details_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                details_dialog.setContentView(R.layout.details_dialog_page);
                VideoHelper.setSize(details_dialog.findViewById(R.id.layout), 939, 562, false);
                TextView nametxt = details_dialog.findViewById(R.id.detail_name);
                TextView locationtxt = details_dialog.findViewById(R.id.detail_location);
                TextView formatetxt = details_dialog.findViewById(R.id.detail_formate);
                TextView durationtxt = details_dialog.findViewById(R.id.detail_duration);
                TextView modifytxt = details_dialog.findViewById(R.id.detail_modify);
                ImageView btn_close = details_dialog.findViewById(R.id.close_popup);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        details_dialog.dismiss();
                    }
                });
                // Location and format come from the stored path, while the name shown comes from
                // the model's name field.
                String name = videoArrayList.get(position).getPath();
                // Same split as in rename: the format after the last dot, the folder up to the
                // last slash.
                String extension = name.substring(name.lastIndexOf('.') + 1);
                String folder = name.substring(0, name.lastIndexOf('/') + 1);
                // DURATION is stored as a string of milliseconds and parsed here, before the try
                // block below; a missing one counts as 0.
                String strDurr = videoArrayList.get(position).getDuration();
                long total_duration = strDurr == null ? 0 : Long.parseLong(strDurr);
                // File.lastModified returns 0 for a file that is missing, which is shown as the
                // epoch date.
                Date lastModDate = new Date(new File(name).lastModified());
                String formattedDuration;
                // Durations of an hour or more (3,600,000 ms) include hours. For example,
                // 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as
                // "01:02:05". Shorter ones show only minutes and seconds, so 125,000 ms becomes
                // "02:05".
                if (total_duration >= 3600000) {
                    try {
                        formattedDuration = String.format(
                                Locale.getDefault(),
                                "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(total_duration),
                                TimeUnit.MILLISECONDS.toMinutes(total_duration) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(total_duration) % TimeUnit.MINUTES.toSeconds(1)
                        );

                    } catch (NumberFormatException nfe) {
                        System.out.println(total_duration);
                        return;
                    }
                } else {
                    formattedDuration = String.format(
                            Locale.getDefault(),
                            "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(total_duration) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(total_duration) % TimeUnit.MINUTES.toSeconds(1)
                    );
                }
                nametxt.setText(videoArrayList.get(position).getName());
                durationtxt.setText(formattedDuration);
                locationtxt.setText(folder);
                formatetxt.setText(extension);
                // The modified date is shown through Date.toString, in the device's default time
                // zone.
                modifytxt.setText(String.valueOf(lastModDate));
                details_dialog.show();
                // Once shown, the dialog window is stretched to the full width, with its height
                // wrapping the content.
                details_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

    }

    /**
     * Saves a string into the default shared preferences with commit, which writes before
     * returning. Here it stores "album" and "videoPath" for the player.
     */
    public static void defSetsMethod(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes each resume to NightOwl, paired with the two hooks in onCreate.
        NightOwl.owlResume(this);
    }

    /**
     * Appends and never clears. Every video whose BUCKET_DISPLAY_NAME matches albumName through
     * SQL LIKE is added to videoArrayList, ordered by DISPLAY_NAME ascending.
     */
    public void retrieveVideos(String albumName) {
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] cursor_cols = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.Media.DATA};
        // No wildcards are added around the argument, so albumName has to match the whole bucket
        // name, though any % or _ inside it acts as a LIKE wildcard.
        String where = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " like?";
        String selectionArgsTemp[] = new String[]{albumName};
        Cursor cursor = getApplicationContext().getContentResolver().query(videosUri, cursor_cols, where, selectionArgsTemp,
                MediaStore.Video.Media.DISPLAY_NAME + " ASC");
        int path_coloums = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // thumb and path_coloums both resolve to the DATA column, so each model's thumb holds the
        // same file path as its path.
        int thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int name_coloum = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
        int album_name1_coloum = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
        int duration_coloum = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
        // An empty result skips the loop, and the cursor is still closed below.
        if (cursor.moveToFirst())
            do {
                VideoAppModel video = new VideoAppModel();
                // Each row starts unselected. DURATION is kept as a string, and the details dialog
                // parses it later.
                video.setSelected(false);
                video.setPath(cursor.getString(path_coloums));
                video.setThumb(cursor.getString(thumb));
                video.setName(cursor.getString(name_coloum));
                video.setAlbum(cursor.getString(album_name1_coloum));
                video.setDuration(cursor.getString(duration_coloum));
                videoArrayList.add(video);
            } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Does the same as defSetsMethod but for ints; here it stores "value", "position" and
     * "mWhereFrom".
     */
    public static void intDefSets(String key, int value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
