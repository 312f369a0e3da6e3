/*
 * Hosts the movie section of the main screen: a toolbar with search, a four-tab pager of movie
 * lists, and a floating menu that opens country, year and combined filter screens. onCreateView
 * reads the login mode from shared preferences, calls AppRater.app_launched, opens a tutorial on
 * first use, and installs this fragment's toolbar as the activity's action bar. A submitted search
 * is added to the user's History row on Parse unless the mode is guest. It then opens
 * SearchResultActivity with check 1, which marks a movie search.
 */
package com.ixmenex.starvue.Fragments;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixmenex.starvue.Activites.AllFilterActivity;
import com.ixmenex.starvue.Activites.CountryFilterActivity;
import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.SearchResultActivity;
import com.ixmenex.starvue.Activites.YearFilterActivity;
import com.ixmenex.starvue.AppRater;
import com.ixmenex.starvue.MovieFragmentTutorial;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.SlidingTabLayout;
import com.ixmenex.starvue.UtilityClasses.ViewPagerAdapter;
import com.ixmenex.starvue.app.MainApplication;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class MoviesFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Name of the shared preferences file that login_from is read from.
     */
    public static final String MyPREFERENCES="MyPrefs";
    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Tab labels in pager order. Numboftabs equals the number of labels, and both go to the
     * adapter.
     */
    CharSequence Titles[]={"Currently Playing","Upcoming","Top Rated","Popular"};
    int Numboftabs =4;
    ViewPager pager;
    FloatingActionButton countrywise,yearwise,allfilter;
    FloatingActionMenu menufilter;

    /**
     * Pending history lines for the signed-in user. Each submit appends one, and a successful
     * history write clears the list.
     */
    ArrayList<String> searchList=new ArrayList<>();
    SharedPreferences sharedpreferences;
    /**
     * The login_from value, or an empty string when it is absent. The value "guest_mode" turns
     * history saving off.
     */
    String mode;

    public static MoviesFragment newInstance(int sectionNumber) {
        MoviesFragment fragment = new MoviesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only on the first call. It writes RanBeforeFirstTut = true before returning, so
     * every later call returns false, even after a restart. getPreferences is private to the host
     * activity, so this flag is kept apart from MyPrefs.
     */
    private boolean isFirstTime()
    {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBeforeFirstTut", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBeforeFirstTut", true);
            // commit writes synchronously, so the flag is stored before the tutorial is started.
            editor.commit();
        }
        return !ranBefore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        sharedpreferences=getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // Read once each time the view is created. A change of login mode takes effect only after
        // the view is rebuilt.
        mode=sharedpreferences.getString("login_from","");

        AppRater.app_launched(getActivity());
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        countrywise=(FloatingActionButton)rootView.findViewById(R.id.countrywise);
        yearwise=(FloatingActionButton)rootView.findViewById(R.id.yearwise);
        allfilter=(FloatingActionButton)rootView.findViewById(R.id.allfilters);
        menufilter=(FloatingActionMenu)rootView.findViewById(R.id.menufilter);
        menufilter.setClosedOnTouchOutside(true);
        menufilter.setIconAnimated(false);

        // Calling isFirstTime also sets the flag, so the tutorial opens only on the first view
        // creation.
        if(isFirstTime())
        {
            startActivity(new Intent(getActivity(), MovieFragmentTutorial.class));
        }

        ((MainActivity)getActivity()).setSupportActionBar(toolbar);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_drawer));
        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true);

        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        adapter=new ViewPagerAdapter(getChildFragmentManager(),Titles,Numboftabs);
        pager=(ViewPager)rootView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabs=(SlidingTabLayout)rootView.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        // Every tab gets the same indicator colour, whatever the index i is.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int i) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabs.setViewPager(pager);

        // Each of the three filter buttons closes the floating menu without animation before
        // starting its screen, so the menu is folded when the user returns.
        countrywise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menufilter.close(false);
                Intent i=new Intent(getActivity(),CountryFilterActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        yearwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menufilter.close(false);
                Intent i=new Intent(getActivity(),YearFilterActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        allfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menufilter.close(false);
                Intent i=new Intent(getActivity(),AllFilterActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        return rootView;
    }

    /**
     * Inflates the main menu and sets up its search field. A submit records history and then opens
     * the results screen with the query and check 1 for movies.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main,menu);
        SearchView mSearchField= (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        if (null != mSearchField) {
            // Assumes current activity is the searchable activity
            SearchManager sm = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            mSearchField.setSearchableInfo(sm.getSearchableInfo(getActivity().getComponentName()));
            // Pre-fills the field with any query extra from the host activity's intent, without
            // submitting it.
            mSearchField.setQuery(getActivity().getIntent().getStringExtra("query"), false);
        }
        mSearchField.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Collapses the search view, so the toolbar is back to normal when the user
                // returns from the results.
                menu.findItem(R.id.action_search).collapseActionView();
                // The line is added before saveHistory, so if the user has no History row yet, the
                // new row is created holding it.
                searchList.add("You searched for " +s + " in movies.");
                saveHistory(searchList,s);
                Intent i=new Intent(getActivity(),SearchResultActivity.class);
                i.putExtra("query",s);
                i.putExtra("check",1);
                startActivity(i);
                // Returning false tells the SearchView that the listener did not fully handle the
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing in guest mode. Otherwise it fetches History rows for the username. Each
     * existing row gets only the one new line, and searchList1 is not used. With no row, a new row
     * is saved holding all of searchList1. The list is cleared in both cases, but in the new-row
     * case only after a successful save. For example, after a failed first save, the second search
     * submits a list of two lines.
     */
    public void saveHistory(final ArrayList<String> searchList1, final String searchWord)
    {
        if(!mode.equals("guest_mode")) {

            final String id = ParseUser.getCurrentUser().getUsername();

            ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("History");
            objectParseQuery.whereEqualTo("username", id);
            objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        if (list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ParseObject object = list.get(i);
                                // add appends to the array column, so older lines on the server
                                // are kept.
                                object.add("search_history", "You searched for " + searchWord + " in movies.");
                                object.saveInBackground();
                                searchList.clear();
                            }
                        } else {
                            ParseObject object = new ParseObject("History");
                            object.put("username", id);
                            object.put("search_history", searchList1);
                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if(e==null)
                                        searchList.clear();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a "Main Movie List" screen view each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((MainApplication) getActivity().getApplicationContext()).getTracker(
                MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Main Movie List");
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
