/*
 * Array adapter that builds each cell itself as a DynamicHeightImageView and loads the item's
 * backdrop into it with Picasso.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Staggered grid cells, one image for each backdrop path of the list.
 */
public class BackdropAdapter extends ArrayAdapter<MovieDetail> {
    public BackdropAdapter(Context context, List<MovieDetail> images) {
        super(context, 0, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicHeightImageView image = (DynamicHeightImageView) convertView;
        // Only new cells get the ratio and padding, because a recycled cell keeps them. A ratio of
        // 0.56 makes a 500 px wide cell 280 px tall.
        if (image == null) {
            image = new DynamicHeightImageView(getContext());
            image.setHeightRatio(0.56);
            image.setPadding(2, 2, 2, 2);
        }
        // fit() sizes the load to the measured cell, and centerCrop trims the image so that it
        // fills the cell.
        Picasso.with(getContext()).load("http://image.tmdb.org/t/p/w500/" + getItem(position).getBackdrop_paths()).fit().centerCrop().into(image);
        return image;
    }
}
