/*
 * Builds a black ImageView in code, with no layout file, and has Picasso load the original-size
 * TMDB image named by the "backdrop_url" extra into it.
 */
package com.ixmenex.starvue.Activites;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One gallery image over the whole screen, from the "backdrop_url" extra.
 */
public class FullImageActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        setContentView(image);
        // fit() waits until the view is measured, and centerInside() keeps the whole image visible
        // on the black background.
        Picasso.with(this).load("http://image.tmdb.org/t/p/original/" + getIntent().getStringExtra("backdrop_url"))
                .fit().centerInside().into(image);
    }
}
