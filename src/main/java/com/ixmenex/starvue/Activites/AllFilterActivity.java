/*
 * Lets the user pick a country, a release year and a sort order, then opens SearchResultActivity
 * with those picks. Each of the three header rows toggles its own picker and hides the other two.
 * Each picker's handler writes a label, stores the chosen key in a field, hides the picker and
 * clears its open flag. The filter button sends the picks only once a country and a year are both
 * set, and shakes the missing one's label otherwise. The sort order is optional and may be sent as
 * null.
 */
package com.ixmenex.starvue.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.CertificationAdapter;
import com.ixmenex.starvue.app.MainApplication;

import java.util.ArrayList;

public class AllFilterActivity extends ActionBarActivity
{
    /**
     * Header rows: rl1 toggles the country list, rl2 the year spinner and rl3 the sort list.
     */
    RelativeLayout rl1,rl2,rl3;
    ListView countryname,sortbylist;
    Spinner year;
    ImageView filter;

    /**
     * setUpCountry and setUpSort both assign this field, so after onCreate it holds the sort
     * adapter, while each list keeps the adapter it was given.
     */
    CertificationAdapter certificationAdapter;
    TextView selected_count,selected_yr,selected_srt;

    Animation shake;

    /**
     * Each flag records whether its picker is shown, and a header click reads it to decide between
     * showing and hiding.
     */
    boolean isCountryOpen = false;
    boolean isYearOpen = false;
    boolean isSortOpen = false;

