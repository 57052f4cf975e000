/*
 * Holds one albums grid cell and the ImageView inside it, found once by R.id.image when the holder
 * is created.
 */
package com.midevex.mirrorphotoeditor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * One cell of the albums grid (row_card).
 */
public class GridItemViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public GridItemViewHolder(View itemView, int screenHeight, int screenWidth) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
    }
}
