/*
 * Renders the launcher and then, after a guest click, the movie home. It uses native graphics on a
 * fixed 360x640dp xhdpi screen, prints each screen's texts and writes a PNG of it under target.
 * The main activity is built inside the wait, from the intent the launcher starts. The home
 * picture is taken only once the first poster has a drawable.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixmenex.starvue.Activites.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the launcher, prints what it shows and saves a picture of
 * it, then goes on as a guest and does the same for the movie home. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity login = Robolectric.buildActivity(LaunchTest.launcher()).setup().get();
        show(login, "target/start-login.png");
        login.findViewById(R.id.guest).performClick();
        final Activity[] main = new Activity[1];
        waitFor("the main screen", () -> {
            Intent next = nextStarted(login);
            if (next != null) {
                // Built only once an intent has been started; until then main[0] stays null and
                // the wait goes on.
                main[0] = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
            return main[0] != null;
        });
        waitFor("the posters", () -> {
            GridView grid = (GridView) main[0].findViewById(R.id.grid);
            // The grid is null until the section's page exists, so it is checked before its
            // children are read.
            return grid != null && grid.getChildCount() > 0
                    && ((ImageView) grid.getChildAt(0).findViewById(R.id.imagePoster)).getDrawable() != null;
        });
        show(main[0], "target/start-home.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + texts(screen));
        // The bitmap takes the decor view's laid-out size and is drawn through a Canvas. The
        // quality argument has no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist for the
        // stream to open. try-with-resources closes the file even if compressing throws.
        try (FileOutputStream out = new FileOutputStream(new File(png))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
    }
}
