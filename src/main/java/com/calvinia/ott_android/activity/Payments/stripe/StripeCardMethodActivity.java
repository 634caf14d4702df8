/*
 * Shows the Stripe card option and routes a tap on it either to a new payment or to a card change.
 * On open it requests payment info, whose result is only logged. When the "stripe" extra is
 * "payment", the tap opens CheckoutActivity and forwards the purchase extras; otherwise it opens
 * ChangeStripeCardDetails. Either way this activity finishes after starting the next one.
 */
package com.calvinia.ott_android.activity.Payments.stripe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.contractor.PaymentInfoPresenterContractor;
import com.calvinia.ott_android.presenter.PaymentInfoPresenter;

import java.util.ArrayList;

public class StripeCardMethodActivity extends AppCompatActivity implements PaymentInfoPresenterContractor.View {

    public PaymentInfoPresenterContractor.Presenter infoPresenter;

    /**
     * A CardView, despite its name; tapping it is the only action on this screen.
     */
    public CardView constraintLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_card_method);

        constraintLayout = findViewById(R.id.stripeCardLayout);


        infoPresenter = new PaymentInfoPresenter(this);

        infoPresenter.getPaymentInfo();


        // Any other value, including a missing extra, leads to the card-change screen.
        if ("payment".equals(getIntent().getStringExtra("stripe"))) {
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StripeCardMethodActivity.this, CheckoutActivity.class);
                    // The same defaults as CheckoutActivity are forwarded. isRental is not passed,
                    // so the checkout always takes the subscription path.
                    intent.putExtra("userId", getIntent().getLongExtra("userId", 0));
                    intent.putExtra("premiumPackageId", getIntent().getIntExtra("premiumPackageId", 2));
                    intent.putExtra("package", getIntent().getStringExtra("package"));
                    intent.putExtra("price", getIntent().getStringExtra("price"));
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StripeCardMethodActivity.this, ChangeStripeCardDetails.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void displayPaymentInfo(ArrayList<APIPaymentInfoResponse> data, String message) {
        // The payment info is only written to the debug log as JSON; nothing on screen uses it.
        Log.d("strippp", new Gson().toJson(data));
    }
}
