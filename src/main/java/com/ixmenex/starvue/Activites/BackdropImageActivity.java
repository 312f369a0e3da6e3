/*
 * Shows a staggered grid of images for a movie, TV show or person, fetched from the TMDB images
 * endpoint, with a banner ad below. onCreate chooses the URL from the "check" extra and queues one
 * Volley request through MainApplication. The response handler appends each image's file path to
 * movieList, which the grid's adapter shares, and then notifies the adapter. Tapping a tile opens
 * FullImageActivity with that tile's path. The request is queued before the grid views and adapter
 * are set up, but Volley delivers on the main thread only after onCreate returns.
 */
package com.ixmenex.starvue.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.etsy.android.grid.StaggeredGridView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.BackdropAdapter;
import com.ixmenex.starvue.UtilityClasses.MovieDetail;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;
import com.ixmenex.starvue.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackdropImageActivity extends ActionBarActivity
{
	StaggeredGridView staggeredGridView;
	ProgressWheel progressWheel;
	View noview;
	/**
	 * Shared with the adapter and filled only by the response handlers, so grid positions match
	 * list indexes.
	 */
	List<MovieDetail> movieList = new ArrayList<>();
	BackdropAdapter adapter;

    AdView ad;
    RelativeLayout adlayout;
    private static final String AD_UNIT_ID_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    String movieId,url_backdrop;

	int check;
    /**
     * JSON keys for the movie and TV image list and for each entry's path.
     */
    private static final String TAG_BACKDROPS="backdrops",TAG_FILE_PATH="file_path";

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backdrop_images_layout);


        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView)findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
            }
        });

        adlayout = (RelativeLayout)findViewById(R.id.ads);
        ad = new AdView(this);
        ad.setAdSize(AdSize.BANNER);
        ad.setAdUnitId(AD_UNIT_ID_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        adlayout.addView(ad);
        ad.loadAd(adRequest);


        // check 1 means a movie and 2 means a TV show. Anything else, including a missing extra
        // (0), is treated as a person.
        check = getIntent().getIntExtra("check",0);

		if(check==1)
		{
			title.setText("Movie Gallery");
			// The "movieid" extra goes straight into the URL path.
			movieId = getIntent().getExtras().getString("movieid");
			url_backdrop = "http://api.themoviedb.org/3/movie/"+movieId+"/images?api_key=YOUR_TMDB_API_KEY";
			getPictures();
		}
		else if(check==2)
        {
            title.setText("TV Gallery");
            movieId = getIntent().getExtras().getString("movieid");
            url_backdrop = "http://api.themoviedb.org/3/tv/"+movieId+"/images?api_key=YOUR_TMDB_API_KEY";
            getPictures();
        }
        else
        {
            title.setText("Celeb Gallery");
            movieId = getIntent().getExtras().getString("movieid");
            url_backdrop = "http://api.themoviedb.org/3/person/"+movieId+"/images?api_key=YOUR_TMDB_API_KEY";
            // Person images come under a different JSON key, so they use their own parser.
            getPicturesCelebs();
        }

        // These lookups follow the queued request, which is fine only because the response
        // callbacks cannot run before onCreate finishes.
        staggeredGridView = (StaggeredGridView)findViewById(R.id.grid_view);
		progressWheel = (ProgressWheel)findViewById(R.id.progress_wheel);
		noview = findViewById(R.id.NoData);

        adapter= new BackdropAdapter(BackdropImageActivity.this,movieList);
        staggeredGridView.setAdapter(adapter);

        staggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes movieList directly, and the tile's stored path is passed on
                // under "backdrop_url".
                String image_url = movieList.get(position).getBackdrop_paths();
                Intent i = new Intent(BackdropImageActivity.this,FullImageActivity.class);
                i.putExtra("backdrop_url",image_url);
                startActivity(i);
            }
        });

    }

	/**
	 * Requests the URL built in onCreate and turns each entry of the "backdrops" array into a
	 * MovieDetail carrying its file_path. Entries are appended and the list is never cleared
	 * first.
	 */
	public void getPictures()
	{
		JsonObjectRequest movieReq = new JsonObjectRequest(url_backdrop,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        progressWheel.stopSpinning();
                        // The empty view is hidden before parsing and shown again only when
                        // nothing was added.
                        noview.setVisibility(View.GONE);
                        try {
                            // Parsing json object response
                            // response will be a json object
                            JSONArray backdropArray = jsonObject.getJSONArray(TAG_BACKDROPS);
                            for(int i=0;i<backdropArray.length();i++)
                            {
                                JSONObject m = backdropArray.getJSONObject(i);

                                MovieDetail movie = new MovieDetail();
                                movie.setBackdrop_paths(m.getString(TAG_FILE_PATH));

                                movieList.add(movie);
                            }
                            // A JSONException skips this check and keeps any entries added before
                            // it, so the empty view stays hidden after a parse failure.
                            if(movieList.size()==0)
                                noview.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called outside the try, so a partial list still reaches the grid.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any request failure is reported as lost connectivity; the spinner stops and
                    // the empty view shows.
                    progressWheel.stopSpinning();
                    noview.setVisibility(View.VISIBLE);
                    Toast.makeText(BackdropImageActivity.this, "Lost Internet Connectivity.", Toast.LENGTH_SHORT).show();
                }
            });

        MainApplication.getInstance().addToRequestQueue(movieReq);
	}

    /**
     * Same as getPictures, but reads the person endpoint's "profiles" array instead of
     * "backdrops". Its error path likewise stops the spinner, shows the empty view and toasts.
     */
    public void getPicturesCelebs()
    {
        JsonObjectRequest movieReq = new JsonObjectRequest(url_backdrop,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        progressWheel.stopSpinning();
                        noview.setVisibility(View.GONE);
                        try {
                            // Parsing json object response
                            // response will be a json object
                            JSONArray backdropArray = jsonObject.getJSONArray("profiles");
                            for(int i=0;i<backdropArray.length();i++)
                            {
                                JSONObject m = backdropArray.getJSONObject(i);

                                MovieDetail movie = new MovieDetail();
                                movie.setBackdrop_paths(m.getString(TAG_FILE_PATH));

                                movieList.add(movie);
                            }
                            if(movieList.size()==0)
                                noview.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressWheel.stopSpinning();
                noview.setVisibility(View.VISIBLE);
                Toast.makeText(BackdropImageActivity.this, "Lost Internet Connectivity.", Toast.LENGTH_SHORT).show();
            }
        });

        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit transition as the toolbar's up arrow.
        overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
    }

    /**
     * The banner is released with the screen.
     */
    @Override
    protected void onDestroy() {
        // The ad is destroyed before the activity's own teardown.
        ad.destroy();
        super.onDestroy();
    }
}
