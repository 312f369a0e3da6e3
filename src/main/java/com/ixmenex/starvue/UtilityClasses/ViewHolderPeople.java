/*
 * Caches PeopleAdapter's icon and name views, plus a location label.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderPeople {
    ImageView img;
    TextView name;
    TextView location;
}
