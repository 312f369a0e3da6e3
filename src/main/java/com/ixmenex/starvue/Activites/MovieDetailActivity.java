/*
 * Shows one movie's details from The Movie Database, using the id passed in the launching Intent.
 * Three Volley JSON requests (details, credits, videos) have callbacks that fill the header views,
 * the cast and director photos, and the trailer list held in fields. The progress dialog shown in
 * onCreate is closed by the details callbacks or by the trailer response. The favourite and
 * watched toggles write to the local FavouritesDatabase first, keep in-memory id lists that match
 * it, push the whole list to Parse, and append a line to the user's Parse history; guest logins
 * get a dialog instead. The floating menu opens images, reviews, sharing and the trailer, and
 * banner and interstitial ads load when a connection is found.
 */
package com.ixmenex.starvue.Activites;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixmenex.starvue.MovieDetailTutorial;
import com.ixmenex.starvue.R;
import com.ixmenex.starvue.UtilityClasses.ConnectionDetector;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;
import com.ixmenex.starvue.UtilityClasses.MovieDetail;
import com.ixmenex.starvue.app.MainApplication;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener only for the images and review buttons; every other control
 * gets its own anonymous listener in onCreate or markfav/markWatched.
 */
public class MovieDetailActivity extends ActionBarActivity implements View.OnClickListener {

    Button watch_trailer;
    TextView movieTitle,releaseText;
    /**
     * Filled by the details response; mov_name goes into both share texts and the review extra, so
     * it is still empty if those are used before the response arrives.
     */
    String mov_name="",release_date="";
    ImageView imagePoster,backBtn,fav_icon,watched_icon;
    FloatingActionButton viewImages,reviewButton,sharebutton,shareFacebook;
    FloatingActionMenu menuMovie;
    TextView overviewText, languageText,votesText,homepageText,runtimeText,taglineText;
    /**
     * image_url holds the poster path, appended to the w500 image base for both the poster and the
     * Facebook share image; movieId comes from the "id" extra and is part of all three request
     * URLs.
     */
    String image_url="",language="",votes="",homepage="",runtime="",overview="",movieId="",tagline="";
    /**
     * JSON field names read from the TMDB responses; TAG_KEY, TAG_SITE, TAG_TYPE and TAG_NAME are
     * also the keys of each trailerList map, which showTrailer reads back as "key" and "name".
     */
    private static final String TAG_RESULTS = "results",TAG_TYPE="type";
    private static final String TAG_KEY = "key",TAG_POSTER = "poster_path",TAG_CAST= "cast",TAG_CREW="crew";
    private static final String TAG_CHARACTER="character",TAG_NAME="name",TAG_JOB="job",TAG_PHOTO="profile_path";
    private static final String TAG_SITE="site",TAG_TAGLINE="tagline",TAG_ORG_LANGUAGE="original_language";
    private static final String TAG_VOTE_COUNT="vote_count",TAG_HOMEPAGE="homepage",TAG_RUNTIME="runtime";
    private static final String TAG_OVERVIEW="overview",TAG_TITLE="title",TAG_RL_DATE="release_date";
    private LinearLayout castLayout;
    /**
     * Holds both cast and director entries from the credits response; cast entries carry a cast
     * id, director entries a director id and photo, and setCastData tells them apart by which of
     * these is null.
     */
    List<MovieDetail> movieList = new ArrayList<>();
    private String url;
    /**
     * One map per video whose type is "Trailer"; while it is empty, showTrailer shows "Trailer not
     * available." instead of launching anything.
     */
    private ArrayList<HashMap<String, String>> trailerList;
    ProgressDialog dialog;
    MainApplication application;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Read once in onCreate; it decides whether the banner, credits and trailer requests are made
     * at all.
     */
    private Boolean isInternetPresent = false;
    private ConnectionDetector cd;
    ShareDialog shareDialog;
    LinearLayout director_layout,director_photo;
    /**
     * date, monthName and year are set by checkMonth and lang by checkLanguage; mode holds the
     * "login_from" preference, where "guest_mode" blocks the favourite and watched toggles.
     */
    String month,year,date,monthName,lang,mode;
    boolean fromFav=false;
    private InterstitialAd ads;
    private static final String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    FavouritesDatabase db;
    /**
     * In-memory copies of the favourite and watched ids stored in FavouritesDatabase. The whole
     * list is sent to Parse on every toggle, so each change must update both the database and the
     * list.
     */
    ArrayList<String> favourite_movies=new ArrayList<>();
    ArrayList<String> watched_movies=new ArrayList<>();
    /**
     * Like url, this is built from movieId in onCreate before the request that reads it is
     * started.
     */
    private String url_trailer;
    AdView ad;
    private static final String AD_UNIT_ID_BANNER= "YOUR_BANNER_AD_UNIT_ID";
    RelativeLayout adlayout;

