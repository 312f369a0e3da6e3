/*
 * Keeps a list URL and a detail-screen selector in the fragment arguments. When the view is
 * created, it builds a PosterAdapter from them, sets it as both the grid's adapter and its click
 * listener, and starts its load with the empty-state view and the spinner.
 */
package com.ixmenex.starvue.MoviesSubFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.Activites.TVDetailActivity;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.PosterAdapter;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;

/**
 * A tab of posters from one TMDB list; "check" 2 opens TV shows, any other value movies.
 */
public class PosterGridFragment extends Fragment {

    /**
     * The framework recreates fragments through this constructor and restores the saved arguments,
     * which onCreateView reads.
     */
    public PosterGridFragment() {
    }

    public PosterGridFragment(String url, int check) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("check", check);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.grid_fragment, container, false);
        GridView grid = (GridView) rootView.findViewById(R.id.grid);
        PosterAdapter adapter = new PosterAdapter(getActivity(),
                getArguments().getInt("check") == 2 ? TVDetailActivity.class : MovieDetailActivity.class);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
        adapter.load(getArguments().getString("url"), rootView.findViewById(R.id.NoData),
                (ProgressWheel) rootView.findViewById(R.id.progress_wheel));
        return rootView;
    }
}
