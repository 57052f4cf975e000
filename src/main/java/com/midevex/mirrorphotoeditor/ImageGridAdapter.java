/*
 * Binds a list of image paths to RecyclerView cells, loading each with Glide into the holder's
 * image view behind a stub placeholder. The constructor reads the screen size from the Activity's
 * default display, so the context passed in must be an Activity or the cast fails. That width
 * later sets each cell's height at bind time.
 */
package com.midevex.mirrorphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<GridItemViewHolder> {
    LayoutInflater inflater;
    Context context;
    ArrayList<String> imagePaths;
    int screenWidth,screenHeight;
    public ImageGridAdapter(Context context, ArrayList<String> images, int width, int height) {

        this.imagePaths = images;
        this.context = context;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public GridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_card, parent, false);

        return new GridItemViewHolder(itemView,screenHeight,screenWidth);
    }

    @Override
    public void onBindViewHolder(GridItemViewHolder holder, int position) {

        // Sets the cell height to a third of the screen width, e.g. a 1080 px wide screen gives
        // 360 px tall cells, before Glide loads into the view.
        holder.image.getLayoutParams().height = screenWidth / 3;
        Glide.with(context).load(imagePaths.get(position)).placeholder(R.drawable.ic_stub).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position % 1 == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
