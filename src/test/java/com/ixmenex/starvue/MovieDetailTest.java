/*
 * Exercises MovieDetailActivity and holds helpers that other tests reuse. open builds a detail
 * screen and waits until its title view has text. text and icon read a view's text or the resource
 * id its drawable came from. row polls Parse until the user's single row of a class holds the
 * expected list. The trailer helpers confirm the trailer dialog and walk the started Intents to
 * the chooser. The tests cover the shown fields and their Not Available fallbacks, the favourite
 * and watched toggles mirrored in SQLite, Parse and History, and a guest's blocked toggle, trailer
 * and Facebook share.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.starvue.Activites.CelebrityDetailActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;
import com.facebook.FacebookActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movie detail screen. */
public class MovieDetailTest extends AppTest {

    /** Opens a detail screen with that id and waits until its title is filled. */
    static <T extends Activity> T open(Class<T> screen, String id, int title) throws Exception {
        // The Intent needs only the id extra, because buildActivity supplies the activity class.
        return open(screen, new Intent().putExtra("id", id), title);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent, final int title) throws Exception {
        final T detail = Robolectric.buildActivity(screen, intent).setup().get();
        // A non-empty title is taken as the sign that the detail answer has arrived and filled the
        // screen.
        waitFor("the details", () -> text(detail, title).length() > 0);
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(Activity activity, int id) {
        // Gives the drawable resource id the icon was created from, so toggled icons can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The row of that Parse class kept for the signed-in user, once it holds the field. */
    static void row(final String table, final String field, final List<?> expected) throws Exception {
        // Passes only when exactly one row exists for the signed-in user and its field equals the
        // list in order. A duplicate row or a partial list keeps it waiting.
        waitFor(table + " " + expected, () -> {
            List<ParseObject> rows = ParseQuery.getQuery(table).whereEqualTo("username", com.parse.ParseUser.getCurrentUser().getUsername()).find();
            return rows.size() == 1 && expected.equals(rows.get(0).getList(field));
        });
    }

    /** Taps the trailer button and OK in its confirm dialog. */
    static void confirmTrailer(Activity detail) {
        detail.findViewById(R.id.watchTrailer).performClick();
        // button1 is the dialog's positive button, the OK that confirms the trailer.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Runs what the OK click posted, so its toast or started Intent exists before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the trailer once the videos have come, and gives the chooser's target. */
    static Uri trailer(Activity detail) throws Exception {
        // Reads the private trailerList and waits until videos have arrived. Otherwise confirming
        // would take the no-trailer path used for movie 105.
        final List<?> trailers = ReflectionHelpers.getField(detail, "trailerList");
        waitFor("the videos", () -> !trailers.isEmpty());
        confirmTrailer(detail);
        Intent next;
        // Takes started Intents one by one and drops each until one with the chooser action
        // appears.
        while ((next = nextStarted(detail)) != null && !Intent.ACTION_CHOOSER.equals(next.getAction())) {
        }
        // The chooser wraps the real target Intent in EXTRA_INTENT, whose data is the trailer URI.
        return ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    }

    /** The ids that a tap on each image of the cast row opens. */
    static List<String> castIds(Activity detail) {
        LinearLayout cast = (LinearLayout) detail.findViewById(R.id.castLayout);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < cast.getChildCount(); i++) {
            // Each click starts one person screen, read right after, so the ids follow the order
            // of the cast row.
            cast.getChildAt(i).performClick();
            ids.add(started(detail, CelebrityDetailActivity.class).getStringExtra("id"));
        }
        return ids;
    }

    @Test
    public void detailsCastAndDirectorFillFromTheStandIn() throws Exception {
        guest();
        final MovieDetailActivity detail = open(MovieDetailActivity.class, "101", R.id.movieTitle);
        assertEquals("The Vellmoor Lantern", text(detail, R.id.movieTitle));
        assertEquals("14 March 2014", text(detail, R.id.releasingStatusTxt));
        assertEquals("English", text(detail, R.id.languageText));
        assertEquals("1200", text(detail, R.id.votesText));
        assertEquals("118 mins", text(detail, R.id.runtimeText));
        assertEquals("Every light has a keeper.", text(detail, R.id.taglineText));
        assertEquals("http://example.com/lantern", text(detail, R.id.homepageText));
        final LinearLayout cast = (LinearLayout) detail.findViewById(R.id.castLayout);
        waitFor("the cast", () -> cast.getChildCount() >= 3);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.directorLayout).getVisibility());
        // The first three cast images must open these people, in this order.
        assertEquals(Arrays.asList("301", "302", "306"), castIds(detail));
        ((LinearLayout) detail.findViewById(R.id.directorPhoto)).getChildAt(0).performClick();
        // The director's photo is the first child of its own layout and opens person 305.
        assertEquals("305", started(detail, CelebrityDetailActivity.class).getStringExtra("id"));

        // Movie 105 lacks language, homepage and runtime, so each field shows the Not Available
        // fallback.
        MovieDetailActivity other = open(MovieDetailActivity.class, "105", R.id.movieTitle);
        assertEquals("07 April 1995", text(other, R.id.releasingStatusTxt));
        assertEquals("Not Available", text(other, R.id.languageText));
        assertEquals("Not Available", text(other, R.id.homepageText));
        assertEquals("Not Available", text(other, R.id.runtimeText));
    }

