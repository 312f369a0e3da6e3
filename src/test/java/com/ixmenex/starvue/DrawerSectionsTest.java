/*
 * Drives the sections of the home screen's navigation drawer under Robolectric: celebrities,
 * favourites, reviews, history and logout. Each test first sets up an account with guest() or
 * signUp(). It then opens MainActivity on a drawer section with section(n) and polls with waitFor
 * until the loaded data reaches a grid or list. The grid, reviewList and fragment helpers look
 * views up again on each call, inside the home activity or its pager fragments. Detail screens are
 * built separately from the Intents that home recorded as started, because those Intents are only
 * recorded and not launched.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.ixmenex.starvue.Activites.CelebrityDetailActivity;
import com.ixmenex.starvue.Activites.LogoutActivity;
import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.MainLoginActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.MyReview.MovieReview;
import com.ixmenex.starvue.MyReview.TvReview;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;
import com.ixmenex.starvue.UtilityClasses.PeopleDetail;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sections of the navigation drawer. */
public class DrawerSectionsTest extends AppTest {

    /**
     * Looked up again on every call, so a waitFor condition always reads the grid of the section
     * currently shown.
     */
    private static GridView grid(Activity home) {
        return (GridView) home.findViewById(R.id.grid);
    }

    /**
     * Finds the pager fragment of the given tab class and returns its list. It returns null when
     * that fragment is absent or has not created its view yet.
     */
    private static ListView reviewList(Activity home, Class<?> tab) {
        Fragment f = fragment(home, tab);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list);
    }

    @Test
    public void celebritiesShowPopularPeopleAndATapOpensTheirDetail() throws Exception {
        guest();
        final MainActivity home = section(2);
        // Six children means the popular-people grid has filled. Item 0 is checked by id to pin
        // the order of the results.
        waitFor("the people", () -> grid(home).getChildCount() == 6);
        assertEquals("305", ((PeopleDetail) grid(home).getAdapter().getItem(0)).getId());
        assertTrue(texts(grid(home)).containsAll(Arrays.asList("Dorian Vance", "Mara Ellison", "Elise Fontaine")));

        // Position 1 is tapped, so the started Intent must carry the second person's id, 301,
        // while item 0 is 305.
        grid(home).performItemClick(grid(home).getChildAt(1), 1, 0);
        Intent detail = started(home, CelebrityDetailActivity.class);
        assertEquals("301", detail.getStringExtra("id"));
        // Building the screen from the exact Intent home recorded makes it read the same id extra
        // the tap put there.
        final Activity celebrity = Robolectric.buildActivity(CelebrityDetailActivity.class, detail).setup().get();
        waitFor("the biography", () -> ((TextView) celebrity.findViewById(R.id.celebrityName)).getText().length() > 0);
        assertEquals("Mara Ellison", ((TextView) celebrity.findViewById(R.id.celebrityName)).getText().toString());
        assertEquals("11 Feb 1975", ((TextView) celebrity.findViewById(R.id.birthdayTxt)).getText().toString());
        assertEquals("Portland, Oregon, USA", ((TextView) celebrity.findViewById(R.id.pobText)).getText().toString());
        assertEquals("http://example.com/maraellison", ((TextView) celebrity.findViewById(R.id.homepageText)).getText().toString());
        assertTrue(((TextView) celebrity.findViewById(R.id.biographyText)).getText().toString().startsWith("Mara Ellison is"));
        celebrity.findViewById(R.id.shareGoogle).performClick();
        // (?s) lets .* run across the line breaks in the share text, which has a blank line before
        // its download part.
        assertTrue(nextStarted(celebrity).getStringExtra(Intent.EXTRA_TEXT).matches("(?s)Hey, Mara Ellison has been .*celebrities\\.\n\nDownload .*"));

        // Person 304 lacks a birthplace and birthday, so both fields are expected to show the Not
        // Available fallback.
        Activity unknown = MovieDetailTest.open(CelebrityDetailActivity.class, "304", R.id.celebrityName);
        assertEquals("Not Available", MovieDetailTest.text(unknown, R.id.pobText));
        assertEquals("Not Available", MovieDetailTest.text(unknown, R.id.birthdayTxt));

        // Id 999 makes the detail request fail. The dialog captured right after setup must be
        // dismissed once the connectivity toast appears.
        Robolectric.buildActivity(CelebrityDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the failure", () -> "Lost Internet Connectivity.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void myReviewsListTheUsersOwnNewestFirstAndALongPressDeletes() throws Exception {
        // Three reviews belong to the new user and one to another name. So only two movie rows and
        // one TV row may show.
        String username = signUp().getUsername();
        ReviewsTest.review("MovieReview", "movie_id", "101", username, "Test Name", 4);
        ReviewsTest.review("MovieReview", "movie_id", "102", username, "Test Name", 4);
        ReviewsTest.review("TvReview", "tv_id", "201", username, "Test Name", 4);
        ReviewsTest.review("MovieReview", "movie_id", "103", "someone else", "Someone", 4);

        final List<String> posters = new ArrayList<>();
        // Swaps Picasso's static singleton for one whose request transformer records the last path
        // segment of each requested URI and returns the request unchanged. This lets the test see
        // which poster files the rows load.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", new Picasso.Builder(app).requestTransformer(request -> {
            posters.add(request.uri.getLastPathSegment());
            return request;
        }).build());
        final MainActivity home = section(4);
        assertTrue(texts(home.findViewById(R.id.tabs)).containsAll(Arrays.asList("Movies", "TV Shows")));
        waitFor("the movie reviews", () -> reviewList(home, MovieReview.class).getChildCount() == 2);
        waitFor("the tv reviews", () -> reviewList(home, TvReview.class).getChildCount() == 1);
        ListView movies = reviewList(home, MovieReview.class);
        // Row 0 is movie 102, saved after 101, which shows the newest-first order. Its first three
        // texts are the title, the rating line and the author line.
        assertEquals(Arrays.asList("Title 102", "You rated 4.0", "Test Name on 102"), texts(movies.getChildAt(0)).subList(0, 3));
        assertTrue(texts(reviewList(home, TvReview.class)).contains("Title 201"));

        Fragment tab = fragment(home, MovieReview.class);
        ContextMenuBuilder menu = new ContextMenuBuilder(home);
        // Builds the fragment's context menu directly, with row 0 as the menu info, in place of a
        // real long press on that row.
        tab.onCreateContextMenu(menu, movies, new AdapterView.AdapterContextMenuInfo(movies.getChildAt(0), 0, 0));
        assertEquals("Delete Review", menu.getItem(0).getTitle().toString());
        // Both posters must have loaded before the list is cleared. After that, only rows rebound
        // by the deletion add entries.
        waitFor("the posters", () -> posters.containsAll(Arrays.asList("p_papertigers.jpg", "p_lantern.jpg")));
        posters.clear();
        // Deleting row 0 removes review 102. The rebound remaining row should request the poster
        // of 101 and not that of 102, and Parse keeps one row for the user.
        menu.performItemAction(menu.getItem(0), 0);
        waitFor("the deletion", () -> reviewList(home, MovieReview.class).getAdapter().getCount() == 1);
        waitFor("the row's poster", () -> !posters.isEmpty());
        assertEquals(Arrays.asList("Title 101"), texts(reviewList(home, MovieReview.class).getChildAt(0)).subList(0, 1));
        assertFalse(posters.contains("p_papertigers.jpg"));
        assertTrue(posters.contains("p_lantern.jpg"));
        assertEquals(0, ParseQuery.getQuery("MovieReview").whereEqualTo("username", username).whereEqualTo("movie_id", "102").count());
        // Kept final because the last waitFor re-runs this same query until it counts zero.
        final ParseQuery<ParseObject> left = ParseQuery.getQuery("MovieReview").whereEqualTo("username", username);
        assertEquals(1, left.count());

        // A second delete on the remaining row. Its dialog is cancelled and section 5 is picked at
        // once, so the deletion must still finish after the reviews tab is gone.
        menu = new ContextMenuBuilder(home);
        tab.onCreateContextMenu(menu, movies, new AdapterView.AdapterContextMenuInfo(movies.getChildAt(0), 0, 0));
        menu.performItemAction(menu.getItem(0), 0);
        ShadowDialog.getLatestDialog().cancel();
        pick(home, 5);
        waitFor("the last deletion", () -> left.count() == 0);
        // Waits one more second so that the late answer is handled on the left screen while the
        // test is still running.
        final long settled = System.currentTimeMillis() + 1000;
        waitFor("its answer on the screen left", () -> System.currentTimeMillis() > settled);
    }

    /**
     * Scans the pager pages in order and returns the first fragment of that class, or null if none
     * matches.
     */
    private static Fragment fragment(Activity home, Class<?> type) {
        for (Fragment f : pages(home)) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void historyShowsTheUsersLines() throws Exception {
        ParseUser user = signUp();
        // A single History row for the user holds the lines as a list. The grid must show them in
        // the stored order.
        ParseObject history = new ParseObject("History");
        history.put("username", user.getUsername());
        history.put("search_history", Arrays.asList("You searched for tide in movies.", "You marked Saltwind Rescue as favourite."));
        history.save();

        final MainActivity home = section(5);
        waitFor("the lines", () -> grid(home).getChildCount() == 2);
        assertEquals(Arrays.asList("You searched for tide in movies.", "You marked Saltwind Rescue as favourite."), texts(grid(home)));
    }

    @Test
    public void favouritesShowTheStoredTitlesAndReloadWhenADetailIsLeftWithTheBackKey() throws Exception {
        signUp();
        FavouritesDatabase db = new FavouritesDatabase(app);
        // The three argument positions hold a movie, a TV or a person id, with the other two left
        // null. This gives one favourite of each kind.
        db.addFavourites("101", null, null);
        db.addFavourites(null, "201", null);
        db.addFavourites(null, null, "301");

        final MainActivity home = section(3);
        waitFor("the favourites", () -> grid(home).getChildCount() == 3);
        assertTrue(texts(grid(home)).containsAll(Arrays.asList("The Vellmoor Lantern", "Saltwind Rescue", "Mara Ellison")));
        // The movie's position is found by title because the test does not fix the grid order of
        // the three kinds.
        int movie = texts(grid(home)).indexOf("The Vellmoor Lantern");
        grid(home).performItemClick(grid(home).getChildAt(movie), movie, 0);
        Intent detail = started(home, MovieDetailActivity.class);
        assertEquals("101", detail.getStringExtra("id"));
        // An item opened from favourites must tell the detail screen that it is already a
        // favourite.
        assertTrue(detail.getBooleanExtra("fav_check", false));

        MovieDetailActivity screen = MovieDetailTest.open(MovieDetailActivity.class, detail, R.id.movieTitle);
        // Tapping the icon on a favourite unmarks it. The back press sets a result that home
        // receives only through receiveResult, which triggers the reload down to two items.
        screen.findViewById(R.id.fav_icon).performClick();
        screen.onBackPressed();
        shadowOf(home).receiveResult(detail, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor("the reload", () -> grid(home).getChildCount() == 2);
        assertFalse(texts(grid(home)).contains("The Vellmoor Lantern"));
    }

    @Test
    public void theToolbarIconOpensTheDrawerWhoseLastItemLogsOut() throws Exception {
        signUp();
        FavouritesDatabase db = new FavouritesDatabase(app);
        db.addFavourites("101", null, null);
        db.addWatched(null, "201");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.tool_bar);
        // Waits for the menu so the toolbar has built its children, including the navigation
        // button.
        waitFor("the toolbar menu", () -> toolbar.getMenu().size() > 0);
        // Clicks every ImageButton child of the toolbar, which includes the navigation icon that
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // computeScroll is called on each poll to step the drawer's settling slide until it
        // reports open.
        waitFor("the drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 6, 0);
        // Drawer position 6 is the logout item. It finishes home and starts LogoutActivity.
        assertTrue(home.isFinishing());
        final Activity logout = Robolectric.buildActivity(LogoutActivity.class, started(home, LogoutActivity.class)).setup().get();
        waitFor("the sign-in screen", () -> logout.isFinishing());
        // Logout must end on the sign-in screen with no Parse user, no stored login_from
        // preference and an empty local favourites and watched store.
        assertEquals(MainLoginActivity.class.getName(), nextStarted(logout).getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
        assertNull(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("login_from", null));
        assertTrue(db.getAllFavouritesMovies().isEmpty());
        assertTrue(db.getAllWatchedTVShows().isEmpty());
    }
}
