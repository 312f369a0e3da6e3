/*
 * Caches a row's id text, rating text and dynamic-height image views.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

class ViewHolder {
    TextView textId;
    TextView ratingTxt;
    DynamicHeightImageView iconImg;
}
