/*
 * Runs the rental checkout screen for one content item, using the title, price, currency, rental
 * period and thumbnail passed in the launching intent. On create it asks a payment-info presenter
 * for saved payment methods, and displayPaymentInfo sorts them into a mobile list and a card list,
 * preselects the preferred entries and shows the submit button. Taps on either list write the
 * shared fields value, mobileNumber, isSelected and isMobile. The submit handler reads those
 * fields to build an APIRentSelectedRequest for the rent presenter, and displayRentSelection
 * reports the result. When there are no saved methods, tapping the card or mobile layout forwards
 * the rental extras to another activity and closes this one. A package change resets the selection
 * and fetches payment info again.
 */
package com.calvinia.ott_android.activity.Payments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.adapters.CardSelectedAdapter;
import com.calvinia.ott_android.activity.Payments.adapters.MobileSelectedAdapter;
import com.calvinia.ott_android.activity.Payments.stripe.CheckoutActivity;
import com.calvinia.ott_android.activity.listeners.PackageChangeListener;
import com.calvinia.ott_android.api.models.request.APIRentSelectedRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.constants.PaymentStatus;
import com.calvinia.ott_android.contractor.PaymentInfoPresenterContractor;
import com.calvinia.ott_android.contractor.RentSelectionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.presenter.PaymentInfoPresenter;
import com.calvinia.ott_android.presenter.RentSelectionPresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class RentalActivity extends AppCompatActivity implements PaymentInfoPresenterContractor.View, RentSelectionPresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener, PackageChangeListener {
    /**
     * Intent extra keys read from the launching intent; the same keys are written into the
     * forwarding intents built in initViews.
     */
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String RENTAL = "rental";
    public static final String ID = "id";
    public static final String CONTENT_TYPE = "content.type";
    public static final String CURRENCY = "currency";
    public static final String DESCRIPTION = "description";
    public static final String RENTAL_PERIOD = "rental.period";

    public PaymentInfoPresenterContractor.Presenter infoPresenter;
    public RentSelectionPresenterContractor.Presenter rentPresenter;
    public ProgressDialog progressDialog;

    public ConstraintLayout cardLayout;
    public ConstraintLayout mobilePaymentLayout;
    public RecyclerView dialogListView;
    public RecyclerView cardListView;
    public Button submitPayment;

    /**
     * Selection state written by the list listeners and displayPaymentInfo and read by the submit
     * handler. isMobile chooses the mobile or card branch, and value holds the selected
     * saved-method id; submit treats -999 as a request to open ChangePaymentActivity.
     */
    public boolean isMobile = true;
    public boolean isSelected = false;
    /**
     * value is a boxed Integer, so the submit handler compares it with equals(-999) rather than by
     * reference.
     */
    public Integer value = 0;
    public String mobileNumber = "";
    /**
     * Index of the preferred entry in each list, or -1 when none is preferred, passed to the
     * adapters as their initial selection.
     */
    public int mobPosition = -1;
    public int cardPosition = -1;

    public MobileClickListener mobileClickListener;
    public CardClickListener cardClickListener;

    public MobileSelectedAdapter mobileAdapter;
    public CardSelectedAdapter cardAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental);
        // initViews must run before getPaymentInfo, because displayPaymentInfo hands
        // mobileClickListener and cardClickListener to the adapters, and initViews is where those
        // listeners are assigned.
        initViews();
        progressDialog = new ProgressDialog(this);
        infoPresenter = new PaymentInfoPresenter(this);
        rentPresenter = new RentSelectionPresenter(this);
        infoPresenter.getPaymentInfo();

        // Paired with the unregister call in onDestroy, so registration lasts exactly as long as
        // the activity.
        ListenerManagerUtil.getInstance().registerForPackageChangeListener(this);
        setThumbnail(getIntent().getStringExtra(IMAGE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManagerUtil.getInstance().unregisterForPackageChangeListener(this);
    }

    private void initViews() {
        TextView title = findViewById(R.id.contentTitle);
        cardLayout = findViewById(R.id.cardLayout);
        mobilePaymentLayout = findViewById(R.id.mobilePaymentLayout);
        TextView rentalTxt = findViewById(R.id.totalRentalTxt);
        TextView privacyLink = findViewById(R.id.activityRentLink);
        dialogListView = findViewById(R.id.dialogListView);
        cardListView = findViewById(R.id.cardListView);
        submitPayment = findViewById(R.id.submitPayment);

        TextView rentalPeriodTxt = findViewById(R.id.rentalPeriodTxt);
        rentalPeriodTxt.setText("Rental Period: " + getIntent().getStringExtra(RENTAL_PERIOD));

        // Submit stays hidden until displayPaymentInfo finds at least one saved method; until then
        // the card and mobile layouts are the only way forward.
        submitPayment.setVisibility(View.GONE);
        // getDoubleExtra defaults to 0.0, and a double concatenates with its decimal, so currency
        // LKR and a rental of 250 render as "Total: LKR 250.0".
        rentalTxt.setText(
                "Total: " + getIntent().getStringExtra(RentalActivity.CURRENCY)
                                + " " + getIntent().getDoubleExtra(RentalActivity.RENTAL, 0.0));
        title.setText(getIntent().getStringExtra(RentalActivity.TITLE));

        //card layout listeners
        cardLayout.setOnClickListener(view ->
        {
            // For LKR this opens CardDetailsActivity with only the purchase extras. Any other
            // currency goes to CheckoutActivity with display extras plus the first stored user's
            // id, and the price is sent under both RENTAL and "price". Both paths call finish(),
            // so Back does not return here.
            if (getIntent().getStringExtra(CURRENCY).equals("LKR")) {
                Intent intent = new Intent(RentalActivity.this, CardDetailsActivity.class);
                intent.putExtra("isUpgrade", false);
                intent.putExtra("isRental", true);
                intent.putExtra(CONTENT_TYPE, getIntent().getStringExtra(CONTENT_TYPE));
                intent.putExtra(ID, getIntent().getLongExtra(ID, 0));
                intent.putExtra(RENTAL, getIntent().getDoubleExtra(RENTAL, 0.0));
                intent.putExtra(CURRENCY, getIntent().getStringExtra(CURRENCY));
                startActivity(intent);
                finish();
            } else {
                // Row 0 of the local user table is used as the current user, which requires at
                // least one stored user.
                List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                Intent intent = new Intent(RentalActivity.this, CheckoutActivity.class);
                intent.putExtra("id", getIntent().getLongExtra(ID, 0));
                intent.putExtra("userId", user.get(0).userId);
                intent.putExtra(IMAGE, getIntent().getStringExtra(IMAGE));
                intent.putExtra(TITLE, getIntent().getStringExtra(TITLE));
                intent.putExtra(DESCRIPTION, getIntent().getStringExtra(DESCRIPTION));
                intent.putExtra(RENTAL_PERIOD, getIntent().getStringExtra(RENTAL_PERIOD));
                intent.putExtra(CURRENCY, getIntent().getStringExtra(CURRENCY));
                intent.putExtra(RENTAL, getIntent().getDoubleExtra(RENTAL, 0.0));
                intent.putExtra("price", getIntent().getDoubleExtra(RENTAL, 0.0));
                intent.putExtra("isRental", true);
                intent.putExtra(CONTENT_TYPE, getIntent().getStringExtra(CONTENT_TYPE));
                startActivity(intent);
                finish();
            }
        });
        // The card option is relabelled for every currency except LKR, matching the
        // CheckoutActivity route above.
        if (!getIntent().getStringExtra(CURRENCY).equals("LKR")) {
            ((TextView)findViewById(R.id.paymentLabel)).setText("Stripe payment");
        }
        //mobile layout listeners
        mobilePaymentLayout.setOnClickListener(view ->
        {
            // Mobile payment always goes to MobilePaymentActivity, whatever the currency.
            Intent intent = new Intent(RentalActivity.this, MobilePaymentActivity.class);
            intent.putExtra("isUpgrade", false);
            intent.putExtra("isRental", true);
            intent.putExtra(CONTENT_TYPE, getIntent().getStringExtra(CONTENT_TYPE));
            intent.putExtra(ID, getIntent().getLongExtra(ID, 0));
            intent.putExtra(RENTAL, getIntent().getDoubleExtra(RENTAL, 0.0));
            intent.putExtra(CURRENCY, getIntent().getStringExtra(CURRENCY));
            startActivity(intent);
            finish();
        });

        //selected mobile payment listener
        mobileClickListener = (mobileNo, val) ->
        {
            dialogListView.post(() ->{
                cardAdapter.refreshAdapter();
                mobileAdapter.notifyDataSetChanged();
                cardAdapter.notifyDataSetChanged();
            });

            value = val;
            mobileNumber = mobileNo;
            isSelected = true;
            isMobile = true;
        };

        //selected card payment listener
        cardClickListener = val ->
        {
            cardListView.post(() ->{
                mobileAdapter.refreshAdapter();
                mobileAdapter.notifyDataSetChanged();
                cardAdapter.notifyDataSetChanged();
            });
            value = val;
            isSelected = true;
            isMobile = false;
        };

        //submit payment btn click listener
        submitPayment.setOnClickListener(view ->
        {
            // The user is loaded on every tap, and user.get(0) again requires at least one stored
            // user.
            List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            // Decision table: with nothing selected, show a toast. On the mobile branch, -999
            // opens ChangePaymentActivity and any other value sends a DIALOG request carrying
            // mobileNumber and a null method id. On the card branch, -999 opens
            // ChangePaymentActivity and any other value sends an IPG or STRIPE request carrying
            // value as the method id.
            if (isSelected) {
                if (isMobile) {
                    if (value.equals(-999)) {
                        Intent intent = new Intent(this, ChangePaymentActivity.class);
                        intent.putExtra("isMobile", true);
                        startActivity(intent);
                    } else {
                        // The progress dialog shown here is dismissed in displayRentSelection.
                        progressDialog.show();
                        APIRentSelectedRequest apiRentSelectedRequest
                                = new APIRentSelectedRequest(
                                        getIntent().getStringExtra(CONTENT_TYPE), "LKR", "MOBILE", "DIALOG", mobileNumber,
                                        getIntent().getLongExtra(ID, 0),
                                        getIntent().getDoubleExtra(RENTAL, 0.0),
                                        "PREMIUM", user.get(0).userId, null);
                        rentPresenter.rentSelection(apiRentSelectedRequest);
                    }
                } else {
                    if (value.equals(-999)) {
                        Intent intent = new Intent(this, ChangePaymentActivity.class);
                        intent.putExtra("isMobile", false);
                        startActivity(intent);

                    } else {
                        progressDialog.show();
                        // The gateway is chosen by currency: "LKR" sends currency "LKR" with
                        // "IPG", and any other currency string sends a fixed "USD" with "STRIPE";
                        // both carry the saved card id in value.
                        if (getIntent().getStringExtra(CURRENCY).equals("LKR")) {
                            APIRentSelectedRequest apiRentSelectedRequest
                                    = new APIRentSelectedRequest(getIntent().getStringExtra(CONTENT_TYPE), "LKR", "MOBILE", "IPG", "",
                                    getIntent().getLongExtra(ID, 0),
                                    getIntent().getDoubleExtra(RENTAL, 0.0),
                                    "PREMIUM", user.get(0).userId, value);
                            rentPresenter.rentSelection(apiRentSelectedRequest);
                        } else {
                            APIRentSelectedRequest apiRentSelectedRequest
                                    = new APIRentSelectedRequest(getIntent().getStringExtra(CONTENT_TYPE), "USD", "MOBILE", "STRIPE", "",
                                    getIntent().getLongExtra(ID, 0),
                                    getIntent().getDoubleExtra(RENTAL, 0.0),
                                    "PREMIUM", user.get(0).userId, value);
                            rentPresenter.rentSelection(apiRentSelectedRequest);
                        }
                    }
                }
            } else {
                Toast.makeText(RentalActivity.this, "Please select a payment method !", Toast.LENGTH_SHORT).show();
            }
        });

        //terms link click listener
        privacyLink.setOnClickListener(view ->
        {
            // The terms URL comes from string resources and is opened in whichever app handles
            // ACTION_VIEW.
            String uriUrl = getString(R.string.terms_url);
            Uri uri = Uri.parse(uriUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
    }

    /**
     * Glide shows the loading GIF as a thumbnail until the image URL loads, caches the result on
     * disk and centre-crops it; the load is skipped when the layout has no contentImg view.
     */
    private void setThumbnail(String imageUrl) {
        ImageView itemImageView = findViewById(R.id.contentImg);
        if (itemImageView != null) {
            Glide.with(this)
                    .load(imageUrl)
                    .thumbnail(Glide.with(this).load(R.drawable.gif_loading_image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(itemImageView);
        }
    }

    @Override
    public void displayPaymentInfo(ArrayList<APIPaymentInfoResponse> paymentInfo, String error_msg) {
        // A null list leaves the screen unchanged, so the card and mobile layouts stay the only
        // way forward.
        if (paymentInfo != null) {
            ArrayList<APIPaymentInfoResponse> cardInfoList = new ArrayList<>();
            ArrayList<APIPaymentInfoResponse> mobileInfoList = new ArrayList<>();

            for (APIPaymentInfoResponse paymentInfoResponse : paymentInfo) {
                // Only the method string "DIALOG" counts as mobile; every other method string
                // lands in the card list.
                if (paymentInfoResponse.paymentMethod.equals("DIALOG")) {
                    mobileInfoList.add(paymentInfoResponse);
                } else {
                    cardInfoList.add(paymentInfoResponse);
                }
            }

            //card
            for (int i  = 0; i < cardInfoList.size(); i++) {
                if (cardInfoList.get(i).isPreferred) {
                    value = cardInfoList.get(i).id;
                    cardPosition = i;
                    isSelected = true;
                    isMobile = false;
                }
            }
            //mobile
            for (int i = 0; i < mobileInfoList.size(); i++) {
                if (mobileInfoList.get(i).isPreferred) {
                    value = mobileInfoList.get(i).id;
                    mobileNumber = mobileInfoList.get(i).mobileNumber;
                    mobPosition = i;
                    isSelected = true;
                    isMobile = true;
                }
            }

            // With any saved method, both layouts are disabled so they stop forwarding, and both
            // adapters are built even when one of their lists is empty.
            if (cardInfoList.size() > 0 || mobileInfoList.size() > 0) {
                submitPayment.setVisibility(View.VISIBLE);
                cardLayout.setEnabled(false);
                mobilePaymentLayout.setEnabled(false);
                dialogListView.setLayoutManager(new LinearLayoutManager(RentalActivity.this, LinearLayoutManager.VERTICAL, false));
                mobileAdapter = new MobileSelectedAdapter(RentalActivity.this, mobPosition, mobileInfoList, mobileClickListener);
                dialogListView.setAdapter(mobileAdapter);

                cardListView.setLayoutManager(new LinearLayoutManager(RentalActivity.this, LinearLayoutManager.VERTICAL, false));
                cardAdapter = new CardSelectedAdapter(RentalActivity.this, cardPosition, cardInfoList, cardClickListener);
                cardListView.setAdapter(cardAdapter);

                // The cast applies to getDimension before the multiplication, so each height is
                // the truncated dimension times the entry count. For example, three entries give
                // three times the truncated dimension, and an empty list collapses to zero height.
                dialogListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.table_width) * mobileInfoList.size();
                cardListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.table_width) * cardInfoList.size();
            }
        }
    }

    @Override
    public void displayRentSelection(APIPaymentResponse payment, String error_msg) {
        // The dialog is dismissed first, so every outcome below clears the spinner.
        progressDialog.dismiss();
        if (payment != null) {
            // Only an ACCEPTED status shows the non-cancelable success dialog. Any other status
            // toasts the payment's own error_msg, and a null payment toasts the presenter's
            // error_msg.
            if (payment.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                DialogFragment dialogFragment = new PaymentSuccessDialog(this, "Movie purchased successfully!", "");
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            } else {
                Toast.makeText(this, payment.error_msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOptionButtonClick(DialogFragment dialogFragment) {
        // Notifies every registered package listener of the purchase and then closes this screen.
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }

    @Override
    public void onPackageChange() {
        // Clears the selection before the refetch, so a submit made before new data arrives shows
        // the select-a-method toast; displayPaymentInfo then rebuilds both adapters.
        isSelected = false;
        value = 0;
        mobileNumber = "";
        infoPresenter.getPaymentInfo();
    }

    /**
     * Implemented by the lambda in initViews and passed to MobileSelectedAdapter, which supplies
     * the mobile number and saved-method id.
     */
    public interface MobileClickListener {
        void onClick(String mobileNo, Integer val);
    }

    /**
     * Implemented by the lambda in initViews and passed to CardSelectedAdapter, which supplies
     * only the saved-method id.
     */
    public interface CardClickListener {
        void onClick(Integer val);
    }
}
