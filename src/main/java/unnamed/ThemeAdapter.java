/*
 * Cells are bound from two parallel lists. mainThumbItems gives a cell's picture, and videoItems
 * at the same index gives the clip passed to ThemeActivity.downloadAndOpen. Items marked online
 * load from their address; the others are read from the app's assets. Holder is shared with
 * ImageAdapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lansanix.musicvideomaster.R;
import com.lansanix.musicvideomaster.ThemeActivity;

import java.util.ArrayList;

/** The theme grid: a cell shows the theme's picture; a tap gets the theme clip and picks a photo. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    public final ThemeActivity activity;
    /**
     * Paired by index. The count comes from videoItems, so mainThumbItems must be at least as long
     * or binding throws.
     */
    public final ArrayList<ThumbItem> videoItems, mainThumbItems;

    public ThemeAdapter(ThemeActivity activity, ArrayList<ThumbItem> videoItems, ArrayList<ThumbItem> thumbItems, ArrayList<ThumbItem> mainThumbItems) {
        this.activity = activity;
        this.videoItems = videoItems;
        this.mainThumbItems = mainThumbItems;
    }

    /**
     * Caches the thumb ImageView so binding needs no lookup; ImageAdapter reuses it with the same
     * cw_item_thumb layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.thumb);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ThumbItem thumb = mainThumbItems.get(position);
        Glide.with(activity).load(thumb.online ? thumb.getPath() : "file:///android_asset/" + thumb.getPath()).into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            // Taken at tap time so the clip matches the cell's current index after any rebinding.
            int pos = holder.getAdapterPosition();
            ThumbItem video = videoItems.get(pos);
            activity.downloadAndOpen(pos, video.getPath(), video.online);
        });
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    /**
     * Redraws every cell after the lists are changed in place, since the adapter holds the
     * caller's own lists.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
