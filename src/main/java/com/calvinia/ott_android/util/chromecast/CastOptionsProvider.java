/*
 * Supplies the options the Cast framework reads when the shared CastContext is first created, so
 * Caster.configure has to run before the first Caster.create for its launch options to take
 * effect. The expanded controls open ExpandedControlsActivity, which styles itself from
 * Caster.expandedControlsStyle.
 */
package com.calvinia.ott_android.util.chromecast;

import android.content.Context;

import com.calvinia.ott_android.R;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import java.util.List;

/**
 * Cast framework options, named in the manifest: the receiver app R.string.app_id, the launch
 * options from Caster.configure and ExpandedControlsActivity as the expanded controls.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        CastOptions.Builder builder = new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.app_id))
                .setCastMediaOptions(new CastMediaOptions.Builder()
                        .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                        .build());
        // When no launch options have been set, the builder keeps the framework's default launch
        // behaviour.
        if (Caster.launchOptions != null) {
            builder.setLaunchOptions(Caster.launchOptions);
        }
        return builder.build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // null means no session types beyond the framework's own Cast session.
        return null;
    }
}
