/*
 * Builds one TMDB URL from the intent and hands it to PosterAdapter, together with the no-data
 * view and the progress wheel. The adapter feeds the grid and also handles taps. It opens
 * TVDetailActivity when "check" is 2 and MovieDetailActivity otherwise, so filter results open
 * movie details.
 */
package com.ixmenex.starvue.Activites;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.PosterAdapter;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;

/**
 * Posters found by a search ("check" 1: movies, 2: TV shows, for the "query" extra) or by the
 * filters ("check" 6, with whichever of "country", "year" and "sortby" are given).
 */
public class SearchResultActivity extends ActionBarActivity {

    /**
     * Each filter extra followed by the TMDB discover parameter it fills.
     */
    private static final String[] FILTERS = {"country", "certification_country", "year", "primary_release_year", "sortby", "sort_by"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 1, a movie search.
        int check = getIntent().getIntExtra("check", 1);
        String url;
        if (check == 6) {
            url = "http://api.themoviedb.org/3/discover/movie?api_key=YOUR_TMDB_API_KEY";
            // Steps through the pairs two at a time. For example, with only "country" = "US"
            // present, the loop appends "&certification_country=US" and skips year and sort.
            for (int i = 0; i < FILTERS.length; i += 2) {
                if (getIntent().getStringExtra(FILTERS[i]) != null) {
                    // Uri.encode escapes spaces and reserved characters in the value.
                    url += "&" + FILTERS[i + 1] + "=" + Uri.encode(getIntent().getStringExtra(FILTERS[i]));
                }
            }
        } else {
            String query = getIntent().getStringExtra("query");
            getSupportActionBar().setTitle(query);
            // Any check other than 2 or 6 searches movies.
            url = "http://api.themoviedb.org/3/search/" + (check == 2 ? "tv" : "movie")
                    + "?api_key=YOUR_TMDB_API_KEY&query=" + Uri.encode(query);
        }
        GridView grid = (GridView) findViewById(R.id.grid);
        PosterAdapter adapter = new PosterAdapter(this, check == 2 ? TVDetailActivity.class : MovieDetailActivity.class);
        grid.setAdapter(adapter);
        // The same adapter object serves as the tap listener, which is why it is given the detail
        // screen class.
        grid.setOnItemClickListener(adapter);
        adapter.load(url, findViewById(R.id.NoData), (ProgressWheel) findViewById(R.id.progress_wheel));
    }
}
