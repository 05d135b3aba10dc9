/*
 * Lists videos as RecyclerView rows with a Glide thumbnail, a capitalized name and an hh:mm:ss or
 * mm:ss duration, and turns user actions into position-based callbacks. A row tap goes through the
 * holder, which looks up the current adapter position when clicked. The more icon opens a popup
 * menu whose play, share, rename, delete and details entries each dismiss the popup. Each entry
 * then calls the matching OnItemClickListener method with the position from the last bind. The
 * caller owns both the list and the listener and does the actual work for every action.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.VideoHelper;

public class JoinVideo extends RecyclerView.Adapter<JoinVideo.AdaptersViewHolder> {

    /**
     * Given to each holder in onCreateViewHolder for row taps, and read directly by the popup
     * entries at click time; row taps therefore need it set before rows are created, menu actions
     * do not.
     */
    public OnItemClickListener clickListener;
    public Context vidContext;
    /**
     * Held by reference; getItemCount and every bind read it live, so changes must be followed by
     * a notify call.
     */
    private ArrayList<VideoAppModel> videoAppModels;


    public JoinVideo(Context vidContext, ArrayList<VideoAppModel> videoAppModels) {
        this.vidContext = vidContext;
        this.videoAppModels = videoAppModels;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onMorePlayClick(int position);
        void onMoreRenameClick(int position);
        void onMoreShareClick(int position);
        void onMoreDeleteClick(int position);
        void onMoreDetailsClick(int position);
    }

    @Override
    public int getItemCount() {
        return videoAppModels.size();
    }

    @Override
    public AdaptersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdaptersViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_items_app, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(final AdaptersViewHolder holder, final int position) {

        // A row bound with NO_POSITION gets no thumbnail, name or duration.
        if (position != RecyclerView.NO_POSITION){
            // Reusing the holder's ImageView as the Glide target replaces any load still pending
            // for the item this row showed before.
            Glide.with(vidContext)
                    .load(videoAppModels.get(position).getThumb())
                    .into(holder.thumbSongs);
        }

        // setClipToOutline is available only from API 21, so older devices leave the thumbnail
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.thumbSongs.setClipToOutline(true);
        }

        if (position != RecyclerView.NO_POSITION){
            String nameSongs = videoAppModels.get(position).getName();
            // "hOLIDAY clip" becomes "Holiday clip"; an empty or null name throws here, outside
            // the duration try block below.
            String firstLetter = nameSongs.substring(0, 1).toUpperCase();
            String otherText   = nameSongs.substring(1).toLowerCase();
            holder.nameSongs.setText(firstLetter + otherText);

            try {
                // Millisecond count stored as text: 3725000 gives 01:02:05 and 125000 gives 02:05.
                // A missing or unparseable duration clears the text.
                long duration = Long.parseLong(videoAppModels.get(position).getDuration());

                String durationText;
                // 3600000 ms is one hour; from there the hour field is added in front.
                if (duration >= 3600000){
                    durationText = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(duration),
                            TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
                }else {
                    durationText = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
                }

                holder.durrText.setText(durationText);

            }catch (Exception e){
                // Recycled rows keep the previous item's text, so a failure must clear it rather
                // than leave another video's duration showing.
                holder.durrText.setText("");
            }

        }

        // Set again on every bind, so the position captured below belongs to the item most
        // recently bound to this row.
        holder.videoMore.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {

                // Inflated fresh on each tap with no parent, so every popup gets its own menu
                // views and the layout root's own size attributes are not applied; the popup size
                // comes from WRAP_CONTENT below.
                View customView = LayoutInflater.from(vidContext).inflate(R.layout.menu_popups,null);

                // The last argument makes the popup focusable, so it takes input while open.
                final PopupWindow mypopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                // A non-null background, together with setOutsideTouchable, lets PopupWindow
                // handle outside touches and dismiss itself.
                mypopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mypopupWindow.setOutsideTouchable(true);
                // Anchored below the more icon that was tapped.
                mypopupWindow.showAsDropDown(v);
                mypopupWindow.update();

                LinearLayout rename = customView.findViewById(R.id.rename);
                LinearLayout share = customView.findViewById(R.id.share);
                LinearLayout play = customView.findViewById(R.id.play);
                LinearLayout delete = customView.findViewById(R.id.delete);
                LinearLayout details = customView.findViewById(R.id.details);

                // Each of the five entries follows the same order: dismiss the popup first, then
                // forward the bound position, so the menu closes even when no listener is set.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position is the value from the bind that set up this menu, not a fresh
                        // getAdapterPosition(). The NO_POSITION check matches the guard used while binding.
                        mypopupWindow.dismiss();
                        if(clickListener != null && position != RecyclerView.NO_POSITION ){
                            clickListener.onMorePlayClick(position);
                        }
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mypopupWindow.dismiss();
                        if(clickListener != null && position != RecyclerView.NO_POSITION ){
                            clickListener.onMoreShareClick(position);
                        }

                    }
                });

                rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mypopupWindow.dismiss();
                        if(clickListener != null && position != RecyclerView.NO_POSITION ){
                            clickListener.onMoreRenameClick(position);
                        }
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mypopupWindow.dismiss();
                        if(clickListener != null && position != RecyclerView.NO_POSITION ){
                            clickListener.onMoreDeleteClick(position);
                        }
                    }
                });

                details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mypopupWindow.dismiss();
                        if(clickListener != null && position != RecyclerView.NO_POSITION ){
                            clickListener.onMoreDetailsClick(position);
                        }
                    }
                });
            }
        });

    }

    /**
     * Looks up its views once and keeps them for every later bind of this row.
     */
    public static class AdaptersViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbSongs;
        ImageView videoMore;
        TextView nameSongs;
        TextView durrText;
        RelativeLayout relLayout;

        public AdaptersViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            thumbSongs = itemView.findViewById(R.id.iv_song_thumb);
            videoMore = itemView.findViewById(R.id.ic_more_video);
            nameSongs = itemView.findViewById(R.id.txt_song_name);
            durrText = itemView.findViewById(R.id.txt_duration);
            relLayout = itemView.findViewById(R.id.layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Resolved at click time, so taps on a row that is being removed or
                        // awaiting layout (NO_POSITION) are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

            // Applied once when the holder is created; both the row container and the thumbnail go
            // through VideoHelper.setSize with fixed values.
            VideoHelper.setSize(relLayout,1042,232,false);
            VideoHelper.setSize(thumbSongs,160,160,false);

        }
    }

}
