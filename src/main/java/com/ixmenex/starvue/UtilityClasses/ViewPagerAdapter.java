package com.ixmenex.starvue.UtilityClasses;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.ixmenex.starvue.MoviesSubFragment.CurrentlyPlayingMovieFragment;
import com.ixmenex.starvue.MoviesSubFragment.PopularMovieFragment;
import com.ixmenex.starvue.MoviesSubFragment.TopRatedMovieFragment;
import com.ixmenex.starvue.MoviesSubFragment.UpcomingMovieFragment;

/**
 * Supplies the four movie tab fragments. The state-saving base class can destroy off-screen pages
 * and create them again.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    //     This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        // The position order fixes the tab order: now playing, upcoming, top rated, then popular.
        // Titles must follow the same order.
        switch (position){
            case 0:
                // A new instance is made on each call because the pager caches and restores the
                // pages itself.
                return new CurrentlyPlayingMovieFragment();
            case 1:
                return new UpcomingMovieFragment();
            case 2:
                return new TopRatedMovieFragment();
            case 3:
                return new PopularMovieFragment();
        }

        return null;

    }

//     This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
