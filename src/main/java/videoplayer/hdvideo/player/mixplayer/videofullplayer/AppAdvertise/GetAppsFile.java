/*
 * Application entry point that fetches ad configuration at startup. onCreate sends the package
 * name to idGetApp, and the async reply is parsed by getAddIds into the static ids in
 * ApplicationIDs and the addDisp switch in StaticVarFile. getAddIds then initializes the ad SDK,
 * builds the shared interstitial through AdmobsMain, and attaches a listener that opens
 * MainHomeScreen when the ad closes. onCreate also restores the saved NightOwl mode and, on
 * Android O and later, creates the media notification channel.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.content.SharedPreferencesCompat;
import androidx.multidex.MultiDex;

import com.asha.nightowllib.NightOwl;
import com.asha.nightowllib.observer.IOwlObserver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class GetAppsFile extends Application {
	public static final String idMediaChnl = "MediaChannel";
	private static Context appsContext;


	/**
	 * Expects a JSON object with an array named "array". Only entries whose PackageName equals
	 * this package copy their fields, so the last of several matches wins and no match leaves the
	 * ids unchanged. A missing field throws JSONException, which is caught, leaving later ids
	 * unset and no ad objects created.
	 */
	private void getAddIds(String resp) {
		try
		{

			JSONObject jsonObject = new JSONObject(resp);
			Log.e("responce111","resp"+resp);
			JSONArray jsonArray = jsonObject.getJSONArray("array");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj1 = jsonArray.getJSONObject(i);
				if (obj1.getString("PackageName").equals(getPackageName())) {
					ApplicationIDs.ad_banner1 = obj1.getString("ad_banner1");
					ApplicationIDs.ad_banner2 = obj1.getString("ad_banner2");
					ApplicationIDs.ad_banner3 = obj1.getString("ad_banner3");
					ApplicationIDs.ad_inter1 = obj1.getString("ad_inter1");
					ApplicationIDs.ad_inter2 = obj1.getString("ad_inter2");
					ApplicationIDs.ad_inter3 = obj1.getString("ad_inter3");
					ApplicationIDs.ad_native1 = obj1.getString("ad_native1");
					ApplicationIDs.ad_appid= obj1.getString("app_id");
					StaticVarFile.addDisp=obj1.getBoolean("isshow");
				}

			}
			MobileAds.initialize(this, ApplicationIDs.ad_appid);

			// Built for its side effect of replacing the static interstitial; the listener has to
			// be set after this line so it attaches to the new instance.
			new AdmobsMain(GetAppsFile.this);
			AdmobsMain.admInterstitialAd.setAdListener(new AdListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onAdClosed() {


					Intent intmain = new Intent(GetAppsFile.this, MainHomeScreen.class);
					// NEW_TASK is required because startActivity is called from the Application
					// context, not from an activity.
					intmain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intmain);

					// Stores false under VALUE_INTER in MySharedPref once the ad has closed.
					ApplicationIDs.setPrefValue(GetAppsFile.this, ApplicationIDs.VALUE_INTER, false);




				}

				@Override
				public void onAdFailedToLoad(int i) {
					Log.e("hhhh",String.valueOf(i));

				}


				@Override
				public void onAdLoaded() {


				}

			});

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate runs, so classes in secondary dex files can be loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appsContext = getApplicationContext();



		// The request is asynchronous, so the lines below run before getAddIds fills the ids;
		// getAddIds initializes the ad SDK again with the fetched app id.
		getAppResponse();





		MobileAds.initialize(this,ApplicationIDs.ad_appid);
		// The mode is read from NightOwlDemo, with 0 when absent. ObserveSkinApp writes it back on
		// each change, so the choice survives restarts.
		NightOwl.builder().subscribedBy(new ObserveSkinApp())
				.defaultMode(getSharedPreferences("NightOwlDemo", Context.MODE_PRIVATE)
						.getInt("mode", 0)).create();

		createNotifyChannel();
	}

	private void createNotifyChannel() {

		// Notification channels exist only from API 26; earlier versions skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channelOne = new NotificationChannel(idMediaChnl, "Media Controller", NotificationManager.IMPORTANCE_DEFAULT);
			// Vibration is off, so notifications posted on this channel do not vibrate.
			channelOne.enableVibration(false);
			channelOne.setDescription("Media Controls");
			NotificationManager getNotify = getSystemService(NotificationManager.class);
			getNotify.createNotificationChannel(channelOne);
		}
	}


	private void getAppResponse() {
		// The scalars converter hands back the body as a plain String, which getAddIds parses
		// itself.
		Retrofit retrofit = new Retrofit.Builder().baseUrl(StaticVarFile.URL_INFOTECH)
				.addConverterFactory(ScalarsConverterFactory.create()).build();

		AddServicesCall service = retrofit.create(AddServicesCall.class);

		Call<String> call = service.idGetApp(getPackageName());
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				Log.e("responce","ress"+response);
				try {


					Log.i("ResponseData", response.body().toString());
					// On Android, Retrofit delivers this callback on the main thread, so getAddIds
					// and its ad calls run there.
					if (response.isSuccessful()) {
						if (response.body() != null) {
							Log.i("onSuccess", response.body().toString());
							getAddIds(response.body());
						} else {
							Log.i("onEmptyResponse", "Returned empty response");
						}
					}
				} catch (Exception e) {
					// Any exception from logging or parsing is caught here, so a bad reply leaves
					// the ids as they were.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {

			}
		});
	}

	public static class ObserveSkinApp implements IOwlObserver {
		@Override
		public void onSkinChange(int mode, Activity activity) {
			SharedPreferences.Editor editor = activity.getSharedPreferences("NightOwlDemo", MODE_PRIVATE).edit();
			editor.putInt("mode", mode);
			// apply writes asynchronously, unlike the commit used in ApplicationIDs.
			SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
		}
	}
}
