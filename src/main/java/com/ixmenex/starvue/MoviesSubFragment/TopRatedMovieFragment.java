/*
 * Poster grid of TMDB's top-rated movie list; check 1 opens movie details.
 */
package com.ixmenex.starvue.MoviesSubFragment;

/**
 * Movies with the best votes.
 */
public class TopRatedMovieFragment extends PosterGridFragment {
    public TopRatedMovieFragment() {
        super("http://api.themoviedb.org/3/movie/top_rated?api_key=YOUR_TMDB_API_KEY", 1);
    }
}
