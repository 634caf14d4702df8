/*
 * Shows the user's payment history as a vertical list, loaded in pages of ten from the history
 * presenter and appended as each page arrives. A scroll listener asks for the next page when the
 * last item comes into view. The loading flag stops further requests until displayPaymentsData
 * gets a non-empty page, so an empty or failed page ends paging. Separately, a background thread
 * reads the device's public IP address and passes it to the country presenter. The country reply
 * sets the static isStripe flag.
 */
package com.calvinia.ott_android.activity.Payments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.adapters.PaymentHistoryAdapter;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentHistoryResponse;
import com.calvinia.ott_android.contractor.GetCountryPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentsHistoryPresenterContractor;
import com.calvinia.ott_android.presenter.GetCountryPresenter;
import com.calvinia.ott_android.presenter.PaymentsHistoryPresenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryActivity extends AppCompatActivity implements PaymentsHistoryPresenterContractor.View, GetCountryPresenterContractor.View {


    public RecyclerView billingRecycleView;
    public TextView emptyMessageText;
    public SpinKitView spin_kit_progress;
    public PaymentHistoryAdapter adapter;
    public PaymentsHistoryPresenterContractor.Presenter presenter;
    public GetCountryPresenterContractor.Presenter getCountryPresenter;
    public List<APIPaymentHistoryResponse.UserPaymentHistoryDetail> historyList;
    /**
     * Zero-based page index sent to the presenter; it is incremented before each follow-up
     * request.
     */
    public int page = 0;
    public final int pageSize = 10;
    public int visibleItemCount;
    public int totalItemCount;
    public int pastVisibleItems;
    /**
     * True means another page may be requested; it is cleared when a request goes out and set
     * again only when a non-empty page arrives.
     */
    public boolean loading = true;
    public final boolean isHasNextPage = true;
    /**
     * Static, so the value outlives this instance; it is false until a non-null country reply
     * arrives.
     */
    public static boolean isStripe ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        emptyMessageText = findViewById(R.id.emptyMessageText);
        billingRecycleView = findViewById(R.id.billingRecycleView);
        // The list and empty message stay hidden, with the spinner shown, until the first page
        // reply decides which one to show.
        billingRecycleView.setVisibility(View.GONE);
        emptyMessageText.setVisibility(View.GONE);
        spin_kit_progress = findViewById(R.id.spin_kit_progress);
        spin_kit_progress.setVisibility(View.VISIBLE);


        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);

        presenter = new PaymentsHistoryPresenter(this);
        // Page 0 is requested at once; later pages come only from the scroll listener.
        presenter.getPaymentsHistory(page, pageSize);


        getCountryPresenter = new GetCountryPresenter(this);
        getPublicIP();


        historyList = new ArrayList<>();
        billingRecycleView.setLayoutManager(new LinearLayoutManager(PaymentHistoryActivity.this, RecyclerView.VERTICAL, false));
        adapter = new PaymentHistoryAdapter(this, historyList);
        billingRecycleView.setAdapter(adapter);
        billingRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Get Layout Manager for recycle view and check condition with correct
                // layout manager  {(getLayoutManager)GridLayoutManager / LinearLayoutManager}

                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) billingRecycleView.getLayoutManager();
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();


                // Example: with 10 items loaded, 6 rows visible and the first visible at position
                // 4, 4 + 6 = 10 >= 10, so page 1 is requested.
                if (loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    {
                        // Cleared before the request so that further scroll events during the same
                        // fetch do not send duplicate page requests.
                        loading = false;
                        page++;
                        spin_kit_progress.setVisibility(View.VISIBLE);
                        presenter.getPaymentsHistory(page, pageSize);
                    }
                }
            }
        });
        backBtn.setOnClickListener(view -> finish());
    }

    @Override
    public void displayPaymentsData(APIPaymentHistoryResponse response, String Message) {

        spin_kit_progress.setVisibility(View.GONE);


        if (response != null){
            if (response.userPaymentHistoryDetail.size() > 0){

                // Pages are appended rather than replaced, so the list grows in request order.
                historyList.addAll(response.userPaymentHistoryDetail);
                adapter.notifyDataSetChanged();
                billingRecycleView.setVisibility(View.VISIBLE);
                emptyMessageText.setVisibility(View.GONE);
                loading = true;

            }
            else {
                // An empty page after earlier data keeps the list shown. Only an empty first page
                // shows the empty message, and loading stays false either way.
                if (historyList.isEmpty()){
                    billingRecycleView.setVisibility(View.GONE);
                    emptyMessageText.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // A null response shows the presenter's message and leaves loading false, so scrolling
            // will not retry.
            Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
        }


    }

    public void getPublicIP() {

        // Network I/O runs off the main thread because Android rejects network calls there. Any
        // failure is only printed, and the country request is skipped.
        new Thread(() -> {
            try {
                getCountryPresenter.requestCountryCode(getExternalIpAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public String getExternalIpAddress() throws Exception {

        // The address comes from the system property ott.api.url, or a built-in default. Only the
        // first line of the reply is returned as the IP.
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

    @Override
    public void displayCountryCode(APICountryResponse model, String errorMessage) {
        if (model != null) {
            String code = model.iso_code;
            // The comparison is case-sensitive. A null or non-LK code sets isStripe to true, and a
            // null model leaves the flag unchanged.
            if ("LK".equals(code)) {
                isStripe = false;
            } else {
                isStripe = true;
            }
        }
    }


}
