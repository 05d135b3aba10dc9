/*
 * Binds a list of VideoAppModel entries to folder rows in a RecyclerView and reports row taps by
 * position. onCreateViewHolder hands the current listener to each new FolderViewHolder, which
 * looks up the tapped row's position when the click happens and passes it on. The caller's list is
 * read on every count and bind.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.FileDapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage.VideoAppModel;
import videoplayer.hdvideo.player.mixplayer.videofullplayer.R;

/**
 * Adapter for folder rows. Each row shows a fixed folder icon and the text from getAlbum().
 */
public class JoinFolder extends RecyclerView.Adapter<JoinFolder.FolderViewHolder> {

    /**
     * Read only in onCreateViewHolder, so setOnItemClickListener must run before rows are created;
     * holders made earlier keep the old value, possibly null, and then ignore taps.
     */
    private OnItemClickListener clickListener;
    private Context vidContext;
    /**
     * Stored by reference, not copied; the caller's edits show up only after a notify call on this
     * adapter.
     */
    private ArrayList<VideoAppModel> folderListArr;

    public JoinFolder(Context vidContext,ArrayList<VideoAppModel> folderListArr) {
        this.vidContext = vidContext;
        this.folderListArr = folderListArr;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_things,parent,false),clickListener);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return folderListArr.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        holder.thumbFolder.setImageResource(R.drawable.img_folder);
        holder.nameText.setText(folderListArr.get(position).getAlbum());
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView thumbFolder;
        LinearLayout folderLayout;

        public FolderViewHolder(View itemView,final OnItemClickListener listener) {
            super(itemView);

            thumbFolder = itemView.findViewById(R.id.folderic);
            nameText = itemView.findViewById(R.id.albumic);
            folderLayout = itemView.findViewById(R.id.layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Read at click time rather than bind time, so it reflects moves since
                        // binding; NO_POSITION (row removed or layout pending) drops the tap.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
