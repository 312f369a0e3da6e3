/*
 * Shows the details of one TV show fetched by id from The Movie Database, with its cast, director,
 * trailer, favourite and watched toggles, and share actions. onCreate builds the views, copies the
 * ids the local database marks as favourite or watched, and queues Volley requests for the show
 * details, the credits and the videos. Each response fills fields and views: credits feed
 * movieList, which setCastData turns into tappable images, and videos feed trailerList, which
 * showTrailer reads once the user confirms. Outside guest mode, each favourite or watched toggle
 * writes the local database, pushes the whole id list to Parse and appends a line to the user's
 * Parse history.
 */
package com.ixmenex.starvue.Activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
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
import com.google.android.gms.plus.PlusShare;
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

public class TVDetailActivity extends ActionBarActivity {

    /**
     * Ad unit ids: the banner one goes to the AdView built in onCreate, the interstitial one to
     * the InterstitialAd that loadAds requests.
     */
    private static final String AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAd ads;
    /**
     * Credits endpoint for the current show. onCreate must set it before calling getCastData,
     * because that method takes no argument and reads this field.
     */
    String url;
    /**
     * Show id read from the "id" extra. It is part of every request URL and is the key for the
     * local favourite and watched tables. It stays empty when the intent has no extras.
     */
    String tvid = "";
    LinearLayout castLayout;
    LinearLayout director_photo;
    LinearLayout director_layout;
    FavouritesDatabase db;
    /**
     * Holds two kinds of entries from the credits response: cast entries, which carry a cast id,
     * and director entries, which carry a director id and photo. setCastData tells them apart by
     * which of these is null.
     */
    List<MovieDetail> movieList;
    private static final String TAG_NAME = "name";
    private static final String TAG_CAST = "cast";
    private static final String TAG_CREW = "crew";
    private static final String TAG_CHARACTER = "character";
    private static final String TAG_POSTER = "poster_path";
    private static final String TAG_STATUS = "status";
    /**
     * Same JSON key as TAG_NAME. It is used for the show title, while TAG_NAME is used for cast,
     * crew and video names.
     */
    private static final String TAG_TITLE = "name";
    private static final String TAG_ORG_LANGUAGE = "original_language";
    private static final String TAG_VOTE_COUNT = "vote_count";
    private static final String TAG_PHOTO = "profile_path";
    private static final String TAG_OVERVIEW = "overview";
    private static final String TAG_HOMEPAGE = "homepage";
    private static final String TAG_RESULTS = "results";
    private static final String TAG_TYPE = "type";
    private static final String TAG_SEASON = "number_of_seasons";
    private static final String TAG_EPISODE = "number_of_episodes";
    private static final String TAG_FIRST_AIR = "first_air_date";
    private static final String TAG_LAST_AIR = "last_air_date";
    private static final String TAG_KEY = "key";
    private static final String TAG_SITE = "site";
    private static final String TAG_JOB = "job";
    /**
     * One map per video of type "Trailer", holding key, site, type and name. getTrailer fills it
     * and showTrailer reads it, so it is empty until the videos response has arrived.
     */
    private ArrayList<HashMap<String,String>> trailerList;
    ShareDialog shareDialog;
    TextView tvTitle,statusText,languageText,overviewText,typeText;
    TextView homepageText,votesText,firstairText,lastairText,episodesText,seasonsText;
    ImageView backBtn;
    ImageView posterFull,fav_icon,watched_icon;
    Button watch_trailer;
    FloatingActionButton reviewButton,shareButton,viewImages,shareFacebook;
    FloatingActionMenu menu;
    /**
     * Values from the details response. tvtitle and image_url are also read by the share, review
     * and history code, so they stay empty if those run before the response arrives. lang stays
     * empty for any language code that checkLanguage does not map.
     */
    String tvtitle="",image_url="",status="",language="",lang="",firstair="",lastair="",overview="";
    /**
     * month, date, year and monthName hold the output of checkMonth and are overwritten on each
     * call. Each date must therefore be formatted right after its own checkMonth call.
     */
    String homepage="",votes="",type="",episodes="",seasons="",month="",date="",year="",monthName="";
    ProgressDialog dialog;
    /**
     * True when the caller passed fav_check. Then both the back arrow and the Back key finish with
     * result code 1.
     */
    boolean fromFav = false;
    /**
     * In-memory copies of the local favourite and watched id lists, kept free of duplicates. Each
     * toggle sends the whole list to Parse, so the Parse record ends up matching these lists.
     */
    ArrayList<String> favourite_tv = new ArrayList<>();
    ArrayList<String> watched_tv = new ArrayList<>();

