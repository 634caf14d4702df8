/*
 * Lists the user's saved payment methods and opens screens to change the mobile or card method.
 * onCreate requests the payment info and, on a background thread, resolves the public IP to a
 * country. The country reply sets isLK, which decides whether the card button opens
 * ChangePaymentActivity or the Stripe card screen. Each info reply rebuilds the list adapter with
 * a flag saying whether any method is preferred. Preferred-payment replies and onCallBack request
 * the info again, which refreshes the list. The activity instance and the preferred-payment
 * presenter are also exposed through static fields.
 */
package com.calvinia.ott_android.activity.Payments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.adapters.PaymentMethodInfoAdapter;
import com.calvinia.ott_android.activity.Payments.stripe.ChangeStripeCardDetails;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.GetCountryPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentInfoPresenterContractor;
import com.calvinia.ott_android.contractor.PreferredPaymentPresenterContractor;
import com.calvinia.ott_android.presenter.GetCountryPresenter;
import com.calvinia.ott_android.presenter.PaymentInfoPresenter;
import com.calvinia.ott_android.presenter.PreferredPaymentPresenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class PaymentMethodInfoActivity extends AppCompatActivity implements PaymentInfoPresenterContractor.View, PreferredPaymentPresenterContractor.View, GetCountryPresenterContractor.View {

    public RecyclerView paymentMethodInfoRecycleView;
    public GetCountryPresenterContractor.Presenter getCountryPresenter;

    public PaymentInfoPresenterContractor.Presenter infoPresenter;
    public static PreferredPaymentPresenterContractor.Presenter preferredPaymentPresenter;
    /**
     * Set to true once an info reply contains a preferred entry; nothing in this class sets it
     * back to false.
     */
    public boolean isPreffered = false;
    /**
     * Starts true, so the card button opens ChangePaymentActivity until a country reply says
     * otherwise.
     */
    public boolean isLK = true;
    public SpinKitView spinKitView;
    /**
     * Assigned in onCreate, so getInstance returns null before the first onCreate and the latest
     * instance after it.
     */
    public static PaymentMethodInfoActivity instance;

    public static PaymentMethodInfoActivity getInstance() {
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_info);

        getCountryPresenter = new GetCountryPresenter(this);

        infoPresenter = new PaymentInfoPresenter(this);
        // Static, and replaced by each new onCreate.
        preferredPaymentPresenter = new PreferredPaymentPresenter(this);
        infoPresenter.getPaymentInfo();
        getPublicIP();

        instance = this;

        Button btnMobileChange = findViewById(R.id.paymentInfoMobileChange);
        Button btnCardChange = findViewById(R.id.paymentInfoCardChange);

        spinKitView = findViewById(R.id.spinKitProgress);

        paymentMethodInfoRecycleView = findViewById(R.id.paymentMethodInfoRecycleView);

        // Passes isMobile=true; the card branch below passes false to the same activity.
        btnMobileChange.setOnClickListener(view -> {
            Intent dialogIntent = new Intent(this, ChangePaymentActivity.class);
            dialogIntent.putExtra("isMobile", true);
            startActivity(dialogIntent);
        });

        btnCardChange.setOnClickListener(view -> {

            // The country is resolved asynchronously, so a tap before the reply arrives uses the
            // default true.
            if (isLK) {
                Intent dialogIntent = new Intent(this, ChangePaymentActivity.class);
                dialogIntent.putExtra("isMobile", false);
                startActivity(dialogIntent);
            } else {
                startActivity(new Intent(this, ChangeStripeCardDetails.class));
            }


        });
    }

    @Override
    public void displayPaymentInfo(ArrayList<APIPaymentInfoResponse> info, String Message) {

        if (info != null) {

            // Stops at the first preferred entry; an empty list leaves the flag as it was.
            for (int i = 0; i < info.size(); i++) {
                if (info.get(i).isPreferred) {
                    isPreffered = true;
                    break;
                }
            }

            // Each reply installs a fresh layout manager and adapter, replacing whatever the list
            // showed before.
            paymentMethodInfoRecycleView.setLayoutManager(new LinearLayoutManager(PaymentMethodInfoActivity.this, RecyclerView.VERTICAL, false));
            PaymentMethodInfoAdapter adapter = new PaymentMethodInfoAdapter(this, info, isPreffered);
            paymentMethodInfoRecycleView.setAdapter(adapter);


        }
    }

    @Override
    public void displayCardPreferred(APIPaymentResponse info, String Message) {
        // The spinner is hidden on success and failure alike. Success re-fetches the info so the
        // preferred marker updates.
        spinKitView.setVisibility(View.GONE);

        if (info != null) {
            infoPresenter.getPaymentInfo();
        } else {
            Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayMobilePreferred(APIPaymentResponse info, String Message) {
        spinKitView.setVisibility(View.GONE);
        if (info != null) {
            infoPresenter.getPaymentInfo();
        } else {
            Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public refresh hook that repeats the info request made in onCreate.
     */
    public void onCallBack() {
        infoPresenter.getPaymentInfo();
    }

    public String getExternalIpAddress() throws Exception {

        // Reads the property ott.api.url, or a built-in default, and returns only the first line
        // of the reply.
        URL whatismyip = new URL(System.getProperty("ott.api.url", "https://checkip.amazonaws.com"));
        BufferedReader in = null;
        String ip = null;

        try {
            in = new BufferedReader(new InputStreamReader(
                    whatismyip.openStream()));
            ip = in.readLine();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ip;
    }

    private void getPublicIP() {

        // Runs off the main thread because Android forbids network calls there. Failures are only
        // printed, and no country request is made.
        new Thread(() -> {
            try {
                getCountryPresenter.requestCountryCode(getExternalIpAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void displayCountryCode(APICountryResponse model, String errorMessage) {
        if (model != null) {
            // The spinner is hidden only when a non-null country reply arrives.
            spinKitView.setVisibility(View.GONE);
            String code = model.iso_code;
            // The comparison is case-sensitive; a null code sets isLK to false.
            if ("LK".equals(code)) {
                isLK = true;
            } else {
                isLK = false;
            }
        }

    }
}