    ArrayList<String> searchList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail_layout);



        // Each instance of this activity holds its own interstitial.
        ads=new InterstitialAd(this);
        ads.setAdUnitId(AD_UNIT_ID_INTER);

        // MyPrefs is the app-wide preferences file; isFirstTime uses a separate per-activity file.
        sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
        // A missing key gives "", which the guest checks treat the same as a logged-in user.
        mode=sharedpreferences.getString("login_from","");
        watch_trailer=(Button)findViewById(R.id.watchTrailer);
        movieTitle=(TextView)findViewById(R.id.movieTitle);
        releaseText=(TextView)findViewById(R.id.releasingStatusTxt);
        imagePoster=(ImageView)findViewById(R.id.imagePosterFull);
        backBtn=(ImageView)findViewById(R.id.backArrow);
        overviewText=(TextView)findViewById(R.id.overviewText);
        languageText=(TextView)findViewById(R.id.languageText);
        votesText=(TextView)findViewById(R.id.votesText);
        homepageText=(TextView)findViewById(R.id.homepageText);
        runtimeText=(TextView)findViewById(R.id.runtimeText);
        taglineText=(TextView)findViewById(R.id.taglineText);
        viewImages=(FloatingActionButton)findViewById(R.id.viewAllImages);
        reviewButton=(FloatingActionButton)findViewById(R.id.reviewbutton);
        sharebutton=(FloatingActionButton)findViewById(R.id.sharebutton);
        shareFacebook=(FloatingActionButton)findViewById(R.id.shareFacebook);
        menuMovie=(FloatingActionMenu)findViewById(R.id.menuMovie);
        // Tapping outside the open menu closes it; each menu action also calls close(false)
        // itself, which closes the menu without animation.
        menuMovie.setClosedOnTouchOutside(true);
        castLayout=(LinearLayout)findViewById(R.id.castLayout);
        director_photo=(LinearLayout)findViewById(R.id.directorPhoto);
        director_layout=(LinearLayout)findViewById(R.id.directorLayout);
        // Stays hidden until setCastData finds a director entry with a photo path.
        director_layout.setVisibility(View.GONE);
        fav_icon=(ImageView)findViewById(R.id.fav_icon);
        watched_icon=(ImageView)findViewById(R.id.watched_icon);

        adlayout=(RelativeLayout)findViewById(R.id.ads);
        // The banner area stays hidden unless a connection is detected below; the AdView is
        // attached to it only in that branch.
        adlayout.setVisibility(View.GONE);
        ad=new AdView(MovieDetailActivity.this);
        ad.setAdSize(AdSize.SMART_BANNER);
        ad.setAdUnitId(AD_UNIT_ID_BANNER);

        shareDialog = new ShareDialog(MovieDetailActivity.this);
        viewImages.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        trailerList=new ArrayList<>();

        // Favourite and watched ids are read once here; the contains checks keep each list free of
        // duplicates if the database returns the same id twice.
        db=new FavouritesDatabase(MovieDetailActivity.this);
        List<String> ids=db.getAllFavouritesMovies();
        List<String> ids1=db.getAllWatchedMovies();

        for (String id : ids) {
            if(!favourite_movies.contains(id))
                favourite_movies.add(id);
        }
        for (String id : ids1) {
            if(!watched_movies.contains(id))
                watched_movies.add(id);
        }

        application=(MainApplication)getApplicationContext();
        dialog =new ProgressDialog(MovieDetailActivity.this);
        dialog.setMessage("Loading Details...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        // Outside touches don't cancel it; it stays up until the details response or error, or the
        // trailer response, dismisses it.
        dialog.show();

        cd=new ConnectionDetector(getApplicationContext());

        // Checked once here; a connection lost later shows up only through the Volley error
        // listeners.
        isInternetPresent=cd.isConnectingToInternet();
        // movieId must be read here, before the URLs below are built; with no extras it stays ""
        // and the requests go out with an empty id.
        if(getIntent().getExtras()!=null){
            movieId=getIntent().getExtras().getString("id");
            // fav_check makes both the back arrow and the Back key report a result (code 1) to the
            // caller.
            fromFav=getIntent().getExtras().getBoolean("fav_check");
            if(fromFav) setResult(1,new Intent());
        }
        // With fav_check the arrow returns result code 1 before finishing, the same result the
        // system Back key reports through the setResult above.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromFav){
                    Intent i=new Intent();
                    setResult(1,i);
                    finish();
                }else {
                    finish();
                }
            }
        });

        // Details are requested even when offline, so that their error listener dismisses the
        // progress dialog and shows a toast; credits and trailers are only requested when online.
        getMovieData("http://api.themoviedb.org/3/movie/" + movieId + "?api_key=YOUR_TMDB_API_KEY");
        // getCastData reads this field instead of taking a parameter, so it must be set before
        // getCastData runs below.
        url= "http://api.themoviedb.org/3/movie/"+movieId+"/credits?api_key=YOUR_TMDB_API_KEY";
        url_trailer= "http://api.themoviedb.org/3/movie/"+movieId+"/videos?api_key=YOUR_TMDB_API_KEY";
        if(isInternetPresent) {
            adlayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // The AdView is attached only here, so offline it is never added to the layout,
            // although onDestroy still destroys it.
            adlayout.addView(ad);
            ad.loadAd(adRequest);
            getCastData();
            getTrailer(url_trailer);
        }
        else{
            adlayout.setVisibility(View.GONE);
            noInternetDialog();
        }

        // The tutorial opens over this screen only on the first visit, because isFirstTime stores
        // its flag while checking it.
        if(isFirstTime()){
            startActivity(new Intent(MovieDetailActivity.this,MovieDetailTutorial.class));
        }

        // Tapping this starts an interstitial load while the confirm dialog opens; the ad shows
        // whenever the load finishes.
        watch_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuMovie.close(false);
                loadAds();
                showTrailerConfirmDialog();
            }
        });
        // The icons show the database state at open time; markfav and markWatched then attach the
        // listeners that toggle it.
        if(db.getFavouriteMov(movieId))
            fav_icon.setImageResource(R.drawable.favourite_icon_red);
        else
            fav_icon.setImageResource(R.drawable.favourite_icon);

        if(db.getWatchedMov(movieId))
            watched_icon.setImageResource(R.drawable.watched_icon_red);
        else
            watched_icon.setImageResource(R.drawable.watched_icon);

        markfav();
        markWatched();

        shareFacebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If canShow is false the tap does nothing. The content uses mov_name and
                // image_url, which are empty until the details response has arrived.
                if(ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mov_name)
                            .setImageUrl(Uri.parse("http://image.tmdb.org/t/p/w500/" + image_url))
                            .setContentDescription(
                                    "Hey, " + mov_name + " is worth watching.\nGet to know about all upcoming, popular and currenlty playing movies and their reviews.\n\n\nDownload Starvue to know more inside details of movies.")
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmenex.starvue"))
                            .build();

                    shareDialog.show(linkContent);
                }
            }
        });
        // Sends a plain-text message with the movie name through the system share chooser.
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }


    /**
     * Offers only a CANCEL button; a negative button gets the id android.R.id.button2, which is
     * styled below.
     */
    private void showGuestDialog() {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(MovieDetailActivity.this);
        alert.setTitle("Guest Account");
        alert.setMessage("You have logged in as a guest. You need to login to use this feature.");

        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        // Outside touches don't close it; only CANCEL does.
        final android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // These lookups come after show() because AlertDialog creates its views when it is shown;
        // before that, findViewById returns null.
        TextView msgTxt=(TextView) alertDialog.findViewById(android.R.id.message);
        Button pos1=(Button) alertDialog.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        msgTxt.setTextSize(14);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTextSize(12);
    }

    /**
     * Starts a fresh interstitial load on each call and shows the ad from onAdLoaded; a failed
     * load is ignored, and the trailer flow goes on regardless.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        ads.loadAd(adRequest);

        ads.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ads.show();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {

            }
        });
    }

    /**
     * Uses this activity's own preferences file from getPreferences, not MyPrefs. The first call
     * finds the flag false, stores true with a synchronous commit and returns true; every later
     * call returns false.
     */
    private boolean isFirstTime() {
        boolean ranBefore = false;
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        ranBefore = preferences.getBoolean("RanBeforeSecondTut", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBeforeSecondTut", true);
            editor.commit();
        }
        return !ranBefore;

    }

    /**
     * OK hands off to showTrailer and CANCEL just closes; the buttons are restyled after show()
     * for the same reason as in showGuestDialog.
     */
    public void showTrailerConfirmDialog() {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(MovieDetailActivity.this);
        alert.setMessage("The trailer will be launched in youtube app.\nDo you wish to continue ?");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showTrailer();
            }
        });

        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        TextView msgTxt=(TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setTextSize(14);
        Button pos=(Button) alertDialog.findViewById(android.R.id.button1);
        Button pos1=(Button) alertDialog.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        pos.setTextColor(getResources().getColor(R.color.ColorPrimary));
        pos.setTextSize(13);

        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTextSize(13);
    }

    /**
     * Closes the menu first, then leaves the choice of target app to the system chooser.
     */
    public void showShareDialog() {
        menuMovie.close(false);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, " + mov_name + " is worth watching." +
                "\n\nGet to know about all upcoming, popular and currently playing movies and their reviews."
                +"\n\nDownload Starvue to know more inside details of movies." + "\n\nLink : https://play.google.com/store/apps/details?id=com.ixmenex.starvue");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Cuts release_date at fixed yyyy-MM-dd positions: characters 0 to 3 are the year, 5 and 6 the
     * month, 8 and 9 the day. For example, month "06" becomes "June". A string too short throws,
     * and the catch leaves the fields as they were.
     */
    public void checkMonth(){
        try {
            month = release_date.substring(5, 7);
            date = release_date.substring(8, 10);
            year = release_date.substring(0, 4);

            // A month outside "01" to "12" hits default and leaves monthName unchanged, which is
            // null if no earlier call set it.
            switch (month) {
                case "01":
                    monthName = "Jan";
                    break;
                case "02":
                    monthName = "Feb";
                    break;
                case "03":
                    monthName = "March";
                    break;
                case "04":
                    monthName = "April";
                    break;
                case "05":
                    monthName = "May";
                    break;
                case "06":
                    monthName = "June";
                    break;
                case "07":
                    monthName = "July";
                    break;
                case "08":
                    monthName = "Aug";
                    break;
                case "09":
                    monthName = "Sep";
                    break;
                case "10":
                    monthName = "Oct";
                    break;
                case "11":
                    monthName = "Nov";
                    break;
                case "12":
                    monthName = "Dec";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps only four language codes; any other code leaves lang unchanged, which is null on a
     * first response and makes getMovieData show "Not Available".
     */
    public void checkLanguage(){
        switch (language){
            case "en":
                lang="English";
                break;
            case "ko":
                lang="Korean";
                break;
            case "ta":
                lang="Tamil";
                break;
            case "ja":
                lang="Japanese";
                break;
        }
    }

    /**
     * Both buttons only close the dialog; nothing here retries the requests.
     */
    public void noInternetDialog(){
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(MovieDetailActivity.this);
        alert.setMessage("No internet Connectivity.");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        // The lookups and styling below need the views that exist only after show().
        final android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();

        TextView msgTxt=(TextView) alertDialog.findViewById(android.R.id.message);
        Button pos=(Button) alertDialog.findViewById(android.R.id.button1);
        Button pos1=(Button) alertDialog.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        pos.setTextColor(getResources().getColor(R.color.ColorPrimary));
        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        msgTxt.setTextSize(14);
        pos.setTextSize(13);
        pos1.setTextSize(13);
    }

    /**
     * Attaches the favourite toggle; the current state is read from the database on each tap, not
     * from the icon.
     */
    public void markfav(){
        fav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mode.equals("guest_mode")) {
                    // The order is local database, then in-memory list, then the Parse sync of the
                    // whole list, then the history line, then the icon.
                    if (!db.getFavouriteMov(movieId)) {
                        db.addFavourites(movieId, null,null);
                        if (!favourite_movies.contains(movieId))
                            favourite_movies.add(movieId);
                        // Sends the entire list, so the stored Parse array is replaced rather than
                        // extended with one id.
                        updateFavouritesToParse(favourite_movies);
                        saveHistory(null,"You marked " + movieTitle.getText().toString() + " as favourite.");
                        fav_icon.setImageResource(R.drawable.favourite_icon_red);
                    } else {
                        // movieId is a String, so this is ArrayList.remove(Object): it drops the
                        // first matching id and does nothing if the id is absent.
                        db.deleteFavouriteMov(movieId);
                        favourite_movies.remove(movieId);
                        updateFavouritesToParse(favourite_movies);
                        saveHistory(null,"You removed " + movieTitle.getText().toString() + " from favourite.");
                        fav_icon.setImageResource(R.drawable.favourite_icon);
                    }
                }else{
                    showGuestDialog();
                }
            }
        });
    }

    /**
     * Finds the current user's Favourites rows by username. Each row found has favourite_movie
     * overwritten with the full list; if there are none, a new row is created. saveEventually
     * queues the save so it can be sent later when offline. A query error is dropped without any
     * message.
     */
    public void updateFavouritesToParse(final ArrayList<String> movieid){
        // getCurrentUser is called on every use; markfav only reaches here outside guest mode.
        final String id = ParseUser.getCurrentUser().getUsername();
        ParseQuery<ParseObject> objectParseQuery =ParseQuery.getQuery("Favourites");
        objectParseQuery.whereEqualTo("username", id);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e==null) {
                    if(list.size()!=0) {
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            object.put("favourite_movie", movieid);
                            object.saveEventually();
                        }
                    }else
                    {
                        ParseObject object = new ParseObject("Favourites");
                        object.put("username", id);
                        object.put("favourite_movie", movieid);

                        object.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                              if(e!=null)
                                  Log.e("Error favourites parse",e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs only outside guest mode and appends searchWord to the user's History row, creating the
     * row on first use. A query error is logged.
     */
    public void saveHistory(ArrayList<String> searchList1, final String searchWord){
        if (!mode.equals("guest_mode")) {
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
                                // ParseObject.add appends to the array, so repeated toggles keep
                                // adding entries.
                                object.add("search_history", searchWord);
                                object.saveInBackground();
                                searchList.clear();
                            }
                        } else {
                            ParseObject object = new ParseObject("History");
                            object.put("username", id);
                            object.add("search_history", searchWord);
                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        searchList.clear();
                                    }
                                }
                            });

                        }
                    } else {
                        Log.e("Main error favour", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Works like updateFavouritesToParse on the Watched rows and the watched_movie field, but it
     * reports a failed query or a failed new-row save with a toast.
     */
    public void updateWatchedToParse(final ArrayList<String> movieid){
        final String id = ParseUser.getCurrentUser().getUsername();
        ParseQuery<ParseObject> objectParseQuery =ParseQuery.getQuery("Watched");
        objectParseQuery.whereEqualTo("username", id);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e==null) {
                    if(list.size()!=0) {
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            object.put("watched_movie", movieid);
                            object.saveEventually();
                        }
                    }else
                    {
                        ParseObject object = new ParseObject("Watched");
                        object.put("username", id);
                        object.put("watched_movie", movieid);

                        object.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if(e!=null)
                                    Toast.makeText(MovieDetailActivity.this, "Could not update your watched list.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else
                    Toast.makeText(MovieDetailActivity.this, "Could not update your watched list.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches the watched toggle, in the same order as markfav: database, list, Parse sync of the
     * whole list, history line, icon.
     */
    public void markWatched(){
        watched_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mode.equals("guest_mode")) {
                    // The state comes from the database on each tap, so the icon and the list only
                    // follow it.
                    if (!db.getWatchedMov(movieId)) {
                        db.addWatched(movieId, null);
                        if (!watched_movies.contains(movieId))
                            watched_movies.add(movieId);

                        updateWatchedToParse(watched_movies);
                        saveHistory(null,"You added " + movieTitle.getText().toString() +
                                " to your watch list.");
                        watched_icon.setImageResource(R.drawable.watched_icon_red);
                    } else {
                        // Removes by object, as in markfav; an id that is not in the list leaves
                        // it unchanged.
                        db.deleteWatchedMov(movieId);
                        watched_movies.remove(movieId);

                        updateWatchedToParse(watched_movies);
                        saveHistory(null,"You removed " +movieTitle.getText().toString()+
                                " from your watch list.");
                        watched_icon.setImageResource(R.drawable.watched_icon);
                    }
                }else{
                    showGuestDialog();
                }
            }
        });
    }

    /**
     * Only the images and review buttons have this listener, so default never runs for other
     * controls; both pass movieid and check 1, and the review screen also gets the name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.viewAllImages:
                menuMovie.close(false);
                Intent i=new Intent(MovieDetailActivity.this,BackdropImageActivity.class);
                i.putExtra("movieid",movieId);
                i.putExtra("check",1);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                break;
            case R.id.reviewbutton:
                menuMovie.close(false);
                Intent i1=new Intent(MovieDetailActivity.this,ReviewActivity.class);
                i1.putExtra("movieid", movieId);
                i1.putExtra("moviename",mov_name);
                i1.putExtra("check",1);
                startActivity(i1);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the first entry named exactly "Official Trailer"; otherwise the loop ends with the key
     * of the last entry. For example, with the names "Teaser", "Official Trailer", "Clip" it takes
     * the second entry's key, and with "Teaser", "Clip" it takes the third.
     */
    public void showTrailer() {
        String key = null;
        if(trailerList.size()!=0) {
            for (int i = 0; i < trailerList.size(); i++) {
                // "name" is always present, because getTrailer stores TAG_NAME in every map.
                if(trailerList.get(i).get("name").equals("Official Trailer")) {
                    key = trailerList.get(i).get("key");
                    break;
                } else
                    key=trailerList.get(i).get("key");
            }
        }else{
            Toast.makeText(MovieDetailActivity.this,"Trailer not available.",Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds a watch URL only to read its v parameter back, which gives a vnd.youtube: URI
        // holding the key for the YouTube app; the chooser lists the apps that can open it.
        String url = "https://www.youtube.com/watch?v=" + key;
        Uri uri = Uri.parse(url);
        uri = Uri.parse("vnd.youtube:"+ uri.getQueryParameter("v"));
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), ""));
    }

    /**
     * Parses the credits response: all cast entries first, then crew entries whose job is
     * Director. setCastData runs even if parsing stopped partway, using the entries added so far;
     * a network error adds nothing and shows nothing.
     */
    public void getCastData(){
        JsonObjectRequest movieReq = new JsonObjectRequest(url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            JSONArray castArray = jsonObject.getJSONArray(TAG_CAST);
                            JSONArray crewArray = jsonObject.getJSONArray(TAG_CREW);

                            for (int i = 0; i < castArray.length(); i++) {
                                JSONObject m = castArray.getJSONObject(i);
                                MovieDetail movie=new MovieDetail();

                                // This field holds the cast member's profile photo path, which
                                // setCastData appends to the image base.
                                movie.setCastandCrewInfo(m.getString(TAG_PHOTO));
                                movie.setCast_character_name(m.getString(TAG_CHARACTER));
                                movie.setCast_name(m.getString(TAG_NAME));
                                movie.setCastId(m.getString("id"));
                                movieList.add(movie);
                            }

                            for (int i = 0; i < crewArray.length(); i++) {
                                JSONObject m = crewArray.getJSONObject(i);
                                MovieDetail movie=new MovieDetail();

                                // Only crew entries with the job exactly "Director" are kept, so a
                                // film with several directors adds several entries.
                                if(m.getString(TAG_JOB).equals("Director")) {
                                    movie.setDirector(m.getString(TAG_NAME));
                                    movie.setDirector_photo(m.getString(TAG_PHOTO));
                                    movie.setDirectorId(m.getString("id"));
                                    movieList.add(movie);
                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Called from the callback on the main thread, so the views can be built
                        // directly.
                        setCastData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        // Queued on the application's shared Volley queue; the callbacks arrive after onCreate has
        // returned.
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    /**
     * Adds one ImageView per cast entry to castLayout, in credits order, each opening
     * CelebrityDetailActivity with that cast id; then a single director ImageView is filled from
     * the director entries.
     */
    public void setCastData(){
        String url="";
        for(int i=0;i<movieList.size();i++){
            // Director entries have no cast id and are skipped here, so they get no cast
            // thumbnail.
            if(movieList.get(i).getCastId()==null) continue;
            ImageView img;
            img = new ImageView(this);
            img.setPadding(5, 0, 5, 0);
            // Wrap-content size, so each thumbnail takes the size of the loaded w185 image, plus 5
            // px padding on each side.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final String id=movieList.get(i).getCastId();
            url=movieList.get(i).getCastandCrewInfo();
            img.setLayoutParams(params);

            Picasso.with(MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w185/" + url)
                    .into(img);
            castLayout.addView(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(MovieDetailActivity.this, CelebrityDetailActivity.class);
                    i.putExtra("id",id);
                    startActivity(i);
                }
            });
        }

        // Only one director view exists; with several directors, each photo loads into this same
        // view.
        ImageView img1;
        img1 = new ImageView(this);
        img1.setPadding(7, 0, 7, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        img1.setLayoutParams(params);
        director_photo.addView(img1);
        for(int i=0;i<movieList.size();i++){
            url=movieList.get(i).getDirector_photo();
            final String id=movieList.get(i).getDirectorId();
            // Cast entries have no director photo, so only director entries load an image and
            // reveal the director section.
            if(url!=null) {
                director_layout.setVisibility(View.VISIBLE);
                Picasso.with(MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w185/" + url)
                        .into(img1);
            }

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(MovieDetailActivity.this, CelebrityDetailActivity.class);
                    i.putExtra("id",id);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Fills the header views from the movie details response. A failed request ends the progress
     * dialog with a message.
     */
    public void getMovieData(String url){

        JsonObjectRequest movieReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The dialog is dismissed before parsing, so a JSONException below cannot
                        // leave it showing.
                        dialog.dismiss();
                        try {
                            // getString throws on a missing key, which skips every field after it;
                            // the fields already set stay on screen.
                            mov_name=jsonObject.getString(TAG_TITLE);
                            movieTitle.setText(mov_name);
                            // The same poster path is used by the Facebook share image.
                            image_url=jsonObject.getString(TAG_POSTER);
                            Picasso.with(MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w500/"+image_url).centerCrop().fit()
                                    .into(imagePoster);
                            release_date=jsonObject.getString(TAG_RL_DATE);
                            // Depends on checkMonth having parsed release_date just above; an
                            // empty, "null" or other date shorter than yyyy-MM-dd shows "Not Available".
                            if (release_date.length() >= 10) {
                                checkMonth();
                                releaseText.setText(date+" "+monthName+" "+year);
                            }
                            else
                                releaseText.setText("Not Available");
                            // Shown only through checkLanguage's mapping; an unmapped code shows
                            // "Not Available".
                            language=jsonObject.getString(TAG_ORG_LANGUAGE);
                            checkLanguage();
                            if(lang!=null)
                                languageText.setText(lang);
                            else
                                languageText.setText("Not Available");
                            // vote_count is a JSON number, and getString returns its text, so zero
                            // votes shows "0"; only an empty string shows "Not Available".
                            votes=jsonObject.getString(TAG_VOTE_COUNT);
                            if (!votes.equals(""))
                                votesText.setText(votes);
                            else
                                votesText.setText("Not Available");
                            overview=jsonObject.getString(TAG_OVERVIEW);
                            overviewText.setText(overview);
                            homepage=jsonObject.getString(TAG_HOMEPAGE);

                            // An empty or null homepage shows "Not Available" instead of a blank
                            // line.
                            if (!jsonObject.getString(TAG_HOMEPAGE).equals("") && !homepage.equals("null"))
                                homepageText.setText(homepage);
                            else
                                homepageText.setText("Not Available");

                            runtime=jsonObject.getString(TAG_RUNTIME);

                            // org.json gives a JSON null as the string "null".
                            if(runtime!=null && !runtime.equals("null"))
                                runtimeText.setText(runtime+" mins");
                            else
                                runtimeText.setText("Not Available");

                            // An empty tagline leaves the line blank instead of showing "Not
                            // Available".
                            tagline=jsonObject.getString(TAG_TAGLINE);
                            if (!tagline.equals(""))
                                taglineText.setText(tagline);
                            else
                                taglineText.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(MovieDetailActivity.this, "Lost Internet Connectivity.", Toast.LENGTH_SHORT).show();
            }
        });
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    public void getTrailer(String url){
        JsonObjectRequest movieReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // This response also dismisses the progress dialog; whichever of the two
                        // responses comes second dismisses a dialog that is already closed, which
                        // has no effect.
                        dialog.dismiss();

                        try {
                            // The videos response lists all video kinds under "results".
                            JSONArray trailerArray=jsonObject.getJSONArray(TAG_RESULTS);
                            for(int i=0;i<trailerArray.length();i++){
                                JSONObject m = trailerArray.getJSONObject(i);
                                // Only type "Trailer" is kept; other video types never reach
                                // trailerList.
                                if(m.getString(TAG_TYPE).equals("Trailer")){
                                    String key=m.getString(TAG_KEY);
                                    String site=m.getString(TAG_SITE);
                                    String type=m.getString(TAG_TYPE);
                                    String name=m.getString(TAG_NAME);

                                    // showTrailer reads back "name" and "key"; "site" and "type"
                                    // are stored but not read there.
                                    HashMap<String,String> trailerMap=new HashMap<>();
                                    trailerMap.put(TAG_KEY, key);
                                    trailerMap.put(TAG_SITE, site);
                                    trailerMap.put(TAG_TYPE, type);
                                    trailerMap.put(TAG_NAME, name);
                                    trailerList.add(trailerMap);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    /**
     * Sends a screen-view hit on every resume, including each return from the trailer, share or
     * review screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the application object is a MainApplication.
        Tracker t = ((MainApplication) getApplicationContext()).getTracker(
                MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Movie detail");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * The banner is released with the screen.
     */
    @Override
    protected void onDestroy() {
        ad.destroy();
        super.onDestroy();
    }
}
