/*
 * Builds the settings screen, which shows the stored account name with an icon for its login kind
 * and the installed app version, and opens the policy, terms, help, company and store pages.
 * Sign-out first sets the user's Firestore chat document to "Offline", choosing the collection by
 * the stored role. Only after that write succeeds does it clear both preference files, log out of
 * Facebook and Firebase, and restart MainActivity. The progress dialog field is shared by the
 * sign-out click handler and its asynchronous callbacks.
 */
package lk.calvinia.deranareality.ui.settings;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Objects;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.APIConstants;

public class SettingsFragment extends Fragment {
    // Declare Variables
    private ProgressDialog progressDialog;
    /**
     * Created in onCreateView and used by the sign-out handler to pick and update the user's chat
     * document.
     */
    private FirebaseFirestore firebaseFirestore;
    /**
     * Supplies the uid that names the chat document updated on sign-out.
     */
    private FirebaseAuth firebaseAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate settings layout
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Initialize Firebase and progress dialog
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        // Created once for each view creation; the sign-out handler shows it, and its callbacks or
        // its catch block dismiss it.
        progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_TRADITIONAL);

        // Define ID's
        TextView signOutTxt = view.findViewById(R.id.signOut);
        TextView acc = view.findViewById(R.id.accTxt);
        TextView versionName = view.findViewById(R.id.appVersionTxt);
        ImageView calviniaLogo = view.findViewById(R.id.calviniaLogo);
        TextView privacyPolicy = view.findViewById(R.id.privacyPolicyTxt);
        TextView terms = view.findViewById(R.id.termsNConditionsTxt);
        TextView help = view.findViewById(R.id.helpTxt);

        // Get Current Account Name on Shared preference
        SharedPreferences preferences = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The stored value may carry a provider prefix and digits, which the branches below strip
        // before display.
        String accName = preferences.getString("MyUserName", "");

        // Any exception here is swallowed, so accName keeps its raw stored value and is still
        // shown.
        try {
            String populateAccount;
            // define prefix for account and add relevant icon
            if (accName.contains("FACEBOOK")) {
                // All of "FACEBOOK", every digit and every underscore are removed. For example,
                // "FACEBOOK_Alex123" becomes "_Alex123", then "_Alex", then "Alex".
                populateAccount = accName.replace("FACEBOOK", "").replaceAll("[0-9]", "").replace("_", "");
                acc.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_facebook_24_white,0);
            } else if (accName.contains("GOOGLE")) {
                populateAccount = accName.replace("GOOGLE", "").replaceAll("[0-9]", "").replace("_", "");
                acc.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_email_24_white,0);
            } else if (isEmailValid(accName)){
                populateAccount = accName;
                acc.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_email_24_white,0);
            } else if (TextUtils.isDigitsOnly(accName)) {
                populateAccount = accName;
                acc.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_phone_android_24_white,0);
            } else {
                // Any other value is shown unchanged, with no icon set.
                populateAccount = accName;
            }
            // set populated account name
            accName = populateAccount;
        }catch (Exception e){
        }

        // set account name
        acc.setText("Account: " +accName);

        // get app version and set
        try {
            PackageInfo manager
                    = FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(
                    requireActivity().getPackageName(), 0
            );
            // Combines the name and code; for example, versionName "1.2" with versionCode 5 gives
            // "1.2 (5)".
            String AppVersion = manager.versionName + " (" + manager.versionCode + ")";
            versionName.setText("Version: " + AppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Open Privacy policy
        privacyPolicy.setOnClickListener(v ->
                callWebIntent(getString(R.string.derana_policy_url))
        );

        // Open Terms n Conditions policy
        terms.setOnClickListener(v ->
                callWebIntent(getString(R.string.derana_terms_url))
        );

        // Open Help
        help.setOnClickListener(v ->
                callWebIntent(getString(R.string.derana_help_url))
        );


        // Open Calvinia Web
        calviniaLogo.setOnClickListener(v ->
                callWebIntent(getString(R.string.calvinia_web_url))
        );

        // Open Playstore App When click on version
        versionName.setOnClickListener(v -> {
            try {
                // Package info is read again at click time only to get the package name for the
                // store links.
                PackageInfo manager
                        = FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(
                        requireActivity().getPackageName(), 0
                );
                String packageName = manager.packageName;
                // The market scheme is tried first. If no installed app handles it,
                // ActivityNotFoundException falls back to the Play Store web page.
                try {
                    // If play store app available open play store app
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // Else open play store web app
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                    ));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });

        // Sign Out Button Click Event
        signOutTxt.setOnClickListener(view1
                -> {
            try {
                // Not cancelable, so the dialog stays until the sign-out finishes or fails and
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                final DocumentReference documentReference;
                final SharedPreferences prefs = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // Defaults to "USER" when no role is stored. Only the exact value "CONTESTANT"
                // selects the contestant collection, and every other value uses the user
                // collection.
                String role = prefs.getString("myUserRole", "USER");
                if ("CONTESTANT".equals(role)) {
                    // With no signed-in user getUid() is null and requireNonNull throws; the catch
                    // below dismisses the dialog and logs it.
                    documentReference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(Objects.requireNonNull(firebaseAuth.getUid()));
                } else {
                    documentReference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(Objects.requireNonNull(firebaseAuth.getUid()));
                }
                // Local sign-out happens only inside the success listener. On failure, the dialog
                // is dismissed and the preferences and both logins are left untouched.
                documentReference.update("status", "Offline").addOnSuccessListener(unused -> {
                    // User status set as offline before sign out
                    final SharedPreferences.Editor editor = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                    // Clears every key in MyPrefs, including the account name and role read above,
                    // so nothing from this account remains for the next sign-in.
                    editor.clear();
                    editor.apply();

                    // The profile detail file is a separate preferences file, so it must be
                    // cleared on its own.
                    final SharedPreferences.Editor editor2 = FacebookSdk.getApplicationContext().getSharedPreferences("My_Profile_Detail", Context.MODE_PRIVATE).edit();
                    editor2.clear();
                    editor2.apply();

                    // Log out from Facebook and Firebase
                    LoginManager.getInstance().logOut();
                    // Both providers are logged out before MainActivity starts, so the new
                    // activity sees no signed-in user.
                    FirebaseAuth.getInstance().signOut();
                    progressDialog.dismiss();
                    startActivity(new Intent(requireActivity(), MainActivity.class));
                    // Finishing the host activity keeps the back button from returning to this
                    // settings screen after sign-out.
                    requireActivity().finish();
                }).addOnFailureListener(e1 -> progressDialog.dismiss());
            } catch (Exception e) {
                // Catches only errors thrown while starting the sign-out, such as a missing uid.
                // Failures of the asynchronous update go to the failure listener instead.
                progressDialog.dismiss();
                e.printStackTrace();
            }
        });
        return view;
    }

    // This will Open Url Via Intent
    private void callWebIntent(final String url) {
        try {
            // When no app can handle the URL, the exception is only logged and nothing is shown to
            // the user.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)
            ));
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This will Check Given email address valid or not.
     *
     * @param target text to check
     * @return true or false
     */
    public boolean isEmailValid(CharSequence target) {
        // matches() requires the whole text to fit Android's email pattern, so an address embedded
        // in longer text returns false.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
