/*
 * Shows the details of one person from the TMDB person endpoint and lets the user mark that person
 * as a favourite or share them. onCreate reads the person id from the intent, builds the request
 * URL and sends it through Volley; the response fills the text views and the photo. A favourite
 * toggle updates the local FavouritesDatabase and the in-memory favourite_celeb list. The whole
 * list is then mirrored to the Parse "Favourites" row for the user, and a line is appended to the
 * "History" row. The banner ad is attached only when a connection is detected at creation, and an
 * interstitial is requested when the images screen is opened.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.ixmenex.starvue.UtilityClasses.PeopleDetail;
import com.ixmenex.starvue.app.MainApplication;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CelebrityDetailActivity extends ActionBarActivity {

    //Shared Preferences
    SharedPreferences sharedpreferences;
    /**
     * Name of the preference file. Its "login_from" key decides guest mode here, and
     * LogoutActivity clears a file of the same name.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Holds the stored "login_from" value, or "" when the key is absent. Only "guest_mode" blocks
     * favourite and history writes, so an absent key counts as a signed-in user.
     */
    String mode;
    private static final String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";

    //Variables

    String celebid = "";
    /**
     * These four fields are written by checkMonth and read right after it in onResponse. For
     * "1975-03-09", year is "1975", month "03", date "09" and monthName "March".
     */
    String monthName = "";
    String url = "";
    String month = "";
    String date = "";
    String year = "";
    /**
     * True when the caller passed "fav_check"; result code 1 is then returned to the caller.
     */
    boolean fromFav = false;

    private InterstitialAd ads; // full page ads

    ProgressDialog dialog; // Progress Dialog
    AdView ad; // Banner Ad

    FloatingActionButton shareButton, viewImages, movieCredits, tvCredits; //Buttons

    //Favourite icon,backbutton
    ImageView backArrow,fav_icon;
    //Textviews
    TextView name,homepageText, biographyText,birthday,pobText;
    //Fb and google share
    ImageButton fbshare,googleshare;
    //Imageview
    ImageView celebrityImage;
    // Ad layout
    RelativeLayout adlayout;
    //DataBase helper class
    FavouritesDatabase db;
    // Share Dialog
    ShareDialog shareDialog;
    //Floating Action Menu
    FloatingActionMenu menu;
    //arraylist to save the celeb
    ArrayList<String> favourite_celeb = new ArrayList<String>();

    ArrayList<String> searchList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.celebrity_detail_layout);
        // Each instance of this screen holds its own interstitial.
        ads = new InterstitialAd(this);
        ads.setAdUnitId(AD_UNIT_ID_INTER);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mode = sharedpreferences.getString("login_from", "");
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Details...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until getCelebData's request finishes, and touching outside does not
        // close it.
        dialog.show();
        db = new FavouritesDatabase(this);
        // The list is seeded with every stored favourite id, without duplicates. The list pushed
        // to Parse on a toggle therefore carries the whole set, not only this person.
        final List<String> ids = db.getAllFavouritesCelebrities();
        for (String id : ids){
            if (!favourite_celeb.contains(id)) {
                favourite_celeb.add(id);
            }
        }
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext()); //detects the internet connection
        // Connectivity is checked once, at creation. It decides the ad area and the alert, while
        // getCelebData runs either way.
        final Boolean isInternetPresent = cd.isConnectingToInternet();
        celebrityImage = (ImageView)findViewById(R.id.imagePosterFull);
        backArrow = (ImageView)findViewById(R.id.backArrow);
        birthday = (TextView)findViewById(R.id.birthdayTxt);
        biographyText = (TextView)findViewById(R.id.biographyText);
        pobText = (TextView)findViewById(R.id.pobText);
        homepageText = (TextView)findViewById(R.id.homepageText);
        name = (TextView)findViewById(R.id.celebrityName);
        fbshare = (ImageButton)findViewById(R.id.shareFB);
        googleshare = (ImageButton)findViewById(R.id.shareGoogle);
        fav_icon = (ImageView)findViewById(R.id.fav_icon);
        viewImages =(FloatingActionButton)findViewById(R.id.viewAllImages);
        shareButton = (FloatingActionButton)findViewById(R.id.sharebutton);
        menu = (FloatingActionMenu) findViewById(R.id.menuMovie);
        adlayout = (RelativeLayout)findViewById(R.id.ads);
        // Hidden until the connectivity check below decides whether the banner is shown.
        adlayout.setVisibility(View.GONE);
        // The banner is built in code and only added to adlayout when a connection is present.
        ad = new AdView(this);
        ad.setAdSize(AdSize.SMART_BANNER);
        ad.setAdUnitId(AD_UNIT_ID_BANNER);
        menu.setClosedOnTouchOutside(true);
        shareDialog = new ShareDialog(CelebrityDetailActivity.this);
        if(getIntent().getExtras() != null){
            // "id" is the TMDB person id that is appended to the request URL and used as the
            // favourites key.
            celebid = getIntent().getExtras().getString("id");
            fromFav = getIntent().getExtras().getBoolean("fav_check");
            // Setting the result here as well means result 1 also reaches the caller when the
            // screen is left with the system back button, not only with backArrow.
            if(fromFav) setResult(1, new Intent());
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFav){
                    Intent i = new Intent();
                    setResult(1, i);
                    finish();
                }else{
                    finish();
                }
            }
        });

        // getting url for celebrity details
        url = "http://api.themoviedb.org/3/person/"+celebid+"?api_key=YOUR_TMDB_API_KEY";

        // Offline: hide the ad area and warn the user. Online: attach the banner and request an ad
        // into it.
        if (!isInternetPresent){
            adlayout.setVisibility(View.GONE);
            noInternetDialog();
        }else
        {
            adlayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adlayout.addView(ad);
            ad.loadAd(adRequest);
        }
        // methods
        getCelebData(url); // getting the celebrity data

        // The icon's starting state comes from the local database, so it shows this device's
        // stored favourites.
        if (db.getFavouriteCelebrity(celebid)){
            fav_icon.setImageResource(R.drawable.favourite_icon_red);
        }else{
            fav_icon.setImageResource(R.drawable.favourite_icon);
        }

        // This only attaches the click listener; the toggle itself runs on each tap.
        markfav(); // to mark the celebrity as favourite

        fbshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharefb(); // share on facebook
            }
        });
        googleshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch the Google+ share dialog with attribution to your app.
                Intent shareIntent = new PlusShare.Builder(CelebrityDetailActivity.this)
                        .setType("text/plain")
                        .setText("Hey, "+name.getText().toString()+" has been in the list of popular celebrities. Get to know who are in the list of popular celebrities."+"\n\nDownload Starvue to know more about celebrities.")
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmenex.starvue"))
                        .getIntent();

                // The Google+ share intent is started with request code 0. The text uses the name
                // shown at tap time.
                startActivityForResult(shareIntent, 0);
            }
        });

        viewImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed without animation before leaving for the images screen.
                menu.close(false);
                // An interstitial is requested here and shown as soon as it loads, possibly over
                // the screen being opened.
                loadAds(); // loading ads
                Intent i = new Intent(CelebrityDetailActivity.this, BackdropImageActivity.class);
                i.putExtra("movieid", celebid);
                //passing celebrity id to the function
                i.putExtra("check", 3);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(false);
                showShareDialog();
            }
        });
    }

    /**
     * Explains that guest users can't keep favourites. The only button is the negative one, which
     * just cancels.
     */
    private void showGuestDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Guest Account");
        alert.setMessage("You have logged in as a guest. You need to login to mark the celebrity as favourite.");
        alert.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = alert.create();
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.show();
        // The dialog's message and button views are looked up after show(), because they exist
        // only once the dialog is shown. android.R.id.button2 is the negative button.
        TextView msgTxt = (TextView) alertDialog1.findViewById(android.R.id.message);
        Button pos1=(Button)alertDialog1.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        msgTxt.setTextSize(14);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTextSize(12);
    }

    /**
     * Each call asks for a fresh interstitial and shows it from onAdLoaded. A failed load shows
     * nothing, and the user stays on whatever screen is in front.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ads.loadAd(adRequest);
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ads.show();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
            }
        });
    }

    /**
     * A notice with two buttons that both just cancel. It is styled after show(), where button1 is
     * the positive button and button2 the negative one.
     */
    public void noInternetDialog(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("No internet Connectivity.");
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });
        alert.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = alert.create();
        alertDialog1.show();
        //TextView
        TextView msgTxt = (TextView) alertDialog1.findViewById(android.R.id.message);
        //Button
        Button pos=(Button)alertDialog1.findViewById(android.R.id.button1);
        Button pos1=(Button)alertDialog1.findViewById(android.R.id.button2);
        pos1.setTextColor(Color.DKGRAY);
        pos.setTextColor(getResources().getColor(R.color.ColorPrimary));

        pos.setTypeface(Typeface.DEFAULT_BOLD);
        pos1.setTypeface(Typeface.DEFAULT_BOLD);

        msgTxt.setTextSize(14);
        pos.setTextSize(13);
        pos1.setTextSize(13);
    }

    /**
     * Opens the system chooser with plain text built from the name TextView at tap time, so it
     * reflects whatever the response has filled in by then.
     */
    public void showShareDialog(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey,"+name.getText().toString()+" has been in the list of popular celebrities. Get to know who are in the list of popular celebrities.\n\nDownload Starvue to know more about celebrities.\n\nLink : https://play.google.com/store/apps/details?id=com.ixmenex.starvue");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Each tap toggles the favourite using the local database as the source of truth. Adding
     * writes the row, the list, Parse, history and the red icon; removing undoes each of these. In
     * guest mode only the guest dialog appears and nothing changes.
     */
    public void markfav(){
        fav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mode.equals("guest_mode")){
                    if (!db.getFavouriteCelebrity(celebid)){
                        db.addFavourites(null, null, celebid);
                        // The contains check keeps the list free of duplicates, matching the
                        // de-duplicated seeding in onCreate.
                        if (!favourite_celeb.contains(celebid)){
                            favourite_celeb.add(celebid);
                        }
                        // The full current list is sent, so the Parse field is replaced by the
                        // whole set rather than gaining one id.
                        updateFavouritesToParse(favourite_celeb); // function to add the favourite data to parse.com
                        saveHistory("You marked "+ name.getText().toString()+" as favourite.");
                        fav_icon.setImageResource(R.drawable.favourite_icon_red);
                    }else{
                        db.deleteFavouriteCelebrity(celebid);
                        // Because celebid is a String, this calls remove(Object) and drops the
                        // matching id rather than an index. With no duplicates in the list, the id
                        // is gone entirely.
                        favourite_celeb.remove(celebid);
                        updateFavouritesToParse(favourite_celeb); // function to add the favourite data to parse.com
                        saveHistory("You removed "+ name.getText().toString()+" from favourite.");
                        fav_icon.setImageResource(R.drawable.favourite_icon);
                    }
                }else{
                    showGuestDialog();
                }

            }
        });
    }

    /**
     * The parameter is the full list of favourite ids and shadows the celebid field. Every
     * "Favourites" row for the current username has its "favourite_celeb" set to the list; when
     * none exists, one row is created. saveEventually queues each save so it is sent once the
     * network allows.
     */
    public void updateFavouritesToParse(final ArrayList<String> celebid){
        // to update in parse which celebrities are favourites
        String id = ParseUser.getCurrentUser().getUsername();
        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("Favourites");
        objectParseQuery.whereEqualTo("username", id);
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject object = list.get(i);
                            object.put("favourite_celeb", celebid);
                            object.saveEventually();
                        }
                    } else {
                        //  if no object for the username add the object in the parse table
                        ParseObject object = new ParseObject("Favourites");
                        object.put("username", id);
                        object.put("favourite_celeb", celebid);
                        object.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    Log.e("Error favourites parse",e.getMessage());
                                }
                            }
                        });
                    }
                } else {
                    // A failed lookup is only logged, so Parse stays behind the local database
                    // until the next toggle.
                    Log.e("Main error favour", e.getMessage());
                }
            }
        });
    }

    /**
     * Appends one line of text to the user's "History" row, or creates that row when the lookup
     * finds none. In guest mode it does nothing.
     */
    public void saveHistory(final String searchWord){
        if (!mode.equals("guest_mode")) {
            String id = ParseUser.getCurrentUser().getUsername();
            ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("History");
            objectParseQuery.whereEqualTo("username", id);
            objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        if (list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ParseObject object = list.get(i);
                                // add appends to the "search_history" array instead of replacing
                                // it, so the history grows by one entry per toggle.
                                object.add("search_history", searchWord);
                                object.saveInBackground();
                                searchList.clear();
                            }
                        } else {
                            //  if no object for the username add the object in the parse table
                            ParseObject object = new ParseObject("History");
                            object.put("username", id);
                            object.add("search_history", searchWord);
                            // Unlike the favourites path, a new history row is saved with
                            // saveInBackground, which tries immediately rather than queueing.
                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        searchList.clear();
                                    } else {
                                        Log.e("Error history parse", e.getMessage());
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
     * The Facebook link dialog opens only when ShareDialog.canShow reports link content as
     * supported. Otherwise the tap does nothing.
     */
    public void sharefb(){
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Starvue")
                    .setContentDescription("Hey,"+name.getText().toString()+" has been in the list of popular celebrities. Get to know who are in the list of popular celebrities.\n\nDownload Starvue to know more about celebrities.")
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmenex.starvue"))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    //Gets all the celeb data
    public void getCelebData(String url_celeb){
        // A GET request with no body to the person URL. Volley delivers both callbacks on the main
        // thread, so the views are updated directly.
        JsonObjectRequest movieReq = new JsonObjectRequest(url_celeb,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The progress dialog is dismissed on a response here and on a failure below.
                dialog.dismiss();
                // getString throws JSONException for a missing key, and the catch below then
                // leaves every later view unchanged. Dismissing the dialog first keeps it from
                // staying up in that case.
                try {
                    PeopleDetail peopleDetail = new PeopleDetail(); //peopledetail class for getting the celeb data
                    peopleDetail.setId(jsonObject.getString("id"));
                    peopleDetail.setBiography(jsonObject.getString("biography"));
                    peopleDetail.setBirthday(jsonObject.getString("birthday"));
                    peopleDetail.setHomepage(jsonObject.getString("homepage"));
                    peopleDetail.setName(jsonObject.getString("name"));
                    peopleDetail.setPlace_of_birth(jsonObject.getString("place_of_birth"));
                    peopleDetail.setProfile_path(jsonObject.getString("profile_path"));
                    // Both an empty string and the text "null" count as missing.
                    if (!jsonObject.getString("biography").equals("") && !jsonObject.getString("biography").equals("null")){// if biography text is available
                        biographyText.setText("" + jsonObject.getString("biography"));
                    }else{
                        biographyText.setText("Not Available");
                    }
                    if (!jsonObject.getString("place_of_birth").equals("") && !jsonObject.getString("place_of_birth").equals("null")){ // if place of birth is available
                        pobText.setText(""+jsonObject.getString("place_of_birth"));
                    }else{
                        //message for not available
                        pobText.setText("Not Available");
                    }
                    String homepage = jsonObject.getString("homepage");
                    if (homepage != null && !homepage.equals("null")){
                        homepageText.setText(""+homepage);
                    }else{
                        homepageText.setText("Not Available");
                    }
                    String birthdaydate = jsonObject.getString("birthday");
                    // Anything shorter than yyyy-MM-dd, such as an empty birthday or a JSON null,
                    // which org.json gives as the string "null", is treated as missing.
                    if (birthdaydate.length() >= 10) {
                        // For "1975-03-09", the text shown is "09 March 1975".
                        checkMonth(birthdaydate); // check month from convert to month name
                        birthday.setText(date + " " + monthName+ " " + year);
                    }else{
                        birthday.setText("Not Available");
                    }
                    // Picasso loads the photo asynchronously. fit() with centerCrop scales it to
                    // fill the ImageView's size.
                    Picasso.with(CelebrityDetailActivity.this)
                            .load("http://image.tmdb.org/t/p/w500/" + jsonObject.getString("profile_path"))
                            .centerCrop()
                            .fit()
                            .into(celebrityImage);
                    // The name is set last, after the photo request, so a JSONException on an
                    // earlier key leaves it unset.
                    name.setText(jsonObject.getString("name"));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, only the dialog is closed and a toast is shown; the views keep their
                // initial contents.
                dialog.dismiss();
                Toast.makeText(CelebrityDetailActivity.this, "Lost Internet Connectivity.", Toast.LENGTH_SHORT).show();
            }
        });
        // The request goes on the shared queue held by the MainApplication singleton.
        MainApplication.getInstance().addToRequestQueue(movieReq);
    }

    // to check the month and date
    public void checkMonth(String release_date){
        // This relies on the fixed yyyy-MM-dd positions. The caller checks for at least 10
        // characters, so the substrings stay in range.
        try {
            year = release_date.substring(0, 4);
            month = release_date.substring(5, 7);
            date = release_date.substring(8, 10);
            // A month outside "01" to "12" matches no case and leaves monthName as it was, which
            // is "" on the first call.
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
        }catch(Exception e){
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is sent on every resume, including the return from the images screen.
        Tracker t = ((MainApplication)getApplicationContext()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Celeb detail");
        // Send a screen view.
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
