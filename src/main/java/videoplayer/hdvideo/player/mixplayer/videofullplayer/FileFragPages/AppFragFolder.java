/*
 * Lists the folders that hold videos in a three-column grid and opens a chosen folder in
 * VideoInsidesPage. onCreate queries MediaStore for one row per video bucket, newest first, fills
 * the videos list and wraps it in a JoinFolder adapter, which onCreateView later attaches. A tap
 * on an even position first tries to show a loaded interstitial, and the folder then opens from
 * the ad's close callback. Odd positions, and even ones with no ad ready, open straight away. The
 * chosen folder's name is passed through the static strBuckets before each start.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.FileFragPages;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asha.nightowllib.NightOwl;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.ApplicationIDs;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.DialogProgAdd;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.StaticVarFile;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters.JoinFolder;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.VideoInsidesPage;

public class AppFragFolder extends Fragment {

    private InterstitialAd admobInter2;
    ArrayList<VideoAppModel> videos;
    JoinFolder joinFolder;

    public RecyclerView recView;
    View view;
    public RecyclerView.LayoutManager layoutManager;

    public static RelativeLayout rrrr;
    // Selection trick that groups the videos by bucket, one row per folder
    String groupByBucket="1) GROUP BY 1,(2";
    /**
     * Orders the grouped folders by the newest date taken among their videos, so the folder
     * holding the latest video comes first.
     */
    String newestFirst="MAX(datetaken) DESC";

    /**
     * Set to the chosen folder's album name just before VideoInsidesPage is started; the Intent
     * itself carries no extras.
     */
    public static String strBuckets;
    RelativeLayout relBanner;

    private ShimmerFrameLayout shimLayout;
    DialogProgAdd dialogProgAdd;

    @Override
    public void onResume() {
        super.onResume();
        NightOwl.owlResume(this.getActivity());
    }

    private void fetchFolders() {
        Uri allVideosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // BUCKET_ID must stay first, because the selection's GROUP BY 1 groups on the first
        // projected column. DATE_TAKEN is here for the sort, and only DATA and BUCKET_DISPLAY_NAME
        // are read back.
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(allVideosUri, projection, groupByBucket, null, newestFirst);
        if (cursor.moveToFirst()) {
            int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int bucketName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            do {
                VideoAppModel videoAppModel=new VideoAppModel();
                videoAppModel.setSelected(false);
                // The path belongs to whichever video the grouped query returned for the bucket,
                // and the bucket's display name becomes the album.
                videoAppModel.setPath( cursor.getString(pathCol));
                videoAppModel.setAlbum(cursor.getString(bucketName));
                videos.add(videoAppModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.folder_frag_page, container, false);

        recView = view.findViewById(R.id.folderRecycler);
        layoutManager = new GridLayoutManager(getContext(), 3);
        recView.setLayoutManager(layoutManager);//RecyclerView should have a LayoutManager
        recView.setHasFixedSize(true);
        // joinFolder was built in onCreate, which runs before onCreateView, so the adapter already
        // holds the fetched folders.
        recView.setAdapter(joinFolder);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(getActivity());
        super.onCreate(savedInstanceState);
        NightOwl.owlAfterCreate(getActivity());
        // The list must exist before fetchFolders appends to it and before JoinFolder receives it.
        videos=new ArrayList<>();

        fetchFolders();

        joinFolder = new JoinFolder(getContext(), videos);
        dialogProgAdd=new DialogProgAdd(getContext(),R.drawable.progress_spin);
        admobInter2 = new InterstitialAd(getActivity().getApplicationContext());
        admobInter2.setAdUnitId(ApplicationIDs.ad_inter2);
        if(StaticVarFile.addDisp){
            try {
                admobInter2.loadAd(new AdRequest.Builder().build());
                // The listener is set after loadAd is called. The only callback that does any work
                // is onAdClosed.
                admobInter2.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        // possAdd holds the position tapped before the ad was shown, so closing
                        // the ad opens that folder. No new ad is requested here.
                        strBuckets = videos.get(possAdd).getAlbum();
                        Intent intent = new Intent(getActivity(), VideoInsidesPage.class);
                        startActivity(intent);
                    }
                });
            }catch (Exception e){}
        }
        joinFolder.setOnItemClickListener(new JoinFolder.OnItemClickListener() {
            @Override
            public void onItemClick(int poss) {
                possAdd=poss;
                // Only even positions (0, 2, 4 and so on) try the interstitial; odd ones open the
                // folder directly.
                if(poss%2==0){
                    Log.e("possw","Show");
                    if (admobInter2.isLoaded()) {
                        // The progress dialog shows for 1000 ms before the ad appears. The folder
                        // then opens from onAdClosed, not here.
                        dialogProgAdd.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogProgAdd.dismiss();
                                admobInter2.show();
                            }
                        },1000);
                    } else {
                        // When the ad is not ready, another one is requested while ads are on, and
                        // the folder opens without waiting.
                        if (StaticVarFile.addDisp) {
                            admobInter2.loadAd(new AdRequest.Builder().build());
                        }
                        strBuckets = videos.get(poss).getAlbum();
                        Intent intent = new Intent(getActivity(), VideoInsidesPage.class);
                        startActivity(intent);
                    }
                }else {
                    Log.e("possw","Show No");
                    strBuckets = videos.get(poss).getAlbum();
                    Intent intent = new Intent(getActivity(), VideoInsidesPage.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Written on every tap and read in onAdClosed.
     */
    int possAdd;
}