    @Test
    public void favouriteAndWatchedTogglesChangeSqliteParseAndTheHistory() throws Exception {
        signUp();
        FavouritesDatabase db = new FavouritesDatabase(app);
        MovieDetailActivity detail = open(MovieDetailActivity.class, "102", R.id.movieTitle);
        assertEquals(R.drawable.favourite_icon, icon(detail, R.id.fav_icon));

        // The first tap marks the movie as a favourite in SQLite, turns the icon red and adds it
        // to the user's Favourites list in Parse. It also appends a line to History.
        detail.findViewById(R.id.fav_icon).performClick();
        assertTrue(db.getFavouriteMov("102"));
        assertEquals(R.drawable.favourite_icon_red, icon(detail, R.id.fav_icon));
        row("Favourites", "favourite_movie", Arrays.asList("102"));
        row("History", "search_history", Arrays.asList("You marked Paper Tigers of Seoul as favourite."));

        detail.findViewById(R.id.watched_icon).performClick();
        assertTrue(db.getWatchedMov("102"));
        assertEquals(R.drawable.watched_icon_red, icon(detail, R.id.watched_icon));
        row("Watched", "watched_movie", Arrays.asList("102"));

        // The second tap unmarks it and empties the Favourites list. History keeps all three lines
        // in the order the actions happened.
        detail.findViewById(R.id.fav_icon).performClick();
        assertFalse(db.getFavouriteMov("102"));
        assertEquals(R.drawable.favourite_icon, icon(detail, R.id.fav_icon));
        row("Favourites", "favourite_movie", Collections.emptyList());
        row("History", "search_history", Arrays.asList("You marked Paper Tigers of Seoul as favourite.",
                "You added Paper Tigers of Seoul to your watch list.", "You removed Paper Tigers of Seoul from favourite."));
    }

    @Test
    public void aGuestGetsTheGuestDialogTheOfficialTrailerInAChooserAndTheFacebookShare() throws Exception {
        guest();
        MovieDetailActivity detail = open(MovieDetailActivity.class, "101", R.id.movieTitle);
        // A guest's tap must only show the guest dialog and store nothing locally.
        detail.findViewById(R.id.fav_icon).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Guest Account"));
        assertFalse(new FavouritesDatabase(app).getFavouriteMov("101"));

        // The chooser target uses the vnd.youtube scheme followed by the video key.
        assertEquals(Uri.parse("vnd.youtube:lk0Tr41r01"), trailer(detail));
        detail.findViewById(R.id.shareFacebook).performClick();
        Intent facebook = started(detail, FacebookActivity.class);
        assertTrue(facebook.getExtras().toString().contains("The Vellmoor Lantern"));
        // Runs the posted work after the share and checks that it leaves the detail screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());

        MovieDetailActivity none = open(MovieDetailActivity.class, "105", R.id.movieTitle);
        // Confirms right away because movie 105 has no videos, which leads to the not-available
        // toast.
        confirmTrailer(none);
        assertEquals("Trailer not available.", ShadowToast.getTextOfLatestToast());
    }
}
