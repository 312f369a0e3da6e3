package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Plain one-line rows for the choices of the filter screens.
 */
public class CertificationAdapter extends ArrayAdapter<String> {
    public CertificationAdapter(Context context, List<String> items) {
        // The built-in layout is a single text view showing each item's toString.
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
