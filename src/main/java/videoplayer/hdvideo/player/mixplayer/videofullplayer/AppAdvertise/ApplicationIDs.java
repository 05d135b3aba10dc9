/*
 * Static store for ad unit ids, promoted app lists and links, plus two helpers that read and write
 * boolean flags in the MySharedPref preferences file. The ad ids start empty and are filled by
 * GetAppsFile.getAddIds once the server replies.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

public class ApplicationIDs {

    public static SharedPreferences sharedPreferences;
   public static ArrayList<ModelApps> modelAddLocal = new ArrayList<>();
   public static ArrayList<ModelApps> modelAddLocal2 = new ArrayList<>();
    public static String ad_inter1 = "", ad_inter2 = "", ad_inter3 = "", ad_banner1 = "", ad_banner2 = "",
            ad_banner3 = "", ad_native1 = "",ad_appid="";
    public static String moreAppsLink, policyApps;
    /**
     * Preference keys used as flags: EndingLast flips VALUE_BANNER on each visit, and GetAppsFile
     * stores false under VALUE_INTER when the interstitial closes.
     */
    public static String VALUE_INTER = "videoAd";
    public static String VALUE_BANNER = "videoBanner";


    public static void setPrefValue(Context con, String keyName, Boolean value) {
        sharedPreferences = con.getSharedPreferences(
                "MySharedPref", Context.MODE_PRIVATE);
        // commit writes synchronously, so a getPrefValue call right after sees the new value.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //Adding values to editor
        editor.putBoolean(keyName, value);
        //Saving values to editor
        editor.commit();
        Log.e("prefvallll", keyName + "myvallll" + value);
    }

    public static Boolean getPrefValue(Context con, String keyName) {
        sharedPreferences = con.getSharedPreferences(
                "MySharedPref", Context.MODE_PRIVATE);
        // A key that was never written reads as true, so the first banner check in EndingLast goes
        // down the show branch.
        return sharedPreferences.getBoolean(keyName, true);
    }
}
