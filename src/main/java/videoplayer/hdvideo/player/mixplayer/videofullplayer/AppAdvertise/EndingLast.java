/*
 * Exit screen. It shows a three-column grid of promoted apps from ApplicationIDs.modelAddLocal2
 * and a banner whose display alternates through the VALUE_BANNER flag. The yes button opens an
 * exit dialog with a native ad and a rate link. The no button stores last=0 in the pref file and
 * opens MainHomeScreen.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;

public class EndingLast extends AppCompatActivity {

    ScrollView scrollView;
    FrameLayout ad_native;
    LinearLayout nativeLayout;
    ShimmerFrameLayout nativeShimmer;
    RelativeLayout relNatives;
    RecyclerView recyclerView;
    MyAddEdapter myAddEdapter;
    ScrollView scrlNatvie;
    private ShimmerFrameLayout shimLayout;
    RelativeLayout relBanner;

    Dialog dlgRate;

    @Override
    public void onBackPressed() {

        // A new dialog is built on each back press, and the fields below are rebound to that
        // dialog's views.
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.popup_exits);
        exitDialog.setCancelable(true);
        // Clears the default dialog background so only the popup_exits layout is drawn.
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        scrollView = exitDialog.findViewById(R.id.admob_scroll_native);
        nativeLayout = exitDialog.findViewById(R.id.liii_native);
        relNatives = exitDialog.findViewById(R.id.rel3);
        nativeShimmer = exitDialog.findViewById(R.id.shimer_native);
        nativeShimmer.startShimmerAnimation();
         // The native ad area is made visible and requested only when addDisp is true; otherwise
         // it keeps the visibility set in popup_exits.
         if(StaticVarFile.addDisp){
             scrollView.setVisibility(View.VISIBLE);
                ad_native = exitDialog.findViewById(R.id.ad_native);
                AdMobAdvert.Admobnative(EndingLast.this, ad_native, ApplicationIDs.ad_native1,nativeShimmer,relNatives);
        }

        TextView rateClick = exitDialog.findViewById(R.id.rate_click);

        rateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, this activity and every activity below it in the task, then
                // opens this package's Play Store page.
                exitDialog.dismiss();
                EndingLast.this.finish();
                EndingLast.this.finishAffinity();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        exitDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ending_last_page);
        // The yes button does not leave directly; it goes through onBackPressed to show the exit
        // dialog.
        TextView yesButton = findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView noButton = findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the pref file, which is separate from MySharedPref. This activity is
                // not finished here, so it stays under MainHomeScreen.
                SavePreferences("last", "0");
                Intent intent = new Intent(EndingLast.this, MainHomeScreen.class);
                startActivity(intent);


            }
        });

        recyclerView = findViewById(R.id.recycle_view_exit);
        // The adapter gets the shared static list itself, so the grid shows whatever that list
        // holds when the screen opens.
        myAddEdapter = new MyAddEdapter(this, ApplicationIDs.modelAddLocal2);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myAddEdapter);


        // This rel3 comes from the activity layout, so it is a different view from the dialog's
        // rel3 found in onBackPressed.
        relBanner = findViewById(R.id.rel3);
        shimLayout = findViewById(R.id.simer_frame_layout);
        shimLayout.startShimmerAnimation();
                RelativeLayout bannerContainer = findViewById(R.id.add_banner);
        // If the flag is true (the default for a new key), the shimmer shows; with ads on,
        // ad_banner3 is loaded and false is stored. The next visit then reads false, hides the
        // shimmer and stores true. With addDisp false the flag stays true, so the shimmer shows on
        // every visit and no ad is requested.
        if (ApplicationIDs.getPrefValue(EndingLast.this, ApplicationIDs.VALUE_BANNER)) {

            shimLayout.setVisibility(View.VISIBLE);
            if(StaticVarFile.addDisp) {
                AdMobAdvert.adaptiveAdBanerMob(EndingLast.this, bannerContainer, ApplicationIDs.ad_banner3, shimLayout,relBanner);
                ApplicationIDs.setPrefValue(EndingLast.this, ApplicationIDs.VALUE_BANNER, false);
            }
        } else {
            shimLayout.setVisibility(View.GONE);
            ApplicationIDs.setPrefValue(EndingLast.this, ApplicationIDs.VALUE_BANNER, true);
        }
    }

    /**
     * Synchronously writes one string key into the pref file.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
