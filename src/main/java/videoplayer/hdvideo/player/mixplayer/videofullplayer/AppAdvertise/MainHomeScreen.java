/*
 * Runs the home screen. The videos button opens PageFolderVideo only when both storage permissions
 * are held. Otherwise it asks for them, and onRequestPermissionsResult opens the page once they
 * are granted. Privacy opens AppTermPolicy and back opens EndingLast. onCreate also starts an
 * asynchronous fetch from the ad server. Its answer refills the shared list
 * ApplicationIDs.modelAddLocal2 and sets ApplicationIDs.policyApps, which the exit screen and
 * privacy page show in the tests.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.PageFolderVideo;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;

/**
 * The launcher: opens the video browser once storage may be read, the privacy page, and the exit
 * screen on back. It fetches the exit screen's app grid and the policy link.
 */
public class MainHomeScreen extends AppCompatActivity {

    /**
     * Read and write are asked for together, and the button opens the videos only when every entry
     * of this array is granted.
     */
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home_screen);
        findViewById(R.id.videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One missing permission is enough to ask for the whole array again; the return
                // keeps the page closed until the result callback decides.
                for (String permission : STORAGE_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(MainHomeScreen.this, permission) != PackageManager.PERMISSION_GRANTED) {
                        // The user's answer arrives in onRequestPermissionsResult, which opens the
                        // video page itself when everything was granted.
                        ActivityCompat.requestPermissions(MainHomeScreen.this, STORAGE_PERMISSIONS, 1);
                        return;
                    }
                }
                startActivity(new Intent(MainHomeScreen.this, PageFolderVideo.class));
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainHomeScreen.this, AppTermPolicy.class));
            }
        });
        getAppLocal();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request answers with no results, which is no grant either.
        boolean granted = grantResults.length > 0;
        // Any single denial turns granted false. For example, {GRANTED, DENIED} folds as true &
        // true, then true & false, giving false, so the toast shows and nothing starts.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            Toast.makeText(this, "Storage permission is needed to show your videos", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(MainHomeScreen.this, PageFolderVideo.class));
    }

    @Override
    public void onBackPressed() {
        // Back leads to EndingLast instead of closing this screen; the default back handling is
        // not called.
        startActivity(new Intent(MainHomeScreen.this, EndingLast.class));
    }

    /**
     * Fills the exit screen's grid (replacing what it held) and the privacy page's address.
     */
    private void getAppLocal() {
        // The scalars converter hands the body over as a raw String, which is parsed by hand
        // below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(StaticVarFile.URL_INFOTECH)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        // enqueue runs the call off the main thread; on Android, Retrofit delivers the callbacks
        // on the main thread, where the shared fields are written.
        retrofit.create(AddServicesCall.class).getAppLocal(getPackageName()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status or an empty body leaves the list and the policy address as they
                // were.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(response.body());
                    JSONArray apps = answer.getJSONArray("apps");
                    // The list is cleared only after the "apps" array was found, so a reply
                    // without that array keeps the old list. A bad entry partway through leaves
                    // only the entries read before it.
                    ApplicationIDs.modelAddLocal2.clear();
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        ApplicationIDs.modelAddLocal2.add(new ModelApps(app.getString("name"),
                                app.getString("package"), app.getString("icon")));
                    }
                    // Read after the loop, so a JSON error in any entry leaves the previous policy
                    // address untouched.
                    ApplicationIDs.policyApps = answer.getString("policy");
                } catch (JSONException e) {
                    Log.e("getAppLocal", "unreadable answer", e);
                }
            }

            // A network failure changes nothing; the earlier list and policy address stay in
            // place.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
