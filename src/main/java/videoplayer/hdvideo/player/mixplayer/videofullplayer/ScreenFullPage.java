/*
 * Runs full-screen playback of one item from a list of device videos. The list comes from a
 * MediaStore query over all videos or over a single bucket, and the starting index comes from the
 * default shared preferences. Taps, drags and pinches on the video toggle the controls, change
 * volume, brightness and position, and scale the picture. Switching video always follows one
 * sequence: store the index, set strVidPath, call startVideos, call barSeekSets, call
 * cyclePlaying, then reset zoom and the pause icon. The list, index, path, VideoView and instance
 * are static, so they stay reachable from outside the activity.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters.JoinPlaylist;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.WindowPopup.ServiceForWindows;

/**
 * The activity is its own touch listener and gesture listener. onTouch feeds every event to both
 * the GestureDetector and the ScaleGestureDetector, and these call back into the methods below.
 */
public class ScreenFullPage extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * This is the play/pause button. Its icon is switched between player_play and player_pause so
     * it matches what the VideoView is doing.
     */
    public ImageView imtStopStart;
    LinearLayout linTopBar;
    ImageView imgRotate, imgRepeat, imgShots, imgSpeed, imgPopup, imgListPlay;
    ImageView imgMue, imgNext, imgPrevious, imgLockScrn, imgFitScrn, imgGoBacks;
    TextView textSecond, firstText, crntBrightness, crntVolume;
    ImageView volText, imgText;
    FrameLayout layoutFrame;
    SeekBar seekBar, brightSeek, volumeSeek;
    ConstraintLayout constraintLayout;
    GestureDetector detectGesture;
    private ScaleGestureDetector detector;
    public TextView textSongName;
    AudioManager audioManager;
    /**
     * The VideoView is static so that the static getVideoFrame can read its playback position. It
     * is only set once onCreate has run.
     */
    public static VideoView myView;
    /**
     * Holds the system brightness read in brightSets, which uses the 0 to 255 system scale.
     */
    int intBrigtness;
    /**
     * While the screen is locked, single taps flip this flag to show or hide only the lock icon.
     */
    boolean checkLockVisible = true;
    /**
     * Shared by clickStretches and screenFits. When it is false the next call fits the video and
     * sets it to true. When it is true the next call stretches and clears it, so each method also
     * moves the other's mode along.
     */
    boolean nowChanges = false;
    /**
     * True while the controls are shown. viewsShow sets it and removeViews clears it, and
     * onSingleTapUp reads it.
     */
    boolean checkCntrolSeen = true;
    DisplayMetrics metrics = new DisplayMetrics();
    boolean checkVolumeMute = false;
    /**
     * The three gesture-mode flags lock a drag into one mode: X for seeking, Y for volume or
     * brightness, and zoom for a pinch. onTouch clears all three on ACTION_UP.
     */
    boolean checkXPressed = false;
    boolean checkYPressed = false;
    boolean checkZoomChanging = false;
    /**
     * Scale applied to both axes of the VideoView. onScale clamps it to the range 0.1 to 10, and
     * resetZoom sets it back to 1.
     */
    public float zoomFactor = 1.0f;
    boolean repeatOne = false;
    public static Boolean checkVidPlaying = true;
    /**
     * Window size in pixels, captured once in onCreate and later used to size the playlist panel.
     */
    int windW, windH;
    /**
     * Set by orientationChanger from the frame shape and flipped by the rotate button. It decides
     * how the playlist panel is sized and placed.
     */
    boolean checkLandscape = true;
    /**
     * False while the screen is locked. While locked, onScroll ignores all drags and taps only
     * toggle the lock icon.
     */
    boolean checkNotLocked = true;
    JoinPlaylist joinPlaylist;
    RecyclerView recPlayList;
    public RecyclerView.LayoutManager layoutManager;
    ProgressBar vidProgbar;
    ProgressBar vidProgbar2;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout linLayoutPlaylist;
    TextView txtSizePlay;

    /**
     * Decodes one frame of the given file at the VideoView's current position, so the screenshot
     * matches what is on screen. For example, a position of 12,345 ms asks for 12,345,000 µs. Both
     * caught exception types leave the result null, and the caller has to handle that.
     */
    public static Bitmap getVideoFrame(String vidPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(vidPath);
            // This call with no argument decodes a separate frame that is only written to the log.
            Log.d("df", "getVidecsoFrame: " + retriever.getFrameAtTime());
            // frame time is in microseconds
            bitmap = retriever.getFrameAtTime(myView.getCurrentPosition() * 1000L);

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // The release sits in finally, so the retriever is freed whether or not decoding
            // succeeded.
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    /**
     * Toggles the current playlist item between stretch and fit, using the aspect ratio of its
     * first decodable frame. Fit keeps that ratio. With a 1920x1080 frame (ratio 1.78) on a
     * 2400x1080 screen (ratio 2.22), the video ratio is smaller, so width becomes 1.78 × 1080 ≈
     * 1920 and height 1080. On a 1080x2400 screen (ratio 0.45) the video ratio is larger, so width
     * is 1080 and height is 1080 / 1.78 ≈ 607.
     */
    public void clickStretches() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(this, Uri.parse(videoAppModels.get(intPoss).getPath()));
        Bitmap bmp = mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (IOException e) {
        }
        // With no frame the method returns before nowChanges is touched, so the mode does not
        // flip.
        if (bmp == null) return;
        float x = bmp.getWidth();
        float y = bmp.getHeight();
        float videoRatio = x / y;
        int _screenWidth = (getWindowManager().getDefaultDisplay().getWidth());
        int _screenHeight = (getWindowManager().getDefaultDisplay().getHeight());
        float screenRatio = ((float) _screenWidth) / ((float) _screenHeight);
        ViewGroup.LayoutParams layoutParams = myView.getLayoutParams();
        if (nowChanges) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The cast requires the VideoView's parent to give it RelativeLayout params. The left
            // margin is reset so the stretched view starts at the screen edge.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myView.getLayoutParams();
            params.width = displaymetrics.widthPixels;
            params.height = displaymetrics.heightPixels;
            params.leftMargin = 0;
            myView.setLayoutParams(params);

            Toast.makeText(this, "Stretch To Screen", Toast.LENGTH_SHORT).show();
            nowChanges = false;
            return;
        } else {
            nowChanges = true;
        }
        Toast.makeText(this, "Fit To Screen", Toast.LENGTH_SHORT).show();
        // The longer relative side decides the limit. A wider video fills the width and shrinks
        // the height, and a taller one fills the height and shrinks the width.
        if (videoRatio > screenRatio) {
            layoutParams.width = _screenWidth;
            layoutParams.height = (int) ((float) _screenWidth / videoRatio);
            myView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = (int) (videoRatio * (float) _screenHeight);
            layoutParams.height = _screenHeight;
            myView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses the same fit and stretch toggle as clickStretches, and shares nowChanges with it. Here
     * stretch uses the default display's width and height with plain LayoutParams and leaves
     * margins alone. The rotate button calls it when switching to landscape.
     */
    public void screenFits() {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(this, Uri.parse(videoAppModels.get(intPoss).getPath()));
        Bitmap bmp = mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (IOException e) {
        }
        // With no decodable frame the method returns before nowChanges changes, so the size and
        // mode stay as they were.
        if (bmp == null) return;
        float x = bmp.getWidth();
        float y = bmp.getHeight();
        float videoRatio = x / y;
        int _screenWidth = (getWindowManager().getDefaultDisplay().getWidth());
        int _screenHeight = (getWindowManager().getDefaultDisplay().getHeight());
        float screenRatio = ((float) _screenWidth) / ((float) _screenHeight);
        ViewGroup.LayoutParams layoutParams = myView.getLayoutParams();
        if (nowChanges) {

            ViewGroup.LayoutParams params = myView.getLayoutParams();
            params.width = _screenWidth;
            params.height = _screenHeight;
            myView.setLayoutParams(params);

            Toast.makeText(this, "Stretch To Screen", Toast.LENGTH_SHORT).show();
            nowChanges = false;
            return;
        } else {
            nowChanges = true;
        }
        Toast.makeText(this, "Fit To Screen", Toast.LENGTH_SHORT).show();
        // For example, a 1280x720 frame (ratio 1.78) on a 2340x1080 display (ratio 2.17) takes the
        // else branch: width becomes 1.78 × 1080 ≈ 1920 and height stays 1080.
        if (videoRatio > screenRatio) {
            layoutParams.width = _screenWidth;
            layoutParams.height = (int) ((float) _screenWidth / videoRatio);
            myView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = (int) (videoRatio * (float) _screenHeight);
            layoutParams.height = _screenHeight;
            myView.setLayoutParams(layoutParams);
        }

    }

    /**
     * onCreate replaces this with a new list, and getVideos or getFolderVideos then fills it. The
     * playlist adapter is given this same list object, and onRemoveItemClick removes entries from
     * it.
     */
    public static ArrayList<VideoAppModel> videoAppModels = null;
    /**
     * Path of the video being played. Every switch sets it before startVideos, because both
     * startVideos and orientationChanger read it.
     */
    public static String strVidPath;
    public String videoName;
    Handler appHndler;
    Runnable appRunnable;
    /**
     * intPoss is the index into videoAppModels and is stored in preferences under "position".
     * intDurr is the last polled playback position in ms. intVol is the last known music volume,
     * which the mute button restores.
     */
    public static int intPoss, intDurr, intVol;
    /**
     * Album name read from preferences. On back it is copied into AppFragFolder.strBuckets before
     * the folder page is opened.
     */
    public String nameBuckets;
    /**
     * Read from preferences in startSavedVideo. A value of 1 loads all videos and 2 loads one
     * bucket; any other value starts no playback.
     */
    public int mWhereFrom;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Set in onCreate. storeImage uses it as the context for its success toast.
     */
    public static ScreenFullPage instance;


    /**
     * The random draw only changes which log line is written. An empty list gives -1 instead of
     * calling nextInt(0), which would throw. The activity then hands the album back and opens
     * VideoInsidesPage in its own place.
     */
    @Override
    public void onBackPressed() {

        Random ran = new Random();
        int tt = videoAppModels.isEmpty() ? -1 : ran.nextInt(videoAppModels.size());
        if (tt == intPoss) {
            Log.e("ssshow", " disp ");

        } else {
            Log.e("ssshow", "  no disp ");

        }

        // The album name is set before the next page starts, so that page can read which bucket to
        // show.
        AppFragFolder.strBuckets = nameBuckets;
        startActivity(new Intent(ScreenFullPage.this, VideoInsidesPage.class));
        finish();
    }

    /**
     * Picks the screen orientation from the first decodable frame of strVidPath. Width below
     * height gives portrait, and anything else gives landscape, square included. For example,
     * 720x1280 gives portrait and 1080x1080 gives landscape. checkLandscape records the choice for
     * the rotate button and the playlist panel.
     */
    public void orientationChanger() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(ScreenFullPage.this, Uri.parse(strVidPath));
        Bitmap bitmap = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {
        }
        // A video with no frame to decode keeps the current orientation.
        if (bitmap == null) return;
        int widths = bitmap.getWidth();
        int heights = bitmap.getHeight();
        if (widths < heights) {
            ScreenFullPage.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            checkLandscape = false;
        } else {
            ScreenFullPage.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            checkLandscape = true;
        }

    }


    /**
     * The order matters here. The full-screen flag is set before setContentView. The views are
     * found before any method that uses them. startSavedVideo fills videoAppModels and starts
     * playback before the adapter is built over that list, and the listeners are attached last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screen_full_page);
        // Stores the full display size in pixels in VideoHelper's static fields.
        VideoHelper.helpWidth = getResources().getDisplayMetrics().widthPixels;
        VideoHelper.helpHeight = getResources().getDisplayMetrics().heightPixels;

        // A fresh list on each creation keeps the MediaStore query from appending to entries left
        // by an earlier instance.
        videoAppModels = new ArrayList<>();
        appHndler = new Handler();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Without an AudioManager, intVol keeps its previous static value.
        if (audioManager != null) {
            intVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }


        {
            myView = findViewById(R.id.videoView);
            imtStopStart = findViewById(R.id.fsPause);
            imgNext = findViewById(R.id.fsNext);
            imgPrevious = findViewById(R.id.fsPrev);
            seekBar = findViewById(R.id.fsSeekbar);
            textSongName = findViewById(R.id.fsSongName);
            firstText = findViewById(R.id.fsFirstText);
            textSecond = findViewById(R.id.fsSecondText);
            layoutFrame = findViewById(R.id.frameLayout);
            constraintLayout = findViewById(R.id.fsControls);
            linTopBar = findViewById(R.id.fsTopBar);
            imgLockScrn = findViewById(R.id.lockScr);
            imgRotate = findViewById(R.id.rotateScr);
            imgRepeat = findViewById(R.id.repeatSong);
            crntBrightness = findViewById(R.id.fsBrigh);
            brightSeek = findViewById(R.id.brightnesSeelBar);
            imgShots = findViewById(R.id.iv_screenshot);
            imgSpeed = findViewById(R.id.iv_speed);
            imgPopup = findViewById(R.id.iv_popup);
            imgListPlay = findViewById(R.id.iv_playlist);
            recPlayList = findViewById(R.id.rv_playlist);
            txtSizePlay = findViewById(R.id.txt_playlist_size);
            linLayoutPlaylist = findViewById(R.id.l_playlist);

            volumeSeek = findViewById(R.id.volumeSeelBar);
            crntVolume = findViewById(R.id.fsVolum);
            vidProgbar = findViewById(R.id.progressBar);
            vidProgbar2 = findViewById(R.id.progressBar2);
            imgText = findViewById(R.id.brightnessText);
            volText = findViewById(R.id.volumeText);
            imgGoBacks = findViewById(R.id.fsGoBack);
            imgFitScrn = findViewById(R.id.fitToScreen);
            imgMue = findViewById(R.id.fsMute);

            // Both the frame and the VideoView send their touches to onTouch, so gestures work
            // wherever the finger lands.
            layoutFrame.setOnTouchListener(this);
            myView.setOnTouchListener(this);

            // Keeps the display awake for as long as this window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            detectGesture = new GestureDetector(this, this);
            detector = new ScaleGestureDetector(ScreenFullPage.this, new FullScaleListener());

            vidProgbar.setVisibility(View.GONE);

            // startSavedVideo already calls barSeekSets and cyclePlaying when mWhereFrom is 1 or
            // 2. The calls here run them again, replacing the prepared and seek bar listeners with
            // equal ones.
            startSavedVideo();
            controlChanges();
            barSeekSets();
            cyclePlaying();
            brightSets();
            volumeBarSets();

            instance = this;
            // This empties the title that startSavedVideo just set. The title is set again only
            // when the video changes.
            textSongName.setText("");

            // Saves the frame at the current position as a PNG. storeImage shows the error toast
            // itself if no frame could be decoded.
            imgShots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!strVidPath.isEmpty()) {
                        Bitmap bitmap = getVideoFrame(strVidPath);
                        storeImage(bitmap);
                    } else {
                        Toast.makeText(ScreenFullPage.this, "There is an error", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // From API 23 on, an app without overlay permission is sent to the system settings
            // page with request code 1234. Once allowed, or below API 23 where no runtime check
            // exists, the popup service is started and this activity finishes. The button is
            // disabled first, so a second tap cannot start the service again before the finish
            // takes effect.
            imgPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(ScreenFullPage.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 1234);
                        } else if (Settings.canDrawOverlays(ScreenFullPage.this)) {
                            if (strVidPath != null) {
                                startService(new Intent(getApplication(), ServiceForWindows.class));
                                imgPopup.setEnabled(false);
                                finish();
                            }
                        }
                    } else {
                        if (strVidPath != null) {
                            startService(new Intent(getApplication(), ServiceForWindows.class));
                            imgPopup.setEnabled(false);
                            finish();
                        }
                    }

                }

            });

            // The adapter is built over the list object that startSavedVideo has just filled, so
            // it shows the same items in the same order.
            joinPlaylist = new JoinPlaylist(ScreenFullPage.this, videoAppModels);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recPlayList.setLayoutManager(layoutManager);
            recPlayList.setHasFixedSize(true);
            recPlayList.setAdapter(joinPlaylist);
            // The count is taken once here. Later removals do not update this label.
            txtSizePlay.setText("Playlist(" + videoAppModels.size() + ")");

            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            windW = metrics.widthPixels;
            windH = metrics.heightPixels;

            // Picking an item runs the usual switch sequence. It then hides the controls and the
            // lock icon so that the new video is not covered.
            joinPlaylist.setOnItemClickListener(new JoinPlaylist.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                    intPoss = pos;
                    // The index is stored before playback starts, so a restart resumes on the same
                    // item.
                    setDefaultsInt("position", intPoss, getApplicationContext());
                    strVidPath = videoAppModels.get(intPoss).getPath();
                    startVideos();
                    barSeekSets();
                    cyclePlaying();

                    resetZoom();
                    imtStopStart.setImageResource(R.drawable.player_pause);
                    checkVidPlaying = true;

                    textSongName.setText(videoAppModels.get(intPoss).getName());
                    imgLockScrn.setVisibility(View.GONE);
                    checkLockVisible = false;
                    checkCntrolSeen = false;
                    removeViews();

                }

                // Keeps intPoss on the playing item when an earlier entry is removed. For example,
                // playing index 3 and removing index 1 gives 2. Removing the playing item moves
                // intPoss to the entry before it. Removing index 0 while on 0 gives -1, after
                // which the next button goes to 0 and the previous button goes to the last item.
                @Override
                public void onRemoveItemClick(int pos) {
                    videoAppModels.remove(pos);
                    if (pos <= intPoss) intPoss--;
                    Log.d("dd", "onRemoeItemClick: " + pos);
                }
            });

            // The panel size comes from the window size captured earlier. In landscape, half the
            // captured height becomes the width and the captured width becomes the height. For
            // example, a capture of 1080x2400 gives a panel 1200 wide by 1080 tall on the right.
            if (checkLandscape) {
                layoutParams = new LinearLayout.LayoutParams(windH / 2, windW);
                linLayoutPlaylist.setGravity(Gravity.RIGHT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(windW, windH / 2);
                linLayoutPlaylist.setGravity(Gravity.TOP);
            }

            linLayoutPlaylist.setLayoutParams(layoutParams);

            // removeViews also hides the panel, so it runs first. The panel is then re-sized for
            // the current checkLandscape, made visible and slid back to offset 0.
            imgListPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgLockScrn.setVisibility(View.GONE);
                    checkLockVisible = false;
                    checkCntrolSeen = false;
                    removeViews();
                    if (checkLandscape) {
                        layoutParams = new LinearLayout.LayoutParams(windH / 2, windW);
                        linLayoutPlaylist.setGravity(Gravity.END);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(windW, windH / 2);
                        linLayoutPlaylist.setGravity(Gravity.TOP);
                    }
                    linLayoutPlaylist.setLayoutParams(layoutParams);
                    linLayoutPlaylist.setVisibility(View.VISIBLE);
                    linLayoutPlaylist.animate().translationY(0).setDuration(300);

                }
            });

            // The empty listener makes the panel clickable, so taps on its background are used up
            // there and do not reach the views behind it.
            linLayoutPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }


    /**
     * Nothing extra is done on pause, so the VideoView is not paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Moves the seek bar to the current position. While the video plays it posts a runnable 1 ms
     * later that calls itself again and updates the elapsed and remaining labels and intDurr. A
     * chain ends on the first tick that finds the video stopped. Each call made while playing
     * starts its own chain, and appRunnable keeps only the newest one.
     */
    public void cyclePlaying() {
        int msec = myView.getCurrentPosition();

        seekBar.setProgress(msec);
        if (myView.isPlaying()) {

            appRunnable = new Runnable() {
                @Override
                public void run() {
                    cyclePlaying();
                    firstText.setText(labelCreateForTime(myView.getCurrentPosition()));
                    intDurr = myView.getCurrentPosition();

                    // For example, a duration of 90,000 ms and a position of 30,500 ms leave
                    // 59,500 ms, which labelCreateForTime shows as "0:59".
                    textSecond.setText("- " + labelCreateForTime(myView.getDuration() - myView.getCurrentPosition()));

                }
            };

            appHndler.postDelayed(appRunnable, 1);
        }
    }

    /**
     * The bar's range is 0 to the music stream's maximum volume, and it starts at the current
     * volume. Any exception thrown while setting this up is caught and ignored, and the bar is
     * then left without a listener.
     */
    private void volumeBarSets() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSeek.setMax(maxVolume);
            volumeSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            vidProgbar2.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // fromUser is not checked, so changes made by setProgress in onScroll also set
                    // the stream volume and update intVol. Flag 0 means no system volume UI is
                    // shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                    vidProgbar2.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    vidProgbar2.setProgress(i);
                    intVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {


                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Converts milliseconds to minutes and seconds and drops any leftover milliseconds. Minutes
     * are not carried into hours, so 3,725,000 ms becomes 3725 s and shows as "62:05". Seconds
     * below 10 get a leading zero, so 65,000 ms shows as "1:05".
     */
    public String labelCreateForTime(int second) {
        int duration = second / 1000;
        String label = "";
        int intVal = duration / 60;
        int secVal = duration % 60;
        label += intVal + ":";
        if (secVal < 10) {
            label += "0";
        }

        label += secVal;
        return label;
    }

    /**
     * Stops running animations, makes the controls visible and slides them back to offset 0. An
     * open playlist panel is closed at the same time. The lock icon is left for callers to set.
     */
    public void viewsShow() {
        constraintLayout.clearAnimation();
        linTopBar.clearAnimation();
        imgNext.clearAnimation();
        imgPrevious.clearAnimation();
        imtStopStart.clearAnimation();
        imgRotate.clearAnimation();
        imgRepeat.clearAnimation();
        imgMue.clearAnimation();
        imgNext.setVisibility(View.VISIBLE);
        imgPrevious.setVisibility(View.VISIBLE);
        imtStopStart.setVisibility(View.VISIBLE);
        constraintLayout.setVisibility(View.VISIBLE);
        linTopBar.setVisibility(View.VISIBLE);
        imgRotate.setVisibility(View.VISIBLE);
        imgRepeat.setVisibility(View.VISIBLE);
        imgMue.setVisibility(View.VISIBLE);
        imgShots.setVisibility(View.VISIBLE);
        imgPopup.setVisibility(View.VISIBLE);
        imgListPlay.setVisibility(View.VISIBLE);
        imgSpeed.setVisibility(View.VISIBLE);

        imgNext.animate().translationY(0).setDuration(300);
        imgPrevious.animate().translationY(0).setDuration(300);
        imtStopStart.animate().translationY(0).setDuration(300);
        constraintLayout.animate().translationY(0).setDuration(300);
        imgRepeat.animate().translationY(0).setDuration(300);
        imgRotate.animate().translationY(0).setDuration(300);
        imgMue.animate().translationY(0).setDuration(300);
        imgShots.animate().translationY(0).setDuration(300);
        imgPopup.animate().translationY(0).setDuration(300);
        imgListPlay.animate().translationY(0).setDuration(300);
        imgSpeed.animate().translationY(0).setDuration(300);
        if (linLayoutPlaylist.getVisibility() == View.VISIBLE) {
            linLayoutPlaylist.setVisibility(View.GONE);
            linLayoutPlaylist.animate().translationY(0).setDuration(300);
        }

        checkCntrolSeen = true;

    }

    /**
     * Slides each control down by a height (several use the mute button's height) and sets it to
     * GONE at once. Since GONE views are not drawn, the animation mostly leaves a translation
     * offset, which viewsShow returns to 0. The playlist panel is hidden as well.
     */
    public void removeViews() {

        constraintLayout.clearAnimation();
        linTopBar.clearAnimation();
        imgNext.clearAnimation();
        imgPrevious.clearAnimation();
        imtStopStart.clearAnimation();
        imgRotate.clearAnimation();
        imgRepeat.clearAnimation();
        imgMue.clearAnimation();
        imgPopup.clearAnimation();
        linLayoutPlaylist.clearAnimation();
        imgListPlay.clearAnimation();
        imgSpeed.clearAnimation();
        imgShots.clearAnimation();

        constraintLayout.animate().translationY(constraintLayout.getHeight()).setDuration(300);
        imgNext.animate().translationY(imgNext.getHeight()).setDuration(300);
        imgPrevious.animate().translationY(imgPrevious.getHeight()).setDuration(300);
        imtStopStart.animate().translationY(imtStopStart.getHeight()).setDuration(300);
        imgRepeat.animate().translationY(imgRepeat.getHeight()).setDuration(300);
        imgRotate.animate().translationY(imgRotate.getHeight()).setDuration(300);
        imgMue.animate().translationY(imgMue.getHeight()).setDuration(300);
        imgShots.animate().translationY(imgMue.getHeight()).setDuration(300);
        imgPopup.animate().translationY(imgMue.getHeight()).setDuration(300);
        linLayoutPlaylist.animate().translationY(imgMue.getHeight()).setDuration(300);
        imgListPlay.animate().translationY(imgMue.getHeight()).setDuration(300);
        imgSpeed.animate().translationY(imgMue.getHeight()).setDuration(300);

        imgNext.setVisibility(View.GONE);
        imgPrevious.setVisibility(View.GONE);
        imtStopStart.setVisibility(View.GONE);
        constraintLayout.setVisibility(View.GONE);
        linTopBar.setVisibility(View.GONE);
        imgRotate.setVisibility(View.GONE);
        imgRepeat.setVisibility(View.GONE);
        imgMue.setVisibility(View.GONE);
        imgShots.setVisibility(View.GONE);
        imgPopup.setVisibility(View.GONE);
        linLayoutPlaylist.setVisibility(View.GONE);
        imgListPlay.setVisibility(View.GONE);
        imgSpeed.setVisibility(View.GONE);

        checkCntrolSeen = false;
    }

    /**
     * Returns the pinch scale to 1x. Every video switch calls it so that a zoom does not carry
     * over to the next file.
     */
    public void resetZoom() {
        zoomFactor = 1.0f;
        myView.setScaleX(zoomFactor);
        myView.setScaleY(zoomFactor);
    }

    /**
     * Callers must set strVidPath first. Orientation is chosen from that file before the path is
     * set and started. The prepared listener from barSeekSets also calls start once the file is
     * ready.
     */
    public void startVideos() {
        orientationChanger();

        myView.setVideoPath(strVidPath);
        myView.start();
    }


    private void controlChanges() {


        // Pausing swaps the icon to play, and the polling chains end on their next tick because
        // the video is no longer playing. Resuming calls cyclePlaying after start, so a new chain
        // begins.
        imtStopStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myView.isPlaying()) {
                    myView.pause();
                    imtStopStart.setImageResource(R.drawable.player_play);
                    barSeekSets();
                    cyclePlaying();
                    checkVidPlaying = false;

                } else {
                    myView.start();
                    imtStopStart.setImageResource(R.drawable.player_pause);
                    barSeekSets();
                    cyclePlaying();
                    checkVidPlaying = true;
                }

            }
        });


        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next wraps around, so the last item is followed by index 0. The new position is
                // stored before playback so that a restart resumes on the same item. An empty list
                // does nothing.
                if (videoAppModels.isEmpty()) return;
                // For example, with 5 items and intPoss 4 the first test fails, and playback moves
                // to index 0.
                if (intPoss < videoAppModels.size() - 1) {
                    intPoss = intPoss + 1;
                    setDefaultsInt("position", intPoss, getApplicationContext());
                    strVidPath = videoAppModels.get(intPoss).getPath();
                    startVideos();
                    barSeekSets();
                    cyclePlaying();

                    resetZoom();
                    imtStopStart.setImageResource(R.drawable.player_pause);
                    checkVidPlaying = true;

                } else {
                    intPoss = 0;
                    setDefaultsInt("position", intPoss, getApplicationContext());
                    strVidPath = videoAppModels.get(intPoss).getPath();
                    startVideos();
                    barSeekSets();
                    cyclePlaying();

                    resetZoom();
                    imtStopStart.setImageResource(R.drawable.player_pause);
                    checkVidPlaying = true;

                }
                // The title is read from the new index after either branch has run.
                videoName = videoAppModels.get(intPoss).getName();
                textSongName.setText(videoName);
            }
        });

        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous wraps around too, with index 0 followed by the last item. Any position
                // outside the list also lands on the last item. An empty list does nothing.
                if (videoAppModels.isEmpty()) return;
                // For example, with 5 items, intPoss 0 goes to 4, and intPoss -1 (left after a
                // removal) also goes to 4.
                if (intPoss < videoAppModels.size() && intPoss > 0) {
                    intPoss = intPoss - 1;
                    setDefaultsInt("position", intPoss, getApplicationContext());
                    strVidPath = videoAppModels.get(intPoss).getPath();
                    startVideos();
                    barSeekSets();
                    cyclePlaying();

                    resetZoom();
                    imtStopStart.setImageResource(R.drawable.player_pause);
                    checkVidPlaying = true;

                } else {
                    intPoss = videoAppModels.size() - 1;
                    setDefaultsInt("position", intPoss, getApplicationContext());
                    strVidPath = videoAppModels.get(intPoss).getPath();
                    startVideos();
                    barSeekSets();
                    cyclePlaying();

                    resetZoom();
                    imtStopStart.setImageResource(R.drawable.player_pause);
                    checkVidPlaying = true;

                }
                videoName = videoAppModels.get(intPoss).getName();
                textSongName.setText(videoName);
            }
        });

        // Locking hides the controls. After that, drags are ignored and taps only toggle the lock
        // icon until it is tapped again. Unlocking shows the controls.
        imgLockScrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNotLocked) {
                    removeViews();
                    imgLockScrn.setImageResource(R.drawable.ic_lock);
                    Toast.makeText(ScreenFullPage.this, "Screen Is Locked", Toast.LENGTH_SHORT).show();
                    checkNotLocked = false;
                } else {

                    imgLockScrn.setImageResource(R.drawable.ic_unlock);
                    Toast.makeText(ScreenFullPage.this, "Screen Is Unlocked", Toast.LENGTH_SHORT).show();
                    viewsShow();
                    checkNotLocked = true;

                }
            }
        });

        myView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // The playlist panel is closed whenever a video ends, whichever branch follows.
                linLayoutPlaylist.setVisibility(View.GONE);
                // Repeat replays the same path from the start. Otherwise playback moves to the
                // next item and wraps to 0 after the last one, just like the next button. With an
                // empty list playback stops.
                if (repeatOne) {
                    // strVidPath is unchanged, so the same file is prepared again from the start,
                    // with its orientation chosen again.
                    startVideos();
                    barSeekSets();
                    cyclePlaying();
                    return;
                } else {
                    if (videoAppModels.isEmpty()) return;
                    if (intPoss < videoAppModels.size() - 1) {
                        intPoss = intPoss + 1;
                        setDefaultsInt("position", intPoss, getApplicationContext());
                        strVidPath = videoAppModels.get(intPoss).getPath();
                        startVideos();
                        barSeekSets();
                        cyclePlaying();

                        resetZoom();
                        imtStopStart.setImageResource(R.drawable.player_pause);
                        checkVidPlaying = true;

                    } else {
                        intPoss = 0;
                        setDefaultsInt("position", intPoss, getApplicationContext());
                        strVidPath = videoAppModels.get(intPoss).getPath();
                        startVideos();
                        barSeekSets();
                        cyclePlaying();

                        resetZoom();
                        imtStopStart.setImageResource(R.drawable.player_pause);
                        checkVidPlaying = true;

                    }
                }
                videoName = videoAppModels.get(intPoss).getName();
                textSongName.setText(videoName);

            }
        });

        // Any playback error shows a toast and closes the activity. Returning true marks the error
        // as handled, so MediaPlayer does not go on to call the completion listener.
        myView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Toast.makeText(ScreenFullPage.this, "Can't Play This File,Media File Is Corrupted", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });

        // This only flips repeatOne and the icon. The completion listener reads the flag when the
        // current video ends.
        imgRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!repeatOne) {
                    imgRepeat.setImageResource(R.drawable.player_suffle_1);
                    Toast.makeText(ScreenFullPage.this, "Repeat This Song", Toast.LENGTH_SHORT).show();
                    repeatOne = true;
                } else {
                    imgRepeat.setImageResource(R.drawable.player_suffle);
                    Toast.makeText(ScreenFullPage.this, "Repeat All Songs", Toast.LENGTH_SHORT).show();
                    repeatOne = false;
                }
            }
        });

        // Only the switch to landscape calls screenFits, which flips nowChanges and resizes the
        // view. Switching to portrait leaves the view size as it is.
        imgRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLandscape) {
                    ScreenFullPage.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    checkLandscape = false;
                } else {
                    ScreenFullPage.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    screenFits();
                    checkLandscape = true;
                }
            }
        });

        imgGoBacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgFitScrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickStretches();
            }
        });

        // Muting sets the music stream to 0 and leaves intVol unchanged, so unmuting restores the
        // volume that was set before the mute.
        imgMue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkVolumeMute) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, intVol, 0);
                    checkVolumeMute = false;
                    imgMue.setImageResource(R.drawable.player_unmute);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    checkVolumeMute = true;
                    imgMue.setImageResource(R.drawable.player_mute);
                }
            }
        });
    }

    /**
     * Restores the session from preferences: the source (mWhereFrom), the album, the index and the
     * popup resume flags. The stored index must be a valid index into the list just queried. When
     * the call comes from the popup, the file is started at popDuration ms instead of the
     * beginning, with the same orientation step as startVideos.
     */
    private void startSavedVideo() {

        mWhereFrom = PageFolderVideo.getDefaultsInt("mWhereFrom", getApplicationContext());
        nameBuckets = PageFolderVideo.getDefaults("album", getApplicationContext());
        intPoss = PreferenceManager.getDefaultSharedPreferences(ScreenFullPage.this).getInt("position", 0);

        boolean fromPop = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("comFrompop", false);
        int duration = PreferenceManager.getDefaultSharedPreferences(ScreenFullPage.this).getInt("popDuration", 0);
        // Branch 1 loads all device videos and branch 2 loads only the stored album. Both then run
        // the same start sequence.
        if (mWhereFrom == 1) {
            getVideos();

            strVidPath = videoAppModels.get(intPoss).getPath();
            if (fromPop) {
                orientationChanger();
                myView.setVideoPath(strVidPath);
                myView.seekTo(duration);
                myView.start();
            } else {
                startVideos();
            }

            barSeekSets();
            cyclePlaying();

            resetZoom();
            imtStopStart.setImageResource(R.drawable.player_pause);
            checkVidPlaying = true;

            textSongName.setText(videoAppModels.get(intPoss).getName());
        } else if (mWhereFrom == 2) {

            getFolderVideos(nameBuckets);

            strVidPath = videoAppModels.get(intPoss).getPath();
            if (fromPop) {
                orientationChanger();
                myView.setVideoPath(strVidPath);
                myView.seekTo(duration);
                myView.start();
            } else {
                startVideos();
            }


            barSeekSets();
            cyclePlaying();
            resetZoom();
            imtStopStart.setImageResource(R.drawable.player_pause);
            checkVidPlaying = true;

            textSongName.setText(videoAppModels.get(intPoss).getName());
        }

    }

    /**
     * Seeds the bar and its progress view from the system brightness, then maps each change to
     * this window's brightness as progress / 100. For example, 50 gives 0.5. Only this window
     * changes; the system setting is left as it is.
     */
    private void brightSets() {


        intBrigtness = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        brightSeek.setProgress(intBrigtness);
        vidProgbar.setProgress(intBrigtness);
        brightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float f = i / 100.0f;
                if (intBrigtness < 0) {
                    intBrigtness = 0;
                } else if (intBrigtness > 255) {
                    intBrigtness = 255;
                }
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = f;
                getWindow().setAttributes(layoutParams);
                // The overlay progress view follows the bar, so both drags and onScroll steps show
                // up in it.
                vidProgbar.setProgress(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Both detectors see every event before the action is checked. Returning true claims the touch
     * stream, so the rest of each gesture keeps arriving here. On ACTION_UP all mode flags are
     * cleared and the volume and brightness overlays are hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        detectGesture.onTouchEvent(motionEvent);
        detector.onTouchEvent(motionEvent);
        int mAction = MotionEventCompat.getActionMasked(motionEvent);
        switch (mAction) {

            case MotionEvent.ACTION_DOWN: {
                break;
            }

            case MotionEvent.ACTION_UP: {
                checkXPressed = false;
                checkYPressed = false;
                checkZoomChanging = false;
                vidProgbar.setVisibility(View.GONE);
                vidProgbar2.setVisibility(View.GONE);
                crntVolume.setVisibility(View.GONE);
                crntBrightness.setVisibility(View.GONE);
                imgText.setVisibility(View.GONE);
                volText.setVisibility(View.GONE);
            }
        }
        return true;
    }


    /**
     * Adds every external video to videoAppModels, sorted by display name. The cursor has to be
     * non-null and has to contain every projected column.
     */
    private void getVideos() {

        String[] projections = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA
        };
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
        int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The thumbnail index uses the DATA column, so each model's thumb holds the video's file
        // path.
        int thumbnail = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int displayName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int durationCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

        while (cursor.moveToNext()) {
            VideoAppModel appModel = new VideoAppModel();
            appModel.setSelected(false);
            appModel.setPath(cursor.getString(pathCol));
            appModel.setThumb(cursor.getString(thumbnail));
            appModel.setName(cursor.getString(titleCol));
            appModel.setAlbum(cursor.getString(displayName));
            appModel.setDuration(cursor.getString(durationCol));
            videoAppModels.add(appModel);
        }
        cursor.close();

    }

    /**
     * onTouch ignores the detectors' return values, so returning false here does not stop further
     * events.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * A tap has three cases. If the controls are showing, they are hidden along with the lock
     * icon. If the screen is unlocked, the controls and lock icon are shown. If it is locked, only
     * the lock icon is toggled, so the user can reach it to unlock.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (checkCntrolSeen) {
            removeViews();
            imgLockScrn.setVisibility(View.GONE);
        } else if (checkNotLocked) {
            viewsShow();
            imgLockScrn.setVisibility(View.VISIBLE);
        } else {
            if (checkLockVisible) {
                imgLockScrn.setVisibility(View.GONE);
                checkLockVisible = false;
            } else {
                imgLockScrn.setVisibility(View.VISIBLE);
                checkLockVisible = true;
            }
        }
        return true;
    }

    // Vertical drags change volume (right half) or brightness (left half); horizontal drags seek.
    @Override
    public boolean onScroll(MotionEvent mEvent, MotionEvent mEvent2, float x, float y) {
        // y is the scroll distance, the previous position minus the current one, so it is positive
        // when the finger moves up. Each scroll event past 16 px moves volume by 1 or brightness
        // by 2. For example, on a 1081 px frame the halves split at 540 by integer division. A
        // drag that starts exactly at 540 matches neither vertical side and can only seek.
        int widwsFrame = layoutFrame.getWidth();
        if (checkNotLocked) {
            // The side is taken from mEvent, the first down event of the drag, so it is fixed by
            // where the drag began.
            if (y > 32f / 2 && mEvent.getX() > widwsFrame / 2) {
                if (!checkXPressed && !checkZoomChanging) {
                    checkYPressed = true;
                    removeViews();
                    imgLockScrn.setVisibility(View.GONE);

                    // Moving up on the right half raises the stream volume by 1, and the bar and
                    // label are then read back from AudioManager.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
                    volumeSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    crntVolume.setText("" + volumeSeek.getProgress());
                    crntVolume.setVisibility(View.VISIBLE);
                    volText.setVisibility(View.VISIBLE);
                    vidProgbar2.setVisibility(View.VISIBLE);
                }
            } else if (-y > 32f / 2 && mEvent.getX() > widwsFrame / 2) {
                if (!checkXPressed && !checkZoomChanging) {
                    checkYPressed = true;
                    removeViews();
                    imgLockScrn.setVisibility(View.GONE);

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
                    volumeSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    crntVolume.setText("" + volumeSeek.getProgress());
                    crntVolume.setVisibility(View.VISIBLE);
                    vidProgbar2.setVisibility(View.VISIBLE);
                    volText.setVisibility(View.VISIBLE);
                }
            } else if (y > 32f / 2 && mEvent.getX() < widwsFrame / 2) {
                if (!checkXPressed && !checkZoomChanging) {
                    checkYPressed = true;
                    removeViews();
                    imgLockScrn.setVisibility(View.GONE);

                    // Each step moves the bar by 2, which fires the brightness listener. The label
                    // shows progress / 6, so a progress of 60 shows "10".
                    brightSeek.setProgress(brightSeek.getProgress() + 2);
                    crntBrightness.setText("" + brightSeek.getProgress() / 6);
                    vidProgbar.setVisibility(View.VISIBLE);
                    crntBrightness.setVisibility(View.VISIBLE);
                    imgText.setVisibility(View.VISIBLE);
                }
            } else if (-y > 32f / 2 && mEvent.getX() < widwsFrame / 2) {
                if (!checkXPressed && !checkZoomChanging) {
                    checkYPressed = true;
                    removeViews();
                    imgLockScrn.setVisibility(View.GONE);
                    vidProgbar.setVisibility(View.VISIBLE);

                    brightSeek.setProgress(brightSeek.getProgress() - 2);
                    crntBrightness.setText("" + brightSeek.getProgress() / 6);
                    crntBrightness.setVisibility(View.VISIBLE);
                    imgText.setVisibility(View.VISIBLE);
                }
            } else if (x > 2 && !checkYPressed && !checkZoomChanging) {
                checkXPressed = true;
                if (myView.getDuration() >= 2 * 60 * 1000) {
                    myView.seekTo(myView.getCurrentPosition() - 600);
                } else if (myView.getDuration() >= 1 * 60 * 1000) {
                    myView.seekTo(myView.getCurrentPosition() - 250);
                } else if (myView.getDuration() >= 30000) {
                    myView.seekTo(myView.getCurrentPosition() - 40);
                } else if (myView.getDuration() < 30000) {
                    myView.seekTo(myView.getCurrentPosition() - 10);
                } else {
                    myView.seekTo(myView.getCurrentPosition() - 600);
                }

                // The controls and lock icon are shown while seeking, so the position labels stay
                // visible.
                viewsShow();
                imgLockScrn.setVisibility(View.VISIBLE);
            } else if (x < -2 && !checkYPressed && !checkZoomChanging) {
                checkXPressed = true;
                if (myView.getDuration() >= 2 * 60 * 1000) {
                    myView.seekTo(myView.getCurrentPosition() + 600);
                } else if (myView.getDuration() >= 1 * 60 * 1000) {
                    myView.seekTo(myView.getCurrentPosition() + 250);
                } else if (myView.getDuration() >= 30000) {
                    myView.seekTo(myView.getCurrentPosition() + 40);
                } else if (myView.getDuration() < 30000) {
                    myView.seekTo(myView.getCurrentPosition() + 10);
                } else {
                    myView.seekTo(myView.getCurrentPosition() + 600);
                }

                viewsShow();
                imgLockScrn.setVisibility(View.VISIBLE);
            }

        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * onTouch ignores this return value, so returning false does not change how touches are
     * handled.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Sets up both seek handling and speed handling. The prepared listener runs when the next file
     * is ready: it sets the seek range to the duration in ms, starts playback, begins polling, and
     * wires the speed button to that MediaPlayer. Calling this again replaces both listeners.
     */
    public void barSeekSets() {

        myView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Keeps the display on through the MediaPlayer for as long as playback runs.
                mediaPlayer.setScreenOnWhilePlaying(true);
                seekBar.setMax(myView.getDuration());
                myView.start();
                cyclePlaying();
                Log.d("ffg", "dujekbar: " + myView.getDuration());

                // The speed button gets its listener only here, so it has no listener until the
                // first file has been prepared. A new dialog is built on each tap.
                imgSpeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final Dialog dialog = new Dialog(ScreenFullPage.this, R.style.MaterialDialogSheet);
                        dialog.setContentView(R.layout.speed_popup);
                        dialog.setCancelable(true);
                        dialog.show();
                        ImageView imgClos = dialog.findViewById(R.id.close_popup);
                        imgClos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        final SeekBar seekSpeed = dialog.findViewById(R.id.seek_speed);
                        ImageView imgDefult = dialog.findViewById(R.id.btn_speed_default);
                        imgDefult.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The reset only applies while playing and on API 23 or later. Any
                                // exception from setPlaybackParams is caught and ignored.
                                if (myView.isPlaying()) {
                                    try {
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                            PlaybackParams myPlayBackParams = new PlaybackParams();
                                            myPlayBackParams.setSpeed(1.0f);
                                            mediaPlayer.setPlaybackParams(myPlayBackParams);
                                            seekSpeed.setProgress(4);
                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                        // The bar starts at step 4 of 9 each time the dialog opens, whatever speed
                        // is currently set.
                        seekSpeed.setProgress(4);
                        seekSpeed.setMax(9);
                        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                // Speed is progress times 0.3, so progress 2 gives 0.6x, 4 gives
                                // 1.2x and 9 (the max) gives 2.7x. Progress 0 and 1 are ignored,
                                // which keeps 0.6x as the lowest speed. Nothing changes while
                                // paused, because the check uses isPlaying(), or when the default
                                // button sets the bar.
                                if (myView.isPlaying() && i >= 2 && b) {
                                    float speed = (float) (i * 0.3);

                                    try {

                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                            PlaybackParams myPlayBackParams = new PlaybackParams();
                                            myPlayBackParams.setSpeed(speed);
                                            mediaPlayer.setPlaybackParams(myPlayBackParams);
                                        }

                                    } catch (Exception e) {

                                    }

                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });


                    }
                });
            }
        });
        // Only user drags seek. setProgress calls from cyclePlaying arrive with fromUser false and
        // are ignored, so the polling does not feed back into seeks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {

                    // The seek bar's max is the duration in ms, so its progress is a position in
                    // ms.
                    myView.seekTo(i);
                    Log.d("ffg", "dujekbar: " + i);
                    cyclePlaying();

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses playback and shows the play icon while the user drags.
                myView.pause();
                imtStopStart.setImageResource(R.drawable.player_play);
                cyclePlaying();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Letting go always resumes playback, even if the video was paused before the drag
                // started.
                imtStopStart.setImageResource(R.drawable.player_pause);
                myView.start();
                cyclePlaying();

            }
        });

    }

    /**
     * Adds the videos of one bucket to videoAppModels, and the cursor has to be non-null. Like
     * getVideos, it stores each file's path as the thumb.
     */
    public void getFolderVideos(String bucketDisplayName) {
        String[] projectionss = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA
        };
        // The bucket name is passed as a bound selection argument, so characters in it are not
        // read as SQL.
        String[] bucketIdSelection = new String[]{bucketDisplayName};
        // LIKE without wildcards matches the bucket name exactly, apart from case. Results are
        // sorted by display name, the same order getVideos() uses, so saved positions mean the same
        // thing in both lists.
        String whereCls = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " like?";


        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionss, whereCls, bucketIdSelection,
                MediaStore.Video.Media.DISPLAY_NAME + " ASC");
        int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbnail = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int displayName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int durationCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);


        while (cursor.moveToNext()) {
            String path = cursor.getString(pathCol);
            VideoAppModel appModel = new VideoAppModel();
            appModel.setSelected(false);
            appModel.setPath(path);
            appModel.setName(cursor.getString(titleCol));
            appModel.setAlbum(cursor.getString(displayName));
            appModel.setThumb(cursor.getString(thumbnail));
            appModel.setDuration(cursor.getString(durationCol));
            videoAppModels.add(appModel);
        }
        cursor.close();
    }

    /**
     * Writes the frame as a PNG and then asks the media scanner to index it, so gallery apps can
     * list it. PNG is lossless, so the quality value 90 is ignored.
     */
    public void storeImage(Bitmap image) {
        File pictureFile = mediaGetOutPuts();
        // No frame, no Screenshots folder or a failed write shows an error and stores nothing.
        if (image == null || pictureFile == null) {
            Toast.makeText(this, "There is an error", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            // The success toast uses instance as its context and shows the full file path.
            Toast.makeText(instance, "Image stored at " + pictureFile, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "There is an error", Toast.LENGTH_SHORT).show();
            return;
        }

        MediaScannerConnection.scanFile(this,
                new String[]{pictureFile.getPath()},
                new String[]{"image/*"},
                null);

    }

    /**
     * Returns a new file in the public Pictures/Screenshots folder, named MI_ plus a
     * ddMMyyyy_HHmmss timestamp, creating the folder if needed. Returns null if the folder cannot
     * be created. Because the timestamp has one-second resolution, two captures in the same second
     * get the same name, and the later write replaces the earlier file.
     */
    private File mediaGetOutPuts() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

        File mediaStorageDir = new File(path + "/Screenshots");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());

        return new File(mediaStorageDir.getPath() + File.separator + "MI_" + timeStamp + ".png");
    }

    /**
     * commit writes synchronously, so the value is stored before the caller goes on.
     * startSavedVideo reads "position" back on the next launch.
     */
    public static void setDefaultsInt(String key, int value,
                                      Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * This handles pinch zoom. It changes only the view's scale and leaves its layout size alone,
     * and resetZoom() resets it to 1x whenever the video changes.
     */
    private class FullScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Setting this flag stops onScroll from seeking or changing volume or brightness until
            // the finger lifts.
            checkZoomChanging = true;
            // The scale factors multiply together. For example, two steps of 1.2 from 1.0 give
            // 1.44. The result is then clamped to the range 0.1 to 10.
            zoomFactor *= detector.getScaleFactor();
            zoomFactor = Math.max(0.1f, Math.min(zoomFactor, 10.0f));
            myView.setScaleX(zoomFactor);
            myView.setScaleY(zoomFactor);
            return true;
        }
    }


}
