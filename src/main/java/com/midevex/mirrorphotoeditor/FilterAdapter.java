/*
 * Shows one thumbnail bitmap per ImageHolder in a RecyclerView and reports taps to a
 * FilterSelectionListener. Each row is inflated once in onCreateViewHolder. onBindViewHolder then
 * sets the row's bitmap and a click handler. That handler passes the holder's items to the
 * listener, records the tapped position and asks every row to rebind.
 */
package com.midevex.mirrorphotoeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.list.ObjectList;
import com.midevex.photo.ImageHolder;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ThumbnailViewHolder> {

    private List<ImageHolder> filters;
      private Context context;
    private FilterSelectionListener listener;
    private int selectedPosition=0;
    /**
     * The list is stored by reference, so later changes the caller makes to it appear on the next
     * bind or item count.
     */
    public FilterAdapter(Context context,List<ImageHolder> thumbnailItems,FilterSelectionListener listener) {
        this.context = context;
        this.filters = thumbnailItems;
        this.listener=listener;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new ThumbnailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        final ImageHolder filter = filters.get(position);

        holder.thumbnail.setImageBitmap(filter.bitmap);
        // The handler closes over this row's filter and position, and notifyDataSetChanged rebinds
        // every row, so each row's handler is replaced with one that holds its current position.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(filter.items);
                selectedPosition=position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
    public interface FilterSelectionListener {
        public void onFilterSelected(ObjectList objects);

    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
ImageView thumbnail;
        public ThumbnailViewHolder(View view) {
            super(view);

            thumbnail=(ImageView)view.findViewById(R.id.thumbnail);
        }
    }
}
