/*
 * Fills the drawer from drawer_items and sends every tap to selectItem. selectItem swaps the
 * matching section fragment into the container, or for positions past 5 opens LogoutActivity and
 * ends this screen. Each section fragment calls setSectionToolbar with its own toolbar. Taps on
 * that toolbar's navigation icon arrive as the home item in onOptionsItemSelected, which opens the
 * drawer.
 */
package com.ixmenex.starvue.Activites;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixmenex.starvue.Fragments.CelebritiesFragment;
import com.ixmenex.starvue.Fragments.FavouritesFragment;
import com.ixmenex.starvue.Fragments.HistoryFragment;
import com.ixmenex.starvue.Fragments.MoviesFragment;
import com.ixmenex.starvue.Fragments.MyReviewsFragment;
import com.ixmenex.starvue.Fragments.TvEpisodesFragment;
import com.ixmenex.starvue.R;

/**
 * Hosts the sections of the navigation drawer, which each section's toolbar icon opens; the last
 * item logs out.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Kept so selectItem can close the drawer and the home button can open it.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // After recreation the FragmentManager restores the section that was showing, so section 0
        // is chosen only on first creation.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    private void selectItem(int position) {
        Fragment fragment;
        // The order of drawer_items must match these cases.
        switch (position) {
            case 0:
                // Movies gets the section number counted from 1, here 1.
                fragment = MoviesFragment.newInstance(position + 1);
                break;
            case 1:
                fragment = new TvEpisodesFragment();
                break;
            case 2:
                fragment = new CelebritiesFragment();
                break;
            case 3:
                fragment = new FavouritesFragment();
                break;
            case 4:
                fragment = new MyReviewsFragment();
                break;
            case 5:
                fragment = new HistoryFragment();
                break;
            // Every position from 6 up logs out and returns before any fragment transaction or
            // drawer closing.
            default:
                startActivity(new Intent(this, LogoutActivity.class));
                finish();
                return;
        }
        // replace removes the previous section, so the container holds one section at a time.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        drawerLayout.closeDrawers();
    }

    /**
     * Makes a section's toolbar the action bar, its navigation icon opening the drawer.
     */
    public void setSectionToolbar(Toolbar toolbar, String title) {
        // The toolbar lives in each fragment's layout, so every section must call this when it
        // creates its view.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The section toolbar's navigation icon is delivered here as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
