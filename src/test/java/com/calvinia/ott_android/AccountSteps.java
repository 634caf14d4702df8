/*
 * Adds steps on top of AppTest's device setup that move through screens as a user does: launching,
 * signing in, opening the account tab, typing, tapping and pressing dialog buttons. Screen changes
 * go through the queue of started intents, and next(Class) drops intents for other screens, so
 * screens passed on the way are never created. newUser prepares accounts by posting straight to
 * the backend and reading the OTP from the server object.
 */
package com.calvinia.ott_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Steps the sign-in and profile tests share: screens reached as a user reaches them, typing, tapping. */
public abstract class AccountSteps extends AppTest {
    /**
     * The password that newUser registers every account with.
     */
    static final String PASSWORD = "Start#123";

    /** The phone launcher, its splash let pass: the home screen. */
    Activity home() throws Exception {
        launch(Intent.CATEGORY_LAUNCHER);
        // Advances the main looper's clock by three seconds so the launched screen's delayed work
        // runs before the home screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(MainHomeActivity.class);
    }

    /** Home after signing in on the password screen and passing the splash it opens. */
    Activity signedInHome(String username, String password) throws Exception {
        signIn(username, password);
        // Starts the screen that signIn left queued; next(MainHomeActivity) then skips any other
        // screens on the way.
        next();
        return next(MainHomeActivity.class);
    }

    Activity loginScreen() throws Exception {
        return loginScreen(home());
    }

    /** The login screen, from the account tab of a guest. */
    Activity loginScreen(Activity home) throws Exception {
        // Waits for MainHomeActivity.showAccount to be false before tapping; the wait fails the
        // test if it stays true.
        waitFor(() -> !MainHomeActivity.showAccount);
        click(home, R.id.navigation_account);
        return next(LoginActivity.class);
    }

    /** The account tab of a home screen. */
    Activity accountTab(Activity home) throws Exception {
        click(home, R.id.navigation_account);
        // The tab's content counts as ready once logoutLayout exists in the view tree.
        waitFor(() -> home.findViewById(R.id.logoutLayout) != null);
        return home;
    }

    /** Waits until the app asks for a screen of this class (passing over others), then starts it. */
    Activity next(Class<?> cls) throws Exception {
        waitFor(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            boolean match = i != null && cls.getName().equals(i.getComponent().getClassName());
            // Non-matching intents are popped and dropped without being started; every started
            // intent must name a component class, or getComponent yields null.
            if (i != null && !match) shadowOf(app).getNextStartedActivity();
            return match;
        });
        return next();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    void typeOtp(Activity a, String code) {
        int[] ids = {R.id.otpET1, R.id.otpET2, R.id.otpET3, R.id.otpET4};
        // Fills one character per box in order, so "4821" fills 4, 8, 2, 1; a code shorter than
        // four characters throws.
        for (int i = 0; i < 4; i++) type(a, ids[i], code.substring(i, i + 1));
    }

    /** The child of a list that shows this text. */
    View item(ViewGroup list, String text) throws Exception {
        // A one-slot array lets the lambda hand the match out; a later matching child overwrites
        // an earlier one, so the last match wins.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (findText(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses a button (DialogInterface.BUTTON_…) of the dialog shown last. */
    static void press(int which) {
        // The latest dialog must be a framework or AppCompat AlertDialog; any other kind fails the
        // cast.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        // Idling runs the work the click posted to the main thread before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A free account signed up on the server as the app does it (OTP, verify, register), with more profiles. */
    String newUser(String mobile, String... profiles) throws Exception {
        post("/users/new-otp", null, "mobile", mobile);
        // The OTP comes from the backend object's lastOtp rather than from a message, and the
        // verify call returns the user id that the later paths need.
        String id = post("/users/verify-otp", null, "username", mobile, "otp", server.lastOtp(mobile)).get("user_id").getAsString();
        // Registration answers with the profile_id and access_token that adding profiles requires.
        JsonObject s = post("/users/" + id + "/register", null, "name", "Test User", "password", PASSWORD,
                "password_confirmation", PASSWORD, "age", "30", "gender_type", "MALE", "avatar_id", "1");
        for (String name : profiles)
            post("/users/" + id + "/profiles/" + s.get("profile_id") + "/new-profile", s.get("access_token").getAsString(), "name", name, "age", "9");
        return mobile;
    }

    /**
     * Fields come as key, value pairs, so an odd count throws; a token adds a Bearer Authorization
     * header.
     */
    private JsonObject post(String path, String token, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        JsonObject body = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) body.addProperty(fields[i], fields[i + 1]);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection throws when reading the body of an error status, so a step the backend
        // refuses fails the test.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
