/*
 * Leanback error screen titled with the app name. setErrorContent adds a sad-cloud image, a fixed
 * message and a Dismiss button that removes this fragment in a fragment transaction. It must be
 * called by the host after the fragment is attached, because it needs getActivity.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvinia.ott_android.R;

public class ErrorFragment extends androidx.leanback.app.ErrorFragment {
    public static final boolean TRANSLUCENT = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.app_name));
    }

    public void setErrorContent() {
        setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lb_ic_sad_cloud));
        setMessage("An error occurred");

        setDefaultBackground(TRANSLUCENT);

        setButtonText("Dismiss");

        setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the fragment closes the error screen and returns to whatever lies
                // beneath it.
                getFragmentManager().beginTransaction().remove(ErrorFragment.this).commit();
            }
        });
    }
}
