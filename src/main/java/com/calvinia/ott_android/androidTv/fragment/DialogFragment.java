/*
 * Shows a leanback guided step that asks the user to confirm signing out, offering "yes" and "no"
 * actions. Their ids decide what onGuidedActionClicked does, and the "yes" path casts the host to
 * SettingsTvActivity, so this step must be shown from that activity.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.calvinia.ott_android.androidTv.Activity.SettingsTvActivity;

import java.util.List;

public class DialogFragment extends GuidedStepFragment {
    /**
     * Any action id other than this one, including the negative one, closes the step without
     * signing out.
     */
    public static final int ACTION_ID_POSITIVE = 1;
    public static final int ACTION_ID_NEGATIVE = 2;

    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = "Are you sure you want to sign out?";
        String breadcrumb = "";
        String description = "";
        Drawable icon = null;
        // The constructor takes title, description, breadcrumb, icon in that order; here the
        // description and breadcrumb are empty and there is no icon.
        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction yes = new GuidedAction.Builder()
                .id(ACTION_ID_POSITIVE)
                .title("yes")
                .build();
        GuidedAction no = new GuidedAction.Builder()
                .id(ACTION_ID_NEGATIVE)
                .title("no")
                .build();
        actions.add(yes);
        actions.add(no);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // "yes" signs out and finishes the hosting activity; "no" only closes this step.
        if (ACTION_ID_POSITIVE == action.getId()) {
            ((SettingsTvActivity) getActivity()).signOutWithContent();
            // Finishing the activity runs after the sign-out call, so signOutWithContent runs
            // while its activity is still alive.
            getActivity().finish();
        } else {
            // Removing only this fragment keeps the settings activity open underneath.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
