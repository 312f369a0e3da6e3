/*
 * Shows TMDB's popular people in a grid; a tap opens CelebrityDetailActivity with the person's id.
 * One Volley request goes through the application's shared queue. Its response fills the people
 * list that both the adapter and the tap listener read, so a grid position indexes the same entry
 * in both.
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
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.CelebrityAdapter;
import com.ixmenex.starvue.UtilityClasses.PeopleDetail;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;
import com.ixmenex.starvue.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of popular people; a tap opens the person's detail screen.
 */
public class CelebritiesFragment extends Fragment {
    List<PeopleDetail> people = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_layout, container, false);
        ((MainActivity) getActivity()).setSectionToolbar((Toolbar) rootView.findViewById(R.id.tool_bar), "Celebrities");
        final View noData = rootView.findViewById(R.id.NoData);
        final ProgressWheel wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        GridView grid = (GridView) rootView.findViewById(R.id.grid);
        final CelebrityAdapter adapter = new CelebrityAdapter(getActivity(), people);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), CelebrityDetailActivity.class);
                i.putExtra("id", people.get(position).getId());
                startActivity(i);
            }
        });

        // No page parameter is sent, so only the first page of results is requested.
        JsonObjectRequest peopleReq = new JsonObjectRequest("http://api.themoviedb.org/3/person/popular?api_key=YOUR_TMDB_API_KEY", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Volley calls this on the main thread, so the views are updated directly.
                        wheel.stopSpinning();
                        try {
                            JSONArray results = jsonObject.getJSONArray("results");
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject m = results.getJSONObject(i);
                                PeopleDetail p = new PeopleDetail();
                                // getString turns the numeric id into text for the detail screen's
                                // "id" extra.
                                p.setId(m.getString("id"));
                                p.setName(m.getString("name"));
                                p.setProfile_path(m.getString("profile_path"));
                                people.add(p);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // NoData appears if there were no results, or if parsing failed before the
                        // first person.
                        noData.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                wheel.stopSpinning();
                // On a network error the grid stays empty and NoData is shown.
                noData.setVisibility(View.VISIBLE);
            }
        });
        MainApplication.getInstance().addToRequestQueue(peopleReq);
        return rootView;
    }
}
