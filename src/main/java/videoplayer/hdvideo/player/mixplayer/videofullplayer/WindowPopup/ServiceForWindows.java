/*
 * Shows a video in a floating overlay window owned by a started service, continuing playback from
 * the full-screen player. onStartCommand reads the list source and index from default shared
 * preferences, measures the display, sizes the video box, inflates the popup, places it at the
 * bottom-right of the screen and adds it to the window manager; playback starts only once the
 * TextureView's surface becomes available. Previous, next and completion move the index with
 * wrap-around, save it to preferences and call playCurrent, which reloads the one MediaPlayer
 * while keeping the window's dragged position and size held in static fields. Two self-reposting
 * main-thread timers hide or show the controls and sync the mute icon with the music volume until
 * dismiss removes the window; dismiss is guarded by checkAttach, so repeat calls do nothing.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.WindowPopup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragVideos;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ScreenFullPage;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.VideoInsidesPage;

public class ServiceForWindows extends Service implements TextureView.SurfaceTextureListener {

    public static final String nameTags = "ServiceForWindows";

    /**
     * Scale applied to the video view and used with floatW and floatH to derive the window size;
     * resizing keeps it between 0.70 and 1.1, and it starts at the upper bound.
     */
    float scaleFloat = 1.1F;

    /**
     * Last dragged window position; static, so it outlives one service instance, and playCurrent
     * reuses it.
     */
    public static int intX;
    public static int intY;
    //    Concerning device display size
    DisplayManager displayManager;
    /**
     * The default display; the display listener only reacts to events whose ID matches this one.
     */
    Display display;
    WindowManager manager;
    /**
     * True from onStartCommand until dismiss; it makes dismiss run its teardown once, and it stops
     * both repeating timers and methodLayout once the window is gone.
     */
    boolean checkAttach = false;
    /**
     * Root of the inflated popup: this is the view added to and removed from the window manager,
     * and the drag listener sits on it.
     */
    RelativeLayout containFrame;
    TextureView vidView;
    ImageView remBtn;
    ImageView btnResizes;
    /**
     * Read by the btnInvisible timer: true hides the controls on the next tick, false keeps them
     * shown, as while paused.
     */
    boolean checkVisible = true;
    /**
     * Area the window may be dragged in, from the bottom of the status bar to the bottom of the
     * display; coordinateArrange rebuilds it.
     */
    Rect rectangleDisplay = new Rect();
    ImageView btnPlayPause;
    /**
     * Display size in px, refreshed by updateDefaultDisplayInfo; heightDisplay also caps the box
     * in videoResize.
     */
    int intWidth;
    int heightDisplay;
    /**
     * Latest playback position in ms, updated by the durrChanges polling and handed to the
     * full-screen page as "popDuration".
     */
    int intDurr;
    ImageView nextPopup;
    ImageView previousPopup;
    ImageView rebackPopup;
    ImageButton buttonRepeat;
    ImageButton volumeButtons;
    /**
     * Holds the same list object as the chosen static list, not a copy, so changes made there show
     * here.
     */
    public ArrayList<VideoAppModel> videoAppModels;
    /**
     * Index into videoAppModels; each change is also written to the "position" preference.
     */
    int position;
    private final DisplayManager.DisplayListener listDisplay = new DisplayManager.DisplayListener() {
        public void onDisplayAdded(int displayID) {
            Log.d(ServiceForWindows.nameTags, "onDisplayAdded");
        }

        public void onDisplayChanged(int displayID) {
            Log.d(ServiceForWindows.nameTags, "onDisplayChanged");
            // Display IDs are compared so events for other displays, such as a second screen, are
            // ignored.
            if (displayID == display.getDisplayId()) {
                updateDefaultDisplayInfo();
                // updateDefaultDisplayInfo must run first, since coordinateArrange reads intWidth
                // and heightDisplay to rebuild the bounds and placement.
                coordinateArrange();
                methodLayout();
            }
        }

        public void onDisplayRemoved(int displayID) {
            Log.d(ServiceForWindows.nameTags, "onDisplayRemoved");
            // Losing the display the window lives on closes the popup.
            if (displayID == display.getDisplayId()) {
                dismiss();
            }
        }
    };
    /**
     * Current window size in px, written by resizing and read by playCurrent.
     */
    public static int intH;
    public static int intW;
    /**
     * The single player: created in screenSetVideos, replaced in onSurfaceTextureAvailable, reused
     * through reset in playCurrent, and null after the surface is destroyed or a file fails.
     */
    MediaPlayer mediaPlayer;
    /**
     * Base box in px from screenSetVideos and videoResize; coordinateArrange copies it into floatW
     * and floatH.
     */
    int vWidth;
    int vHeight;
    /**
     * 1 picks the folders list, 2 the list inside a folder page, anything else, including the
     * default 3, the full-screen page's list.
     */
    public int mWhereFrom;
    AudioManager audioManager;

    /**
     * Unscaled box size; multiplied by scaleFloat it gives the window size during resize and the
     * placement in coordinateArrange.
     */
    float floatW, floatH;
    DisplayMetrics mtrxDisplay = new DisplayMetrics();
    /**
     * Top of the drag area; stays 0 when the platform status bar dimension is not found.
     */
    int statusBarHeight;
    // Drags the popup window around the screen
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float initTouchX;
        private float initTouchY;
        private int initX;
        private int initY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Any touch on the window shows the controls again; the hide timer takes them away on
            // its next tick while playing.
            visibleFunction();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initX = layoutParams.x;
                    initY = layoutParams.y;
                    initTouchX = event.getRawX();
                    initTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured from the ACTION_DOWN point, not the previous move, so
                    // the window follows the finger from where the gesture began.
                    int x = (int) (event.getRawX() - initTouchX);
                    int y = (int) (event.getRawY() - initTouchY);
                    //               Moving constraints
                    intX = constrain(rectangleDisplay.left, rectangleDisplay.right - layoutParams.width, initX + x);
                    intY = constrain(rectangleDisplay.top, rectangleDisplay.bottom - layoutParams.height, initY + y);
                    //              Update layout with its new position
                    layoutParams.x = intX;
                    layoutParams.y = intY;
                    manager.updateViewLayout(containFrame, layoutParams);
                    return true;
            }
            // Every other action is consumed too, so touches on the window never reach what lies
            // below.
            return true;
        }
    };

    //     change width and height of window
    WindowManager.LayoutParams layoutParams;

    // Closes the popup and restores the volume
    private final View.OnTouchListener closeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Puts back the music volume saved in ScreenFullPage.intVol, which the mute
                    // button may have set to 0, before the window and service go away.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ScreenFullPage.intVol, 0);
                    dismiss();
                    stopSelf();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
            // Other actions are not consumed.
            return false;
        }
    };
    /**
     * Created in onStartCommand on the main thread; durrChanges posts its polling runnable on it.
     */
    Handler handler;
    /**
     * True while the play/pause button shows the pause icon; the button toggles it and playCurrent
     * sets it back to true.
     */
    boolean checkPlay=true;

    Runnable runnable;
    // Resizes the popup by dragging horizontally
    private final View.OnTouchListener resizeTouchListener = new View.OnTouchListener() {
        private float initTouchX;
        private float initTouchY;
        private int initX;
        private int initY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            visibleFunction();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initX = layoutParams.x;
                    initY = layoutParams.y;
                    initTouchX = event.getRawX();
                    initTouchY = event.getRawY();
                    return true;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    int foldX = (int) (x - initTouchX);
                    int preWidth = layoutParams.width;
                    // New scale equals old scale times (width plus move) over width. Example:
                    // width 700, scale 1.0, finger moved 35 px right gives 735 / 700 = 1.05.
                    float rW = ((foldX + preWidth) * scaleFloat) / preWidth;
                    // Limits the window to 70% to 110% of the base box; a move to 1.25 becomes
                    // 1.1.
                    scaleFloat = constrain(0.70f, 1.1f, rW);
                    intW = Math.round(floatW * scaleFloat);
                    intH = Math.round(floatH * scaleFloat);
                    // With the pivot at the view's top-left corner, set in coordinateArrange, the
                    // video grows right and down while the window's x and y stay put.
                    vidView.setScaleX(scaleFloat);
                    vidView.setScaleY(scaleFloat);
                    layoutParams.width = intW;
                    layoutParams.height = intH;
                    manager.updateViewLayout(containFrame, layoutParams);
                    // Next move is measured from here, so scaling compounds step by step.
                    initTouchX = x;
                    initTouchY = y;
                    return true;
            }
            return false;
        }
    };

    /**
     * checkRepeat true makes completion replay the same video; false advances to the next.
     * checkVol is true while sound is on.
     */
    boolean checkRepeat=false,checkVol=true;
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.d(nameTags, "onStartCommand");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Set before the timers and display listener can run, since they all stop once it is
        // false.
        checkAttach = true;

