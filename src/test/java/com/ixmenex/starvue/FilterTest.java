/*
 * Checks the three filter screens that the movie home's filter buttons open. openFilter builds
 * MainActivity, clicks one button and builds the filter screen from the Intent home started. Each
 * filter then starts SearchResultActivity with check set to 6 and finishes itself. results()
 * builds that results screen and reads its ids through SearchTest.results. The all-filters test
 * also shows that a missing country or year only animates the empty field and starts no search.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixmenex.starvue.Activites.AllFilterActivity;
import com.ixmenex.starvue.Activites.CountryFilterActivity;
import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.SearchResultActivity;
import com.ixmenex.starvue.Activites.YearFilterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filter menu of the movie home. */
public class FilterTest extends AppTest {

    /** Opens the filter screen that the button of the movie home's filter menu starts. */
    private static <T extends Activity> T openFilter(int button, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, started(home, screen)).setup().get();
    }

    /** The ids shown by the results screen that the filter screen started. */
    private static List<String> results(Activity filter, int count) throws Exception {
        Intent results = started(filter, SearchResultActivity.class);
        // A missing extra reads as 0, so this fails unless the filter screen really passed 6.
        assertEquals(6, results.getIntExtra("check", 0));
        assertTrue(filter.isFinishing());
        return SearchTest.results(Robolectric.buildActivity(SearchResultActivity.class, results).setup().get(), count);
    }

    @Test
    public void countryAndYearScreensShowTheMoviesOfTheirChoice() throws Exception {
        guest();
        Activity country = openFilter(R.id.countrywise, CountryFilterActivity.class);
        GridView countries = (GridView) country.findViewById(R.id.grid);
        // Position 5 of the country grid is India, and tapping it must list these four ids in this
        // order.
        assertEquals("India", countries.getAdapter().getItem(5));
        countries.performItemClick(null, 5, 0);
        assertEquals(Arrays.asList("104", "101", "106", "103"), results(country, 4));

        Activity year = openFilter(R.id.yearwise, YearFilterActivity.class);
        GridView years = (GridView) year.findViewById(R.id.grid);
        // Position 64 of the year grid holds 2014. The same index is used later for the
        // all-filters spinner.
        assertEquals("2014", years.getAdapter().getItem(64));
        years.performItemClick(null, 64, 0);
        assertEquals(Arrays.asList("101", "102"), results(year, 2));
    }

    @Test
    public void allFiltersShakeForAMissingCountryOrYearAndPassTheSortOrder() throws Exception {
        guest();
        AllFilterActivity all = openFilter(R.id.allfilters, AllFilterActivity.class);
        // With neither field chosen, only the country field is animated, so the country check runs
        // before the year check.
        all.findViewById(R.id.filter).performClick();
        assertNotNull(all.findViewById(R.id.selectedCountry).getAnimation());
        assertNull(all.findViewById(R.id.selected_yr).getAnimation());

        all.findViewById(R.id.rl1).performClick();
        ((ListView) all.findViewById(R.id.countryname)).performItemClick(null, 4, 0);
        Spinner year = (Spinner) all.findViewById(R.id.year);
        all.findViewById(R.id.rl2).performClick();
        // Runs the work posted on the main looper so the spinner shown by the click is in place
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, year.getVisibility());
        // No year has been picked yet, so the year row must not show a year such as 1950.
        assertFalse(texts(all.findViewById(R.id.rl2)).toString().contains("1950"));
        all.findViewById(R.id.filter).performClick();
        assertNotNull(all.findViewById(R.id.selected_yr).getAnimation());
        // With the year still missing, the tap only animates the year field and starts no search.
        assertNull(started(all, SearchResultActivity.class));

        year.setSelection(64);
        waitFor("the year", () -> texts(all.findViewById(R.id.rl2)).contains("Selected Year : 2014"));
        // Sort option 1 reverses the 2014 results: the year screen gave 101, 102, and this gives
        // 102, 101.
        all.findViewById(R.id.rl3).performClick();
        ((ListView) all.findViewById(R.id.sortbylist)).performItemClick(null, 1, 0);
        all.findViewById(R.id.filter).performClick();
        assertEquals(Arrays.asList("102", "101"), results(all, 2));
    }
}
