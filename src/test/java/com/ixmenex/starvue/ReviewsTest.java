/*
 * Drives the review flow through Robolectric, from rows written straight to the Parse tables, to
 * the list that a detail screen's review button opens, to the write screen that the list starts. A
 * finished write returns a result to the list, which then reloads. The movie test runs a signed-in
 * user through the blank-text and missing-rating checks, a successful save, and a refused save
 * after the session ends. The TV test checks that the list filters by both table and id, and that
 * a guest gets a dialog instead of the write screen.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.Activites.ReviewActivity;
import com.ixmenex.starvue.Activites.TVDetailActivity;
import com.ixmenex.starvue.Activites.WriteReviewActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every user's reviews of a title, and writing one. */
public class ReviewsTest extends AppTest {

    /** Saves a review row of that table by that user. */
    static void review(String table, String idColumn, String id, String username, String name, int stars) throws Exception {
        // The table chooses the name column: "MovieReview" gets movie_name and any other table
        // gets tv_name. The review text is built as name + " on " + id, so review("TvReview",
        // "tv_id", "201", "u1", "Cara Tv", 3) stores the text "Cara Tv on 201", which the row
        // assertions expect.
        ParseObject review = new ParseObject(table);
        review.put("username", username);
        review.put(idColumn, id);
        review.put(table.equals("MovieReview") ? "movie_name" : "tv_name", "Title " + id);
        review.put("Name", name);
        review.put("review", name + " on " + id);
        review.put("rating_star", stars);
        // Parse's save() blocks until the row is stored or throws, so the row exists before any
        // screen queries for it.
        review.save();
    }

    /** Opens the detail screen with that id, waits for its title and taps its review button. */
    private Activity reviews(Class<? extends Activity> detail, String id, int title) throws Exception {
        final Activity screen = Robolectric.buildActivity(detail, new Intent(app, detail).putExtra("id", id)).setup().get();
        // The review button is clicked only once the title text is non-empty, that is, after the
        // detail screen has filled in its data. The title view differs between the movie and TV
        // screens, so it is passed in.
        waitFor("the title", () -> ((TextView) screen.findViewById(title)).getText().length() > 0);
        screen.findViewById(R.id.reviewbutton).performClick();
        // Robolectric records a started intent but does not launch it, so the review screen is
        // built here from the intent the detail screen started.
        return Robolectric.buildActivity(ReviewActivity.class, started(screen, ReviewActivity.class)).setup().get();
    }

    private static GridView list(Activity reviews) {
        return (GridView) reviews.findViewById(R.id.grid);
    }

    /** The author, rating and text of the review row shown at that position (its date left out). */
    private static List<String> row(Activity reviews, int position) {
        // The row's texts come in the order author, date ("at ..."), rating, text. remove(int)
        // drops index 1, the date, which changes with the clock, leaving for example [Ben Late,
        // Rated 4.0, Ben Late on 101].
        List<String> texts = texts(list(reviews).getChildAt(position));
        texts.remove(1);
        return texts;
    }

    /** The authors of every review the list holds. */
    private static List<String> authors(Activity reviews) {
        List<String> authors = new ArrayList<>();
        // Reads the adapter rather than the child views, so it also covers reviews that have not
        // been laid out. Each adapter item is the author's name as a String.
        for (int i = 0; i < list(reviews).getAdapter().getCount(); i++) {
            authors.add((String) list(reviews).getAdapter().getItem(i));
        }
        return authors;
    }

