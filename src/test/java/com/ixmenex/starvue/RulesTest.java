/*
 * Checks rules that the screens rely on: the SQLite favourites store, the icon chosen for each
 * history line, the background chosen for each rating, and what a failed load or a refused server
 * call shows. Adapters are driven directly through getView with a throwaway FrameLayout parent.
 * The drawable each row got is identified through Robolectric's record of the resource it was
 * created from. The last two tests build real screens and poll for toasts and dialogs with
 * waitFor.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.starvue.Activites.BackdropImageActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.UtilityClasses.FavouritesDatabase;
import com.ixmenex.starvue.UtilityClasses.MovieDetail;
import com.ixmenex.starvue.UtilityClasses.MyReviewAdapter;
import com.ixmenex.starvue.UtilityClasses.PeopleAdapter;
import com.ixmenex.starvue.UtilityClasses.ReviewAdapter;
import com.ixmenex.starvue.UtilityClasses.ReviewDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the screens rest on: stored lists, icons and rating styles, and what a failure shows. */
public class RulesTest extends AppTest {

    /** The resource a drawable was made from. */
    private static int resource(Drawable drawable) {
        // Robolectric's drawable shadow keeps the resource id the drawable was loaded from, so it
        // can be compared with R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The resource behind the background of that view in each row of the adapter. */
    private List<Integer> backgrounds(BaseAdapter adapter, int view) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position. The
            // FrameLayout serves only as the parent.
            ids.add(resource(adapter.getView(i, null, new FrameLayout(app)).findViewById(view).getBackground()));
        }
        return ids;
    }

    @Test
    public void favouritesKeepTheKindsApartAndEachIdOnce() {
        FavouritesDatabase db = new FavouritesDatabase(app);
        // The argument position picks the kind: first movie, second TV, third celebrity, as the
        // getAll assertions show. The same id "7" is stored under all three kinds.
        db.addFavourites("7", null, null);
        db.addFavourites(null, "7", null);
        db.addFavourites(null, null, "7");
        // Adding movie 7 a second time still leaves it in the list only once.
        db.addFavourites("7", null, null);
        db.addFavourites(null, "8", null);
        db.addWatched("9", null);
        assertEquals(Collections.singletonList("7"), db.getAllFavouritesMovies());
        assertEquals(Arrays.asList("7", "8"), db.getAllFavouritesTVShows());
        assertEquals(Collections.singletonList("7"), db.getAllFavouritesCelebrities());
        // Ids do not leak between kinds: 8 is only a TV favourite, and 9 is only a watched movie.
        assertFalse(db.getFavouriteMov("8") || db.getFavouriteCelebrity("8") || db.getFavouriteMov("9"));
        assertTrue(db.getFavouriteTV("8") && db.getWatchedMov("9"));
        assertFalse(db.getWatchedMov("7") || db.getWatchedTV("7"));

        // deleteAllMov empties only the movie favourites; the TV, celebrity and watched lists keep
        // their rows.
        db.deleteAllMov();
        assertTrue(db.getAllFavouritesMovies().isEmpty());
        assertEquals(Arrays.asList("7", "8"), db.getAllFavouritesTVShows());
        assertEquals(Collections.singletonList("7"), db.getAllFavouritesCelebrities());
        assertEquals(Collections.singletonList("9"), db.getAllWatchedMovies());
    }

    @Test
    public void historyLinesGetTheIconOfTheirFirstKeyword() {
        // The last two lines each hold two keywords, and the one earlier in the line decides the
        // icon. "removed" comes before "favourites", which gives ic_removed; "searched" comes
        // before "removed", which gives the search icon.
        PeopleAdapter adapter = new PeopleAdapter(app, Arrays.asList("You searched for tide in movies.",
                "You marked Saltwind Rescue as favourite.", "You removed Saltwind Rescue from favourites.",
                "You added Meridian Express 9 to your watch list.", "You searched for removed scenes."));
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            icons.add(resource(((ImageView) adapter.getView(i, null, new FrameLayout(app)).findViewById(R.id.img)).getDrawable()));
        }
        assertEquals(Arrays.asList(R.drawable.ic_history_search, R.drawable.ic_history_favourite, R.drawable.ic_removed,
                R.drawable.ic_history_watched, R.drawable.ic_history_search), icons);
    }

    @Test
    public void ratingsBelowAtAndAboveThreeGetTheirStyles() {
        List<MovieDetail> reviews = new ArrayList<>();
        List<ReviewDetail> mine = new ArrayList<>();
        // Ratings of 2.5, 3 and 3.5 map to bad, average and good. Exactly 3 is average, so the
        // other two styles start only strictly below or above it.
        for (float stars : new float[] {2.5f, 3f, 3.5f}) {
            MovieDetail review = new MovieDetail();
            review.setReviewAuthor("Test Name");
            review.setReviewContent("Fine.");
            review.setReviewDate(new Date().toString());
            review.setReviewRating(stars);
            reviews.add(review);
            ReviewDetail own = new ReviewDetail();
            own.setMovie_id("101");
            own.setMovie_name("The Vellmoor Lantern");
            own.setReview("Fine.");
            own.setDate(new Date().toString());
            own.setRating(stars);
            mine.add(own);
        }
        List<Integer> styles = Arrays.asList(R.drawable.rating_bad, R.drawable.rating_average, R.drawable.rating_good);
        assertEquals(styles, backgrounds(new ReviewAdapter(app, R.layout.review_layout_item, reviews), R.id.rating));
        // The two adapters must apply the same thresholds, although they put the style on
        // differently named views.
        assertEquals(styles, backgrounds(new MyReviewAdapter(app, mine, 1), R.id.ratingText));
    }

    @Test
    public void anUnknownTitleShowsTheConnectivityToastInItsGalleryAndNoDetails() throws Exception {
        guest();
        // Id 999 matches no title, so the detail screen's load and the gallery's load both fail.
        final Activity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(app, MovieDetailActivity.class).putExtra("id", "999")).setup().get();
        detail.findViewById(R.id.viewAllImages).performClick();
        Robolectric.buildActivity(BackdropImageActivity.class, started(detail, BackdropImageActivity.class)).setup();
        waitFor("the toast", () -> "Lost Internet Connectivity.".equals(ShadowToast.getTextOfLatestToast()));
        // The empty title is checked only after GalleryTest.answered() holds, so it is not read
        // while an answer is still pending.
        waitFor("every answer", () -> GalleryTest.answered());
        assertEquals("", ((TextView) detail.findViewById(R.id.movieTitle)).getText().toString());
    }

    @Test
    public void myReviewsOfferARetryWhenTheServerRefuses() throws Exception {
        signUp();
        // The sign-up leaves user data behind, but the session is ended, so the server refuses the
        // section's requests.
        endSession();

        section(4);
        final List<Dialog> retries = new ArrayList<>();
        waitFor("the retry dialogs", () -> {
            // Cleared on each poll so a dialog is not counted twice across attempts.
            retries.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                List<String> texts = texts(dialog.getWindow().getDecorView());
                if (dialog.isShowing() && texts.contains(
                        "Error connecting to the server due to poor or no internet connectivity. Try Again!")) {
                    assertTrue(texts.containsAll(Arrays.asList("RETRY", "CANCEL")));
                    retries.add(dialog);
                }
            }
            // The wait ends only when exactly two showing dialogs carry the message; a third one
            // would keep the wait going.
            return retries.size() == 2;
        });
    }
}
