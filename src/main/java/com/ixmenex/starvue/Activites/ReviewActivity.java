/*
 * Shows every user's reviews for one movie or TV show, newest first. onCreate uses "check" to pick
 * the Parse class and id column, then calls getReviews. getReviews' callback refills the shared
 * reviews list that the adapter displays. The write button sends non-guests to WriteReviewActivity
 * for a result; a RESULT_OK answer runs getReviews again.
 */
package com.ixmenex.starvue.Activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.MovieDetail;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;
import com.ixmenex.starvue.UtilityClasses.ReviewAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Every user's reviews of one title, newest first: "check" 1 with "movieid" and "moviename", or 2
 * with "tvid" and "tvname". Signed-in users can write their own.
 */
public class ReviewActivity extends ActionBarActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    List<MovieDetail> reviews = new ArrayList<>();
    ReviewAdapter adapter;
    View noData;
    ProgressWheel wheel;
    /**
     * Chosen once in onCreate from "check" and used by every later getReviews call.
     */
    String id, name, table, idColumn;
    int check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_layout);
        // Defaults to 1, and any value other than 2 is treated as a movie.
        check = getIntent().getIntExtra("check", 1);
        if (check == 2) {
            id = getIntent().getStringExtra("tvid");
            name = getIntent().getStringExtra("tvname");
            table = "TvReview";
            idColumn = "tv_id";
        } else {
            id = getIntent().getStringExtra("movieid");
            name = getIntent().getStringExtra("moviename");
            table = "MovieReview";
            idColumn = "movie_id";
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
            }
        });
        noData = findViewById(R.id.NoData);
        wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        GridView list = (GridView) findViewById(R.id.grid);
        list.setNumColumns(1);
        adapter = new ReviewAdapter(this, R.layout.review_layout_item, reviews);
        list.setAdapter(adapter);

        // Read once at creation; an empty default, when nothing is stored, counts as not a guest.
        final String mode = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).getString("login_from", "");
        findViewById(R.id.writeReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equals("guest_mode")) {
                    showGuestDialog();
                    return;
                }
                Intent i = new Intent(ReviewActivity.this, WriteReviewActivity.class);
                // The id and name go under the movie keys for both kinds, with check passed
                // alongside.
                i.putExtra("movieid", id);
                i.putExtra("moviename", name);
                i.putExtra("check", check);
                // Request code 1; onActivityResult looks only at the result code.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });
        getReviews();
    }

    private void getReviews() {
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery(table);
        objectParseQuery.whereEqualTo(idColumn, id);
        // Ordering by update time puts an edited review back at the top.
        objectParseQuery.orderByDescending("updatedAt");
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                wheel.stopSpinning();
                // Clearing before the error check means a failed reload shows an empty list and
                // the no-data view.
                reviews.clear();
                if (e == null) {
                    for (ParseObject object : list) {
                        MovieDetail review = new MovieDetail();
                        review.setReviewAuthor(object.getString("Name"));
                        review.setReviewContent(object.getString("review"));
                        review.setReviewDate(object.getUpdatedAt().toString());
                        // Whatever number type rating_star holds is turned into a float.
                        review.setReviewRating(object.getNumber("rating_star").floatValue());
                        reviews.add(review);
                    }
                }
                // NoData appears both when the query fails and when it finds no reviews.
                noData.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getReviews();
        }
    }

    /**
     * Only a cancel button is offered; the guest stays on this screen.
     */
    private void showGuestDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Guest Account");
        alert.setMessage("You have logged in as a guest. You need to login to write a review.");
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }
}
