/*
 * Hosts a two-page ViewPager, folders at page 0 and all videos at page 1, inside a start-side
 * navigation drawer with a banner row and three interstitial ads. The drawer actions
 * videoNAvigate, folderNavigate and modeNavigate each show their own interstitial when it is
 * loaded and leave the real action to that ad's onAdClosed listener; otherwise they act at once.
 * The mode action applies NightOwl's new dress, restarts the activity with its own intent and
 * flips the "aaaa" string in the "pref" file and the "isNightOn" boolean in default preferences.
 * onCreate must store the screen size in VideoHelper before any VideoHelper.setSize call, since
 * every size is scaled from it.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.asha.nightowllib.NightOwl;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.AdMobAdvert;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.ApplicationIDs;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.DialogProgAdd;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.MainHomeScreen;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.StaticVarFile;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragFolder;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages.AppFragVideos;

public class PageFolderVideo extends AppCompatActivity {

    Activity actVariable;
    /**
     * Static, so it outlives the instance; each onCreate points it at the new layout's row.
     */
    public static RelativeLayout bannerRow;
    /**
     * Static and reassigned in every onCreate; the tab clicks, drawer actions, ad listeners and
     * back handling all move pages through it.
     */
    public static ViewPager mainPager;
    LinearLayout video, linearLayout;
    /**
     * Default shared preferences hold "isNightOn" and "comFrompop"; the "aaaa" flag lives in the
     * separate private "pref" file used by SavePreferences and getPreferences.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editorMain;
    LinearLayout folderLayout;
    ImageView imgVidDrawer, imgFolders, modeNite, navHdrImg;
    public DrawerLayout layout;
    private NavigationView navigationView;
    DialogProgAdd dialogProgAdd;
    /**
     * One interstitial per drawer action, so each ad's onAdClosed knows which action to finish: 1
     * opens videos, 2 opens folders, 3 toggles the mode.
     */
    private InterstitialAd admobInter1, admobInter2, admobInter3;
    boolean checkNighton;
    RelativeLayout relBanner;
    private ShimmerFrameLayout shimLayout;
    int addConst = 0;

    public static int intVidPlay = 1;
    private pageSectionAdapters pagerAdapter;
    /**
     * commit writes synchronously, so the value is stored by the time this method returns.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as "0", which the mode toggle treats as the state that switches
     * "isNightOn" to false and stores "1".
     */
    private String getPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When an ad is ready, the spinner shows for 1000 ms before it. Page 1 is then opened by
     * admobInter1's onAdClosed, not here. Otherwise a new ad is requested while ads are on, and
     * navigation happens at once.
     */
    public void videoNAvigate(View v){
        if (admobInter1.isLoaded()){
            dialogProgAdd.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    admobInter1.show();
                    dialogProgAdd.dismiss();
                }
            }, 1000);
        }else {
            if (StaticVarFile.addDisp) admobInter1.loadAd(new AdRequest.Builder().build());
            mainPager.setCurrentItem(1);
            layout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Same pattern as videoNAvigate, but with admobInter2 and page 0; when the ad shows, page 0 is
     * opened by admobInter2's onAdClosed.
     */
    public void folderNavigate(View v){
        if (admobInter2.isLoaded()){
            dialogProgAdd.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    admobInter2.show();
                    dialogProgAdd.dismiss();
                }
            }, 1000);
        }else {
            if (StaticVarFile.addDisp) admobInter2.loadAd(new AdRequest.Builder().build());
            mainPager.setCurrentItem(0);
            layout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Same pattern with admobInter3; the else branch and admobInter3's onAdClosed run the same
     * toggle, so a change to one must be made to the other.
     */
    public void modeNavigate(View v){
        if (admobInter3.isLoaded()){
            dialogProgAdd.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    admobInter3.show();
                    dialogProgAdd.dismiss();
                }
            }, 1000);
        }else {
            if (StaticVarFile.addDisp) admobInter3.loadAd(new AdRequest.Builder().build());
            checkNighton = preferences.getBoolean("isNightOn", false);
            // finish and startActivity(getIntent()) rebuild this screen in the new theme;
            // overridePendingTransition(0, 0) after each turns off the exit and enter animations.
            NightOwl.owlNewDress(this);
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            // Example: "aaaa" is "0" (also a fresh install), so "isNightOn" becomes false, the
            // icon is day_mode and "aaaa" becomes "1"; any other value gives true, night_mode and
            // "0". The new instance's onCreate runs only after this handler returns, so it reads
            // the updated flag.
            if (getPreferences("aaaa").equalsIgnoreCase("0")) {

                editorMain.putBoolean("isNightOn", false);
                modeNite.setImageResource(R.drawable.day_mode);
                SavePreferences("aaaa", "1");
            } else {
                editorMain.putBoolean("isNightOn", true);
                modeNite.setImageResource(R.drawable.night_mode);
                SavePreferences("aaaa", "0");
            }
            // Writes "isNightOn" to default preferences; the "aaaa" write has already committed to
            // the "pref" file.
            editorMain.commit();
            layout.closeDrawer(Gravity.START);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy() {
        // Cancels this app's notification posted with id 1, if there is one; the finish() in a
        // mode switch also reaches this.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1);


        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The NightOwl hooks wrap creation: owlBeforeCreate runs before super.onCreate, and
        // owlAfterCreate runs after setContentView, so the layout already exists.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        actVariable = this;
        // The screen size is stored before the setSize calls further down; with helpWidth still 0,
        // every scaled width and height would come out 0.
        VideoHelper.setFullScreen(PageFolderVideo.this);
        VideoHelper.helpWidth = getResources().getDisplayMetrics().widthPixels;
        VideoHelper.helpHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.main_vodeo_folder_page);
        NightOwl.owlAfterCreate(this);

        linearLayout = findViewById(R.id.navigation_container);
        imgVidDrawer = findViewById(R.id.share_app_image);
        imgFolders = findViewById(R.id.rate_app_image);
        modeNite = findViewById(R.id.more_apps_image);
        navHdrImg = findViewById(R.id.navigation_header_image);

        // FragmentPagerAdapter asks getItem only for positions it has not yet created, so each
        // page fragment is built once per fragment manager.
        pagerAdapter = new pageSectionAdapters(getSupportFragmentManager());
        mainPager = findViewById(R.id.container);
        mainPager.setAdapter(pagerAdapter);

        // One editor is kept and reused by the mode toggle and the play button; each use ends with
        // commit.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editorMain = preferences.edit();


        layout = findViewById(R.id.drawer_layout);
        video = findViewById(R.id.videolayout);
        folderLayout = findViewById(R.id.folderlayout);
        navigationView = findViewById(R.id.nav_view);


        // All three interstitials share the ad unit ApplicationIDs.ad_inter3; their close
        // listeners are attached further down only when StaticVarFile.addDisp is true.
        admobInter1 = new InterstitialAd(this);
        admobInter1.setAdUnitId(ApplicationIDs.ad_inter3);
        admobInter2 = new InterstitialAd(this);
        admobInter2.setAdUnitId(ApplicationIDs.ad_inter3);
        admobInter3 = new InterstitialAd(this);
        admobInter3.setAdUnitId(ApplicationIDs.ad_inter3);


        bannerRow = findViewById(R.id.rrrr);
        relBanner = findViewById(R.id.rel3);
        // The shimmer starts and is made visible before the banner is requested; shimLayout and
        // relBanner are passed on to AdMobAdvert with the banner container.
        shimLayout = findViewById(R.id.simer_frame_layout);
        shimLayout.startShimmerAnimation();
        RelativeLayout mainRl = findViewById(R.id.add_banner);
        shimLayout.setVisibility(View.VISIBLE);

        // The banner alternates between launches. When the flag is true, the banner shows and the
        // flag is set false. When it is false, the banner hides and the flag is set true. If
        // addDisp is false while the flag is true, neither the flag nor bannerRow's visibility changes.
        if (ApplicationIDs.getPrefValue(PageFolderVideo.this, ApplicationIDs.VALUE_BANNER)){
            if (StaticVarFile.addDisp){
                bannerRow.setVisibility(View.VISIBLE);
                AdMobAdvert.adaptiveAdBanerMob(PageFolderVideo.this, mainRl,ApplicationIDs.ad_banner1, shimLayout, relBanner);
                ApplicationIDs.setPrefValue(PageFolderVideo.this, ApplicationIDs.VALUE_BANNER, false);
            }
        }else {
            bannerRow.setVisibility(View.GONE);
            ApplicationIDs.setPrefValue(PageFolderVideo.this, ApplicationIDs.VALUE_BANNER, true);
        }


        // Chooses the icon for the stored flag: "1" shows day_mode, and any other value, including
        // the default "0", shows night_mode, matching the icon modeNavigate set before the
        // restart.
        if (getPreferences("aaaa").equalsIgnoreCase("1")) {
            modeNite.setImageResource(R.drawable.day_mode);

        } else {
            modeNite.setImageResource(R.drawable.night_mode);
        }

        // The two tab rows switch pages directly, with no interstitial, unlike the drawer actions.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPager.setCurrentItem(1);
            }
        });
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPager.setCurrentItem(0);
            }
        });

        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mainPager.setCurrentItem(0);
                        break;
                    case 1:
                        mainPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Resumes the last video only when the default-preference int "value" is 2; missing keys
        // read 0, so a fresh install shows the toast. "comFrompop" is cleared to false before
        // ScreenFullPage starts with the stored "position".
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int value = getDefaultsInt("value", getApplicationContext());
                int pos = getDefaultsInt("position", getApplicationContext());
                if (value == 2) {
                    editorMain.putBoolean("comFrompop", false);
                    editorMain.commit();

                    Intent intent = new Intent(PageFolderVideo.this, ScreenFullPage.class);
                    intent.putExtra("position", pos);
                    startActivity(intent);

                } else {

                    Toast.makeText(PageFolderVideo.this, "No Recent Played Video", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Sizes are given against a 1080-pixel-wide layout and passed with isHeight false, so
        // heights scale by width too. Example on a 720-pixel-wide screen: 793x134 becomes
        // 720*793/1080 = 528 by 720*134/1080 = 89.
        VideoHelper.setSize(navigationView,810,1920, false);
        VideoHelper.setSize(imgVidDrawer,793,134, false);
        VideoHelper.setSize(imgFolders,793,134, false);
        VideoHelper.setSize(modeNite,793,134, false);
        VideoHelper.setSize(navigationView,810,2200, false);
        VideoHelper.setSize(linearLayout,810,2200, false);
        VideoHelper.setSize(navHdrImg,810,875, false);
        // Spinner shown for the 1000 ms before an interstitial is displayed.
        dialogProgAdd = new DialogProgAdd(this, R.drawable.progress_spin);
        if (StaticVarFile.addDisp){
            try {
                // The first ad request is made here; after an ad is shown isLoaded is false, so
                // the next tap goes to the else branch, which navigates at once and requests a new
                // ad.
                admobInter1.loadAd(new AdRequest.Builder().build());
                admobInter1.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        // Finishes the deferred videoNAvigate action once the user closes the ad;
                        // without it, the tap would only show the ad.
                        mainPager.setCurrentItem(1);
                        layout.closeDrawer(Gravity.START);

                    }
                });
            }catch (Exception e){

            }

        }
        if (StaticVarFile.addDisp){
            try {
                admobInter2.loadAd(new AdRequest.Builder().build());
                admobInter2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        // Finishes the deferred folderNavigate action after the ad closes.
                        mainPager.setCurrentItem(0);
                        layout.closeDrawer(Gravity.START);

                    }
                });
            }catch (Exception e){

            }

        }
        if (StaticVarFile.addDisp){
            try {
                admobInter3.loadAd(new AdRequest.Builder().build());
                admobInter3.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        // Repeats modeNavigate's toggle and restart after the ad closes; the
                        // restart leaves the open drawer on an instance that is being finished.
                        checkNighton = preferences.getBoolean("isNightOn", false);
                        NightOwl.owlNewDress(PageFolderVideo.this);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                        if (getPreferences("aaaa").equalsIgnoreCase("0")) {

                            editorMain.putBoolean("isNightOn", false);
                            modeNite.setImageResource(R.drawable.day_mode);
                            SavePreferences("aaaa", "1");
                        } else {
                            editorMain.putBoolean("isNightOn", true);
                            modeNite.setImageResource(R.drawable.night_mode);
                            SavePreferences("aaaa", "0");
                        }
                        editorMain.commit();
                        layout.closeDrawer(Gravity.START);
                    }
                });
            }catch (Exception e){

            }

        }

    }

    /**
     * Returns null when the key is absent from default preferences.
     */
    public static String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // NightOwl is told on every resume, so a screen brought back after the mode changed can
        // pick up the current mode.
        NightOwl.owlResume(this);
    }


    @Override
    public void onBackPressed() {

        // Back on the videos page returns to folders first; from folders it starts MainHomeScreen
        // without calling finish, so this activity stays on the back stack.
        if (mainPager.getCurrentItem() == 1) {
            mainPager.setCurrentItem(0);
            return;
        }
        startActivity(new Intent(PageFolderVideo.this, MainHomeScreen.class));

    }

    /**
     * Opens the start drawer when it is closed and closes it when it is open.
     */
    public void onOffDrawers(View view) {

        if (layout.isDrawerOpen(Gravity.START)) {

            layout.closeDrawer(Gravity.START);
        } else {

            layout.openDrawer(Gravity.START);
        }
    }


    /**
     * Returns 0 when the key is absent, which the play button treats as no recent video.
     */
    public static int getDefaultsInt(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }


    /**
     * Page 0 is the folder list and page 1 is the video list; these indices must match the ones
     * the tabs, drawer actions, ad listeners and onBackPressed pass to setCurrentItem.
     */
    public class pageSectionAdapters extends FragmentPagerAdapter {


        public pageSectionAdapters(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AppFragFolder();
                case 1:
                    return new AppFragVideos();

            }
            // Not reached by the pager, because getCount limits positions to 0 and 1.
            return null;

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Folders";
                case 1:
                    return "All Videos";
            }
            return null;
        }

    }


}
