/*
 * Builds a two-page screen. A ViewPager gets its pages from an adapter backed by the Titles array,
 * and a SlidingTabLayout bound to that pager shows the titles and tracks its scrolling. The
 * activity's toolbar is set first, with a fixed section title.
 */
package com.ixmenex.starvue.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.MyReview.MovieReview;
import com.ixmenex.starvue.MyReview.TvReview;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.SlidingTabLayout;

/**
 * The user's own movie and TV reviews, in two tabs.
 */
public class MyReviewsFragment extends Fragment {
    /**
     * The tab titles. Their count is the pager's page count, and their order must match getItem,
     * where position 0 is the movie page.
     */
    CharSequence Titles[] = {"Movies", "TV Shows"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tvepisode_fragment, container, false);
        ((MainActivity) getActivity()).setSectionToolbar((Toolbar) rootView.findViewById(R.id.tool_bar), "My Reviews");
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Uses the child fragment manager, so the pages belong to this fragment. A state pager
        // adapter may destroy off-screen pages and later rebuild them through getItem.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the TV page.
                return position == 0 ? new MovieReview() : new TvReview();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Titles[position];
            }

            @Override
            public int getCount() {
                return Titles.length;
            }
        });
        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int i) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        // Called after setAdapter and setDistributeEvenly, because setViewPager reads the
        // adapter's titles and the even-distribution flag once, while it builds the tabs.
        tabs.setViewPager(pager);
        return rootView;
    }
}