    /**
     * Hold a two-letter country code, a year string such as "2010" and a sort key, each null until
     * the user picks one.
     */
    String selected_country,selected_year, selected_sortby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_filter_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The title text is blanked, so the toolbar shows only the up arrow.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
            }
        });
        rl1 = (RelativeLayout)findViewById(R.id.rl1);
        rl2 = (RelativeLayout)findViewById(R.id.rl2);
        rl3 = (RelativeLayout)findViewById(R.id.rl3);
        countryname = (ListView)findViewById(R.id.countryname);
        sortbylist = (ListView)findViewById(R.id.sortbylist);
        year = (Spinner)findViewById(R.id.year);
        filter = (ImageView)findViewById(R.id.filter);
        selected_count = (TextView)findViewById(R.id.selectedCountry);
        selected_yr = (TextView)findViewById(R.id.selected_yr);
        selected_srt = (TextView)findViewById(R.id.sortby);

        // The lists and spinner are filled before the header listeners exist, so a header click
        // always opens a populated picker.
        setUpCountry();
        setUpYear();
        setUpSort();

        shake = AnimationUtils.loadAnimation(AllFilterActivity.this, R.anim.shake);

        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the country list hides the other two pickers, so at most one picker is
                // opened by a header click.
                if(!isCountryOpen)
                {
                    countryname.setVisibility(View.VISIBLE);
                    year.setVisibility(View.GONE);
                    sortbylist.setVisibility(View.GONE);
                    isCountryOpen=true;
                }
                else
                {
                    countryname.setVisibility(View.GONE);
                    isCountryOpen=false;
                }
            }
        });

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isYearOpen)
                {
                    year.setVisibility(View.VISIBLE);
                    countryname.setVisibility(View.GONE);
                    sortbylist.setVisibility(View.GONE);
                    isYearOpen=true;
                }
                else
                {
                    year.setVisibility(View.GONE);
                    isYearOpen=false;
                }
            }
        });

        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSortOpen)
                {
                    sortbylist.setVisibility(View.VISIBLE);
                    year.setVisibility(View.GONE);
                    countryname.setVisibility(View.GONE);
                    isSortOpen=true;
                }
                else
                {
                    sortbylist.setVisibility(View.GONE);
                    isSortOpen=false;
                }
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country and year are required and sort is not, so country "IN", year "2010" and
                // no sort still launches with sortby null.
                if(selected_country !=null && selected_year!=null)
                {
                    Intent i = new Intent(AllFilterActivity.this,SearchResultActivity.class);
                    // The picks travel as extras, tagged with check 6. finish() removes this
                    // screen, so going back from the results skips it.
                    i.putExtra("check",6);
                    i.putExtra("country",selected_country);
                    i.putExtra("year",selected_year);
                    i.putExtra("sortby",selected_sortby);
                    startActivity(i);
                    finish();
                }
                else
                {
                    // Only the first missing requirement is flagged: with neither picked, only the
                    // country label shakes.
                    if(selected_country==null)
                    {
                        selected_count.startAnimation(shake);
                    }
                    else
                        selected_yr.startAnimation(shake);
                }
            }
        });
    }

    /**
     * Fills two parallel lists, names for display and codes for the search. The tapped position
     * indexes both, e.g. position 5 shows "India" and stores "IN", so both lists must keep the
     * same order and length.
     */
    public void setUpCountry()
    {
        final ArrayList<String> country = new ArrayList<>();
        final ArrayList<String> countryCode = new ArrayList<>();
        country.add("Australia");
        country.add("Canada");
        country.add("Denmark");
        country.add("France");
        country.add("Great Britian");
        country.add("India");
        country.add("New Zealand");
        country.add("United States of America");

        countryCode.add("AU");
        countryCode.add("CA");
        countryCode.add("DK");
        countryCode.add("FR");
        countryCode.add("GB");
        countryCode.add("IN");
        countryCode.add("NZ");
        countryCode.add("US");

        certificationAdapter = new CertificationAdapter(AllFilterActivity.this,country);
        countryname.setAdapter(certificationAdapter);

        countryname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected_count.setText("Selected Country : "+parent.getItemAtPosition(position).toString());
                // The stored value is the code, not the displayed name.
                selected_country = countryCode.get(position);
                countryname.setVisibility(View.GONE);
                isCountryOpen=false;
            }
        });
    }

    /**
     * Uses the same parallel-list scheme as setUpCountry, e.g. position 2 shows "Vote Average" and
     * stores "vote_average.desc". Every key sorts descending.
     */
    public void setUpSort()
    {
        final ArrayList<String> sortby = new ArrayList<>();
        final ArrayList<String> sortbyKey = new ArrayList<>();
        sortby.add("Popularity");
        sortby.add("Release Date");
        sortby.add("Vote Average");
        sortby.add("Vote Count");
        sortbyKey.add("popularity.desc");
        sortbyKey.add("release_date.desc");
        sortbyKey.add("vote_average.desc");
        sortbyKey.add("vote_count.desc");
        certificationAdapter = new CertificationAdapter(AllFilterActivity.this,sortby);
        sortbylist.setAdapter(certificationAdapter);

        sortbylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selected_srt.setText("Sorting by : "+parent.getItemAtPosition(position).toString());
                selected_sortby = sortbyKey.get(position);
                sortbylist.setVisibility(View.GONE);
                isSortOpen=false;
            }
        });
    }

    public void setUpYear()
    {
        // Years run from 1950 through 2015, because the loop stops before 2016, giving 66 string
        // entries with 1950 at position 0.
        ArrayList<String> y = new ArrayList<>();
        for(int i=1950;i<2016;i++)
            y.add(""+i);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AllFilterActivity.this, android.R.layout.simple_spinner_item,y);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(dataAdapter);
        // Selecting the first item before the listener is set keeps the first layout from
        // choosing a year, so only the user's choice sets it.
        year.setSelection(0, false);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view,int pos, long id)
             {

                selected_yr.setText("Selected Year : "+parent.getItemAtPosition(pos).toString());
                // The year is kept as its display text, e.g. "1987", not as a number.
                selected_year = parent.getItemAtPosition(pos).toString();
                year.setVisibility(View.GONE);
                isYearOpen=false;

             }

            // No selection leaves any earlier year in place.
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });
    }

    /**
     * Plays the same exit transition as the toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
    }

    @Override
    public void onResume() {
        // The screen view is reported on every resume, so returning to this screen counts again.
        super.onResume();

        Tracker t = ((MainApplication) getApplicationContext()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("All Filtering");
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
