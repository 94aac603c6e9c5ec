/*
 * Binds the list of video paths from View_ImageActivity to cells reused from ThemeAdapter's Holder
 * and layout. A tap becomes a ShareActivity start carrying the path and its index.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lansanix.musicvideomaster.R;
import com.lansanix.musicvideomaster.ShareActivity;
import com.lansanix.musicvideomaster.View_ImageActivity;

import java.util.ArrayList;

/** The grid of made videos: a cell shows a frame of the video; a tap opens its player. */
public class ImageAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    public final View_ImageActivity activity;
    /**
     * The same list object the owner passed in, so the owner's later changes need a notify call
     * before they show.
     */
    public final ArrayList<String> paths;

    public ImageAdapter(View_ImageActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public ThemeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeAdapter.Holder holder, int position) {
        // the host's video decoder gives the frame; where it gives none the placeholder stays
        Glide.with(activity).load(paths.get(position)).placeholder(R.drawable.loading).into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            // Read at tap time instead of the bound position, so a cell rebound or moved since
            // binding opens the video it now shows.
            int pos = holder.getAdapterPosition();
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("filepath", paths.get(pos));
            // The index goes as text, for example "0" for the first cell, so the receiver has to
            // parse it.
            intent.putExtra("position", String.valueOf(pos));
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
