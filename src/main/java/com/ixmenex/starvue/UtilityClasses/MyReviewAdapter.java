/*
 * getView fills each row's title, rating, date and review text from a ReviewDetail, then looks up
 * the row's poster path in linkedHashMap by movie id. When the id is absent it calls getMovieData,
 * which queues a Volley request on the MainApplication queue. The response stores the path and
 * calls notifyDataSetChanged, so the list rebinds and the next getView finds the id and loads the
 * poster through Picasso. The check value given to the constructor decides whether ids are looked
 * up as movies or as TV shows.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.app.MainApplication;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for the user's own reviews. Poster paths are fetched from TMDB and cached by movie
 * or TV id.
 */
public class MyReviewAdapter extends BaseAdapter {

    Context context;
    /**
     * Maps movie or TV id to poster_path. It is filled asynchronously by getMovieData.
     */
    LinkedHashMap<String,String> linkedHashMap=new LinkedHashMap<>();
    private List<ReviewDetail> reviewDetails;
    /**
     * Kept as a field, so each getView call overwrites it with the holder of the row being bound.
     */
    ViewHolder holder;
    String image_url;
    /**
     * 1 makes lookups use the movie endpoint; any other value uses the TV endpoint.
     */
    int check;
    public MyReviewAdapter(Context c, List<ReviewDetail> reviewDetails, int check){
        context=c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.reviewDetails = reviewDetails;
        this.check = check ;
    }

    @Override
    public int getCount() {
        return reviewDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myreview_list_view, parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.movieTitle);
            holder.pic = (ImageView) convertView.findViewById(R.id.moviePic);
            holder.review = (TextView) convertView.findViewById(R.id.review);
            holder.rating = (TextView) convertView.findViewById(R.id.ratingText);
            holder.date = (TextView) convertView.findViewById(R.id.date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReviewDetail r= reviewDetails.get(position);
        holder.title.setText(r.getMovie_name());
        holder.rating.setText("You rated "+r.getRating());
        // Keeps the first 20 characters of the date, so the date string must be at least 20
        // characters long or substring throws StringIndexOutOfBoundsException.
        holder.date.setText("at "+r.getDate().substring(0,20));
        holder.review.setText(r.getReview());

        // A row whose id is not in the map yet starts a fetch for it.
        if(linkedHashMap.containsKey(r.getMovie_id())){
            // ic_search is shown until Picasso finishes loading the poster.
            Picasso.with(context).load("http://image.tmdb.org/t/p/w500/"+linkedHashMap.get(r.getMovie_id())).transform(new CircularImageConverstion()).placeholder(R.drawable.ic_search).into(holder.pic);
        }
        else {
            if(check==1){
                getMovieData("http://api.themoviedb.org/3/movie/"+r.getMovie_id()+"?api_key=YOUR_TMDB_API_KEY",r.getMovie_id());
            }
            else{
                getMovieData("http://api.themoviedb.org/3/tv/"+r.getMovie_id()+"?api_key=YOUR_TMDB_API_KEY",r.getMovie_id());
            }
        }
        // Ratings below 3 get the bad background, exactly 3 the average one and anything above 3
        // the good one, e.g. 2, 3 and 4 respectively.
        if(r.getRating()<3) {
            holder.rating.setBackgroundResource(R.drawable.rating_bad);
        }
        else if(r.getRating()==3){
            holder.rating.setBackgroundResource(R.drawable.rating_average);
        }
        else{
            holder.rating.setBackgroundResource(R.drawable.rating_good);
        }
        return convertView;
    }

    /**
     * Passing null as the request body makes Volley send a GET; id is captured so the listener
     * keys the result by the row's id rather than by the URL.
     */
    public void getMovieData(String url, final String id){
        JsonObjectRequest movieReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    image_url=response.getString("poster_path");
                    linkedHashMap.put(id,image_url);
                }
                catch (JSONException e) {
                    // Without a poster_path the id is still marked as fetched, so the rebind
                    // below starts no new fetch for it.
                    linkedHashMap.put(id,null);
                    e.printStackTrace();
                }
                // Runs after the map update so the rebind it triggers finds the id.
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    class ViewHolder{
        TextView title,rating,review,date;
        ImageView pic;
    }
    private LayoutInflater mInflater;
}
