/*
 * Caches one row's name label and profile picture view.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderFacebookInvite {
    TextView nameTxt;
    ImageView profilePic;
}
