/*
 * Shows the signed-in user's movie reviews from the Parse class MovieReview in a list, and lets a
 * long press delete one. onCreateView builds the views and adapter, then getMovieReview queries by
 * username in the background. On success it refills the reviewDetails list shared with the
 * adapter, or shows the empty-state layout when nothing is found. The context menu reads the movie
 * id from list1 at the pressed position, and deleteReview removes the matching server rows and
 * reloads. A failed load stops the spinner and offers a dialog whose RETRY starts the spinner and
 * queries again.
 */
package com.ixmenex.starvue.MyReview;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.MyReviewAdapter;
import com.ixmenex.starvue.UtilityClasses.ProgressWheel;
import com.ixmenex.starvue.UtilityClasses.ReviewDetail;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class MovieReview extends Fragment {
    ListView listView;
    RelativeLayout layout;
    ProgressWheel wheel;
    MyReviewAdapter adapter;
    /**
     * Backs the adapter: this same list object is handed to MyReviewAdapter, so a reload must
     * change it in place and then notify the adapter rather than assign a new list.
     */
    List<ReviewDetail> reviewDetails = new ArrayList<>();
    /**
     * Each load prepends every row here as well; the delete menu looks up the movie id in this
     * list by the pressed list position.
     */
    List<ReviewDetail> list1 = new ArrayList<>();
    /**
     * Set once in onCreateView from the current Parse user and used to filter both the load query
     * and the delete query.
     */
    String username;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.movie_review_layout,container,false);
        listView= (ListView) v.findViewById(R.id.list);
        wheel  = (ProgressWheel) v.findViewById(R.id.progress_wheel);
        layout= (RelativeLayout) v.findViewById(R.id.noDataLayout);

        // The adapter reads reviewDetails directly; this screen passes 1 as the third argument,
        // the tv screen passes 2.
        adapter=new MyReviewAdapter(getActivity(),reviewDetails,1);
        // Needs a signed-in Parse user; with none, getCurrentUser() yields null and this line
        // throws.
        username= ParseUser.getCurrentUser().getUsername();

        // The query returns at once and its callback runs later on the main thread, so setting the
        // adapter after this call is still in time.
        getMovieReview();
        listView.setAdapter(adapter);
        // Long presses on rows now open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        return v;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem delete= menu.add("Delete Review");
        AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The position is kept in a final local so that the click listener, which runs after this
        // method has returned, still knows which row was pressed.
        final int index= info.position;
        delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String movie_id= list1.get(index).getMovie_id();
                deleteReview(movie_id);
                return true;
            }
        });
    }

    private void deleteReview(String movieid) {
        // The dialog is shown before the query starts and is dismissed by whichever callback ends
        // the attempt.
        final ProgressDialog d= new ProgressDialog(getActivity());
        d.setMessage("Deleting Review");
        d.setIndeterminate(true);
        // Taps outside the dialog do not close it while the delete runs.
        d.setCanceledOnTouchOutside(false);
        d.show();
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("MovieReview");
        // Matching on both username and movie_id limits the delete to this user's reviews of that
        // movie; every match is deleted.
        objectParseQuery.whereEqualTo("username", username);
        objectParseQuery.whereEqualTo("movie_id",movieid);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // A failed query, or one that finds nothing, ends the dialog with a message.
                if(e==null && list.size()!=0){
                    for(int i=0;i<list.size();i++) {
                        final ParseObject object= list.get(i);
                        object.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                // Runs once for every deleted object; each reload replaces the
                                // rows, so several matches show no row twice. The screen may
                                // have been left while the delete ran.
                                if(getActivity()==null) return;
                                d.dismiss();
                                if(e==null){
                                    Toast.makeText(getActivity(),"Deleted Review",Toast.LENGTH_SHORT).show();
                                    getMovieReview();
                                }
                                else Toast.makeText(getActivity(),"Could not delete the review.",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                else if(getActivity()!=null){
                    d.dismiss();
                    Toast.makeText(getActivity(),"Could not delete the review.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getMovieReview() {
        // The empty-state layout stays hidden during the load and only appears when a successful
        // query returns no rows.
        layout.setVisibility(View.GONE);
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("MovieReview");
        objectParseQuery.whereEqualTo("username", username);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    // The rows are replaced, not added to, however often the list is loaded.
                    reviewDetails.clear();
                    wheel.stopSpinning();
                    Log.d("entering", "section");
                    if (list.size() != 0) {
                        layout.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            ReviewDetail reviewDetail=new ReviewDetail();
                            reviewDetail.setMovie_id(object.getString("movie_id"));
                            reviewDetail.setMovie_name(object.getString("movie_name"));
                            reviewDetail.setReview(object.getString("review"));
                            // The stored number is converted through its text, so an Integer 4
                            // gives "4" and then 4.0f, and a Double 3.5 gives 3.5f.
                            reviewDetail.setRating(Float.parseFloat(object.getNumber("rating_star").toString()));
                            // The shown date is the object's last update time in Date.toString()
                            // form, not its creation time.
                            reviewDetail.setDate(object.getUpdatedAt().toString());
                            // Prepending reverses the server order: results A, B, C end up as C,
                            // B, A in the list.
                            reviewDetails.add(0,reviewDetail);
                            list1.add(0,reviewDetail);
                        }
                    }else{
                        layout.setVisibility(View.VISIBLE);
                    }
                    // Runs after every successful load, so an emptied list is redrawn too, for
                    // example after the last review has been deleted.
                    adapter.notifyDataSetChanged();
                } else {
                    // The spinner stops on failure as well; RETRY in the dialog starts it again.
                    wheel.stopSpinning();
                    // No dialog once the screen has been left.
                    if(getActivity()!=null) noInternetDialog();
                }
            }
        });
    }
    /**
     * Must only be called while the fragment is attached, since it builds on getActivity() and
     * reads getResources().
     */
    public void noInternetDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage("Error connecting to the server due to poor or no internet connectivity. Try Again!");
        alert.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Restarts the spinner stopped by the failed load, then closes the dialog and
                // repeats the query.
                wheel.spin();
                dialog.cancel();
                getMovieReview();
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // CANCEL only closes the dialog; the list stays as it was and no reload follows.
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alert.create();
        // Styling comes after show(), because the dialog's message and button views are only built
        // when it is shown; before that, the lookups below would give null.
        alertDialog.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        // Android numbers dialog buttons so that button1 is the positive RETRY button and button2
        // the negative CANCEL button.
        Button pos = (Button) alertDialog.findViewById(android.R.id.button1);
        Button pos1 = (Button) alertDialog.findViewById(android.R.id.button2);
        msgTxt.setTextSize(14);
        pos1.setTextColor(Color.DKGRAY);
        // RETRY takes the app's primary color while CANCEL stays dark gray; both are bold at 13sp
        // under a 14sp message.
        pos.setTextColor(getResources().getColor(R.color.ColorPrimary));
        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos.setTextSize(13);
        pos1.setTextSize(13);

    }
}