//      Starting Popup window
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        // commit writes synchronously; dismiss sets the flag back to false.
        editor.putBoolean("popupOn", true);
        editor.commit();
        mWhereFrom = PreferenceManager.getDefaultSharedPreferences(this).getInt("mWhereFrom", 3);
        if (mWhereFrom == 1) {
//            fromFolders
            videoAppModels = AppFragVideos.videos;
        }
        else if (mWhereFrom == 2) {
//            Videos inside screen
            videoAppModels = VideoInsidesPage.videoArrayList;
        }
        else {
//            Videos Screen
            videoAppModels = ScreenFullPage.videoAppModels;
        }
        position = PreferenceManager.getDefaultSharedPreferences(this).getInt("position", 0);
        // Saves the volume before anything can mute it, so closing, unmuting and returning to full
        // screen restore this level.
        ScreenFullPage.intVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        handler = new Handler();
        volCheckFunction();
            // manager and display must exist before updateDefaultDisplayInfo, and the display size
            // must be known before screenSetVideos, since videoResize compares against
            // heightDisplay.
            manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
            display = manager.getDefaultDisplay();
        // Looks up the platform status bar height by resource name; an identifier of 0 means it
        // was not found.
        int resourceId = this.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
//            Getting the display screen
        updateDefaultDisplayInfo();
