/*
 * Start screen that chooses how the user enters and then opens MainActivity. If Parse already has
 * a current user, the layout is never shown and the stored mode is left unchanged. Log in and sign
 * up first check their fields with filled(), then call Parse in the background. Guest signs in
 * anonymously without checking fields. Each success goes through openMain, which writes
 * "login_from" to MyPrefs; ReviewActivity reads that value to stop guests from writing reviews.
 */
package com.ixmenex.starvue.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixmenex.starvue.R;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Start screen: logs in, signs up (with the user's name) or goes on as a guest, then opens the
 * main screen; a user still signed in goes straight there.
 */
public class MainLoginActivity extends ActionBarActivity {

    /**
     * ReviewActivity opens the same preferences file name to read the login mode.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    EditText username, password, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns before setContentView, so the field views are never looked up on this path.
        if (ParseUser.getCurrentUser() != null) {
            openMain(null);
            return;
        }
        setContentView(R.layout.login_layout);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        name = (EditText) findViewById(R.id.name);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && stops at the first empty field: if the username is blank, only it gets an
                // error mark and the password is not checked.
                if (filled(username) && filled(password)) {
                    ParseUser.logInInBackground(username.getText().toString(), password.getText().toString(), new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            if (user != null) {
                                openMain("login");
                            } else {
                                // The message comes from the exception Parse returned for the
                                // failed login.
                                Toast.makeText(MainLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });

        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up also needs the name, checked last under the same stop-at-first-blank
                // rule.
                if (filled(username) && filled(password) && filled(name)) {
                    ParseUser user = new ParseUser();
                    user.setUsername(username.getText().toString());
                    user.setPassword(password.getText().toString());
                    // The name is stored as an extra "name" column on the user row.
                    user.put("name", name.getText().toString());
                    user.signUpInBackground(new SignUpCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                openMain("login");
                            } else {
                                Toast.makeText(MainLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });

        findViewById(R.id.guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get an anonymous Parse user, so a current user exists on the next launch
                // too.
                ParseAnonymousUtils.logIn(new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        if (e == null) {
                            openMain("guest_mode");
                        } else {
                            Toast.makeText(MainLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks an empty field with an error and tells whether it holds text.
     */
    private boolean filled(EditText field) {
        // Trimming makes a field of only spaces count as blank; setError shows the message on the
        // field itself.
        if (field.getText().toString().trim().equals("")) {
            field.setError("Cannot leave it blank.");
            return false;
        }
        return true;
    }

    /**
     * Stores how the user came in ("guest_mode" for a guest), when given, and opens the main
     * screen.
     */
    private void openMain(String mode) {
        // A null mode comes from the automatic path and keeps whatever mode was stored earlier.
        if (mode != null) {
            sharedpreferences.edit().putString("login_from", mode).apply();
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from the main screen leaves the app.
        finish();
    }
}
