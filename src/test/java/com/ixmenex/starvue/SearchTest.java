/*
 * Drives the toolbar search of a home section and the results screen it starts, then checks the
 * lines appended to the user's History row in Parse. search submits the query through the
 * toolbar's SearchView and builds the results activity from the intent the home started. results
 * polls until the grid lays out the expected number of posters, then reads their ids through
 * MovieHomeTest.ids. Other tests can reuse both helpers because they are static.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.Activites.SearchResultActivity;
import com.ixmenex.starvue.Activites.TVDetailActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The toolbar search of the movie and TV homes. */
public class SearchTest extends AppTest {

    /** Submits the query in the search of the section's toolbar and opens the results it starts. */
    static Activity search(MainActivity home, String query) throws Exception {
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.tool_bar);
        // The toolbar menu is not inflated right after setup, so the search item is awaited before
        // its action view is used.
        waitFor("the search", () -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search))).setQuery(query, true);
        return Robolectric.buildActivity(SearchResultActivity.class, started(home, SearchResultActivity.class)).setup().get();
    }

    /** Waits until the results screen shows that many posters and gives their ids. */
    static List<String> results(final Activity results, final int count) throws Exception {
        // Waits for exactly count children, so one result too many keeps it waiting.
        waitFor(count + " results", () -> ((GridView) results.findViewById(R.id.grid)).getChildCount() == count);
        return MovieHomeTest.ids((GridView) results.findViewById(R.id.grid));
    }

    private static List<Object> history(String username) throws Exception {
        // getFirst reads one History row for the user, and search_history holds its lines in
        // order.
        return ParseQuery.getQuery("History").whereEqualTo("username", username).getFirst().getList("search_history");
    }

    @Test
    public void movieAndTvSearchesShowTheMatchesAndAreAppendedToTheUsersHistory() throws Exception {
        final String username = signUp().getUsername();
        ParseObject row = new ParseObject("History");
        row.put("username", username);
        // Seeding one line first shows that searches are appended after existing lines rather than
        // replacing them.
        row.put("search_history", Arrays.asList("You marked Saltwind Rescue as favourite."));
        row.save();

        Activity movies = search(section(0), "THE");
        assertEquals(Arrays.asList("101", "104"), results(movies, 2));
        GridView grid = (GridView) movies.findViewById(R.id.grid);
        // Clicks position 1, the second poster, so the started detail must carry id 104, not 101.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("104", started(movies, MovieDetailActivity.class).getStringExtra("id"));
        // Size 2 means the seeded line plus the movie search.
        waitFor("the movie search in the history", () -> history(username).size() == 2);

        Activity tv = search(section(1), "kitchen");
        assertEquals(Arrays.asList("202"), results(tv, 1));
        grid = (GridView) tv.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("202", started(tv, TVDetailActivity.class).getStringExtra("id"));
        waitFor("the tv search in the history", () -> history(username).size() == 3);
        // A movie search is logged "in movies" and a TV search "in tv shows", after the seeded
        // line and in the order they were made.
        assertEquals(Arrays.asList("You marked Saltwind Rescue as favourite.", "You searched for THE in movies.",
                "You searched for kitchen in tv shows."), history(username));
    }

    @Test
    public void aGuestsSearchIsNotKeptAndNoMatchShowsTheEmptyView() throws Exception {
        guest();
        final Activity results = search(section(0), "zzz");
        waitFor("the empty view", () -> results.findViewById(R.id.NoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((GridView) results.findViewById(R.id.grid)).getCount());
        // No History row exists under the guest's username, so a guest's searches are not kept.
        assertEquals(0, ParseQuery.getQuery("History").whereEqualTo("username", ParseUser.getCurrentUser().getUsername()).count());
    }
}
