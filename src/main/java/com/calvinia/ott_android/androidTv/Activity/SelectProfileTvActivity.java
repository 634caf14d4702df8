/*
 * Shows the profile selection layout; each click on the edit label flips isEditEnabled.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calvinia.ott_android.R;

public class SelectProfileTvActivity extends Activity {

    /**
     * Starts false, so an odd number of clicks leaves it true and an even number leaves it false.
     */
    public boolean isEditEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profile_tv);

        TextView tvProfileSelectEnableEdit = findViewById(R.id.tvProfileSelectEnableEdit);
        tvProfileSelectEnableEdit.setOnClickListener(v -> isEditEnabled = !isEditEnabled);
    }
}
