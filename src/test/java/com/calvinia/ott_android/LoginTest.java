/*
 * Drives the sign-up, sign-in, password-reset, help, change-of-mobile and sign-out flows screen by
 * screen and checks where each ends up: the next activity, the server's record for the account,
 * the locally stored user and shared preferences. Each test starts from the login screen or a
 * signed-in home and moves on by typing into fields, clicking, then taking the activity that was
 * started. One-time codes are read back from the test server by the account key, which is the
 * typed local number rewritten with the 94 prefix (0771112233 becomes 94771112233). The local user
 * table is read through user().
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.GetStartedActivity;
import com.calvinia.ott_android.activity.HelpCenter.HelpCenterActivity;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.RenameActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.login.CompletePasswordResetActivity;
import com.calvinia.ott_android.activity.login.EnterPasswordActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.login.NameSubmissionActivity;
import com.calvinia.ott_android.activity.login.PasswordResetActivity;
import com.calvinia.ott_android.activity.login.VerificationOtpActivity;
import com.calvinia.ott_android.activity.login.VerifyPasswordResetActivity;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.User;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/** Sign-up, sign-in (password, Google, Facebook), password reset, login help, change of mobile, sign-out. */
public class LoginTest extends AccountSteps {

    /**
     * Returns the first stored user, or null when the table is empty, so tests can assert that
     * nothing was saved.
     */
    private static User user() {
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Name, password, age, gender and avatar on the registration screen, then submit: home opens. */
    private void register(Activity name, boolean withPassword) throws Exception {
        // The password fields and their continue button come first only for password sign-up. A
        // Google sign-up reaches the gender and avatar step without them.
        if (withPassword) {
            type(name, R.id.editTextUnameNameSubmit, "Kasun");
            type(name, R.id.editTextPwdNameSubmit, PASSWORD);
            type(name, R.id.editTextConfirmPwdNameSubmit, PASSWORD);
            click(name, R.id.continueBtn);
        }
        click(name, R.id.buttonFemaleIcon);
        RecyclerView avatars = name.findViewById(R.id.rvAvatarList);
        // The avatar list fills asynchronously, and index 1 is clicked, so at least two children
        // must exist before the click.
        waitFor(() -> avatars.getChildCount() > 1);
        avatars.getChildAt(1).performClick();
        click(name, R.id.submitBtn);
        next(MainHomeActivity.class);
    }

    @Test
    public void signUpWithOtp() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.userNameText, "0771112233");
        click(login, R.id.register_no);
        Activity otp = next(VerificationOtpActivity.class);
        // The code sent to this number is read from the server and typed in. A wrong code would
        // stop the flow at this screen.
        typeOtp(otp, server.lastOtp("94771112233"));
        click(otp, R.id.btn_submit);
        register(next(NameSubmissionActivity.class), true);
        // register types no age, so the 25 checked below is the value the screen submits without
        // one.
        JsonObject state = server.state("94771112233");
        assertEquals("FREE", state.get("plan").getAsString());
        assertEquals(25, state.getAsJsonArray("profiles").get(0).getAsJsonObject().get("age").getAsInt());
        assertEquals("FREE", user().packageName);
    }

    @Test
    public void unfinishedSignUpResumes() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.userNameText, "0771112277");
        click(login, R.id.register_no);
        // The first attempt is abandoned at the code screen by changing the number. This leaves an
        // account the server has seen but not verified.
        click(next(VerificationOtpActivity.class), R.id.change_no_bn);
        login = next(LoginActivity.class);
        type(login, R.id.userNameText, "0771112277");
        click(login, R.id.register_no);
        Activity otp = next(VerificationOtpActivity.class);
        typeOtp(otp, server.lastOtp("94771112277"));
        click(otp, R.id.btn_submit);
        // Backing out of the name screen after a verified code lands on home, leaving the sign-up
        // unfinished.
        next(NameSubmissionActivity.class).onBackPressed();
        login = loginScreen(next(MainHomeActivity.class));
        type(login, R.id.userNameText, "0771112277");
        click(login, R.id.register_no);
        // On the third entry the same number skips the code step and goes straight to the name
        // screen, carrying the normalised number in mobile.no.
        assertEquals("94771112277", next(NameSubmissionActivity.class).getIntent().getStringExtra("mobile.no"));
    }

    @Test
    public void signInWithPassword() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.userNameText, "0771234567");
        click(login, R.id.register_no);
        Activity password = next(EnterPasswordActivity.class);
        type(password, R.id.passwordTxt, "Secret#123");
        click(password, R.id.signInBtn);
        // The splash is kept so that the login extra it was started with can be checked once home
        // is reached.
        Activity splash = next(Splash_screenActivity.class);
        next(MainHomeActivity.class);
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals(1101, prefs.getLong("currentProfileId", 0));
        // The signature is filled in after home opens, so the check polls instead of reading it
        // once.
        waitFor(() -> !prefs.getString("cloudFrontSignature", "").isEmpty());
        assertEquals("1001", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("94771234567", user().mobile);
        assertTrue(splash.getIntent().getBooleanExtra("login", false));
    }

    @Test
    public void wrongOtpWrongPasswordEmptyPassword() throws Exception {
        Activity login = loginScreen();
        // A number typed without the leading zero is still keyed as 94771112299 on the server.
        type(login, R.id.userNameText, "771112299");
        click(login, R.id.register_no);
        Activity otp = next(VerificationOtpActivity.class);
        typeOtp(otp, wrong(server.lastOtp("94771112299")));
        click(otp, R.id.btn_submit);
        waitFor(() -> "invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must start no further screen; the started-activity queue stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity password = start(new Intent(app, EnterPasswordActivity.class).putExtra("username", "94771234567"));
        TextView error = password.findViewById(R.id.pwErrorTv);
        // With the field empty the error comes from the screen itself, before any server call.
        click(password, R.id.signInBtn);
        assertEquals("Please enter a password !", error.getText().toString());
        // The password is one character short of the account's, so the server refuses it and the
        // error text is replaced asynchronously.
        type(password, R.id.passwordTxt, "Secret#12");
        click(password, R.id.signInBtn);
        waitFor(() -> "invalid username or password".equals(error.getText().toString()));
        // Neither failure may leave a user in the local table.
        assertNull(user());
    }

    @Test
    public void googleSignUp() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.googleSignBtn);
        ShadowActivity.IntentForResult sdk = shadowOf(login).getNextStartedActivityForResult();
        // The Google SDK's sign-in activity is started for a result. The test answers that request
        // itself instead of running the SDK.
        assertTrue(sdk.intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        // The account is built from JSON carrying a provider token the test server issued for this
        // email, so the app's server call can verify it.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"" + server.providerToken("GOOGLE", "new.g@mail.example")
                + "\",\"email\":\"new.g@mail.example\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g1\"}");
        shadowOf(login).receiveResult(sdk.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Activity name = next(NameSubmissionActivity.class);
        // An email unknown to the server is treated as a new registration. The name screen then
        // asks for no password, which is why register is called with false.
        assertTrue(name.getIntent().getBooleanExtra("registration", false));
        register(name, false);
        JsonObject state = server.state("new.g@mail.example");
        assertEquals("GOOGLE", state.get("login_type").getAsString());
        assertEquals("COMPLETED", state.get("status").getAsString());
        assertEquals("FREE", user().packageName);
    }

    @Test
    public void facebookSignIn() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.facebookSignBtn);
        ShadowActivity.IntentForResult sdk = shadowOf(login).getNextStartedActivityForResult();
        // The login request the Facebook SDK attached to its intent is taken back out so the
        // result can be built against that same request.
        Bundle extras = sdk.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        AccessToken token = new AccessToken(server.providerToken("FACEBOOK", "premium@mail.example"), FacebookSdk.getApplicationId(),
                "fb1", Collections.singleton("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The token result is built through the SDK's non-public factory, made accessible by
        // reflection. The built parcel is returned under the key the login fragment reads.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        result.setAccessible(true);
        shadowOf(login).receiveResult(sdk.intent, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) result.invoke(null, extras.getParcelable("request"), token)));
        // An account that already exists goes straight to the splash, with no name step.
        next(Splash_screenActivity.class);
        assertEquals(1002, user().userId);
        assertEquals("1002", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void passwordReset() throws Exception {
        // newUser gives a fresh account for this number and returns the key used below to read its
        // code and stored password.
        String mobile = newUser("94775550001");
        Activity login = loginScreen();
        type(login, R.id.userNameText, "0775550001");
        click(login, R.id.register_no);
        // Forgot-password is reached from the password screen, which the known number leads to.
        click(next(EnterPasswordActivity.class), R.id.forgotBtn);
        Activity reset = next(PasswordResetActivity.class);
        type(reset, R.id.userNameText, "0775550001");
        click(reset, R.id.submitButton);
        Activity verify = next(VerifyPasswordResetActivity.class);
        typeOtp(verify, server.lastOtp(mobile));
        click(verify, R.id.submitButton);
        Activity complete = next(CompletePasswordResetActivity.class);
        type(complete, R.id.password, "Renewed#1");
        type(complete, R.id.confirmPassword, "Renewed#1");
        click(complete, R.id.signInBtn);
        next(MainHomeActivity.class);
        // The server must hold the new password, and the user must be signed in locally
        // afterwards.
        assertEquals("Renewed#1", server.state(mobile).get("password").getAsString());
        assertEquals(mobile, user().mobile);
    }

    @Test
    public void loginHelp() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.userNameText, "premium@mail.example");
        click(login, R.id.needHelpTxt);
        Activity help = next(HelpCenterActivity.class);
        click(help, R.id.help_center_reset_password);
        Activity reset = next(PasswordResetActivity.class);
        // The username typed on the login screen is carried through the help center into the reset
        // form.
        assertEquals("premium@mail.example", ((TextView) reset.findViewById(R.id.userNameText)).getText().toString());
        click(reset, R.id.submitButton);
        assertEquals("premium@mail.example", next(VerifyPasswordResetActivity.class).getIntent().getStringExtra("username"));
        // The help activity is still alive after the reset screen opened, so its second option can
        // be clicked on it.
        click(help, R.id.help_center_pages);
        assertEquals(app.getString(R.string.help_url), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void changeMobileNumber() throws Exception {
        String mobile = newUser("94775550002");
        // accountTab opens the account tab of a home signed in with the new account's password.
        Activity home = accountTab(signedInHome(mobile, PASSWORD));
        click(home, R.id.accNameLayout);
        // The username row fills in after the account section is expanded, so the test waits for
        // it before clicking.
        waitFor(() -> ((TextView) home.findViewById(R.id.usernameText)).getText().toString().endsWith(mobile));
        click(home, R.id.usernameText);
        Activity rename = next(RenameActivity.class);
        type(rename, R.id.userNameText, "0775550003");
        click(rename, R.id.register_no);
        // The code screen for a change of number is the account-package class of the same simple
        // name, not the login one imported above.
        Activity otp = next(com.calvinia.ott_android.activity.Home.fragment.account.VerificationOtpActivity.class);
        typeOtp(otp, server.lastOtp("94775550003"));
        click(otp, R.id.btn_submit);
        Activity after = next(MainHomeActivity.class);
        assertEquals(R.id.navigation_account, ((MainHomeActivity) after).navController.getCurrentDestination().getId());
        assertEquals("94775550003", server.state("94775550003").get("mobile").getAsString());
        assertEquals("94775550003", user().mobile);
        // The local user row is updated in place; a second row would mean the new number was
        // added, not swapped.
        assertEquals(1, DBManager.getInstance().getMainDB().getUserDao().getUsers().size());
    }

    @Test
    public void signOutKeepingThenRemovingDownloads() throws Exception {
        // One download is stored once, before both rounds, so the first round can show it kept and
        // the second show it removed.
        Download download = new Download();
        download.downloadId = "river-of-stars";
        DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(download);
        // The negative answer must come first: the positive round deletes the row that the keep
        // case needs.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Activity home = accountTab(signedInHome("94771234567", "Secret#123"));
            click(home, R.id.logoutLayout);
            // The first dialog confirms the sign-out; the second, answered with which, decides
            // whether downloads stay.
            press(DialogInterface.BUTTON_POSITIVE);
            press(which);
            next(MainHomeActivity.class);
            assertNull(user());
            // Keeping downloads leaves the one row (count 1); removing them leaves 0.
            assertEquals(which == DialogInterface.BUTTON_NEGATIVE ? 1 : 0, DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads().size());
        }
    }

    @Test
    public void onboardingSlides() throws Exception {
        Activity slides = start(new Intent(app, GetStartedActivity.class));
        click(slides, R.id.btn_next);
        next(MainHomeActivity.class);
        // Leaving the slides for home must also finish the slide screen.
        assertTrue(slides.isFinishing());
    }
}
