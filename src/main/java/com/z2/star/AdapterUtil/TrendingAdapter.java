/*
 * Turns one shared list of mixed objects into grid rows; each object's class picks the layout, and
 * the layout id doubles as the view type. One generic holder is used for all rows, and its views
 * are looked up on every bind. Subclasses supply selectWallpaper, which gets a tapped wallpaper's
 * lock flag and its position in the list, other rows included.
 */
package com.z2.star.AdapterUtil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.z2.star.ObjectUtil.EmptyObject;
import com.z2.star.ObjectUtil.NativeAdObject;
import com.z2.star.ObjectUtil.ProgressObject;
import com.z2.star.ObjectUtil.WallpaperObject;
import com.z2.star.R;

import java.util.ArrayList;

/**
 * Rows of a trending grid: loader, empty state, native-ad placeholder and wallpaper cells. A tap
 * on a wallpaper is handed to selectWallpaper.
 */
public abstract class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The caller's list is kept by reference, so rows change when the caller edits it and
     * notifies.
     */
    private final ArrayList<Object> objectArrayList;

    public TrendingAdapter(Context context, ArrayList<Object> objectArrayList) {
        this.context = context;
        this.objectArrayList = objectArrayList;
    }

    /**
     * position counts every row of the list, loader and ad rows included, not wallpapers only.
     */
    public abstract void selectWallpaper(boolean isLocked, int position);

    //A row's view type is its layout
    @Override
    public int getItemViewType(int position) {
        // Anything that is not one of the three marker classes, not only a WallpaperObject, gets
        // the wallpaper layout.
        Object object = objectArrayList.get(position);
        if (object instanceof ProgressObject) return R.layout.trending_progress_item;
        else if (object instanceof EmptyObject) return R.layout.trending_empty_item;
        else if (object instanceof NativeAdObject) return R.layout.trending_native_ad_item;
        else return R.layout.trending_wallpaper_item;
    }

    @Override
    public int getItemCount() {
        return objectArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; viewType is already a layout
        // id, so it is inflated directly.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false)) {
        };
        // The listener is set once, when the holder is created, and is reused when the holder is
        // recycled for other wallpaper rows.
        if (viewType == R.layout.trending_wallpaper_item) holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time because a recycled holder may now show a different
            // row; NO_POSITION means the row is mid-change, and the tap is dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) selectWallpaper(((WallpaperObject) objectArrayList.get(position)).isLocked(), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Object object = objectArrayList.get(position);
        // Loader and ad rows bind nothing, because their layouts carry no data.
        if (object instanceof EmptyObject) {
            EmptyObject emptyObject = (EmptyObject) object;
            ((ImageView) row.findViewById(R.id.empty_icon)).setImageResource(emptyObject.getPlaceHolderIcon());
            ((TextView) row.findViewById(R.id.empty_title)).setText(emptyObject.getTitle());
            ((TextView) row.findViewById(R.id.empty_description)).setText(emptyObject.getDescription());
        } else if (object instanceof WallpaperObject) {
            WallpaperObject wallpaperObject = (WallpaperObject) object;
            Picasso.with(context).load(wallpaperObject.getThumbnail()).into((ImageView) row.findViewById(R.id.thumbnail));
            // Both states are set because a recycled row keeps the lock visibility of whatever it
            // showed before.
            row.findViewById(R.id.lock).setVisibility(wallpaperObject.isLocked() ? View.VISIBLE : View.GONE);
        }
    }
}
