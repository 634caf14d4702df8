/*
 * Checks two error paths through real screens: a login request sent to a port where nothing
 * listens, and an OTP check that the server rejects. The first test points the ott.api.url system
 * property at a closed port and puts the old value back in finally.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Home.fragment.account.AccountDeleteActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The error paths the presenters rest on, seen on the screens that call them. */
public class RestTest extends AppTest {

    /** A call that gets no answer (nothing listens on the port) ends in the screen's generic message. */
    @Test
    public void backendUnreachable() throws Exception {
        String url = System.getProperty("ott.api.url");
        // Binding port 0 takes a free port from the system; closing the socket when the try ends
        // leaves that port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ott.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            Activity login = start(new Intent(app, LoginActivity.class));
            ((EditText) login.findViewById(R.id.userNameText)).setText("0771234567");
            login.findViewById(R.id.register_no).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            // No screen may have been started after the failure.
            assertNull(shadowOf(app).peekNextStartedActivity());
        } finally {
            System.setProperty("ott.api.url", url);
        }
    }

    /** An error body {"error":{"description":…}} is read through APIErrorResponse and its text shown. */
    @Test
    public void errorDescriptionShown() throws Exception {
        signIn("94771234567", "Secret#123");
        Activity delete = start(new Intent(app, AccountDeleteActivity.class));
        ((RecyclerView) delete.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.cardLayout).performClick();
        // The OTP dialog is an AlertDialog, but so is the ProgressDialog shown while the request
        // runs, so the wait skips that one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog otp = (AlertDialog) ShadowDialog.getLatestDialog();
        // This picks a code that is sure to differ from the one the server sent: 1111 when the
        // last OTP was 0000, otherwise 0000.
        String wrong = server.lastOtp("94771234567").equals("0000") ? "1111" : "0000";
        editText(otp.getWindow().getDecorView()).setText(wrong);
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("invalid OTP", ShadowToast.getTextOfLatestToast());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        // Depth-first search, parent before children, that returns the first EditText found, or
        // null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
