/*
 * Shows the coming-soon screen. On creation it asks a ComingSoonPresenter for coming-soon items,
 * and its notification icon opens NotificationActivity. The presenter reports back through
 * displayComingSoon, which is part of the ComingSoonPresenterContractor.View contract.
 */
package com.calvinia.ott_android.activity.Home.fragment.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APIComingSoonResponse;
import com.calvinia.ott_android.contractor.ComingSoonPresenterContractor;
import com.calvinia.ott_android.presenter.ComingSoonPresenter;

public class ComingSoonActivity extends AppCompatActivity implements ComingSoonPresenterContractor.View {

    public ImageView notification;
    public ComingSoonPresenterContractor.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);

        // The presenter keeps this activity as its view, so results come back through
        // displayComingSoon.
        presenter = new ComingSoonPresenter(this);
        presenter.requestComingSoon("user@mail.example", "1", "10");

        notification = findViewById(R.id.ivNotificationIcon);

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ComingSoonActivity.this is needed because a bare this inside the anonymous
                // listener refers to the listener, not to a Context.
                Intent sendIntent = new Intent(ComingSoonActivity.this, NotificationActivity.class);

                ComingSoonActivity.this.startActivity(sendIntent);
            }
        });

    }


    @Override
    public void displayComingSoon(APIComingSoonResponse response, String message) {

    }
}
