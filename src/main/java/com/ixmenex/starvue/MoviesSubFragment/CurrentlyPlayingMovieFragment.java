/*
 * Poster grid of TMDB's now-playing movie list; check 1 makes taps open movie details.
 */
package com.ixmenex.starvue.MoviesSubFragment;

/**
 * Movies now in cinemas.
 */
public class CurrentlyPlayingMovieFragment extends PosterGridFragment {
    public CurrentlyPlayingMovieFragment() {
        super("http://api.themoviedb.org/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY", 1);
    }
}
