package com.ixmenex.starvue.Activites;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the release years, as the all-filters screen does; a tap shows that year's movies.
 */
public class YearFilterActivity extends CountryFilterActivity {

    @Override
    protected List<String> choices() {
        List<String> years = new ArrayList<>();
        // 1950 through 2015 inclusive: 66 rows, oldest first.
        for (int i = 1950; i < 2016; i++)
            years.add("" + i);
        return years;
    }

    @Override
    protected void putFilter(Intent i, int position) {
        // The row text is the year itself, so the position maps straight back to it. The inherited
        // tap handler adds "check" 6.
        i.putExtra("year", choices().get(position));
    }
}
