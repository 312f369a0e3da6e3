/*
 * Logs the user out after the logout layout has shown for 2.5 seconds, then opens
 * MainLoginActivity and finishes itself. The delayed task ends the Parse session, clears every key
 * in "MyPrefs" and empties all five local tables of favourites and watched items, so nothing from
 * the previous account survives.
 */
package com.ixmenex.starvue.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;
import com.parse.ParseUser;

public class LogoutActivity extends ActionBarActivity {


    FavouritesDatabase db;
    SharedPreferences sharedpreferences; // Shared Preferences
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logout_layout);
        db = new FavouritesDatabase(this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The Handler is created on the main thread, so the delayed task runs there and can start
        // the next activity.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ParseUser.logOut();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.apply();
                db.deleteAllCeleb();
                db.deleteAllMov();
                db.deleteAllTV();
                db.deleteAllWatchedMovie();
                db.deleteAllWatchedTVShow();
                Intent i = new Intent(LogoutActivity.this,MainLoginActivity.class);
                startActivity(i);
                finish();
            }
        }, 2500);
    }
}
