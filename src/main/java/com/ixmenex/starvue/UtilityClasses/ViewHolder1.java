/*
 * Caches the author, content, date and rating views of ReviewAdapter rows.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.widget.TextView;

class ViewHolder1 {
    TextView authorTxt;
    TextView contentTxt;
    TextView reviewDate;
    TextView rating;
}
