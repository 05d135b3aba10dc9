/*
 * Declares three form-encoded POST endpoints. Each sends the app's package name and returns the
 * raw response body as a String, resolved against the Retrofit base URL.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import androidx.annotation.Keep;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface AddServicesCall {
    /**
     * Used by GetAppsFile.getAppResponse, which parses the returned JSON in getAddIds.
     */
    @POST("Adresponse/ivmaker/saxplaerhd.json")
    @FormUrlEncoded
    Call<String> idGetApp(@Field("packageName") String packageName);

    @POST("appowner/SaveAppCount.php")
    @FormUrlEncoded
    Call<String> downloadCounter(@Field("packageName") String packageName);

    @POST("appowner/GetAppGrid.php")
    @FormUrlEncoded
    Call<String> getAppLocal(@Field("packageName") String packageName);
}
