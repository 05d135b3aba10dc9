/*
 * Binds each ModelApps of a list to an inflated my_add_items row. Glide loads the icon from its
 * address and the name is set. A click listener reports the tap to the ad server's downloadCounter
 * and then opens the app's store page through an ACTION_VIEW intent. The list is held by
 * reference, so the item count follows whatever the list holds when the RecyclerView asks.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;

/**
 * Grid of promoted apps: icon and name. A tap is counted on the ad server and opens the app's
 * store page.
 */
public class MyAddEdapter extends RecyclerView.Adapter<MyAddEdapter.AppHolder> {

    private Context appContext;
    private ArrayList<ModelApps> appList;

    public MyAddEdapter(Context appContext, ArrayList<ModelApps> appList) {
        this.appContext = appContext;
        this.appList = appList;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_add_items, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Declared final so the click listener can capture it. Each rebind sets a fresh listener
        // for the row's current item, replacing the one from the row's earlier use.
        final ModelApps app = appList.get(position);
        // The load targets this holder's image view, so a recycled row gets the icon of the item
        // it now shows.
        Glide.with(appContext).load(app.getIconUrl()).into(holder.appIcon);
        holder.appName.setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Retrofit retrofit = new Retrofit.Builder().baseUrl(StaticVarFile.URL_INFOTECH)
                        .addConverterFactory(ScalarsConverterFactory.create()).build();
                // The count is fire-and-forget: both callbacks are empty, and the store page opens
                // without waiting for the server's answer or failure.
                retrofit.create(AddServicesCall.class).downloadCounter(app.getPackageName()).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
                // The address ends with the package name, so package com.example.notes ends it
                // with id=com.example.notes, as HomeTest checks.
                appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding only sets their content.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;

        public AppHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
        }
    }
}
