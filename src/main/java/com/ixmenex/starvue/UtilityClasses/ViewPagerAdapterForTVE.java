package com.ixmenex.starvue.UtilityClasses;

import android.app.Fragment;
import android.app.FragmentManager;

import com.ixmenex.starvue.MoviesSubFragment.PosterGridFragment;

/**
 * Supplies the four TV tabs: on the air, airing today, top rated, then popular. Titles and count
 * are kept as the movie tabs' adapter keeps them.
 */
public class ViewPagerAdapterForTVE extends ViewPagerAdapter {

    /**
     * Must follow the order of the titles passed in. A position of 4 or above is outside this
     * array and throws.
     */
    private static final String[] LISTS = {"on_the_air", "airing_today", "top_rated", "popular"};

    public ViewPagerAdapterForTVE(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm, mTitles, mNumbOfTabs);
    }

    @Override
    public Fragment getItem(int position) {
        // Check 2 makes a tap open the TV detail screen.
        return new PosterGridFragment("http://api.themoviedb.org/3/tv/" + LISTS[position] + "?api_key=YOUR_TMDB_API_KEY", 2);
    }
}
