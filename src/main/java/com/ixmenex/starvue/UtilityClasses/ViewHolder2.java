/*
 * Holds id and rating labels plus a dynamic-height image for one row.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

class ViewHolder2 {
    TextView textId;
    TextView ratingTxt;
    DynamicHeightImageView iconImg;
}
