/*
 * Covers the TV section: its four tabs, the lists the tabs load, and what a tapped poster opens.
 * The detail screen must show the fields, cast, trailer and share text of the loaded show, and
 * "Not Available" for a show without a last air date. The second test checks that the favourite
 * and watched icons write both the local SQLite store and the Parse Favourites, History and
 * Watched rows. It uses the open, text, icon and row helpers of MovieDetailTest.
 */
package com.ixmenex.starvue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.TVDetailActivity;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.ixmenex.starvue.MovieDetailTest.icon;
import static com.ixmenex.starvue.MovieDetailTest.row;
import static com.ixmenex.starvue.MovieDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The TV home and the TV detail screen. */
public class TvDetailTest extends AppTest {

    @Test
    public void tvTabsOpenADetailThatFillsAndSharesFromTheStandIn() throws Exception {
        guest();
        final MainActivity home = section(1);
        assertTrue(texts(home.findViewById(R.id.tabs)).containsAll(
                Arrays.asList("Currently Playing", "Airing Today", "Top Rated", "Popular")));
        // The grid for a tab is looked up by its key and is null until that tab's fragment exists,
        // so null is checked before counting.
        waitFor("on the air", () -> MovieHomeTest.grid(home, "on_the_air") != null
                && MovieHomeTest.grid(home, "on_the_air").getChildCount() == 2);
        assertEquals(Arrays.asList("201", "203"), MovieHomeTest.ids(MovieHomeTest.grid(home, "on_the_air")));
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        waitFor("top rated", () -> MovieHomeTest.grid(home, "top_rated") != null
                && MovieHomeTest.grid(home, "top_rated").getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("202", "204", "201", "203"), MovieHomeTest.ids(MovieHomeTest.grid(home, "top_rated")));

        GridView onTheAir = MovieHomeTest.grid(home, "on_the_air");
        onTheAir.performItemClick(onTheAir.getChildAt(0), 0, 0);
        Intent open = started(home, TVDetailActivity.class);
        pick(home, 2);
        // Picking another section must leave exactly one fragment; the TV tabs must not stay
        // behind.
        assertEquals("the tabs leave with their section", 1, home.getFragmentManager().getFragments().size());
        assertEquals("201", open.getStringExtra("id"));
        final TVDetailActivity detail = Robolectric.buildActivity(TVDetailActivity.class, open).setup().get();
        waitFor("the details", () -> text(detail, R.id.tvTitle).length() > 0);
        assertEquals("Saltwind Rescue", text(detail, R.id.tvTitle));
        assertEquals("Returning Series", text(detail, R.id.statusText));
        assertEquals("Type : Scripted", text(detail, R.id.typeText));
        assertEquals("English", text(detail, R.id.languageText));
        assertEquals("2", text(detail, R.id.seasonText));
        assertEquals("24", text(detail, R.id.episodesText));
        // Dates are shown with a two-digit day and a month name, "10 Jan 2013" for the first air
        // date.
        assertEquals("10 Jan 2013", text(detail, R.id.firstairdate));
        assertEquals("02 March 2015", text(detail, R.id.lastairdate));
        waitFor("the cast", () -> ((LinearLayout) detail.findViewById(R.id.castLayout)).getChildCount() >= 2);
        assertEquals(Arrays.asList("301", "306"), MovieDetailTest.castIds(detail));

        assertEquals(Uri.parse("vnd.youtube:hl0Tr41r00"), MovieDetailTest.trailer(detail));
        detail.findViewById(R.id.shareGoogle).performClick();
        Intent share = nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, Saltwind Rescue is worth watching."));
        // The share text starts with the show's title and ends with the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixmenex.starvue"));

        TVDetailActivity ended = MovieDetailTest.open(TVDetailActivity.class, "204", R.id.tvTitle);
        // Show 204 has no last air date, so the screen shows "Not Available".
        assertEquals("Not Available", text(ended, R.id.lastairdate));
    }

    @Test
    public void favouriteAndWatchedTogglesChangeSqliteAndParse() throws Exception {
        signUp();
        FavouritesDatabase db = new FavouritesDatabase(app);
        TVDetailActivity detail = MovieDetailTest.open(TVDetailActivity.class, "203", R.id.tvTitle);
        // A tap adds the show to the SQLite favourites, turns the icon red, and writes its id to
        // Favourites and a line to History in Parse.
        detail.findViewById(R.id.fav_icon).performClick();
        assertTrue(db.getFavouriteTV("203"));
        assertEquals(R.drawable.favourite_icon_red, icon(detail, R.id.fav_icon));
        row("Favourites", "favourite_tvshow", Arrays.asList("203"));
        row("History", "search_history", Arrays.asList("You marked Riverbend Quiz Night as favourite."));
        detail.findViewById(R.id.watched_icon).performClick();
        assertTrue(db.getWatchedTV("203"));
        // The watched tap is checked the same way, against the watched_tvshow column of the
        // Watched row.
        row("Watched", "watched_tvshow", Arrays.asList("203"));
    }
}