    /**
     * Name of the preferences file. Its "login_from" value decides guest mode.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    /**
     * The value "guest_mode" blocks the favourite and watched toggles and history writes. Any
     * other value, including the empty default, counts as a logged-in user.
     */
    String mode;
    ArrayList<String> searchList = new ArrayList<>();
    /**
     * The banner view is created for every screen but is added to adlayout only when a connection
     * is found at start.
     */
    AdView ad;
    RelativeLayout adlayout;

    /**
     * Builds the screen, shows a progress dialog, starts the network requests and wires every
     * button. The layout must be set before any findViewById call, and tvid must be read before
     * the URLs and the icon checks use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_detail_layout);
        // Each instance of this screen holds its own interstitial.
        ads = new InterstitialAd(this);
        ads.setAdUnitId(AD_UNIT_ID_INTER);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // An absent key gives "", which is treated as a logged-in user.
        mode = sharedpreferences.getString("login_from","");
        watch_trailer = (Button) findViewById(R.id.watchTrailer);
        posterFull = (ImageView) findViewById(R.id.imagePosterFull);
        backBtn = (ImageView) findViewById(R.id.backArrow);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        statusText = (TextView) findViewById(R.id.statusText);
        languageText = (TextView) findViewById(R.id.languageText);
        overviewText = (TextView) findViewById(R.id.overviewText);
        homepageText = (TextView) findViewById(R.id.homepageText);
        votesText = (TextView) findViewById(R.id.votesText);
        typeText = (TextView) findViewById(R.id.typeText);
        episodesText = (TextView) findViewById(R.id.episodesText);
        seasonsText = (TextView) findViewById(R.id.seasonText);
        firstairText = (TextView) findViewById(R.id.firstairdate);
        lastairText = (TextView) findViewById(R.id.lastairdate);
        viewImages = (FloatingActionButton) findViewById(R.id.viewAllImages);
        reviewButton = (FloatingActionButton) findViewById(R.id.reviewbutton);
        shareButton = (FloatingActionButton) findViewById(R.id.sharebutton);
        shareFacebook = (FloatingActionButton) findViewById(R.id.shareFacebook);
        menu = (FloatingActionMenu) findViewById(R.id.menuMovie);
        menu.setClosedOnTouchOutside(true);
        fav_icon = (ImageView) findViewById(R.id.fav_icon);
        castLayout = (LinearLayout) findViewById(R.id.castLayout);
        director_photo = (LinearLayout) findViewById(R.id.directorPhoto);
        watched_icon = (ImageView) findViewById(R.id.watched_icon);
        adlayout = (RelativeLayout) findViewById(R.id.ads);
        // Kept hidden unless the connectivity check below finds a network.
        adlayout.setVisibility(View.GONE);
        ad = new AdView(this);
        ad.setAdSize(AdSize.SMART_BANNER);
        ad.setAdUnitId(AD_UNIT_ID_BANNER);
        director_layout = (LinearLayout) findViewById(R.id.directorLayout);
        // Hidden until setCastData finds a director entry with a photo.
        director_layout.setVisibility(View.GONE);
        shareDialog = new ShareDialog(this);
        db = new FavouritesDatabase(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Details...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        // Dismissed by the details response, by its error, or by the videos response, whichever
        // comes first.
        dialog.show();
        movieList = new ArrayList<>();
        trailerList = new ArrayList<>();

        // fetch all favourite and watched tv shows from sqlite
        db = new FavouritesDatabase(this);
        List<String> ids = db.getAllFavouritesTVShows();
        List<String> ids1 = db.getAllWatchedTVShows();
        // Copies the database ids while skipping repeats, so each id appears once and a later
        // remove takes it out completely.
        for(String id : ids){
            if(!favourite_tv.contains(id))
                favourite_tv.add(id);
        }
        for(String id : ids1){
            if(!watched_tv.contains(id))
                watched_tv.add(id);
        }

        // check for internet connectivity
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        // getBoolean gives false when fav_check is absent, so only callers that set it receive a
        // result.
        if(getIntent().getExtras()!=null){
            tvid = getIntent().getExtras().getString("id");
            fromFav = getIntent().getExtras().getBoolean("fav_check");
            if(fromFav) setResult(1, new Intent());
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only when the screen was opened from favourites, so that caller
                // can act on it; the Back key reports the same result, set when fav_check is read.
                if(fromFav){
                    Intent i = new Intent();
                    setResult(1, i);
                    finish();
                }else
                    finish();
            }
        });

        Log.d("tvid",tvid);

        // The details request is queued whether or not a connection was found. Its error listener
        // is the only request path that tells the user anything.
        String url1 = "http://api.themoviedb.org/3/tv/"+tvid+"?api_key=YOUR_TMDB_API_KEY";
        getTVData(url1);
        // Assigned before getCastData runs, which reads it.
        url = "http://api.themoviedb.org/3/tv/"+tvid+"/credits?api_key=YOUR_TMDB_API_KEY";
        // Connectivity is checked only once, here at start; apart from the details, requests that
        // fail later go to empty error listeners and the UI is left unchanged.
        if(isInternetPresent){
            adlayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Added only in this branch, so without a network the layout holds no banner at all.
            adlayout.addView(ad);
            ad.loadAd(adRequest);
            getCastData();
            String url2 = "http://api.themoviedb.org/3/tv/"+tvid+"/videos?api_key=YOUR_TMDB_API_KEY";
            getTrailer(url2);
        }else{
            adlayout.setVisibility(View.GONE);
            noInternetDialog();
        }

        // check to set theme of favourite icon
        if(db.getFavouriteTV(tvid))
            fav_icon.setImageResource(R.drawable.favourite_icon_red);
        else fav_icon.setImageResource(R.drawable.favourite_icon);

        if(db.getWatchedTV(tvid))
            watched_icon.setImageResource(R.drawable.watched_icon_red);
        else watched_icon.setImageResource(R.drawable.watched_icon);

        // These only attach click listeners; nothing is written until the user taps.
        markfav();
        markWatched();
        // facebook share
        shareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharefb();
            }
        });
        // view all backdrop images
        viewImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the floating menu without animation before the next screen opens, so it
                // is collapsed on return.
                menu.close(false);
                Intent i = new Intent(TVDetailActivity.this,BackdropImageActivity.class);
                i.putExtra("movieid",tvid);
                i.putExtra("check",2);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });
        // watch trailer
        watch_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(false);
                // The interstitial request and the confirm dialog start together. The ad is shown
                // from its listener as soon as it loads, whatever the user picks in the dialog.
                loadAds();
                showTrailerConfirmDialog();
            }
        });
        // write a review
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(false);
                Intent i1 = new Intent(TVDetailActivity.this,ReviewActivity.class);
                i1.putExtra("tvid",tvid);
                // tvtitle is still empty if the details response has not arrived yet.
                i1.putExtra("tvname",tvtitle);
                i1.putExtra("check",2);
                startActivity(i1);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });
        // share
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(false);
                showShareDialog();
            }
        });
        // google share
        findViewById(R.id.shareGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(false);
                sharegoogle();
            }
        });
    }

    /**
     * Tells a guest user that the feature needs a login. It offers only a cancel button and cannot
     * be dismissed by touching outside.
     */
    private void showGuestDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Guest Account");
        alert.setMessage("You have logged in as a guest. You need to login to use this feature.");

        alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog's message and button views exist only once it is shown, so styling comes
        // after show. button2 is the negative button.
        alertDialog.show();
        TextView msgTxt = (TextView)alertDialog.findViewById(android.R.id.message);
        Button pos1 = (Button)alertDialog.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        msgTxt.setTextSize(14);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTextSize(12);
    }

    /**
     * Requests a fresh interstitial on each call and shows it as soon as it loads. Each call
     * replaces the listener, and a failed load is ignored.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ads.loadAd(adRequest);
        ads.setAdListener(new AdListener(){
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
     * Reports that no connection was found at start. Both buttons only close the dialog, and the
     * screen stays with whatever the details request delivers.
     */
    public void noInternetDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("No internet Connectivity.");

        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        TextView msgTxt = (TextView)alertDialog.findViewById(android.R.id.message);
        // button1 is the positive button and button2 the negative one. They are looked up after
        // show so that they exist.
        Button pos = (Button)alertDialog.findViewById(android.R.id.button1);
        Button pos1 = (Button)alertDialog.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        pos.setTextColor(getResources().getColor(R.color.ColorPrimary));
        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        msgTxt.setTextSize(14);
        pos.setTextSize(13);
        pos1.setTextSize(13);
    }

    // facebook share
    public void sharefb(){
        // Shares only when the Facebook dialog can show link content; otherwise nothing happens.
        // The image URL is built from the poster path, which is empty until the details response
        // arrives.
        if(ShareDialog.canShow(ShareLinkContent.class)){
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(tvtitle)
                    .setImageUrl(Uri.parse("http://image.tmdb.org/t/p/w500/"+image_url))
                    .setContentDescription("Hey, "+tvtitle+ " is worth watching.\nGet to know about all upcoming, popular and currently playing TV Shows and their reviews.\n\nDownload Starvue to know more inside details of TV Shows.")
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmenex.starvue"))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Builds a Google+ share intent carrying the show title and the store link, and launches it
     * with request code 0.
     */
    public void sharegoogle(){
        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText("Hey, "+tvtitle+ " is worth watching.\nGet to know about all upcoming, popular and currently playing TV Shows and their reviews.\n\nDownload Starvue to know more inside details of TV Shows.")
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmenex.starvue"))
                .getIntent();

        startActivityForResult(shareIntent, 0);
    }

    // mark as favourite
    public void markfav(){
        // Chooses add or remove from the database state, not the icon. The order is database
        // write, list update, push of the whole list to Parse, history line, then icon. For
        // example, an id not yet in the table is added, so the list ["1399"] goes to Parse and the
        // icon turns red.
        fav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!mode.equals("guest_mode")) {
                    if (!db.getFavouriteTV(tvid)) {
                        db.addFavourites(null, tvid, null);
                        if (!favourite_tv.contains(tvid))
                            favourite_tv.add(tvid);
                        updateFavouritesToParse(favourite_tv);
                        // The history text uses whatever the title view shows at that moment.
                        saveHistory("You marked "+tvTitle.getText().toString()+" as favourite.");
                        fav_icon.setImageResource(R.drawable.favourite_icon_red);
                    } else {
                        db.deleteFavouriteTV(tvid);
                        // With a String argument this calls remove(Object), which deletes the
                        // first match. Since the list holds no duplicates, that removes the id
                        // entirely.
                        favourite_tv.remove(tvid);
                        updateFavouritesToParse(favourite_tv);
                        saveHistory("You removed "+tvTitle.getText().toString()+" from favourite.");
                        fav_icon.setImageResource(R.drawable.favourite_icon);
                    }
                }else showGuestDialog();
            }
        });
    }

    /**
     * Appends a line to the "search_history" array of the user's History row, or creates that row
     * when the query finds none. If several rows match the username, each one gets the line. Query
     * errors are ignored, and nothing runs in guest mode.
     */
    public void saveHistory(final String searchWord){
        if(!mode.equals("guest_mode")) {
            // Needs a logged-in Parse user; the guest check above keeps guests out of this path.
            final String id = ParseUser.getCurrentUser().getUsername();
            ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("History");
            objectParseQuery.whereEqualTo("username",id);
            objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if(e == null){
                        if(list.size()!=0) {
                            for (int i = 0; i < list.size(); i++) {
                                ParseObject object = list.get(i);
                                object.add("search_history", searchWord);
                                object.saveInBackground();
                                searchList.clear();
                            }
                        }else{
                            ParseObject object = new ParseObject("History");
                            object.put("username", id);
                            object.add("search_history",searchWord);
                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        searchList.clear();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    // mark as watched, similar to favourites
    public void markWatched(){
        // Works like markfav, but against the watched table, watched_tv and the Parse "Watched"
        // class.
        watched_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mode.equals("guest_mode")) {
                    if (!db.getWatchedTV(tvid)) {
                        db.addWatched(null, tvid);
                        if (!watched_tv.contains(tvid))
                            watched_tv.add(tvid);
                        updateWatchedToParse(watched_tv);
                        saveHistory("You added "+tvTitle.getText().toString()+" to your watch list.");
                        watched_icon.setImageResource(R.drawable.watched_icon_red);
                    } else {
                        db.deleteWatchedTV(tvid);
                        watched_tv.remove(tvid);
                        updateWatchedToParse(watched_tv);
                        saveHistory("You removed "+tvTitle.getText().toString()+" from your watch list.");
                        watched_icon.setImageResource(R.drawable.watched_icon);
                    }
                }else showGuestDialog();
            }
        });
    }

    /**
     * The parameter is the whole favourites list, not one id, and it shadows the field.
     * "favourite_tvshow" is overwritten with that list on every matching row, so Parse ends up
     * equal to the local list. saveEventually queues the write when offline. Query errors are
     * ignored.
     */
    public void updateFavouritesToParse(final ArrayList<String> tvid){
        final  String id = ParseUser.getCurrentUser().getUsername();
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("Favourites");
        objectParseQuery.whereEqualTo("username",id);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e == null){
                    if(list.size()!=0) {
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            object.put("favourite_tvshow", tvid);
                            object.saveEventually();
                        }
                    }else{
                        ParseObject object = new ParseObject("Favourites");
                        object.put("username", id);
                        object.put("favourite_tvshow",tvid);
                        object.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {}
                        });
                    }
                }
            }
        });
    }

    /**
     * Same replace-the-list scheme as updateFavouritesToParse, using the "watched_tvshow" field. A
     * failed query or a failed save of a new row shows a toast; saves of existing rows report
     * nothing.
     */
    public void updateWatchedToParse(final ArrayList<String> tvid){
        final  String id = ParseUser.getCurrentUser().getUsername();
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("Watched");
        objectParseQuery.whereEqualTo("username",id);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if(e == null){
                    if(list.size()!=0) {
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            object.put("watched_tvshow", tvid);
                            object.saveEventually();
                        }
                    }else{
                        ParseObject object = new ParseObject("Watched");
                        object.put("username", id);
                        object.put("watched_tvshow",tvid);
                        object.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if(e != null)
                                    Toast.makeText(TVDetailActivity.this, "Could not update your watched list.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else
                    Toast.makeText(TVDetailActivity.this, "Could not update your watched list.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the menu, then offers the title and store link as plain text through the system
     * chooser.
     */
    public void showShareDialog(){
        menu.close(false);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Hey, "+tvtitle+ " is worth watching.\n\nGet to know about all upcoming, popular and currenlty playing TV Shows and their reviews.\n\nDownload Starvue to know more inside details of TV Shows.\n\nLink : https://play.google.com/store/apps/details?id=com.ixmenex.starvue";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Maps four language codes to names. Any other code leaves lang unchanged, which is "" from
     * the start, so getTVData shows "Not Available". For example, "fr" gives "Not Available".
     */
    public void checkLanguage(){
        switch (language){
            case "en" : lang = "English";
                break;
            case "ko" : lang = "Korean";
                break;
            case "ta" : lang = "Tamil";
                break;
            case "ja" : lang = "Japanese";
                break;
        }
    }

    /**
     * Cuts a yyyy-MM-dd string by position: "2011-04-17" gives month "04", date "17", year "2011"
     * and monthName "April", which getTVData shows as "17 April 2011". A month outside 01 to 12
     * leaves monthName from the previous call. Exceptions are swallowed, and the caller has
     * already required at least 10 characters.
     */
    public void checkMonth(String release_date){
        try {
            month = release_date.substring(5, 7);
            date = release_date.substring(8, 10);
            year = release_date.substring(0, 4);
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
            }
        }catch (Exception e){}
    }

    /**
     * Asks before leaving the app. OK calls showTrailer, and CANCEL only closes the dialog. The
     * buttons are styled after show, when they exist.
     */
    public void showTrailerConfirmDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("The trailer will be launched in youtube app.\nDo you wish to continue ?");

        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                showTrailer();
            }
        });
        alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        TextView msgTxt = (TextView)alertDialog.findViewById(android.R.id.message);
        Button pos = (Button)alertDialog.findViewById(android.R.id.button1);
        Button pos1 = (Button)alertDialog.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        pos.setTextColor(getResources().getColor(R.color.ColorPrimaryDark));
        msgTxt.setTextSize(14);
        pos.setTextSize(13);
        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTextSize(13);
    }

    /**
     * An empty list shows a toast and leaves key null, so nothing is launched. The list is empty
     * when the videos response has not arrived, was never requested offline, or held no "Trailer"
     * entries.
     */
    public void showTrailer(){
        String key = null;
        if(trailerList.size()!=0) {
            for (int i = 0; i < trailerList.size(); i++) {
                // Picks the first trailer whose name is exactly "Official Trailer"; if none
                // matches, the loop runs to the end and the key of the last trailer in the list is
                // used.
                if (trailerList.get(i).get(TAG_NAME).equals("Official Trailer")) {
                    key = trailerList.get(i).get(TAG_KEY);
                    break;
                } else {
                    key = trailerList.get(i).get(TAG_KEY);
                }
            }
        }else Toast.makeText(this,"Trailer not available.",Toast.LENGTH_SHORT).show();
        if(key!=null){
            String youtube_url = "https://www.youtube.com/watch?v="+key;
            Uri uri = Uri.parse(youtube_url);
            uri = Uri.parse("vnd.youtube:" + uri.getQueryParameter("v"));
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Intent.createChooser(i, ""));
        }
    }

    /**
     * Sends a GET request with no body and fills the title, poster, status, language, votes,
     * overview, homepage, type, episode, season and air-date views from the response. A missing
     * key throws at that point, leaving the views before it filled and the ones after it
     * unchanged.
     */
    public void getTVData(String url){
        JsonObjectRequest movieReq = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Dismissed before parsing, so the dialog also closes when parsing fails.
                dialog.dismiss();
                try {
                    tvtitle = jsonObject.getString(TAG_TITLE);
                    tvTitle.setText(tvtitle);
                    image_url = jsonObject.getString(TAG_POSTER);
                    Picasso.with(TVDetailActivity.this).load("http://image.tmdb.org/t/p/w500/"+image_url).centerCrop().fit().into(posterFull);
                    status = jsonObject.getString(TAG_STATUS);
                    statusText.setText(status);
                    language = jsonObject.getString(TAG_ORG_LANGUAGE);
                    checkLanguage();
                    if(!lang.equals(""))
                        languageText.setText(lang);
                    else languageText.setText("Not Available");
                    // getString turns a numeric vote_count into text, for example 250 becomes
                    // "250".
                    votes = jsonObject.getString(TAG_VOTE_COUNT);
                    if(!votes.equals(""))
                        votesText.setText(votes);
                    else votesText.setText("Not Available");
                    overview = jsonObject.getString(TAG_OVERVIEW);
                    overviewText.setText(overview);
                    homepage = jsonObject.getString(TAG_HOMEPAGE);
                    if(!jsonObject.getString(TAG_HOMEPAGE).equals(""))
                        homepageText.setText(homepage);
                    else homepageText.setText("Not Available");
                    type = jsonObject.getString(TAG_TYPE);
                    // An empty type clears the label instead of showing "Not Available".
                    if(!jsonObject.getString(TAG_TYPE).equals(""))
                        typeText.setText("Type : "+type);
                    else typeText.setText("");
                    episodes = jsonObject.getString(TAG_EPISODE);
                    if(!jsonObject.getString(TAG_EPISODE).equals(""))
                        episodesText.setText(episodes);
                    else episodesText.setText("Not Available");
                    seasons = jsonObject.getString(TAG_SEASON);
                    if(!jsonObject.getString(TAG_SEASON).equals(""))
                        seasonsText.setText(seasons);
                    else seasonsText.setText("Not Available");
                    firstair = jsonObject.getString(TAG_FIRST_AIR);
                    // An empty date, "null" or any date shorter than yyyy-MM-dd shows "Not Available".
                    if(firstair.length() >= 10) {
                        checkMonth(firstair);
                        firstairText.setText(date + " " + monthName + " " + year);
                    }else firstairText.setText("Not Available");
                    lastair = jsonObject.getString(TAG_LAST_AIR);
                    if(lastair.length() >= 10) {
                        checkMonth(lastair);
                        lastairText.setText(date + " " + monthName + " " + year);
                    }else lastairText.setText("Not Available");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(TVDetailActivity.this, "Lost Internet Connectivity.", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued on the app-wide request queue owned by MainApplication. The response and error
        // callbacks run on the main thread, so they can touch views.
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }


    /**
     * Parses the credits response into movieList, adding all cast first and then only crew whose
     * job is exactly "Director". setCastData runs even after a JSONException, drawing whatever
     * entries were added before the error. Failed requests are ignored, so no images appear.
     */
    public void getCastData(){
        JsonObjectRequest movieReq = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray castArray = jsonObject.getJSONArray(TAG_CAST);
                    JSONArray crewArray = jsonObject.getJSONArray(TAG_CREW);
                    Log.d("res",castArray.toString());
                    for (int i=0;i<castArray.length();i++){
                        JSONObject m = castArray.getJSONObject(i);
                        MovieDetail movie = new MovieDetail();
                        movie.setCastandCrewInfo(m.getString(TAG_PHOTO));
                        movie.setCast_character_name(m.getString(TAG_CHARACTER));
                        movie.setCast_name(m.getString(TAG_NAME));
                        movie.setCastId(m.getString("id"));
                        movieList.add(movie);
                    }
                    for(int i=0;i<crewArray.length();i++){
                        JSONObject m = crewArray.getJSONObject(i);
                        // A MovieDetail is built for every crew member, but only directors are
                        // added to the list.
                        MovieDetail movie = new MovieDetail();
                        if(m.getString(TAG_JOB).equals("Director")){
                            movie.setDirector(m.getString(TAG_NAME));
                            movie.setDirector_photo(m.getString(TAG_PHOTO));
                            movie.setDirectorId(m.getString("id"));
                            movieList.add(movie);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setCastData();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
            }
        });
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    public void setCastData(){
        // Draws one image for every cast entry; director entries have no cast id and are skipped.
        for(int i=0;i<movieList.size();i++) {
            if(movieList.get(i).getCastId()==null) continue;
            ImageView img = new ImageView(this);
            img.setPadding(5, 0, 5, 0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            final String id = movieList.get(i).getCastId();
            String url = movieList.get(i).getCastandCrewInfo();
            img.setLayoutParams(params);
            Picasso.with(this).load("http://image.tmdb.org/t/p/w185/" + url).into(img);
            castLayout.addView(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(TVDetailActivity.this, CelebrityDetailActivity.class);
                    i.putExtra("id", id);
                    startActivity(i);
                }
            });
        }
        // A single director image is added even when the show has no director; it stays out of
        // sight because director_layout remains hidden.
        ImageView img = new ImageView(this);
        img.setPadding(7, 0, 7, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(params);
        director_photo.addView(img);
        // Each entry with a director photo sets the image, so the last one wins, and the layout
        // becomes visible. The click listener is replaced on every pass, so the final one carries
        // the director id of the last entry in movieList. Directors are appended after cast, so
        // when there is any director, that last entry is a director.
        for(int i=0;i<movieList.size();i++) {
            String url = movieList.get(i).getDirector_photo();
            final String id = movieList.get(i).getDirectorId();
            if (url!=null) {
                director_layout.setVisibility(View.VISIBLE);
                // Profile paths are loaded at w185 width, for both cast and director images.
                Picasso.with(this).load("http://image.tmdb.org/t/p/w185/" + url).into(img);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(TVDetailActivity.this, CelebrityDetailActivity.class);
                    i.putExtra("id", id);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Keeps only results whose type is "Trailer" and stores their key, site, type and name in
     * trailerList. It also dismisses the loading dialog. A JSONException stops the loop and keeps
     * the trailers read so far. Request errors are ignored.
     */
    public void getTrailer(String url){
        JsonObjectRequest movieReq = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dialog.dismiss();
                try {
                    JSONArray trailerArray = jsonObject.getJSONArray(TAG_RESULTS);
                    for (int i=0;i<trailerArray.length();i++){
                        JSONObject m = trailerArray.getJSONObject(i);
                        if(m.getString(TAG_TYPE).equals("Trailer")) {
                            String key = m.getString(TAG_KEY);
                            String site = m.getString(TAG_SITE);
                            String type = m.getString(TAG_TYPE);
                            String name = m.getString(TAG_NAME);
                            HashMap<String,String> trailerMap = new HashMap<>();
                            trailerMap.put(TAG_KEY,key);
                            trailerMap.put(TAG_SITE,site);
                            trailerMap.put(TAG_TYPE,type);
                            trailerMap.put(TAG_NAME,name);
                            trailerList.add(trailerMap);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
            }
        });
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    /**
     * Sends an analytics screen view each time the screen comes to the front. The cast assumes the
     * application object is MainApplication.
     */
    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((MainApplication) getApplicationContext()).getTracker(
                MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("TV detail");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * The banner is released with the screen.
     */
    @Override
    protected void onDestroy() {
        // The banner exists for every screen, even when it was never added, so it is destroyed in
        // every case before the activity itself goes.
        ad.destroy();
        super.onDestroy();
    }
}