    @Test
    public void aMovieListsEveryonesReviewsNewestFirstAndAUserWritesOne() throws Exception {
        String username = signUp().getUsername();
        // Ann's row is saved before Ben's, so the newest-first order puts Ben at position 0 and
        // Ann at position 1.
        review("MovieReview", "movie_id", "101", "early" + username, "Ann Early", 2);
        review("MovieReview", "movie_id", "101", "late" + username, "Ben Late", 4);
        final Activity reviews = reviews(MovieDetailActivity.class, "101", R.id.movieTitle);
        // Uses at least two rather than exactly two, because only the first two rows are checked.
        waitFor("the reviews", () -> list(reviews).getChildCount() >= 2);
        assertEquals(Arrays.asList("Ben Late", "Rated 4.0", "Ben Late on 101"), row(reviews, 0));
        assertEquals(Arrays.asList("Ann Early", "Rated 2.0", "Ann Early on 101"), row(reviews, 1));
        assertTrue(texts(list(reviews).getChildAt(0)).get(1).startsWith("at "));

        reviews.findViewById(R.id.writeReview).performClick();
        // The write intent carries the movie id, the title loaded by the detail screen, and check
        // set to 1.
        Intent write = nextStarted(reviews);
        assertEquals(WriteReviewActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("101", write.getStringExtra("movieid"));
        assertEquals("The Vellmoor Lantern", write.getStringExtra("moviename"));
        assertEquals(1, write.getIntExtra("check", 0));
        // count() runs the query again on each call, so the same query can be polled before and
        // after the save.
        final ParseQuery<ParseObject> mine = ParseQuery.getQuery("MovieReview").whereEqualTo("username", username)
                .whereEqualTo("movie_id", "101").whereEqualTo("Name", "Test Name");
        final Activity writer = Robolectric.buildActivity(WriteReviewActivity.class, write).setup().get();
        EditText text = (EditText) writer.findViewById(R.id.editReview);
        RatingBar stars = (RatingBar) writer.findViewById(R.id.ratingStar);
        writer.findViewById(R.id.saveReview).performClick();
        // A save with empty text sets an error on the field and does nothing else.
        assertEquals("Cannot leave it blank.", String.valueOf(text.getError()));
        text.setText("A lantern worth keeping.");
        writer.findViewById(R.id.saveReview).performClick();
        // With text but no stars, the save is refused: the rating bar gets an animation, the
        // screen stays open and no row is written.
        assertNotNull(stars.getAnimation());
        assertFalse(writer.isFinishing());
        assertEquals(0, mine.count());

        stars.setRating(5);
        writer.findViewById(R.id.saveReview).performClick();
        waitFor("the screen to close", () -> writer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        // The row is polled separately because the screen can finish before the save reaches the
        // table.
        waitFor("the saved review", () -> mine.count() == 1);

        // Results are not passed between activities built separately, so RESULT_OK is handed to
        // the list screen here. That result is what makes the list reload.
        shadowOf(reviews).receiveResult(write, Activity.RESULT_OK, new Intent());
        waitFor("the reload", () -> authors(reviews).get(0).equals("Test Name"));
        assertEquals(Arrays.asList("Test Name", "Rated 5.0", "A lantern worth keeping."), row(reviews, 0));
        // The new review now leads, ahead of the two rows seeded earlier.
        assertEquals(Arrays.asList("Test Name", "Ben Late", "Ann Early"), authors(reviews).subList(0, 3));

        endSession();
        // The same write intent is reused after the session ends, so only the missing session
        // differs from the successful save.
        final Activity refused = Robolectric.buildActivity(WriteReviewActivity.class, write).setup().get();
        ((EditText) refused.findViewById(R.id.editReview)).setText("Once more.");
        ((RatingBar) refused.findViewById(R.id.ratingStar)).setRating(3);
        refused.findViewById(R.id.saveReview).performClick();
        // Taken right after the click, the latest dialog is the posting dialog. Once the refusal
        // toast shows, that dialog must be closed and the screen left open.
        Dialog posting = ShadowDialog.getLatestDialog();
        waitFor("the refusal", () -> "Could not post the review.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(posting.isShowing());
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aTvShowListsItsOwnReviewsAndAGuestCannotWriteOne() throws Exception {
        guest();
        review("TvReview", "tv_id", "201", "u1", "Cara Tv", 3);
        review("TvReview", "tv_id", "202", "u2", "Dev Other", 5);
        // A TV row for another id and a movie row sharing id 201 must both stay out of the list.
        review("MovieReview", "movie_id", "201", "u3", "Eve Movie", 1);
        final Activity reviews = reviews(TVDetailActivity.class, "201", R.id.tvTitle);
        waitFor("the reviews", () -> list(reviews).getChildCount() > 0);
        assertEquals(Arrays.asList("Cara Tv", "Rated 3.0", "Cara Tv on 201"), row(reviews, 0));
        assertFalse(authors(reviews).contains("Dev Other"));
        assertFalse(authors(reviews).contains("Eve Movie"));

        reviews.findViewById(R.id.writeReview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Guest Account"));
        // Null means no screen was started: the guest sees only the dialog.
        assertNull(nextStarted(reviews));
    }
}
