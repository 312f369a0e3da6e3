/*
 * Exercises the login screen: signing up, logging in again, going on as a guest, skipping straight
 * past the screen when a user is already signed in, and refusing bad input. open stores the built
 * activity in login, which field and clickAndWaitForMain read, so open must run first in each
 * step. The login mode is read back from the MyPrefs shared preferences.
 */
package com.ixmenex.starvue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixmenex.starvue.Activites.MainActivity;
import com.ixmenex.starvue.Activites.MainLoginActivity;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start and sign in. */
public class SignInTest extends AppTest {

    /**
     * Replaced on each open(), so after a logout the helpers read the newly built screen.
     */
    private MainLoginActivity login;

    private MainLoginActivity open() {
        login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        return login;
    }

    private EditText field(int id) {
        return (EditText) login.findViewById(id);
    }

    private Intent clickAndWaitForMain(int button) throws Exception {
        login.findViewById(button).performClick();
        final Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so the started intent is kept in a
        // one-element array.
        waitFor("the main screen", () -> (next[0] = nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen must finish once it has started the main screen.
        assertTrue(login.isFinishing());
        return next[0];
    }

    private String mode() {
        // Null when login_from was never written.
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("login_from", null);
    }

    @Test
    public void signUpKeepsTheNameAndTheAccountLogsInAgain() throws Exception {
        // nanoTime makes the username new on each run, so the sign-up does not hit an existing
        // account.
        String username = "user" + System.nanoTime();
        open();
        field(R.id.username).setText(username);
        field(R.id.password).setText("secret");
        field(R.id.name).setText("Ann Reviewer");
        clickAndWaitForMain(R.id.signup);
        assertEquals("Ann Reviewer", ParseUser.getCurrentUser().getString("name"));
        assertEquals("login", mode());

        // logOut clears the current user. Without it, the next login screen would skip straight to
        // the main screen, as the third test shows.
        ParseUser.logOut();
        open();
        field(R.id.username).setText(username);
        field(R.id.password).setText("secret");
        clickAndWaitForMain(R.id.login);
        assertEquals(username, ParseUser.getCurrentUser().getUsername());
        assertEquals("Ann Reviewer", ParseUser.getCurrentUser().getString("name"));
    }

    @Test
    public void guestGoesOnAsAnAnonymousUser() throws Exception {
        open();
        clickAndWaitForMain(R.id.guest);
        assertTrue(ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()));
        assertEquals("guest_mode", mode());
    }

    @Test
    public void aSignedInUserGoesStraightToTheMainScreen() throws Exception {
        signUp();
        open();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        String username = signUp().getUsername();
        ParseUser.logOut();
        open();
        login.findViewById(R.id.login).performClick();
        // Clicking login with both fields empty puts an error on the username field.
        assertNotNull(field(R.id.username).getError());

        field(R.id.username).setText(username);
        field(R.id.password).setText("secret");
        login.findViewById(R.id.signup).performClick();
        // Clicking sign up with a username and password but no name puts the error on the name
        // field.
        assertNotNull(field(R.id.name).getError());

        field(R.id.password).setText("wrong");
        login.findViewById(R.id.login).performClick();
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        // The toast text doubles as the failure message, so a different refusal shows what was
        // actually said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Invalid username/password"));
        assertNull(nextStarted(login));
        // The user was logged out before this, so a refused login leaves no current user.
        assertNull(ParseUser.getCurrentUser());
    }
}
