/*
 * Guided-step confirmation asking whether to leave the home screen, offering an exit action and a
 * No action. onGuidedActionClicked casts the host to MainHomeTvActivity, so this fragment works
 * only inside that activity. The positive id calls goBack, and any other action, including No,
 * calls restart.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity;

import java.util.List;

public class ExitHomeDialogFragment extends GuidedStepFragment {

    /**
     * Action ids compared in onGuidedActionClicked. They must differ, or No would also trigger
     * goBack.
     */
    public static final int ACTION_ID_POSITIVE = 1;
    public static final int ACTION_ID_NEGATIVE = 2;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = "Are you sure you want to exit?";
        // The guidance shows only the question: no description, no breadcrumb and no icon.
        String description = "";
        String breadcrumb = "";
        Drawable icon = null;
        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction exit = new GuidedAction.Builder()
                .id(ACTION_ID_POSITIVE)
                .title("Exit Dflix")
                .build();
        actions.add(exit);
        GuidedAction negitive = new GuidedAction.Builder()
                .id(ACTION_ID_NEGATIVE)
                .title("No")
                .build();

        actions.add(negitive);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Only the positive id leads to goBack. Any other id falls through to restart.
        if (ACTION_ID_POSITIVE == action.getId()) {
            ((MainHomeTvActivity) getActivity()).goBack();
        } else {
            ((MainHomeTvActivity) getActivity()).restart();
        }
    }
}
