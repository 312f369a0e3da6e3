/*
 * Lets a signed-in user write or update a text review with a star rating for one movie or TV show,
 * stored on the Parse backend. onCreate reads a title id, a title name and a check code from the
 * launching intent. The save button checks the text and rating, then uses check to call
 * saveReviewmovie (1) or saveReviewtv (2). Each save method first queries for a review by the same
 * username for that title. It updates any match or creates a new row, and posted closes the
 * progress dialog and finishes with RESULT_OK once a new row saves.
 */
package com.ixmenex.starvue.Activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.app.MainApplication;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

public class WriteReviewActivity extends ActionBarActivity {

    EditText editReview;
    ImageView saveReview;
    RatingBar movieRating;
    /**
     * Title id and display name from the launching intent. The TV path also uses these two fields,
     * writing them as tv_id and tv_name.
     */
    String movie_id,movie_name;
    /**
     * Chooses the backend class on save: 1 writes MovieReview and 2 writes TvReview. With any
     * other value, a valid click does nothing.
     */
    int check;
    /**
     * The extras are read during creation, so the launching intent is expected to carry movieid,
     * moviename and check. The click listener uses them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_review_layout);

        Toolbar toolbar=(Toolbar)findViewById(R.id.tool_bar);
        editReview=(EditText)findViewById(R.id.editReview);
        saveReview=(ImageView)findViewById(R.id.saveReview);
        movieRating=(RatingBar)findViewById(R.id.ratingStar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same transition pair as onBackPressed, so leaving by the arrow or the
                // back key animates the same way.
                finish();
                overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
            }
        });
        // Loaded once and reused to shake the rating bar each time a save is tried with zero
        // stars.
        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        movie_id=getIntent().getExtras().getString("movieid");
        movie_name=getIntent().getExtras().getString("moviename");
        check=getIntent().getExtras().getInt("check");

        saveReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating=movieRating.getRating();

                // matches("") is true only for empty text, so text made only of spaces passes. A
                // rating of 0 means no star is set.
                if(!editReview.getText().toString().matches("") && rating!=0) {

                    if (check==1)
                        saveReviewmovie();
                    else if (check==2)
                        saveReviewtv();

                }else{
                    // The empty text error takes priority. The shake runs only when text is
                    // present but the rating is still zero, so when both are missing only the text
                    // error shows.
                    if(editReview.getText().toString().matches(""))
                    {
                        editReview.setError("Cannot leave it blank.");
                    }
                    else if(rating==0){
                        movieRating.startAnimation(shake);
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog that a touch outside cannot close. It then looks up MovieReview rows
     * matching this title and the current username, so a user edits their earlier review instead
     * of adding a second one. It assumes a logged-in ParseUser, because getCurrentUser() is used
     * directly.
     */
    public void saveReviewmovie(){
        final ProgressDialog d=new ProgressDialog(this);
        d.setMessage("Posting...");
        d.setIndeterminate(true);
        d.setCanceledOnTouchOutside(false);
        d.show();
        // The username is the key the query matches on. The profile name is only copied into a new
        // row as Name.
        final String usernameid= ParseUser.getCurrentUser().getUsername();
        final String name=ParseUser.getCurrentUser().getString("name");

        ParseQuery<ParseObject> objectParseQuery=ParseQuery.getQuery("MovieReview");
        objectParseQuery.whereEqualTo("movie_id",movie_id);
        objectParseQuery.whereEqualTo("username",usernameid);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // On a query error the dialog closes with a message and the screen stays open.
                if(e==null)
                {
                    if(list.size()!=0)
                    {
                        for(int i=0;i<list.size();i++){
                            ParseObject object=list.get(i);
                            object.put("review", editReview.getText().toString());
                            // Stores the RatingBar value as a float, so a partial rating such as
                            // 3.5 is kept as given.
                            object.put("rating_star",movieRating.getRating());
                            object.saveInBackground();
                            // On the update path the dialog closes and the screen finishes with
                            // RESULT_OK without waiting for the save result, unlike the new-row
                            // path.
                            d.dismiss();
                            Intent returnIntent=new Intent();
                            setResult(RESULT_OK,returnIntent);
                            finish();
                        }
                    }else {
                        // No earlier review exists, so the new row gets username and movie_id,
                        // which the query above matches on, plus the title name and reviewer name.
                        ParseObject object=new ParseObject("MovieReview");
                        object.put("username", usernameid);
                        object.put("movie_id", movie_id);
                        object.put("movie_name",movie_name);
                        object.put("Name", name);
                        object.put("review", editReview.getText().toString());
                        object.put("rating_star",movieRating.getRating());
                        // The caller gets RESULT_OK only once the new row is saved.
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                posted(d, e);
                            }
                        });
                    }
                }
                else posted(d, e);
            }
        });
    }

    /**
     * Same flow as saveReviewmovie against the TvReview class. The title keys there are tv_id and
     * tv_name, filled from movie_id and movie_name.
     */
    public void saveReviewtv(){
        final ProgressDialog d=new ProgressDialog(this);
        d.setMessage("Posting...");
        d.setIndeterminate(true);
        d.setCanceledOnTouchOutside(false);
        d.show();
        final String usernameid= ParseUser.getCurrentUser().getUsername();
        final String name=ParseUser.getCurrentUser().getString("name");

        ParseQuery<ParseObject> objectParseQuery=ParseQuery.getQuery("TvReview");
        objectParseQuery.whereEqualTo("tv_id",movie_id);
        objectParseQuery.whereEqualTo("username",usernameid);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e==null)
                {
                    if(list.size()!=0)
                    {
                        for(int i=0;i<list.size();i++){
                            ParseObject object=list.get(i);
                            object.put("review", editReview.getText().toString());
                            object.put("rating_star",movieRating.getRating());
                            object.saveInBackground();
                            d.dismiss();
                            Intent returnIntent=new Intent();
                            setResult(RESULT_OK,returnIntent);
                            finish();
                        }
                    }else {
                        ParseObject object=new ParseObject("TvReview");
                        object.put("username", usernameid);
                        object.put("tv_id", movie_id);
                        object.put("tv_name",movie_name);
                        object.put("Name", name);
                        object.put("review", editReview.getText().toString());
                        object.put("rating_star",movieRating.getRating());
                        // The caller gets RESULT_OK only once the new row is saved.
                        object.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                posted(d, e);
                            }
                        });
                    }
                }
                else posted(d, e);
            }
        });
    }

    /**
     * Closes the posting dialog. Without an error the caller gets RESULT_OK and the screen closes;
     * with one the screen stays and says so.
     */
    private void posted(ProgressDialog d, ParseException e) {
        // Dismissed before the branch, so the dialog closes whatever the outcome.
        d.dismiss();
        if(e==null) {
            Intent returnIntent=new Intent();
            setResult(RESULT_OK,returnIntent);
            finish();
        }
        else Toast.makeText(WriteReviewActivity.this,"Could not post the review.",Toast.LENGTH_SHORT).show();
    }

    /**
     * super.onBackPressed finishes the activity first. The override then sets the closing
     * animation to match the up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_scle, R.anim.activity_close_translate);
    }

    /**
     * Sends a "Writing reviews" screen view on every resume, so coming back to this screen counts
     * again. It needs the application context to be MainApplication.
     */
    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((MainApplication) this.getApplicationContext()).getTracker(
                MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Writing reviews");
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
