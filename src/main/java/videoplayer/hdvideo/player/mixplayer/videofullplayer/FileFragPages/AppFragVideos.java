/*
 * Lists every video that MediaStore reports, sorted by display name, in a vertical RecyclerView,
 * and handles each row's actions. onCreate fills the static videos list and builds the JoinVideo2
 * adapter with its listener, and onCreateView then attaches that adapter. The two play actions
 * write the chosen video's path, name, album and index into the default SharedPreferences.
 * Depending on the "popupOn" flag, they then open ScreenFullPage or restart ServiceForWindows.
 * Share, rename, delete and details act on the file at the row's path; rename and delete rescan it
 * and update the list in place.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters.JoinVideo2;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.PageFolderVideo;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ScreenFullPage;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.VideoHelper;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.WindowPopup.ServiceForWindows;

public class AppFragVideos extends Fragment {
    View view;

    /**
     * Static, so it is shared by every instance; each onCreate replaces it with a fresh list. The
     * row index from the adapter is used directly as an index into it.
     */
    public static ArrayList<VideoAppModel> videos;
    public RecyclerView.LayoutManager manageLayout;
    public RecyclerView recViews;
    JoinVideo2 adaptVideos;
    /**
     * Index of the last row acted on, written by every handler. The delete dialog's OK button
     * reads this field again when it is pressed, while rename and details copy it into a local
     * first.
     */
    int possAdds;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the fragment returns the view and the framework
        // attaches it to the container.
        view = inflater.inflate(R.layout.video_frag_page,container,false);
        recViews = view.findViewById(R.id.videosRecycler);
        manageLayout = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recViews.setLayoutManager(manageLayout);
        recViews.setHasFixedSize(true);
        // adaptVideos is created in onCreate, which runs before onCreateView, so the adapter is
        // never null here.
        recViews.setAdapter(adaptVideos);
        return view;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<VideoAppModel>();
        // The list must be filled before the adapter is built on the next line, because the
        // adapter is given this same list object.
        getVideos();
        adaptVideos = new JoinVideo2(getContext(), videos);
        adaptVideos.setOnItemClickListener(new JoinVideo2.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Maps the adapter position to a list index through JoinVideo2.getRealPosition;
                // the menu handlers below use pos unchanged.
                possAdds  = JoinVideo2.getRealPosition(pos);
                Log.e("possw", "Show No");
                    // commit() writes synchronously, so "comFrompop" is false on disk before
                    // playback is launched.
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                edit.putBoolean("comFrompop", false);
                edit.commit();
                boolean popupOn = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("popupOn", false);
                // With the popup off, the full-screen player opens. Otherwise the window service
                // is stopped and started again, so a running instance is recreated. Both launches
                // run after this handler returns, so the preferences written below are already in
                // memory by then.
                if (!popupOn) {
                    startActivity(new Intent(getActivity(), ScreenFullPage.class));
                } else {
                    getActivity().stopService(new Intent(getActivity(), ServiceForWindows.class));
                    getActivity().startService(new Intent(getActivity(), ServiceForWindows.class));
                }
                setDefaults("videoPath", videos.get(possAdds).getPath(), getContext());
                    setDefaults("name", videos.get(possAdds).getName(), getContext());
                    setDefaults("album",videos.get(possAdds).getAlbum(), getContext());
                // The same value 2 goes into the static PageFolderVideo.intVidPlay and into the
                // "value" preference.
                int intValues = 2;
                PageFolderVideo.intVidPlay = intValues;
                setDefaultsInt("value", intValues, getContext());
                setDefaultsInt("position", possAdds, getContext());
                // Besides "value", the index goes under "position" and 1 under "mWhereFrom".
                setDefaultsInt("mWhereFrom", 1, getContext());
            }

            @Override
            public void onMorePlayClick(int pos) {
                possAdds = pos;
                SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                edit2.putBoolean("comFrompop", false);
                edit2.commit();
                boolean popupOn = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("popupOn", false);
                if (!popupOn) {
                    startActivity(new Intent(getActivity(), ScreenFullPage.class));
                } else {
                    getActivity().stopService(new Intent(getActivity(), ServiceForWindows.class));
                    getActivity().startService(new Intent(getActivity(), ServiceForWindows.class));
                }
                setDefaults("videoPath", videos.get(possAdds).getPath(), getContext());
                setDefaults("name", videos.get(possAdds).getName(), getContext());
                setDefaults("album",videos.get(possAdds).getAlbum(), getContext());
                int intValues2 = 2;
                PageFolderVideo.intVidPlay = intValues2;
                setDefaultsInt("value", intValues2, getContext());
                setDefaultsInt("position", possAdds, getContext());
                setDefaultsInt("mWhereFrom", 1, getContext());
            }

            @Override
            public void onMoreShareClick(int pos) {
                possAdds = pos;
                // The file is scanned first because the completion callback provides the content
                // Uri that goes into EXTRA_STREAM. The share chooser is opened only from that
                // callback.
                MediaScannerConnection.scanFile(getActivity(), new String[]{videos.get(possAdds).getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String str, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TITLE, "");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        getActivity().startActivity(Intent.createChooser(intent, "f"));
                    }
                });
            }

            @Override
            public void onMoreRenameClick(int pos) {
                possAdds = pos;
                String path = videos.get(possAdds).getPath();
                // Folder, file name and extension are split off the path itself. Example:
                // "/sdcard/Movies/clip.mp4" gives extension "mp4", oldName "clip.mp4" and
                // folderPath "/sdcard/Movies/".
                String oldFileExt = path.substring(path.lastIndexOf('.') + 1);
                String oldName = path.substring(path.lastIndexOf('/') + 1);
                String folderPath = path.substring(0, path.lastIndexOf('/') + 1);
                // Copies the index so the OK handler renames the row that opened this dialog, even
                // if possAdds changes later.
                final int pos2 = possAdds;
                final Dialog renameDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                renameDialog.setContentView(R.layout.rename_file);
                VideoHelper.setSize(renameDialog.findViewById(R.id.layout), 939, 562, false);
                final ImageView okButton = renameDialog.findViewById(R.id.ok);
                ImageView cancleButton = renameDialog.findViewById(R.id.cancle);
                final EditText editText = renameDialog.findViewById(R.id.input);
                // The input starts with the MediaStore title, not the file name; the extension is
                // added back on OK.
                editText.setText(videos.get(possAdds).getName());
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // An empty name would produce a file called just ".mp4" for an mp4, so it
                        // is rejected.
                        if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                            editText.setError("You can not set Empty name..!");
                            return;
                        }
                        File removeFile = new File(folderPath, oldName);
                        // Only the base name changes; the folder and the extension are kept. A name
                        // another file has, or a failed rename, leaves the dialog open with an error.
                        File wantNameFile = new File(folderPath, editText.getText().toString() + "." + oldFileExt);
                        // && binds tighter than ||, so renameTo runs only when the target is free
                        // or is the same file. Example: renaming "clip.mp4" to "clip" gives a
                        // target equal to removeFile, so renameTo is still called.
                        if (wantNameFile.exists() && !wantNameFile.equals(removeFile) || !removeFile.renameTo(wantNameFile)) {
                            editText.setError("Can not rename this file..!");
                            return;
                        }
                        // Both paths are scanned, so MediaStore can drop the old entry and index
                        // the new one.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{
                                removeFile.getAbsolutePath()}, null, null);
                        MediaScannerConnection.scanFile(getActivity(), new String[]{wantNameFile.getAbsolutePath()}, null, null);
                        // Only the in-memory model changes; the list is not queried again. Name
                        // and path stay consistent until the next getVideos.
                        videos.get(pos2).setName(editText.getText().toString());
                        videos.get(pos2).setPath(wantNameFile.getAbsolutePath());
                        adaptVideos.notifyDataSetChanged();
                        renameDialog.dismiss();
                    }
                });

                cancleButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });
                renameDialog.show();
            }

            @Override
            public void onMoreDeleteClick(int pos) {
                possAdds = pos;
                final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                dialog.setContentView(R.layout.delete_dialogs);
                VideoHelper.setSize(dialog.findViewById(R.id.layout), 939, 562, false);
                ImageView ok = dialog.findViewById(R.id.ok);
                ImageView cancle = dialog.findViewById(R.id.cancle);
                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The path is looked up through possAdds when OK is pressed, not when the
                        // dialog opened.
                        File file2 = new File(videos.get(possAdds).getPath());
                        // A file that is already gone counts as deleted. Only a failed delete of
                        // an existing file stops here with a toast.
                        if (file2.exists() && !file2.delete()) {
                            Toast.makeText(getActivity(), "Can not delete this file..!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                        // Scanning the now-missing path lets MediaStore remove its entry; the MIME
                        // type is a wildcard.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{videos.get(possAdds).getPath()}, new String[]{"*/*"}, null);
                        if (videos != null) {
                            // remove(int) drops the entry by index, and the list then shifts down
                            // by one.
                            videos.remove(possAdds);
                            adaptVideos.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onMoreDetailsClick(int pos) {
                possAdds = pos;
                final TextView details_name;
                final TextView details_location;
                final TextView detailsFormate;
                final TextView detailsDrr;
                final TextView detailsModify;
                // Copied once, so every field below describes the same row.
                int finalPos = possAdds;
                final Dialog d = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.details_dialog_page);
                LinearLayout theme = d.findViewById(R.id.layout);

                VideoHelper.setSize(theme, 939, 562, false);
                final ImageView imageView = d.findViewById(R.id.close_popup);
                details_name = d.findViewById(R.id.detail_name);
                details_location = d.findViewById(R.id.detail_location);
                detailsFormate = d.findViewById(R.id.detail_formate);
                detailsDrr = d.findViewById(R.id.detail_duration);
                detailsModify = d.findViewById(R.id.detail_modify);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

                String path = videos.get(finalPos).getPath();
                // The extension and folder are split off the path as in rename. Example:
                // "/sdcard/Movies/clip.mp4" shows format "mp4" and location "/sdcard/Movies/".
                String oldFileExt = path.substring(path.lastIndexOf('.') + 1);
                String folder = path.substring(0, path.lastIndexOf('/') + 1);
                String storedDuration = videos.get(finalPos).getDuration();
                // Duration comes from getVideos as a string; a missing one counts as 0.
                long durrLong = storedDuration == null ? 0 : Long.parseLong(storedDuration);
                // lastModified() is read from the file system; it returns 0 if the file is
                // missing, which shows the epoch.
                long modified = new File(path).lastModified();
                Date date = new Date(modified);
                // Builds hours:minutes:seconds; the modulo keeps minutes and seconds below 60.
                // Example: 3723000 ms gives "01:02:03".
                String intToString = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(durrLong),
                        TimeUnit.MILLISECONDS.toMinutes(durrLong) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(durrLong) % TimeUnit.MINUTES.toSeconds(1));
                String strText = "";
                // Durations under one hour drop the hour field. Example: 125000 ms gives "02:05",
                // and a missing duration gives "00:00".
                if (durrLong < 3600000) {
                    strText = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(durrLong) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(durrLong) % TimeUnit.MINUTES.toSeconds(1));
                } else {
                    strText = intToString;
                }
                details_name.setText(videos.get(finalPos).getName());
                detailsDrr.setText(strText);
                details_location.setText(folder);
                detailsFormate.setText(oldFileExt);
                // Date.toString() is used, so the text follows its fixed pattern and the device
                // time zone.
                detailsModify.setText(String.valueOf(date));
                d.show();
                // The layout is set after show() so the dialog spans the full width and wraps its
                // content height.
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

    }

    /**
     * Rebuilds videos from the MediaStore external video table, with no selection, sorted by
     * DISPLAY_NAME ascending. One model is added per row.
     */
    private void getVideos() {
        videos.clear();
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // This formatter is never applied; DATE_TAKEN is stored unformatted.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN,MediaStore.Video.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(videosUri, projection, null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
        int path = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The thumbnail field gets the same DATA column as the path, so the thumb is the file path
        // itself.
        int thumbCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The shown name comes from TITLE, while the sort order uses DISPLAY_NAME.
        int title = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int albumCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int strDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        // DATE_TAKEN is stored as dateTaken, but the details dialog shows the file's
        // lastModified time instead.
        int modifyData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);

        // An empty result skips the loop, leaving videos empty with the cursor still closed.
        if (cursor.moveToFirst()) {
            do {
                VideoAppModel videoAppModel = new VideoAppModel();
                videoAppModel.setSelected(false);
                videoAppModel.setPath(cursor.getString(path));
                videoAppModel.setThumb(cursor.getString(thumbCol));
                videoAppModel.setName(cursor.getString(title));
                videoAppModel.setAlbum(cursor.getString(albumCol));
                // The duration is kept as the column's string form in milliseconds, which the
                // details dialog parses with Long.parseLong.
                videoAppModel.setDuration(cursor.getString(strDuration));
                videoAppModel.setDateTaken(cursor.getString(modifyData));
                videos.add(videoAppModel);
            } while (cursor.moveToNext());
            // The cursor is closed on both the filled and the empty path.
            cursor.close();
            return;
        }
        cursor.close();
        return;
    }

    /**
     * The int counterpart of setDefaults, also written with apply(); the play handlers use it for
     * "value", "position" and "mWhereFrom".
     */
    public static void setDefaultsInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

}
