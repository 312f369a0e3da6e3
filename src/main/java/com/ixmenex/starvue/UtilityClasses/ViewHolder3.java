/*
 * Caches the id, name and image views CelebrityAdapter binds per cell.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

class ViewHolder3 {
    TextView textId;
    TextView nameTxt;
    DynamicHeightImageView iconImg;
}
