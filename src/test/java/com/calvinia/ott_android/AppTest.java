/*
 * Each test starts with startDevice: a fresh backend from BackendServer.startForApp, DBManager's
 * singleton cleared, the Facebook SDK pointed at this test's application, a validated network with
 * fixed bandwidth, and the Firebase and Facebook init providers queried. stopDevice clears the
 * database singleton again, along with Firestore's local cache and the FirebaseAuth sign-in. The
 * helpers drive screens through Robolectric: start builds an activity from an intent, next starts
 * the one the app asked for last, waitFor advances the main looper until a condition holds, and
 * findText and show read what is on screen.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvinia.ott_android.activity.login.EnterPasswordActivity;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Setting;
import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as a device would: the replacement backend up with the app pointed at it, a network that
 * reports its bandwidth, the content providers installed, activities started from the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so it survives from one test to the next, which lets startDevice stop the previous
     * test's server.
     */
    protected static BackendServer server;
    protected Application app;

    @Before
    public void startDevice() throws Exception {
        // Each test gets the seed's backend state, and its own database: Robolectric's teardown of the last
        // test (RootApplication.onTerminate) and its late tasks reopen DBManager on that test's files.
        if (server != null) {
            server.stop();
        }
        server = BackendServer.startForApp();
        dropDatabase();
        app = RuntimeEnvironment.getApplication();
        // The Facebook SDK initialises once per process: hand it this test's application.
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        // A fixed bandwidth of 20,000 kbps up and 50,000 kbps down, together with INTERNET and
        // VALIDATED, gives app code that inspects the active network a working connection.
        shadowOf(nc).setLinkUpstreamBandwidthKbps(20000);
        shadowOf(nc).setLinkDownstreamBandwidthKbps(50000);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        for (String authority : new String[]{"firebaseinitprovider", "FacebookInitProvider"}) {
            // Each query through an init provider's authority is made only for its side effect;
            // the returned cursor is ignored.
            app.getContentResolver().query(Uri.parse("content://com.calvinia.ott_android." + authority), null, null, null, null);
        }
    }

    @After
    public void stopDevice() throws Exception {
        dropDatabase();
        // Clears Firestore's local cache and signs out of FirebaseAuth, so no cached document or
        // sign-in carries into the next test.
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    private static void dropDatabase() throws Exception {
        // If DBManager's static field is no longer named instance, this throws
        // NoSuchFieldException and every test fails in setup.
        Field f = DBManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Signs in on the password screen, as LoginActivity leads there, and waits for the splash it opens (left
     * unstarted in the queue of started activities).
     */
    protected void signIn(String username, String password) throws Exception {
        Activity screen = start(new Intent(app, EnterPasswordActivity.class).putExtra("username", username)
                .putExtra("userType", username.contains("@") ? "email" : "mobile"));
        ((EditText) screen.findViewById(R.id.passwordTxt)).setText(password);
        screen.findViewById(R.id.signInBtn).performClick();
        // Any queued start counts; the intent stays queued for next or next(Class) to start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** Starts the activity that the manifest gives for MAIN with this launcher category. */
    protected Activity launch(String category) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
        // The first matching entry is used; with none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        return start(intent.setClassName(app, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) throws Exception {
        // The intent must name its component class, because the activity class is loaded from that
        // name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the app asked for last; fails when it asked for none. */
    protected Activity next() throws Exception {
        // Pops the intent, so each queued start is used only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        return start(intent);
    }

    /** Lets the main thread run until the condition holds (answers from the backend arrive meanwhile). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms looper time plus 10 ms of real sleep: 30 s on the looper
        // clock and at least 15 s of real time, with the sleep giving other threads time to
        // deliver answers.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that becomes true in the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first shown TextView under root with exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        // INVISIBLE and GONE hide the whole subtree; the search is depth-first in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** A code of the same length that differs from this one in its first digit. */
    protected static String wrong(String code) {
        // The first character must be a digit: "4821" gives (4 + 1) % 10 = 5, so "5821", and a
        // leading 9 wraps to 0. An empty code throws.
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    protected static List<Setting> settingRows() {
        // Reads the Setting rows through whatever database DBManager holds at the moment of the
        // call.
        return DBManager.getInstance().getMainDB().getSettingDao().getSettingList();
    }

    /** The Firestore document at this path (collection/document/...). */
    protected static DocumentReference doc(String path) {
        // Splits at the first slash only: "users/u1/profiles/p1" gives collection users and
        // document path u1/profiles/p1. A path with no slash makes substring throw.
        int slash = path.indexOf('/');
        return FirebaseFirestore.getInstance().collection(path.substring(0, slash)).document(path.substring(slash + 1));
    }

    /** Prints the screen's name and visible texts and saves a picture of it as target/screenshots/NAME.png. */
    protected void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName() + "\n  " + String.join("\n  ", texts));
        // The bitmap takes the decor view's size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/screenshots when it
        // is missing, and an existing file is overwritten.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Uses the same visibility rule as findText; empty texts are skipped and the rest are
        // gathered in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
