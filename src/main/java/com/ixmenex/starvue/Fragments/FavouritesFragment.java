/*
 * Shows the stored favourite movies, TV shows and people with their TMDB names and images.
 * loadFavourites reads the ids by kind from FavouritesDatabase and sends one request per id. Each
 * response appends an entry to favourites and its detail class to screens, so both lists keep the
 * same index. Entries appear in the order responses arrive. A tap opens the matching screen for a
 * result, and result code 1 reloads everything.
 */
package com.ixmenex.starvue.Fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixmenex.starvue.Activites.CelebrityDetailActivity;
import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.Activites.TVDetailActivity;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.CelebrityAdapter;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;
import com.ixmenex.starvue.UtilityClasses.PeopleDetail;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;
import com.ixmenex.starvue.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The favourite movies, TV shows and people kept in FavouritesDatabase, each with its TMDB poster
 * and name. A tap opens its detail screen, which answers 1 when it may have changed them.
 */
public class FavouritesFragment extends Fragment {
    /**
     * Reused for all kinds: name holds a title or a name, and profile_path holds a poster or
     * profile image path.
     */
    List<PeopleDetail> favourites = new ArrayList<>();
    /**
     * The detail screen of each favourite, index for index.
     */
    List<Class<?>> screens = new ArrayList<>();
    CelebrityAdapter adapter;
    View noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_layout, container, false);
        ((MainActivity) getActivity()).setSectionToolbar((Toolbar) rootView.findViewById(R.id.tool_bar), "Favourites");
        ((ProgressWheel) rootView.findViewById(R.id.progress_wheel)).stopSpinning();
        noData = rootView.findViewById(R.id.NoData);
        GridView grid = (GridView) rootView.findViewById(R.id.grid);
        adapter = new CelebrityAdapter(getActivity(), favourites);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), screens.get(position));
                i.putExtra("id", favourites.get(position).getId());
                // Tells the detail screen it was opened from favourites.
                i.putExtra("fav_check", true);
                startActivityForResult(i, 1);
            }
        });
        loadFavourites();
        return rootView;
    }

    private void loadFavourites() {
        // Both lists are emptied together so their indices stay aligned before the new requests.
        favourites.clear();
        screens.clear();
        // Refreshes at once so the grid drops the old entries while the new requests are pending.
        adapter.notifyDataSetChanged();
        FavouritesDatabase db = new FavouritesDatabase(getActivity());
        List<String> movies = db.getAllFavouritesMovies();
        List<String> tvShows = db.getAllFavouritesTVShows();
        List<String> people = db.getAllFavouritesCelebrities();
        // Decided from the stored id counts before any request returns; a failed request later
        // leaves its entry out without changing this.
        noData.setVisibility(movies.size() + tvShows.size() + people.size() == 0 ? View.VISIBLE : View.GONE);
        // For example, movie id 12 requests "movie/12" and reads "title", while shows and people
        // read "name" and people use "profile_path".
        for (String id : movies)
            getFavourite("movie/" + id, "title", "poster_path", MovieDetailActivity.class);
        for (String id : tvShows)
            getFavourite("tv/" + id, "name", "poster_path", TVDetailActivity.class);
        for (String id : people)
            getFavourite("person/" + id, "name", "profile_path", CelebrityDetailActivity.class);
    }

    private void getFavourite(String path, final String nameKey, final String imageKey, final Class<?> screen) {
        JsonObjectRequest favouriteReq = new JsonObjectRequest("http://api.themoviedb.org/3/" + path + "?api_key=YOUR_TMDB_API_KEY", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            PeopleDetail p = new PeopleDetail();
                            p.setId(jsonObject.getString("id"));
                            p.setName(jsonObject.getString(nameKey));
                            p.setProfile_path(jsonObject.getString(imageKey));
                            // Both adds happen only after every getString succeeds, so a parse
                            // failure adds to neither list.
                            favourites.add(p);
                            screens.add(screen);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // An error adds nothing, so that favourite simply does not appear.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        MainApplication.getInstance().addToRequestQueue(favouriteReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks for 1, not RESULT_OK (-1), so the detail screens must answer with 1 for a reload.
        if (resultCode == 1) {
            loadFavourites();
        }
    }
}
