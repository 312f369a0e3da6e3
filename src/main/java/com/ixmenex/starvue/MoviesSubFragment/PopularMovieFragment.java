/*
 * Poster grid of TMDB's popular movie list; check 1 opens movie details.
 */
package com.ixmenex.starvue.MoviesSubFragment;

/**
 * The most popular movies.
 */
public class PopularMovieFragment extends PosterGridFragment {
    public PopularMovieFragment() {
        super("http://api.themoviedb.org/3/movie/popular?api_key=YOUR_TMDB_API_KEY", 1);
    }
}
