/*
 * Lists the signed-in user's tv show reviews from the Parse class TvReview, reusing the movie
 * review layout with its own empty-state text, and lets a long press delete one. onCreateView
 * wires up the views and adapter and starts getTVReview. Its background query by username refills
 * the reviewDetails list shared with the adapter, or shows the empty-state layout. The context
 * menu passes the tv id found in list1 at the pressed position to deleteReview, which removes
 * every matching server row and then reloads. If loading fails, the spinner stops and a dialog
 * offers to retry.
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

public class TvReview extends Fragment {
    ListView listView;
    RelativeLayout layout;
    ProgressWheel wheel;
    MyReviewAdapter adapter;
    /**
     * The adapter holds this exact list, so loads clear and refill it in place and then call
     * notifyDataSetChanged().
     */
    List<ReviewDetail> reviewDetails= new ArrayList<>();
    /**
     * Each load prepends every row here too; the delete menu reads the tv id from this list by the
     * pressed list position.
     */
    List<ReviewDetail> list1= new ArrayList<>();
    /**
     * Taken from the current Parse user when the view is created; both the load query and the
     * delete query filter on it.
     */
    String username;
    TextView nodatatext;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the movie review layout; only the empty-state text set below differs.
        View v=inflater.inflate(R.layout.movie_review_layout,container,false);
        listView= (ListView) v.findViewById(R.id.list);
        wheel= (ProgressWheel) v.findViewById(R.id.progress_wheel);
        layout= (RelativeLayout) v.findViewById(R.id.noDataLayout);
        nodatatext= (TextView) v.findViewById(R.id.nodatatext);
        nodatatext.setText("Seems like you have not written a review for any tv show.");
        // The third argument is 2 here, where the movie screen passes 1.
        adapter=new MyReviewAdapter(getActivity(),reviewDetails,2);
        // Requires a signed-in Parse user; without one, getCurrentUser() is null and this call
        // throws.
        username= ParseUser.getCurrentUser().getUsername();

        // The callback arrives later on the main thread, after the adapter below has been
        // attached.
        getTVReview();
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
        return v;
    }
    /**
     * Replaces the rows with the results, each prepended, reversing the server order.
     */
    private void getTVReview() {
        // Hidden while loading; shown again only for a successful query that finds nothing.
        layout.setVisibility(View.GONE);
        ParseQuery<ParseObject> objectParseQuery= ParseQuery.getQuery("TvReview");
        objectParseQuery.whereEqualTo("username",username);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    // The rows are replaced, not added to, however often the list is loaded.
                    reviewDetails.clear();
                    wheel.stopSpinning();
                    if (list.size() != 0) {
                        layout.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            ReviewDetail reviewDetail=new ReviewDetail();
                            // The tv id and name go into the movie_id and movie_name fields of
                            // ReviewDetail, and the context menu reads the id back with
                            // getMovie_id().
                            reviewDetail.setMovie_id(object.getString("tv_id"));
                            reviewDetail.setMovie_name(object.getString("tv_name"));
                            reviewDetail.setReview(object.getString("review"));
                            // The number is parsed from its text form, so a stored 5 becomes "5"
                            // and then 5.0f, and 2.5 becomes 2.5f.
                            reviewDetail.setRating(Float.parseFloat(object.getNumber("rating_star").toString()));
                            // Uses the last update time, written out by Date.toString().
                            reviewDetail.setDate(object.getUpdatedAt().toString());
                            reviewDetails.add(0,reviewDetail);
                            // Receives the same row at the front as well, for the delete menu's
                            // lookup by position.
                            list1.add(0,reviewDetail);
                        }
                    }else{
                        layout.setVisibility(View.VISIBLE);
                    }
                    // Called on every successful load, including an empty one, so the list redraws
                    // after the last review is removed.
                    adapter.notifyDataSetChanged();
                } else {
                    // Stopped here too, so a failed load leaves no spinner running; RETRY restarts
                    // it.
                    wheel.stopSpinning();
                    // No dialog once the screen has been left.
                    if(getActivity()!=null) noInternetDialog();
                }
            }
        });
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem delete= menu.add("Delete Review");
        AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Captured as final because the listener runs only when the menu item is clicked, after
        // this method has finished.
        final int index= info.position;
        delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Holds the tv id, since getTVReview stored tv_id in the movie id field.
                String movie_id= list1.get(index).getMovie_id();
                deleteReview(movie_id);
                return true;
            }
        });
    }
    private void deleteReview(String tvid) {
        // Shown before the query and dismissed by the callback that ends the attempt, success or
        // failure.
        final ProgressDialog d= new ProgressDialog(getActivity());
        d.setMessage("Deleting Review");
        d.setIndeterminate(true);
        // Outside taps cannot close the dialog during the delete.
        d.setCanceledOnTouchOutside(false);
        d.show();
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("TvReview");
        objectParseQuery.whereEqualTo("username", username);
        // Both filters must match, so only this user's reviews of that show are deleted, each one
        // separately.
        objectParseQuery.whereEqualTo("tv_id",tvid);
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
                                    getTVReview();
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
    /**
     * Needs an attached fragment because it uses getActivity() and getResources(); the load
     * callback checks this first.
     */
    public void noInternetDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage("Error connecting to the server due to poor or no internet connectivity. Try Again!");
        alert.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Spins again because the failed load stopped the wheel, then closes the dialog
                // and reloads.
                wheel.spin();
                dialog.cancel();
                getTVReview();
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Just closes the dialog; no new load starts.
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alert.create();
        // The message and button views exist only once the dialog is shown, so the lookups and
        // styling must follow show().
        alertDialog.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        // By Android's dialog ids, button1 is RETRY (positive) and button2 is CANCEL (negative).
        Button pos = (Button) alertDialog.findViewById(android.R.id.button1);
        Button pos1 = (Button) alertDialog.findViewById(android.R.id.button2);
        msgTxt.setTextSize(14);
        pos1.setTextColor(Color.DKGRAY);
        // RETRY uses the primary color and CANCEL dark gray, both bold at 13sp, with the message
        // at 14sp.
        pos.setTextColor(getResources().getColor(R.color.ColorPrimary));
        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos.setTextSize(13);
        pos1.setTextSize(13);

    }
}
