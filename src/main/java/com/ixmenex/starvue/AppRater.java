/*
 * app_launched must be called on each launch with a context that can show a dialog. It raises
 * launch_count and records the first launch time in the "apprater" preferences. After at least 7
 * launches and 3 days since the first, it calls showRateDialog. Rate and No thanks set
 * dontshowagain, which makes every later call return at once. Later changes nothing, so the dialog
 * returns on the next launch.
 */
package com.ixmenex.starvue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Counts launches and days since the first one; past both thresholds it asks the user to rate the
 * app, until the user rates it or says no.
 */
public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Starts at 1 on the first launch, since the stored default is 0.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first launch has been stored yet.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        editor.apply();
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
            // The dialog's buttons write through this same editor.
            showRateDialog(mContext, editor);
        }
    }

    private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Rate " + mContext.getString(R.string.app_name));
        alert.setMessage("If you enjoy using " + mContext.getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!");
        alert.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                editor.putBoolean("dontshowagain", true).apply();
                // The market: scheme asks the store app to open this package's listing.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
            }
        });
        alert.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Later only closes the dialog; the counters stay past their thresholds.
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                editor.putBoolean("dontshowagain", true).apply();
            }
        });
        alert.create().show();
    }
}
