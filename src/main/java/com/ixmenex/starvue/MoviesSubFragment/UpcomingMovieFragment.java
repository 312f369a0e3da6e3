/*
 * Poster grid of TMDB's upcoming movie list; check 1 opens movie details.
 */
package com.ixmenex.starvue.MoviesSubFragment;

/**
 * Movies coming soon.
 */
public class UpcomingMovieFragment extends PosterGridFragment {
    public UpcomingMovieFragment() {
        super("http://api.themoviedb.org/3/movie/upcoming?api_key=YOUR_TMDB_API_KEY", 1);
    }
}
