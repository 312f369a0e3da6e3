/*
 * Finds the Parse "History" rows whose username matches the current user and joins each row's
 * "search_history" list into lines. The lines are shown one per row through PeopleAdapter. It
 * needs a current Parse user, because the query uses that user's username.
 */
package com.ixmenex.starvue.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.PeopleAdapter;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the signed-in user's History row in Parse.
 */
public class HistoryFragment extends Fragment {
    /**
     * Shared with the adapter; the callback only appends to it.
     */
    List<String> lines = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_layout, container, false);
        ((MainActivity) getActivity()).setSectionToolbar((Toolbar) rootView.findViewById(R.id.tool_bar), "History");
        final View noData = rootView.findViewById(R.id.NoData);
        final ProgressWheel wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        GridView list = (GridView) rootView.findViewById(R.id.grid);
        // One column makes the grid read as a list.
        list.setNumColumns(1);
        final PeopleAdapter adapter = new PeopleAdapter(getActivity(), lines);
        list.setAdapter(adapter);

        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("History");
        // Rows are matched by username text, not by a reference to the user object.
        objectParseQuery.whereEqualTo("username", ParseUser.getCurrentUser().getUsername());
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                wheel.stopSpinning();
                if (e == null) {
                    for (ParseObject object : list) {
                        // When several rows match, their lists are placed one after another in the
                        // order the query returned them.
                        lines.addAll(object.<String>getList("search_history"));
                    }
                }
                // NoData appears when the query fails or every matching list is empty.
                noData.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }
}
