/*
 * Acts as the grid's adapter and its click listener. load() sends a Volley JSON request through
 * the app's shared queue, and its callback appends each result to movies and refreshes the grid.
 * getView binds each entry's poster, rating and id to a recycled cell, and onItemClick starts the
 * detail activity with that entry's id. A second load appends to the list rather than replacing
 * it.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.app.MainApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of posters with their vote average, filled from a TMDB list of movies or TV shows; a tap
 * opens the given detail screen with the item's id.
 */
public class PosterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    Context context;
    private LayoutInflater mInflater;
    /**
     * The activity class started on a tap; the caller chooses the TV or the movie detail screen.
     */
    private Class<?> detailActivity;
    /**
     * Read by the grid and written in the response callback, which Volley delivers on the main
     * thread.
     */
    private List<MovieDetail> movies = new ArrayList<>();

    public PosterAdapter(Context c, Class<?> detailActivity) {
        context = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.detailActivity = detailActivity;
    }

    /**
     * Adds the "results" of the answer at url; noData shows when there are none or the request
     * fails.
     */
    public void load(String url, final View noData, final ProgressWheel wheel) {
        JsonObjectRequest movieReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Stopped first, so the spinner ends even if parsing fails below.
                wheel.stopSpinning();
                try {
                    JSONArray results = jsonObject.getJSONArray("results");
                    // A JSONException ends the loop and keeps the entries added before it. For
                    // example, a missing poster_path on the third result leaves two entries.
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject m = results.getJSONObject(i);
                        MovieDetail movie = new MovieDetail();
                        movie.setId(m.getString("id"));
                        movie.setPoster_path(m.getString("poster_path"));
                        movie.setVote_average(m.getString("vote_average"));
                        movies.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Decided after parsing, so partial results still hide the empty view, while an
                // empty or unparsable answer shows it.
                noData.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                wheel.stopSpinning();
                // On a network or HTTP error nothing is added, and the empty view is shown.
                noData.setVisibility(View.VISIBLE);
            }
        });
        // The request runs asynchronously, so load returns before either callback runs.
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    public int getCount() {
        return movies.size();
    }

    public Object getItem(int position) {
        return movies.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new cells inflate the layout and cache their child views in a tag holder; recycled
        // cells reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_layout_item, parent, false);
            holder.textId = (TextView) convertView.findViewById(R.id.idTxt);
            holder.ratingTxt = (TextView) convertView.findViewById(R.id.ratingText);
            holder.iconImg = (DynamicHeightImageView) convertView.findViewById(R.id.imagePoster);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MovieDetail m = movies.get(position);
        Picasso.with(context).load("http://image.tmdb.org/t/p/w185/" + m.getPoster_path()).fit().into(holder.iconImg);
        // A ratio of 1.5 makes each cell 1.5 times as tall as it is wide, for example 300 px tall
        // at 200 px wide.
        holder.iconImg.setHeightRatio(1.5);
        holder.ratingTxt.setText("\u2605 " + m.getVote_average());
        holder.textId.setText(m.getId());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(context, detailActivity);
        // The detail activity receives the entry's TMDB id, as a String, under "id".
        i.putExtra("id", movies.get(position).getId());
        context.startActivity(i);
    }
}
