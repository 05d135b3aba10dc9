/*
 * Feeds a RecyclerView list of videos with a banner-ad row inserted after every four videos.
 * getItemViewType marks adapter positions 5, 10, 15 and so on as ad rows, getItemCount adds room
 * for them, and getRealPosition maps any other adapter position back to an index in the video
 * list. Video rows load the thumbnail with Glide, show the capitalised name and a formatted
 * duration, and open a popup menu. The five menu actions and a tap on the row are all reported to
 * one OnItemClickListener. Ad rows do their work when they are created: they start a shimmer and,
 * while ads are enabled, ask AdMobAdvert for a banner.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.AdMobAdvert;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.ApplicationIDs;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise.StaticVarFile;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.VideoHelper;

public class JoinVideo2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference rather than copied, so getItemCount and binding read the caller's list as
     * it is at that moment.
     */
    private ArrayList<VideoAppModel> videoAppModels;
    public Context vidContext;

    public JoinVideo2(Context vidContext, ArrayList<VideoAppModel> videoAppModels){
        this.vidContext=vidContext;
        this.videoAppModels=videoAppModels;
    }
    /**
     * Read when each video holder is created and when a popup action fires. It may be null, and
     * then clicks are ignored.
     */
    public OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * getItemCount, getRealPosition and getItemViewType all use this spacing.
     */
    private static final int AD_DISPLAY_FREQUENCY = 5;

    @Override
    public int getItemCount() {
        // A list of five or fewer videos gets no ad row. With 12 videos there are 12 + 10/4 = 14
        // rows, with ads at positions 5 and 10; with 14 videos, 14 + 3 = 17 rows.
        int additionalContent = 0;
        if (videoAppModels.size() > 0) {
            if (videoAppModels.size() > AD_DISPLAY_FREQUENCY) {
                additionalContent = (videoAppModels.size() - 2) / (AD_DISPLAY_FREQUENCY - 1);
            }
        }
        return videoAppModels.size() + additionalContent;
    }

    /**
     * Subtracts the ad rows that come before a position, one per full block of five. Adapter
     * position 6 maps to 6 - 1 = 5 and 11 maps to 11 - 2 = 9. The result only has meaning for
     * positions that getItemViewType reports as videos; an ad position such as 5 would give 4.
     */
    public static int getRealPosition(int position) {
        return position - ((position / AD_DISPLAY_FREQUENCY));
    }


    /**
     * Values returned by getItemViewType and switched on when holders are created and bound.
     */
    static final int AD_TYPE = 2;
    static final int VIDEO_TYPE = 1;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded, so the list never opens with an ad. Positions 5, 10, 15 and so
        // on are ads, and every other row is a video.
        if (position > 0 && position % AD_DISPLAY_FREQUENCY == 0) {
            return AD_TYPE;
        } else {
            return VIDEO_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder1 = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            // Any other view type returns a null holder.
            case AD_TYPE:
                // The ad holder requests its banner in its constructor, so onBindViewHolder does
                // nothing for this type.
                viewHolder1 = new AdaptersViewHolder2(inflater.inflate(R.layout.add_items_app, parent, false));
                break;

            case VIDEO_TYPE:
                viewHolder1 = new AdaptersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_items_app, parent, false),clickListener);
                break;
        }
        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only video rows are bound here; ad rows keep whatever their constructor set up.
        switch (holder.getItemViewType()) {

            case VIDEO_TYPE:
                final AdaptersViewHolder viewHolder = (AdaptersViewHolder) holder;

                // Index into videoAppModels for this row. The popup actions below also capture it,
                // so they report the item as it was when the row was bound.
                final int realPosition = getRealPosition(position);
                if (realPosition != RecyclerView.NO_POSITION) {
                    Glide.with(vidContext)
                            .load(videoAppModels.get(realPosition).getThumb())
                            .into(viewHolder.thumbSongs);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Lets the thumbnail be clipped to its view's outline, which needs API 21
                    // (Lollipop) or later.
                    viewHolder.thumbSongs.setClipToOutline(true);
                }
                if (realPosition != RecyclerView.NO_POSITION) {
                    String strNames = videoAppModels.get(realPosition).getName();
                    // Upper-cases the first character and lower-cases the rest, so "my VIDEO.mp4"
                    // shows as "My video.mp4".
                    String cap = strNames.substring(0, 1).toUpperCase() + strNames.substring(1).toLowerCase();
                    viewHolder.nameSongs.setText(cap);

                    try {
                        // The duration is a string of milliseconds. 3725000 gives "01:02:05" and
                        // 125000 gives "02:05". A missing or non-numeric value is caught below and
                        // clears durrText.
                        long duration = Long.parseLong(videoAppModels.get(realPosition).getDuration());
                        // The remainders keep each field within 0 to 59. For 3725000 ms, 62 whole
                        // minutes become 2 and 3725 seconds become 5.
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1);
                        // Hours are shown only for videos of at least one hour
                        final String hms = duration >= 3600000L
                                ? String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(duration), minutes, seconds)
                                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                        viewHolder.durrText.setText(hms);
                    } catch (Exception e) {
                        viewHolder.durrText.setText("");
                    }
                }

                viewHolder.videoMore.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View v) {
                        // The popup and its listeners are built anew on each tap of the more icon,
                        // not once per row.
                        final View popupView = LayoutInflater.from(vidContext).inflate(R.layout.menu_popups, null);

                        // The popup wraps its content, and the final true makes it focusable so it
                        // takes input while it is shown.
                        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
                        // A background drawable together with outside touches lets a tap outside
                        // the popup close it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);

                        // Anchored just below the more icon that was tapped.
                        popupWindow.showAsDropDown(v);
                        popupWindow.update();

                        LinearLayout relPlays = popupView.findViewById(R.id.play);
                        LinearLayout relShares = popupView.findViewById(R.id.share);
                        LinearLayout relRenames = popupView.findViewById(R.id.rename);
                        LinearLayout relDeletes = popupView.findViewById(R.id.delete);
                        LinearLayout relDetails = popupView.findViewById(R.id.details);

                        // Each of the five menu actions closes the popup first and then calls the
                        // listener with the list index realPosition, not the adapter position.
                        relPlays.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                popupWindow.dismiss();
                                if (clickListener != null) {
                                    if (realPosition != RecyclerView.NO_POSITION) {
                                        clickListener.onMorePlayClick(realPosition);
                                    }
                                }
                            }
                        });
                        relShares.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                popupWindow.dismiss();
                                if (clickListener != null) {
                                    if (realPosition != RecyclerView.NO_POSITION) {
                                        clickListener.onMoreShareClick(realPosition);
                                    }
                                }
                            }
                        });
                        relRenames.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                popupWindow.dismiss();
                                if (clickListener != null) {
                                    if (realPosition != RecyclerView.NO_POSITION) {
                                        clickListener.onMoreRenameClick(realPosition);
                                    }
                                }
                            }
                        });
                        relDeletes.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                popupWindow.dismiss();
                                if (clickListener != null) {
                                    if (realPosition != RecyclerView.NO_POSITION) {
                                        clickListener.onMoreDeleteClick(realPosition);
                                    }
                                }
                            }
                        });
                        relDetails.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                popupWindow.dismiss();
                                if (clickListener != null) {
                                    if (realPosition != RecyclerView.NO_POSITION) {
                                        clickListener.onMoreDetailsClick(realPosition);
                                    }
                                }
                            }
                        });
                    }
                });
                break;

        }
    }
    /**
     * This class is static, so the listener is passed in when the holder is created. A later
     * setOnItemClickListener call does not reach holders that already exist.
     */
    public static class AdaptersViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relLayout;
        ImageView thumbSongs,videoMore;
        TextView nameSongs,durrText;

        public AdaptersViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            // Looks up the row's views once, so binding does not repeat findViewById.
            thumbSongs=itemView.findViewById(R.id.iv_song_thumb);
            videoMore=itemView.findViewById(R.id.ic_more_video);
            nameSongs=itemView.findViewById(R.id.txt_song_name);
            durrText=itemView.findViewById(R.id.txt_duration);
            relLayout=itemView.findViewById(R.id.layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Unlike the popup actions, a tap on the row reports the adapter position,
                        // which counts ad rows; getRealPosition turns it into a list index. The
                        // check skips taps on a row that is being removed or is not yet laid out.
                        int pos =getAdapterPosition();
                        if(pos!=RecyclerView.NO_POSITION){
                            listener.onItemClick(pos);
                        }
                    }
                }
            });


            // Sizes the row and its thumbnail through VideoHelper using these fixed width and
            // height numbers.
            VideoHelper.setSize(relLayout,1042,232,false);
            VideoHelper.setSize(thumbSongs,160,160,false);

        }
    }
    /**
     * Declared as an inner class rather than a static one, so its constructor can use the
     * adapter's vidContext for the banner request.
     */
    public class AdaptersViewHolder2 extends RecyclerView.ViewHolder{

        RelativeLayout bannerRow,bannerAddRel;
        ShimmerFrameLayout shimBanners;
        public AdaptersViewHolder2(@NonNull View itemView) {
            super(itemView);
            bannerAddRel=itemView.findViewById(R.id.rel3);
            bannerRow=itemView.findViewById(R.id.rrrr);

            shimBanners=itemView.findViewById(R.id.simer_frame_layout);
            // The shimmer starts at once, so it runs whether or not a banner is requested below.
            shimBanners.startShimmerAnimation();

            RelativeLayout bannerContainer = itemView.findViewById(R.id.add_banner);
            // The row is made visible before the ad flag is checked, so it shows even when ads are
            // off.
            bannerRow.setVisibility(View.VISIBLE);
            if(StaticVarFile.addDisp){
                // Hands the container, the shimmer and the rel3 layout to AdMobAdvert with the
                // second banner unit ID. A request is made each time an ad holder is created, not
                // on rebind.
                AdMobAdvert.adaptiveAdBanerMob(vidContext,bannerContainer, ApplicationIDs.ad_banner2,shimBanners,bannerAddRel);
            }
        }
    }

    /**
     * onItemClick receives an adapter position, while the five menu callbacks receive an index
     * into the video list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onMoreDeleteClick(int position);

        void onMoreDetailsClick(int position);

        void onMorePlayClick(int position);

        void onMoreRenameClick(int position);

        void onMoreShareClick(int position);
    }
}
