package com.ixmenex.starvue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.app.TestMainApplication;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app as the manifest starts it, against the running Parse server and TMDB
 * stand-in (services.sh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void setUp() {
        // The TestMainApplication named in @Config.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetParse() {
        // Clears Parse's current user and cached state so that none of it carries into the next
        // test.
        ParseTestReset.reset();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs what is posted to the main looper, such as Volley deliveries; the sleep below
            // gives background network threads time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Names the awaited condition so a timeout shows what never happened.
        fail("timed out waiting for " + what);
    }

    /** Signs up a new user named "Test Name" and stores the mode the login screen would. */
    protected ParseUser signUp() throws Exception {
        ParseUser user = new ParseUser();
        // nanoTime gives a new username on each call, so repeated sign-ups on one server do not
        // clash.
        user.setUsername("user" + System.nanoTime());
        user.setPassword("secret");
        user.put("name", "Test Name");
        user.signUp();
        setMode("login");
        return user;
    }

    /** Ends the signed-in user's session on the server, so the app's next requests are refused. */
    protected static void endSession() throws Exception {
        // The session is ended on the server directly, while the client keeps its token, so the
        // app's next requests are refused.
        HttpURLConnection logout = (HttpURLConnection) new URL("http://localhost:1337/parse/logout").openConnection();
        logout.setRequestMethod("POST");
        // These must match the application id and client key that the test server runs with.
        logout.setRequestProperty("X-Parse-Application-Id", "app");
        logout.setRequestProperty("X-Parse-Client-Key", "key");
        logout.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
        // Status 200 confirms that the server ended the session.
        assertEquals(200, logout.getResponseCode());
    }

    protected void guest() throws Exception {
        // Blocks until the anonymous login has finished.
        ParseAnonymousUtils.logInInBackground().waitForCompletion();
        setMode("guest_mode");
    }

    protected void setMode(String mode) {
        // commit writes synchronously, so the mode is stored before an activity reads it.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("login_from", mode).commit();
    }

    /** The texts of every TextView shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Invisible and gone views are skipped along with all their children, as are empty texts.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity started for that class, passing over the others. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        while ((next = nextStarted(activity)) != null) {
            // Intents without a component are skipped. The started-activity queue is consumed, so
            // the intents passed over cannot be read again.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Opens the main screen on the drawer section at that position, as a tap in the drawer does. */
    protected static MainActivity section(int position) {
        // setup runs create, start and resume and makes the activity visible.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(home, position);
        return home;
    }

    /** Taps the drawer item at that position. */
    protected static void pick(MainActivity home, int position) {
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, position, 0);
        // Runs what the click posted so the chosen section is in place on return.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The pages of the sections the main screen shows. */
    protected static List<Fragment> pages(Activity home) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment section : home.getFragmentManager().getFragments()) {
            // Goes down only one level: the child pages of each section, not their own children.
            pages.addAll(section.getChildFragmentManager().getFragments());
        }
        return pages;
    }
}
