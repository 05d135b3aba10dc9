/*
 * Shows playlist entries as RecyclerView rows with a Glide-loaded thumbnail, a capitalized name
 * and a formatted duration. It reports two actions by position: tapping the row and tapping its
 * remove icon. The caller owns the list and the OnItemClickListener. Row taps look up their
 * position through the holder when clicked, while remove taps use the position captured when the
 * row was bound.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.VideoHelper;

public class JoinPlaylist extends RecyclerView.Adapter<JoinPlaylist.PlayListHolder> {

    /**
     * Passed into each holder when it is created for row taps, but read by the remove handler at
     * click time, so a listener set late still gets remove events while earlier holders miss row
     * taps.
     */
    public  OnItemClickListener clickListener;
    private Context playContext;
    private ArrayList<VideoAppModel> arrayList;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onRemoveItemClick(int position);
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(PlayListHolder holder, final int position) {

        // Reusing a recycled ImageView as the Glide target replaces any load still pending for the
        // row's previous item.
        Glide.with(playContext)
                .load(arrayList.get(position).getThumb())
                .into(holder.thumbSong);

        // setClipToOutline exists only from API 21, so older devices draw the thumbnail unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.thumbSong.setClipToOutline(true);
        }

        String nameSongs = arrayList.get(position).getName();
        // The first character is upper-cased and the rest lower-cased: "my VIDEO.mp4" shows as "My
        // video.mp4". An empty name throws at substring(0, 1).
        String firstLetter = nameSongs.substring(0, 1).toUpperCase();
        String otherText = nameSongs.substring(1).toLowerCase();
        holder.nameSongs.setText(firstLetter + otherText);

        // The duration is a millisecond count stored as text. A missing one counts as 0, and a
        // non-numeric value throws here.
        String strDurr = arrayList.get(position).getDuration();
        long duration = strDurr == null ? 0 : Long.parseLong(strDurr);
        String durationText ;

        // 3600000 ms is one hour: 5400000 formats as 01:30:00, while 95000 takes the short branch
        // below and shows 01:35.
        if (duration >= 3600000){

            try {
                durationText = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
            } catch (NumberFormatException ex) {

                System.out.println(duration);
                return;
            }

        }else {

            // Below one hour the minute count is already under 60, so the modulo leaves it
            // unchanged; 0 from a missing duration shows 00:00.
            durationText = String.format(Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));

        }

        holder.durrText.setText(durationText);

        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // the captured position is the one from this row's latest bind.
        holder.playRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                if (clickListener != null){
                    clickListener.onRemoveItemClick(position);
                    Log.d("dd", "onRemoeItemClick: "+position);
                }

            }
        });


    }

    @Override
    public PlayListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlist_recycler, parent, false),clickListener);
    }

    public JoinPlaylist(Context playContext, ArrayList<VideoAppModel> arrayList) {
        this.playContext = playContext;
        this.arrayList = arrayList;
    }

    public static class PlayListHolder extends RecyclerView.ViewHolder {

        ImageView thumbSong;
        ImageView playRemove;
        TextView nameSongs;
        TextView durrText;

        public PlayListHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            thumbSong = itemView.findViewById(R.id.iv_song_thumb);
            playRemove = itemView.findViewById(R.id.iv_remove_play);
            nameSongs = itemView.findViewById(R.id.txt_song_name);
            durrText = itemView.findViewById(R.id.txt_duration);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

            // Runs once per holder at creation, so the thumbnail size is not reapplied on each
            // bind.
            VideoHelper.setSize(thumbSong, 281,171,false);

        }
    }
}
