/*
 * Shows a single-column list of choices and, on a tap, opens SearchResultActivity in filter mode
 * ("check" 6) with the extra that putFilter adds for that row. It then finishes, so Back from the
 * results skips this screen. choices() and putFilter() work as a pair: the row position from the
 * tap indexes whatever choices() returned. YearFilterActivity overrides both methods to reuse this
 * screen for years.
 */
package com.ixmenex.starvue.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.CertificationAdapter;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the certification countries; a tap shows the movies certified there.
 */
public class CountryFilterActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
            }
        });
        ((ProgressWheel) findViewById(R.id.progress_wheel)).stopSpinning();
        GridView list = (GridView) findViewById(R.id.grid);
        // One column makes the shared grid layout behave as a plain list.
        list.setNumColumns(1);
        list.setAdapter(new CertificationAdapter(this, choices()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(CountryFilterActivity.this, SearchResultActivity.class);
                // Value 6 makes SearchResultActivity build a discover query from the filter extras
                // instead of a text search.
                i.putExtra("check", 6);
                putFilter(i, position);
                startActivity(i);
                // Finishing here means Back from the results returns to the screen before the
                // filter.
                finish();
            }
        });
    }

    /**
     * The rows to choose from.
     */
    protected List<String> choices() {
        return Arrays.asList(getResources().getStringArray(R.array.countries));
    }

    /**
     * Puts the filter of the chosen row into the results' intent.
     */
    protected void putFilter(Intent i, int position) {
        // countries and country_codes are parallel arrays: row 0 of the list sends
        // country_codes[0], so both arrays must keep the same order and country_codes must have at
        // least as many entries.
        i.putExtra("country", getResources().getStringArray(R.array.country_codes)[position]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the toolbar's up arrow, so both ways out look alike.
        overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
    }
}