//            Preparing the video and computing the popup video size
        screenSetVideos();

//            listener for display changes
        displayManager.registerDisplayListener(listDisplay, null);
//            Inflating the popup layout

        containFrame = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.popup_layouts, null);
        vidView = containFrame.findViewById(R.id.video_view);
        remBtn = containFrame.findViewById(R.id.remove_button);
        btnResizes = containFrame.findViewById(R.id.resize_button);
        btnPlayPause = containFrame.findViewById(R.id.pauseplay);
        previousPopup = containFrame.findViewById(R.id.iv_prevPop);
        nextPopup = containFrame.findViewById(R.id.iv_nextPop);
        rebackPopup = containFrame.findViewById(R.id.iv_reback_full);
        buttonRepeat = containFrame.findViewById(R.id.repeat);
        volumeButtons = containFrame.findViewById(R.id.volume);
//    Overlay window type depends on the Android version
        //noinspection deprecation
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so keys and the input method stay with the app below; not touch modal, so
        // touches outside the window pass through.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE), PixelFormat.TRANSLUCENT);
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.alpha = 1.1f;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, the same frame
        // as rectangleDisplay.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Window starts at 255 x 155 dp; at density 3 that is 765 x 465 px.
        intW = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 255, this.getResources().getDisplayMetrics()));
        intH = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, this.getResources().getDisplayMetrics()));
