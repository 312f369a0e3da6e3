/*
 * Tests the image gallery opened from a movie or person detail screen. gallery() builds the detail
 * screen, taps its view-all button and builds BackdropImageActivity from the recorded Intent.
 * images() reads each adapter item's backdrop path, so items not yet laid out are counted too.
 * answered() reaches into the app's Volley queue by reflection to tell when no request is pending.
 * This lets a test wait for an empty result, which changes no visible count.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;

import com.android.volley.RequestQueue;
import com.etsy.android.grid.StaggeredGridView;
import com.ixmenex.starvue.Activites.BackdropImageActivity;
import com.ixmenex.starvue.Activites.CelebrityDetailActivity;
import com.ixmenex.starvue.Activites.FullImageActivity;
import com.ixmenex.starvue.Activites.MovieDetailActivity;
import com.ixmenex.starvue.UtilityClasses.MovieDetail;
import com.ixmenex.starvue.app.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The gallery of a movie or a person. */
public class GalleryTest extends AppTest {

    /** Opens the detail screen with that id and taps its gallery button. */
    private Activity gallery(Class<? extends Activity> detail, String id) {
        Activity screen = Robolectric.buildActivity(detail, new Intent(app, detail).putExtra("id", id)).setup().get();
        screen.findViewById(R.id.viewAllImages).performClick();
        return Robolectric.buildActivity(BackdropImageActivity.class, started(screen, BackdropImageActivity.class)).setup().get();
    }

    private static StaggeredGridView grid(Activity gallery) {
        return (StaggeredGridView) gallery.findViewById(R.id.grid_view);
    }

    /** The image paths the gallery's grid holds, in order. */
    private static List<String> images(Activity gallery) {
        List<String> paths = new ArrayList<>();
        Adapter adapter = grid(gallery).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            paths.add(((MovieDetail) adapter.getItem(i)).getBackdrop_paths());
        }
        return paths;
    }

    /** Whether the app's Volley queue has answered every request it was given. */
    static boolean answered() throws Exception {
        // Reads MainApplication's private mRequestQueue and that queue's mCurrentRequests set.
        // Volley keeps a request in that set until it finishes or is cancelled.
        Field queue = MainApplication.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue.get(MainApplication.getInstance()));
        // Volley itself locks this set when adding and removing requests, so reading it under the
        // same lock keeps the check in step with its threads.
        synchronized (requests) {
            return requests.isEmpty();
        }
    }

    @Test
    public void aMovieGalleryShowsItsImagesATapOpensOneAndNoneShowsTheEmptyView() throws Exception {
        guest();
        final Activity gallery = gallery(MovieDetailActivity.class, "104");
        waitFor("the images", () -> images(gallery).size() == 3);
        assertEquals(Arrays.asList("/b_clockwork.jpg", "/b_clockwork_2.jpg", "/b_clockwork_3.jpg"), images(gallery));
        assertEquals(View.GONE, gallery.findViewById(R.id.NoData).getVisibility());
        // Tapping position 0 must pass the first image's path to the full-image screen.
        grid(gallery).performItemClick(null, 0, 0);
        assertEquals("/b_clockwork.jpg", started(gallery, FullImageActivity.class).getStringExtra("backdrop_url"));

        final Activity empty = gallery(MovieDetailActivity.class, "105");
        // An empty gallery looks the same before and after loading, so the test waits for the
        // queue to drain before checking the empty view.
        waitFor("the answer", () -> answered());
        assertEquals(0, grid(empty).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.NoData).getVisibility());
    }

    @Test
    public void aPersonGalleryShowsTheProfiles() throws Exception {
        guest();
        final Activity gallery = gallery(CelebrityDetailActivity.class, "301");
        waitFor("the profiles", () -> images(gallery).size() == 2);
        assertEquals(Arrays.asList("/p_mara.jpg", "/p_mara_2.jpg"), images(gallery));
        assertEquals(View.GONE, gallery.findViewById(R.id.NoData).getVisibility());
    }
}
