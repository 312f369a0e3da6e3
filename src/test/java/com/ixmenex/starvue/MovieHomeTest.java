/*
 * Checks the movie home's four poster tabs, its first-launch side effects and the cleanup when a
 * drawer section is left. grid() finds the PosterGridFragment whose url argument names a given
 * list. ids() reads item ids from the adapter rather than from laid-out children. Together they
 * let the test compare a tab's full content in order.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.MoviesSubFragment.PosterGridFragment;
import com.ixmenex.starvue.UtilityClasses.MovieDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The movie home. */
public class MovieHomeTest extends AppTest {

    /** The poster grid of the pager's tab whose TMDB list is named. */
    static GridView grid(Activity home, String list) {
        for (Fragment f : pages(home)) {
            // Matching a slash before the name and a question mark after it ties the name to one
            // whole path segment. For example, "popular" matches "/popular?" and never a longer
            // name.
            if (f instanceof PosterGridFragment && f.getArguments().getString("url").contains("/" + list + "?")) {
                return (GridView) f.getView().findViewById(R.id.grid);
            }
        }
        return null;
    }

    /** Ids shown by a poster grid, in order. */
    static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((MovieDetail) grid.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void fourTabsOfPostersAndATapOpensTheMovie() throws Exception {
        guest();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(home.findViewById(R.id.tabs)).containsAll(
                Arrays.asList("Currently Playing", "Upcoming", "Top Rated", "Popular")));
        // The first launch starts the tutorial and counts one launch for the rating prompt.
        assertEquals(MovieFragmentTutorial.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0));

        // The null check keeps polling while the tab's fragment has not been created yet.
        waitFor("now playing", () -> grid(home, "now_playing") != null && grid(home, "now_playing").getChildCount() == 3);
        GridView nowPlaying = grid(home, "now_playing");
        assertEquals(Arrays.asList("104", "101", "106"), ids(nowPlaying));
        assertTrue(texts(nowPlaying).contains("\u2605 8.2"));

        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
        // Moving the pager to tab 3 creates the popular tab. Its adapter count is used because not
        // all six posters need to be laid out.
        waitFor("popular", () -> grid(home, "popular") != null && grid(home, "popular").getAdapter().getCount() == 6);
        assertEquals(Arrays.asList("104", "101", "106", "102", "103", "105"), ids(grid(home, "popular")));

        nowPlaying.performItemClick(nowPlaying.getChildAt(1), 1, 0);
        Intent detail = nextStarted(home);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));

        // Picking another section must leave one fragment, so the pager's tab fragments are
        // removed with the movie section.
        pick(home, 2);
        assertEquals("the tabs leave with their section", 1, home.getFragmentManager().getFragments().size());
    }
}
