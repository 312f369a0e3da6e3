package com.ixmenex.starvue.UtilityClasses;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.ixmenex.starvue.MoviesSubFragment.PosterGridFragment;

/**
 * Supplies the four TV tabs: on the air, airing today, top rated, then popular.
 */
public class ViewPagerAdapterForTVE extends FragmentStatePagerAdapter {

    private static final String[] LISTS = {"on_the_air", "airing_today", "top_rated", "popular"};
    CharSequence Titles[];
    int NumbOfTabs;

    public ViewPagerAdapterForTVE(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        return new PosterGridFragment("http://api.themoviedb.org/3/tv/" + LISTS[position] + "?api_key=YOUR_TMDB_API_KEY", 2);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
