/*
 * Walks profile and account flows through the UI: picking a profile, creating one up to the free
 * cap, editing and deleting one, and deleting the account after a wrong code. Results are checked
 * in the server's profiles array, the "MyPrefs" preferences and the local user table. It relies on
 * inherited helpers (signIn, newUser, accountTab, item, click, type, press, next) for navigation,
 * and reads the latest toast and dialog from Robolectric's shadows.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.AccountDeleteActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.ManageProfileActivity;
import com.calvinia.ott_android.activity.Profiles.CreateProfileActivity;
import com.calvinia.ott_android.activity.Profiles.EditProfileActivity;
import com.calvinia.ott_android.activity.SelectProfile.SelectProfileActivity;
import com.calvinia.ott_android.db.DBManager;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking, creating, editing and deleting profiles; deleting the account. */
public class ProfileTest extends AccountSteps {

    private static JsonArray profiles(String username) {
        return server.state(username).getAsJsonArray("profiles");
    }

    /**
     * A depth-first search for the first EditText under a view. The dialog's code field is found
     * by its type rather than by an id.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * The visibility of the first grid cell's edit icon shows whether the picker is in edit mode.
     */
    private static int editIcon(Activity select) {
        return ((GridView) select.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.ivSelectEditProfile).getVisibility();
    }

    @Test
    public void pickProfile() throws Exception {
        signIn("premium@mail.example", "Premium#123");
        // The screen shown right after sign-in is passed over; the profile picker comes next.
        next();
        Activity select = next(SelectProfileActivity.class);
        item(select.findViewById(R.id.gridView), "Kids").findViewById(R.id.cardView).performClick();
        Activity home = next(MainHomeActivity.class);
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Picking "Kids" stores profile 1202 with KIDS maturity. Switching to "Priya" from the
        // account strip then stores 1201 and leaves no dialog showing.
        assertEquals(1202, prefs.getLong("currentProfileId", 0));
        assertEquals("KIDS", prefs.getString("currentMaturity", ""));
        accountTab(home);
        item(home.findViewById(R.id.profile_listview), "Priya").findViewById(R.id.profile_item_layout).performClick();
        next(MainHomeActivity.class);
        assertEquals(1201, prefs.getLong("currentProfileId", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void createProfileUpToTheFreeCap() throws Exception {
        String mobile = newUser("94775550010");
        Activity home = accountTab(signedInHome(mobile, PASSWORD));
        item(home.findViewById(R.id.profile_listview), "Add New").findViewById(R.id.profile_item_layout).performClick();
        Activity create = next(CreateProfileActivity.class);
        click(create, R.id.buttonFemaleIcon);
        RecyclerView avatars = create.findViewById(R.id.rvAvatarList);
        waitFor(() -> avatars.getChildCount() > 2);
        avatars.getChildAt(2).performClick();
        type(create, R.id.editTextUnameNameSubmit, "Am");
        click(create, R.id.save_btn);
        // A two-letter name is refused; "Amaya" is accepted and becomes the second profile on the
        // server.
        assertEquals("You can't use less than 3 characters for name", ShadowToast.getTextOfLatestToast());
        type(create, R.id.editTextUnameNameSubmit, "Amaya");
        click(create, R.id.save_btn);
        home = accountTab(next(MainHomeActivity.class));
        assertEquals("Amaya", profiles(mobile).get(1).getAsJsonObject().get("name").getAsString());
        RecyclerView strip = home.findViewById(R.id.profile_listview);
        item(strip, "Amaya");
        // Two entries after adding Amaya means the "Add New" entry no longer appears once the cap
        // is reached.
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void editThenDeleteProfile() throws Exception {
        String mobile = newUser("94775550011", "Kid");
        signIn(mobile, PASSWORD);
        next();
        Activity select = next(SelectProfileActivity.class);
        // The edit toggle must show its icon before a tap on a cell opens the editor instead of
        // selecting the profile.
        click(select, R.id.tvProfileSelectEnableEdit);
        waitFor(() -> editIcon(select) == View.VISIBLE);
        item(select.findViewById(R.id.gridView), "Kid").findViewById(R.id.cardView).performClick();
        Activity edit = next(EditProfileActivity.class);
        // the delete button shows from the start: the profile has arrived when its name is in the field
        waitFor(() -> findText(edit, "Kid") != null && edit.findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE);
        type(edit, R.id.editTextUnameNameSubmit, "Kiddo");
        click(edit, R.id.save_btn);
        waitFor(edit::isFinishing);
        assertEquals("Kiddo", profiles(mobile).get(1).getAsJsonObject().get("name").getAsString());

        click(select, R.id.tvProfileSelectEnableEdit);
        // Edit mode is turned off again, so the tap on "Test User" selects that profile and leads
        // home.
        waitFor(() -> editIcon(select) == View.INVISIBLE);
        item(select.findViewById(R.id.gridView), "Test User").findViewById(R.id.cardView).performClick();
        Activity home = accountTab(next(MainHomeActivity.class));
        click(home, R.id.mpLayout);
        GridView grid = next(ManageProfileActivity.class).findViewById(R.id.gridView);
        View kid = item(grid, "Kiddo");
        // The grid's item click is fired with the cell's index, which is how the manage screen
        // opens the editor.
        grid.performItemClick(kid, grid.indexOfChild(kid), 0);
        Activity delete = next(EditProfileActivity.class);
        waitFor(() -> findText(delete, "Kiddo") != null && delete.findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE);
        click(delete, R.id.delete_btn);
        press(DialogInterface.BUTTON_POSITIVE);
        next(MainHomeActivity.class);
        assertEquals(1, profiles(mobile).size());
    }

    @Test
    public void deleteAccountAfterAWrongCode() throws Exception {
        String mobile = newUser("94775550012");
        click(accountTab(signedInHome(mobile, PASSWORD)), R.id.deleteAccLayout);
        Activity delete = next(AccountDeleteActivity.class);
        // Each round taps the number again to get a fresh code and reads it from the server. The
        // first round sends a wrong code and waits for "invalid OTP" before retrying.
        for (boolean right : new boolean[]{false, true}) {
            item(delete.findViewById(R.id.recyclerview), mobile).findViewById(R.id.cardLayout).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && field(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
            String code = server.lastOtp(mobile);
            field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(right ? code : wrong(code));
            press(DialogInterface.BUTTON_POSITIVE);
            if (!right) waitFor(() -> "invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        }
        waitFor(() -> delete.findViewById(R.id.confirmationView).getVisibility() == View.VISIBLE);
        click(delete, R.id.confirmBtn);
        press(DialogInterface.BUTTON_POSITIVE);
        next(MainHomeActivity.class);
        // The local user table must be empty, and the server must no longer know the account, so
        // state throws IllegalArgumentException.
        assertTrue(DBManager.getInstance().getMainDB().getUserDao().getUsers().isEmpty());
        assertThrows(IllegalArgumentException.class, () -> server.state(mobile));
    }
}
