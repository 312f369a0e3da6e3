/*
 * Finds the launcher activity by querying the package manager for the MAIN and LAUNCHER intent
 * within the app's package. It then checks that the screen this activity opens offers login,
 * sign-up and guest choices.
 */
package com.ixmenex.starvue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {

    /** The activity the manifest names as launcher. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ixmenex.starvue");
        List<ResolveInfo> found = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one match is required, so the activity class that is loaded is never an
        // arbitrary pick among several.
        assertEquals(1, found.size());
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    @Test
    public void launcherShowsTheSignInScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(launcher()).setup().get();
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The full list of shown texts is the failure message, so a failing run shows what the
        // screen held.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Log in", "Sign up", "Continue as guest")));
    }
}
