/*
 * Hosts the TV show section: a toolbar with search, a four-tab pager of show lists, and an
 * interstitial ad. The ad is requested two seconds after the view is built and shown as soon as it
 * loads. Setup follows the movie section: the login mode comes from MyPrefs and this fragment's
 * toolbar becomes the activity's action bar. A submitted search is added to the user's Parse
 * History row unless the mode is guest, and SearchResultActivity then opens with check 2 for TV
 * shows.
 */
package com.ixmenex.starvue.Fragments;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.SearchResultActivity;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.SlidingTabLayout;
import com.ixmenex.starvue.UtilityClasses.ViewPagerAdapterForTVE;
import com.ixmenex.starvue.app.MainApplication;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class TvEpisodesFragment extends Fragment {
    /**
     * Ad unit id given to each new interstitial.
     */
    private static final String AD_UNIT_ID_INTER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    ViewPagerAdapterForTVE adapter;
    SlidingTabLayout tabs;
    /**
     * Tab labels in pager order. Numboftabs equals the number of labels, and both go to the
     * adapter.
     */
    CharSequence Titles[]={"Currently Playing","Airing Today","Top Rated","Popular"};
    int Numboftabs =4;
    public static final String MyPREFERENCES="MyPrefs";
    ViewPager pager;
    /**
     * Each new view replaces this fragment's ad.
     */
    private InterstitialAd ads;

    /**
     * Pending history lines. Each submit appends one, and a successful history write clears the
     * list.
     */
    ArrayList<String> searchList=new ArrayList<>();
    SharedPreferences sharedpreferences;
    /**
     * The login_from value, or an empty string when it is absent. The value "guest_mode" turns
     * history saving off.
     */
    String mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tvepisode_fragment, container, false);

        // Created here, before the delayed load is posted, so loadAds always finds ads set.
        ads=new InterstitialAd(getActivity());
        ads.setAdUnitId(AD_UNIT_ID_INTER);

        sharedpreferences=getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        mode=sharedpreferences.getString("login_from","");

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((MainActivity)getActivity()).setSupportActionBar(toolbar);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_drawer));
        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true);

        // The child fragment manager makes the tab pages belong to this fragment.
        adapter =  new ViewPagerAdapterForTVE(getChildFragmentManager(),Titles,Numboftabs);
        pager=(ViewPager)rootView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabs=(SlidingTabLayout)rootView.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int i) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabs.setViewPager(pager);

        // The Handler is created on the main thread, so loadAds runs there 2000 ms after the view
        // is created.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        }, 2000);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main,menu);
        final SearchView mSearchField= (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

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
                // Added before saveHistory, so if the user has no History row yet, the new row is
                // created holding this line.
                searchList.add("You searched for " +s + " in tv shows.");
                saveHistory(searchList,s);
                Intent i=new Intent(getActivity(),SearchResultActivity.class);
                i.putExtra("query",s);
                // check 2 tells the results screen that this is a TV show search.
                i.putExtra("check",2);
                startActivity(i);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

    }

    /**
     * Requests an ad and shows it from onAdLoaded, so it appears as soon as loading finishes. A
     * failed load does nothing, and no retry is made.
     */
    private void loadAds(){
        AdRequest adRequest=new AdRequest.Builder().build();
        ads.loadAd(adRequest);
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
            }
            @Override
            public void onAdLoaded() {
                ads.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing in guest mode. Otherwise it fetches History rows for the username. An existing
     * row gets only the one "in tv shows." line, while a new row is saved holding all of
     * searchList1. The list is cleared in both cases, but for a new row only after a successful
     * save.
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
                                object.add("search_history", "You searched for " + searchWord + " in tv shows.");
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
     * Sends a "Main TVShows List" screen view each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((MainApplication) getActivity().getApplicationContext()).getTracker(
                MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Main TVShows List");
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