//            Coordinate arrange
        coordinateArrange();
        // Until a drag, next and previous keep the window where it starts.
        intX = layoutParams.x;
        intY = layoutParams.y;

        // Playback is started from onSurfaceTextureAvailable, once addView has attached the
        // TextureView and its surface exists.
        vidView.setSurfaceTextureListener(this);
        containFrame.setOnTouchListener(touchListener);
        remBtn.setOnTouchListener(closeTouchListener);
        btnResizes.setOnTouchListener(resizeTouchListener);
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming sets checkVisible so the timer hides controls again and restarts
                // durrChanges polling; pausing keeps controls shown and lets polling stop, since
                // isPlaying is then false.
                if (!checkPlay) {
                    mediaPlayer.start();
                    btnPlayPause.setBackgroundResource(R.drawable.player_pause);
                    checkVisible = true;
                    checkPlay = true;
                    durrChanges();
                }

                else {
                    mediaPlayer.pause();
                    btnPlayPause.setBackgroundResource(R.drawable.player_play);
                    checkVisible = false;
                    visibleFunction();
                    durrChanges();
                    checkPlay = false;
                }
            }
        });

        previousPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back, or wraps to the last item at index 0 or when the index is out of
                // range. Example: 5 videos, index 0 goes to 4.
                if (position <videoAppModels.size() && position > 0) {
                    position -= 1;
                    setDefaultsInt("position", position, getApplicationContext());
                    playCurrent();
                } else {
                    position = videoAppModels.size()-1;
                    setDefaultsInt("position", position, getApplicationContext());
                    playCurrent();
                }
            }
        });
        nextPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward, wrapping from the last item to the first. Example: 5 videos,
                // index 4 goes to 0.
                if (position < videoAppModels.size()-1) {
                    position += 1;

                    setDefaultsInt("position", position, getApplicationContext());
                    playCurrent();
                } else {
                    position = 0;
                    setDefaultsInt("position", position
                            , getApplicationContext());
                    playCurrent();
                }
            }
        });

        rebackPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the full-screen page it is opened from the popup and where playback stood;
                // commit finishes the write before that page starts.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putBoolean("comFrompop", true);
                editor.putInt("popDuration", intDurr);
                Log.d(nameTags, "popDuration: "+intDurr);
                editor.commit();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Intent intent = new Intent(getApplication(), ScreenFullPage.class);
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ScreenFullPage.intVol, 0);
                dismiss();
                stopSelf();
            }
        });
        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the flag and icon; onCompletion reads the flag when the video ends.
                if (!checkRepeat) {
                    Toast.makeText(ServiceForWindows.this, "Repeat mode on", Toast.LENGTH_SHORT).show();
                    buttonRepeat.setBackgroundResource(R.drawable.ic_repeat);
                    checkRepeat = true;
                } else {
                    Toast.makeText(ServiceForWindows.this, "Repeat mode off", Toast.LENGTH_SHORT).show();
                    buttonRepeat.setBackgroundResource(R.drawable.ic_repeatone);
                    checkRepeat = false;
                }
            }
        });volumeButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting sets the music stream to 0, unmuting restores intVol; volCheckFunction
                // resyncs this icon with the real volume every 500 ms.
                if (checkVol) {
                    volumeButtons.setBackgroundResource(R.drawable.ic_volume_off);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    checkVol = false;
                } else {
                    volumeButtons.setBackgroundResource(R.drawable.ic_volumaeup);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ScreenFullPage.intVol, 0);
                    checkVol = true;
                }
            }
        });
        // Attaching the window creates the TextureView's surface, which triggers
        // onSurfaceTextureAvailable and playback.
        manager.addView(containFrame, layoutParams);
        btnInvisible();

            return START_NOT_STICKY;
    }

    /**
     * While the player is playing, posts a runnable on the main thread that reschedules itself
     * after 10 ms and then records the current position in intDurr. The chain ends once isPlaying
     * is false; any exception, as from a null or released player, is swallowed and also ends it.
     */
    public void durrChanges() {
        if (mediaPlayer.isPlaying()) {
             runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        durrChanges();
                        intDurr=mediaPlayer.getCurrentPosition();
                    }catch (Exception e){

                    }
                }
            };
            handler.postDelayed(runnable, 10);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: throwing null raises a NullPointerException in the caller.
        throw null;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(nameTags, "onSurfaceTextureDestroyed");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

     /**
      * Every 2 s this hides all controls while checkVisible is true and shows them otherwise, then
      * reposts itself until dismiss() removes the window. Touches call visibleFunction, so during
      * playback controls reappear and hide again on the next tick.
      */
     public void btnInvisible(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkAttach) return;
                if(checkVisible){
                    btnPlayPause.setVisibility(View.INVISIBLE);
                    previousPopup.setVisibility(View.INVISIBLE);
                    nextPopup.setVisibility(View.INVISIBLE);
                    rebackPopup.setVisibility(View.INVISIBLE);
                    remBtn.setVisibility(View.INVISIBLE);
                    btnResizes.setVisibility(View.INVISIBLE);
                    buttonRepeat.setVisibility(View.INVISIBLE);
                    volumeButtons.setVisibility(View.INVISIBLE);
                }
                else {
                    visibleFunction();
                }
                btnInvisible();
            }
        },2000);
    }

    public void videoResize() {
        // Fits the base box inside 295 x 195 dp keeping its ratio. Example at density 3: box 885 x
        // 585, base 765 x 465 takes the first branch, giving 885 x 537 by integer division, which
        // fits under 585.
        int W = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 295, this.getResources().getDisplayMetrics()));
        int H =(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195, this.getResources().getDisplayMetrics()));
        int minWidth,Height, Width,minHeight;
            Width = vWidth;
            Height = vHeight;
            Log.d(nameTags, "videoResize: vHeight" + vHeight + "Vwidth = " + vWidth);
            // Wide or square: width takes the full box width and height follows the ratio; a
            // result taller than the box is pinned to its height and the width shrinks.
            if (Width >= Height) {
                minWidth = W;
                minHeight = Height * W / Width;
                if (minHeight > H) {
                    minWidth = W * H / minHeight;
                    minHeight = H;
                }
            } else {
                minWidth = Width * H / Height;
                minHeight = H;
                if (minWidth > W) {
                    minHeight = H * W / minWidth;
                    minWidth = W;
                }
            }vHeight=minHeight;
            vWidth=minWidth;
            // Only the height changes, by 50 px, when the box would reach the display height.
            if(vHeight>=heightDisplay){
                vHeight=vHeight-50;
            }
            Log.d(nameTags, "videoResize: vHeight" + vHeight + "Vwidth = " + vWidth);
    }
    /**
     * Shows all eight controls; called on every drag or resize touch, on pause, and by the timer
     * while checkVisible is false.
     */
    public void visibleFunction() {
        btnPlayPause.setVisibility(View.VISIBLE);
        previousPopup.setVisibility(View.VISIBLE);
        nextPopup.setVisibility(View.VISIBLE);
        rebackPopup.setVisibility(View.VISIBLE);
        remBtn.setVisibility(View.VISIBLE);
        btnResizes.setVisibility(View.VISIBLE);
        buttonRepeat.setVisibility(View.VISIBLE);
        volumeButtons.setVisibility(View.VISIBLE);
    }


    /**
     * Places the window at the bottom-right of the display, clamped into rectangleDisplay.
     * Example: display 1080 x 2340, box 885 x 537, scale 1.1 gives x = round(106.5) = 107, clamped
     * to 1080 - 974 = 106, and y = 1749. It then sizes the video view from the current video's
     * first frame.
     */
    public void coordinateArrange() {

            floatW = vWidth;
            floatH = vHeight;
            rectangleDisplay = new Rect(0, statusBarHeight, intWidth, heightDisplay);
            layoutParams.x = constrain(rectangleDisplay.left, rectangleDisplay.right - Math.round(floatW * scaleFloat), Math.round(intWidth - floatW * scaleFloat));
            layoutParams.y = constrain(rectangleDisplay.top, rectangleDisplay.bottom - Math.round(floatH * scaleFloat), Math.round(heightDisplay - floatH * scaleFloat));
            // Window size comes from intW and intH, which resizing keeps up to date, not from the
            // scaled box.
            layoutParams.width = intW;
            layoutParams.height = intH;
            vidView.setPivotX(0);
            vidView.setPivotY(0);

            //        Setting view according to the video frame's aspect ratio
            MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
            // Reads a frame of the current video only to tell portrait from landscape.
            mediaMetadataRetriever.setDataSource(this, Uri.parse(videoAppModels.get(position).getPath()));
            Bitmap arts=mediaMetadataRetriever.getFrameAtTime();
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
            // Portrait frames are fitted inside intW x intH. Example: a 1080 x 1920 frame has
            // ratio 0.5625; against a 765 x 465 window it takes the else branch and becomes 261 x
            // 465. A frame that cannot be decoded counts as landscape.
            if(arts != null && arts.getWidth() < arts.getHeight()){
                float bSmallRatio = (float)arts.getWidth()/(float)arts.getHeight();
                float widScreen = intW;
                float heiScreen = intH;
                float bSmallScreen = widScreen / heiScreen;
                ViewGroup.LayoutParams lp = vidView.getLayoutParams();
                if (bSmallRatio > bSmallScreen) {
                    lp.width = intW;
                    lp.height = (int) ((float) intW / bSmallRatio);
                    vidView.setLayoutParams(lp);
                    // Returns here, so this branch skips the scale lines at the end.
                    return;
                } else {
                    lp.width = (int) ((float) intH * bSmallRatio);
                    lp.height = intH;
                    vidView.setLayoutParams(lp);
                }

            }else{

                // Landscape or unreadable frames fill the whole window.
                vidView.getLayoutParams().width=intW;
                vidView.getLayoutParams().height=intH;
            }
            vidView.setScaleX(scaleFloat);
            vidView.setScaleY(scaleFloat);
        }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss checks checkAttach, so this is a no-op if the popup was already closed.
        dismiss();
    }

    /**
     * Clears the "popupOn" flag, unregisters the display listener and removes the window, once
     * only; the player is released through onSurfaceTextureDestroyed when the view is removed.
     */
    public void dismiss() {
        if (checkAttach) {
            checkAttach = false;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putBoolean("popupOn", false);
            editor.commit();
            displayManager.unregisterDisplayListener(listDisplay);
            manager.removeView(containFrame);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(nameTags, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(nameTags, "onSurfaceTextureAvailable");
        // Wraps the texture so MediaPlayer can render into it.
        Surface s = new Surface(surface);
        try {
            // The player screenSetVideos prepared is released before its replacement.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, Uri.parse(videoAppModels.get(position).getPath()));
            mediaPlayer.setSurface(s);
            // On completion the video rewinds. Without repeat it advances with wrap-around and
            // loads the next video through playCurrent; with repeat it replays from 0. Either way
            // it starts and resumes polling.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.seekTo(0);
                    if (!checkRepeat) {
                        mediaPlayer.pause();
                        btnPlayPause.setBackgroundResource(R.drawable.player_play);
                        checkVisible = false;
                        if (position < videoAppModels.size()-1) {
                            position += 1;

                            setDefaultsInt("position", position, getApplicationContext());
                            playCurrent();
                        } else {
                            position = 0;
                            setDefaultsInt("position", position
                                    , getApplicationContext());
                            playCurrent();
                        }
                    }
                    // A next video that could not be played has closed the popup.
                    if (mediaPlayer == null) return;
                    mediaPlayer.start();
                    checkVisible = true;
                    durrChanges();
                }
            });
            // Synchronous prepare, so the seek and start below act on a ready player.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.setScreenOnWhilePlaying(true);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Resumes one second past where the full-screen player stopped: 42000 ms there
                // becomes 43000 ms here. Android O and later seek to the exact frame; older
                // versions use the one-argument seek.
                mediaPlayer.seekTo(ScreenFullPage.intDurr+1000,MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(ScreenFullPage.intDurr+1000);
            }
            mediaPlayer.start();
            durrChanges();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // A video that cannot be played closes the popup, as the full-screen player does.
            e.printStackTrace();
            closeOnError();
        }

    }

    /**
     * Closes the popup over a video that cannot be played, as the full-screen player does, and
     * puts back the saved volume.
     */
    public void closeOnError() {
        mediaPlayer.release();
        mediaPlayer = null;
        Toast.makeText(this, "Can't Play This File,Media File Is Corrupted", Toast.LENGTH_SHORT).show();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ScreenFullPage.intVol, 0);
        dismiss();
        stopSelf();
    }

    /**
     * commit writes synchronously, so the value is stored before this returns; used to keep the
     * "position" preference in step with the index.
     */
    public static void setDefaultsInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Refreshes intWidth and heightDisplay from the display's metrics; the result is always true.
     */
    public boolean updateDefaultDisplayInfo() {
        display.getMetrics(mtrxDisplay);
        intWidth = mtrxDisplay.widthPixels;
        heightDisplay = mtrxDisplay.heightPixels;
        return true;
    }

    /**
     * Loads the video at position into the current player while keeping the window where the user
     * left it.
     */
    public void playCurrent() {
        durrChanges();

        updateDefaultDisplayInfo();
        // Recomputes bounds and the video view size for the new video's frame; the placement it
        // sets is then replaced by the saved drag position and size.
        coordinateArrange();
        layoutParams.x = intX;
        layoutParams.y = intY;
        layoutParams.width = intW;
        layoutParams.height = intH;
        manager.updateViewLayout(containFrame, layoutParams);
        try {
            if (mediaPlayer != null) {
                // stop and reset return the player to idle so a new source can be set and prepared
                // synchronously.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoAppModels.get(position).getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                checkPlay = true;
            }
        } catch (IOException e) {
            // A next video that cannot be played closes the popup, as the full-screen player does.
            e.printStackTrace();
            closeOnError();
            return;
        }
        // The pause icon is set even when there is no player to load into.
        btnPlayPause.setBackgroundResource(R.drawable.player_pause);

    }

    public void methodLayout() {
        // Updating the layout needs the window attached, so nothing happens after dismiss.
        if (checkAttach) {

            coordinateArrange();
            manager.updateViewLayout(containFrame, layoutParams);
        }
    }

    /**
     * prepare() here only checks the source; vWidth and vHeight are set to 255 x 155 dp either
     * way.
     */
    public void screenSetVideos() {
        // This player is released and replaced in onSurfaceTextureAvailable.
        mediaPlayer = new MediaPlayer();

        vWidth =(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 255, this.getResources().getDisplayMetrics()));
        vHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, this.getResources().getDisplayMetrics()));
        try {
            mediaPlayer.setDataSource(this, Uri.parse(videoAppModels.get(position).getPath()));
            mediaPlayer.prepare();
        }catch (Exception e){

        }
        // Runs on the 255 x 155 dp base set above.
        videoResize();
    }

    /**
     * Every 500 ms the mute icon is synced with the music stream volume, and any nonzero volume is
     * stored in ScreenFullPage.intVol so unmute and close restore the latest level. It runs on the
     * main looper, so the first run comes after onStartCommand has inflated volumeButtons. It
     * stops once dismiss() removes the window.
     */
    public void volCheckFunction(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (!checkAttach) return;
              if(  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0){
                  volumeButtons.setBackgroundResource(R.drawable.ic_volume_off);
                  checkVol = false;
              }else{
                  ScreenFullPage.intVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                  volumeButtons.setBackgroundResource(R.drawable.ic_volumaeup);
                  checkVol = true;
              }
             volCheckFunction();
            }
        },500);
    }
    /**
     * Clamps f3 into f1..f2, testing the lower bound first. Example: 0.70, 1.1 and 1.25 give 1.1.
     */
    public float constrain(float f1, float f2, float f3) {
        if (f3 < f1) {
            return f1;
        } else if (f3 > f2) {
            return f2;
        } else {
            return f3;
        }
    }

    /**
     * Same clamp for ints. If i2 is below i1, values under i1 give i1 and all others give i2.
     */
    public int constrain(int i1, int i2, int i3) {
        if (i3 < i1) {
            return i1;
        } else if (i3 > i2) {
            return i2;
        } else {
            return i3;
        }
    }


}
