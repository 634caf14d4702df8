/*
 * Lets the user pick a saved payment method and submit a premium package upgrade with it. The info
 * presenter loads the saved methods into displayPaymentInfo, which splits them into Dialog mobile
 * numbers and cards, preselects the preferred one and fills two lists. The shared fields value,
 * isMobile, isSelected, defaultId and mobileNumber hold the current choice. The list click
 * listeners, displayPaymentInfo and onPackageChange write these fields, and the submit button
 * reads them to build a request for the upgrade presenter. If there are no saved methods, the two
 * layouts stay clickable and open the card, checkout or mobile payment screens instead. An
 * accepted payment updates shared preferences and the stored user and shows a success dialog,
 * whose button notifies package change listeners and closes the screen.
 */
package com.calvinia.ott_android.activity.Payments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.adapters.UpgradeCardSelectedAdapter;
import com.calvinia.ott_android.activity.Payments.adapters.UpgradeMobileSelectedAdapter;
import com.calvinia.ott_android.activity.Payments.stripe.CheckoutActivity;
import com.calvinia.ott_android.activity.listeners.PackageChangeListener;
import com.calvinia.ott_android.api.models.request.APIUpgradeSelectedRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.PaymentInfoPresenterContractor;
import com.calvinia.ott_android.contractor.UpgradeSelectionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.presenter.PaymentInfoPresenter;
import com.calvinia.ott_android.presenter.UpgradePresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaymentMethodsActivity extends AppCompatActivity implements PaymentInfoPresenterContractor.View, UpgradeSelectionPresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener, PackageChangeListener {

    /**
     * These layouts open the payment screens directly, and displayPaymentInfo disables them once
     * saved methods are listed.
     */
    public ConstraintLayout mobilePaymentLayout, cardLayout;
    public UpgradeSelectionPresenterContractor.Presenter upgradePresenter;
    public PaymentInfoPresenterContractor.Presenter infoPresenter;
    public ProgressDialog progressDialog;
    public UpgradeMobileSelectedAdapter mobileAdapter;
    public UpgradeCardSelectedAdapter cardAdapter;
    public MobileUpgradeClickListener mobileClickListener;
    public CardUpgradeClickListener cardClickListener;
    /**
     * dialogListView lists Dialog mobile numbers and cardListView lists cards, each ending with an
     * "add new" entry.
     */
    public RecyclerView dialogListView, cardListView;
    /**
     * Tells the submit handler which list the current value came from; true picks the Dialog
     * request path.
     */
    public boolean isMobile = true;
    /**
     * Stays false until a list click or a preferred entry sets it; while false, submit only shows
     * a toast.
     */
    public boolean isSelected = false;
    /**
     * Id of the selected entry, where -999 is the "add new" entry; compared with equals because it
     * is a boxed Integer.
     */
    public Integer value = 0;
    public String mobileNumber = null;
    /**
     * Initial selected row handed to each adapter; -1 means no preferred entry was found in that
     * list.
     */
    public int mobPosition = -1;
    public int cardPosition = -1;
    /**
     * Id of the preferred entry; submitting any other id shows a warning that the preferred method
     * will change.
     */
    public int defaultId = 0;
    public Button submitPayment;
    public static final String PACKAGE = "package";
    /**
     * Read from the "isStripe" extra; switches the card flow to CheckoutActivity and card requests
     * to USD/STRIPE.
     */
    public boolean isStripe;

    /**
     * Passed to the mobile adapter; receives the chosen number and its entry id.
     */
    public interface MobileUpgradeClickListener {
        void onClick(String number, Integer paymentSlipID);
    }

    /**
     * Passed to the card adapter; receives the chosen card's entry id.
     */
    public interface CardUpgradeClickListener {
        void onClick(Integer cardId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);

        upgradePresenter = new UpgradePresenter(this);
        infoPresenter = new PaymentInfoPresenter(this);
        // The result arrives asynchronously through displayPaymentInfo, which fills the lists and
        // shows the submit button.
        infoPresenter.getPaymentInfo();
        progressDialog = new ProgressDialog(this);

        // Registered so onPackageChange can reload the methods; onDestroy removes the
        // registration.
        ListenerManagerUtil.getInstance().registerForPackageChangeListener(this);
        cardLayout = findViewById(R.id.cardLayout);
        mobilePaymentLayout = findViewById(R.id.mobilePaymentLayout);
        TextView termsAndCondition = findViewById(R.id.billCycleLabel);
        TextView payMethLink = findViewById(R.id.activityPayMethLink);
        dialogListView = findViewById(R.id.dialogListView);
        cardListView = findViewById(R.id.cardListView);
        submitPayment = findViewById(R.id.submitPayment);

        // Hidden until displayPaymentInfo finds at least one saved method.
        submitPayment.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        isStripe = bundle.getBoolean("isStripe");

        if (isStripe) {
            TextView stripePayLabel = findViewById(R.id.paymentLabel);
            stripePayLabel.setText("Stripe payment");
        }

        // The package id defaults to 2 when the extra is absent; 4 is the annual package, as
        // displaySelectionPackaged also shows.
        if (Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2) == 4) {
            termsAndCondition.setText("Billed cycle : Annually");
        }

        // With Stripe, the user id, package id, package name and price are forwarded to
        // CheckoutActivity; otherwise CardDetailsActivity gets the package id and an upgrade flag.
        // Both paths finish this screen.
        cardLayout.setOnClickListener(view -> {

            if (isStripe) {
                Intent intent = new Intent(PaymentMethodsActivity.this, CheckoutActivity.class);
                intent.putExtra("userId", getIntent().getLongExtra("userId", 0));
                intent.putExtra("premiumPackageId", getIntent().getIntExtra("premiumPackageId", 2));
                intent.putExtra(PACKAGE, getIntent().getStringExtra(PACKAGE));
                intent.putExtra("price", getIntent().getStringExtra("price"));
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(PaymentMethodsActivity.this, CardDetailsActivity.class);
                intent.putExtra("isUpgrade", true);
                intent.putExtra("premiumPackageId", Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2));
                startActivity(intent);
                finish();
            }

        });

        mobilePaymentLayout.setOnClickListener(view -> {
            Intent intent = new Intent(PaymentMethodsActivity.this, MobilePaymentActivity.class);
            intent.putExtra("isUpgrade", true);
            intent.putExtra("premiumPackageId", Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2));
            startActivity(intent);
            finish();
        });

        payMethLink.setOnClickListener((view) -> {
            Uri uri = Uri.parse(getString(R.string.terms_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        // The fields are set at once, while the posted runnable runs later on the UI thread. It
        // calls refreshAdapter on the card adapter, the other list, and redraws both lists.
        mobileClickListener = (String number, Integer id) -> {
            dialogListView.post(() -> {
                cardAdapter.refreshAdapter();
                mobileAdapter.notifyDataSetChanged();
                cardAdapter.notifyDataSetChanged();
            });
            mobileNumber = number;
            value = id;
            isSelected = true;
            isMobile = true;
        };

        // Mirrors the mobile listener: it refreshes the mobile adapter, the other list, and marks
        // the selection as a card.
        cardClickListener = id -> {
            cardListView.post(() -> {
                mobileAdapter.refreshAdapter();
                mobileAdapter.notifyDataSetChanged();
                cardAdapter.notifyDataSetChanged();
            });
            value = id;
            isSelected = true;
            isMobile = false;
        };

        submitPayment.setOnClickListener(view -> {

            // The user list is read on every click, and the request uses the id of the first
            // stored user.
            List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (isSelected) {
                if (isMobile) {
                    // The "add new" Dialog entry opens ChangePaymentActivity in mobile mode
                    // without closing this screen.
                    if (value.equals(-999)) {
                        Intent intent = new Intent(PaymentMethodsActivity.this, ChangePaymentActivity.class);
                        intent.putExtra("isMobile", true);
                        startActivity(intent);
                    } else {
                        // Reselecting the preferred entry sends at once. Any other id waits for
                        // Ok, so if preferred id is 12 and the user picked 15, the warning appears
                        // first.
                        if (value.equals(defaultId)) {
                            progressDialog.show();
                            // A Dialog request carries LKR, DIALOG and the selected number, and
                            // leaves out the entry id held in value.
                            upgradePresenter.upgradeSelectionPackage(
                                    new APIUpgradeSelectedRequest("LKR", "MOBILE", "DIALOG", mobileNumber, null, "SUBSCRIPTION", user.get(0).userId, null, Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2)));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("Preferred payment method will change to this Number");
                            builder.setTitle("Warning");
                            builder.setPositiveButton("Ok", (DialogInterface.OnClickListener) (dialog, which) -> {
                                progressDialog.show();
                                upgradePresenter.upgradeSelectionPackage(
                                        new APIUpgradeSelectedRequest("LKR", "MOBILE", "DIALOG", mobileNumber, null, "SUBSCRIPTION", user.get(0).userId, null, Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2)));
                            });

                            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                            builder.show();
                        }
                    }
                } else {
                    // Card path: the "add new" card entry goes to Stripe checkout, which finishes
                    // this screen, or to ChangePaymentActivity in card mode.
                    if (value.equals(-999)) {

                        if (isStripe) {
                            Intent intent = new Intent(PaymentMethodsActivity.this, CheckoutActivity.class);
                            intent.putExtra("userId", getIntent().getLongExtra("userId", 0));
                            intent.putExtra("premiumPackageId", getIntent().getIntExtra("premiumPackageId", 2));
                            intent.putExtra(PACKAGE, getIntent().getStringExtra(PACKAGE));
                            intent.putExtra("price", getIntent().getStringExtra("price"));
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(PaymentMethodsActivity.this, ChangePaymentActivity.class);
                            intent.putExtra("isMobile", false);
                            startActivity(intent);
                        }
                    } else {
                        if (value.equals(defaultId)) {
                            progressDialog.show();

                            // Card requests include value as the chosen card; Stripe sends
                            // USD/STRIPE and the default sends LKR/IPG.
                            if (isStripe) {
                                upgradePresenter.upgradeSelectionPackage(
                                        new APIUpgradeSelectedRequest("USD", "MOBILE", "STRIPE", null, null, "SUBSCRIPTION", user.get(0).userId, value, Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2)));
                            } else {
                                upgradePresenter.upgradeSelectionPackage(
                                        new APIUpgradeSelectedRequest("LKR", "MOBILE", "IPG", null, null, "SUBSCRIPTION", user.get(0).userId, value, Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2)));
                            }

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("Preferred payment method will change to this Card");
                            builder.setTitle("Warning");
                            // Same request as the preferred-card branch; it is sent only if the
                            // user confirms.
                            builder.setPositiveButton("Ok", (DialogInterface.OnClickListener) (dialog, which) -> {
                                progressDialog.show();

                                if (isStripe) {
                                    upgradePresenter.upgradeSelectionPackage(
                                            new APIUpgradeSelectedRequest("USD", "MOBILE", "STRIPE", null, null, "SUBSCRIPTION", user.get(0).userId, value, Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2)));
                                } else {
                                    upgradePresenter.upgradeSelectionPackage(
                                            new APIUpgradeSelectedRequest("LKR", "MOBILE", "IPG", null, null, "SUBSCRIPTION", user.get(0).userId, value, Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2)));
                                }

                            });
                            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                            builder.show();
                        }
                    }
                }

            } else {
                // Reached when no list click happened and no preferred entry was found.
                Toast.makeText(this, "Please select a payment method !", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void displayPaymentInfo(ArrayList<APIPaymentInfoResponse> apiPaymentInfoResponseArrayList, String errorMsg) {
        // A null list leaves the screen unchanged and errorMsg is not shown.
        if (apiPaymentInfoResponseArrayList != null) {

            ArrayList<APIPaymentInfoResponse> creditCards = new ArrayList<>();
            ArrayList<APIPaymentInfoResponse> dialogCards = new ArrayList<>();

            // Only "DIALOG" entries go to the mobile list; every other method, Stripe included,
            // goes to the card list.
            for (APIPaymentInfoResponse res : apiPaymentInfoResponseArrayList) {
                if (res.paymentMethod.equals("DIALOG")) {
                    dialogCards.add(res);
                } else {
                    creditCards.add(res);
                }
            }

            // Id -999 marks the "add new" entry at the end of each list
            creditCards.add(new APIPaymentInfoResponse(-999, "Add new card", "", "", "IPG", false));
            dialogCards.add(new APIPaymentInfoResponse(-999, "", "", "Add Dialog number", "DIALOG", false));


            // If several entries are preferred, the last one wins. The Dialog loop runs second, so
            // a preferred number overrides a preferred card in value, defaultId and isMobile.
            // cardPosition stays set, though, so both lists can show a selection.
            for (int i = 0; i < creditCards.size(); i++) {
                if (creditCards.get(i).isPreferred) {
                    value = creditCards.get(i).id;
                    defaultId = creditCards.get(i).id;
                    cardPosition = i;
                    isSelected = true;
                    isMobile = false;
                }
            }

            for (int i = 0; i < dialogCards.size(); i++) {
                if (dialogCards.get(i).isPreferred) {
                    value = dialogCards.get(i).id;
                    defaultId = dialogCards.get(i).id;
                    mobileNumber = dialogCards.get(i).mobileNumber;
                    mobPosition = i;
                    isSelected = true;
                    isMobile = true;
                }
            }

            // Each list always holds its "add new" entry, so a size above 1 means at least one
            // saved method. Disabled layouts no longer fire their click listeners, which leaves
            // the lists and the submit button as the way to pay.
            if (creditCards.size() > 1 || dialogCards.size() > 1) {
                submitPayment.setVisibility(View.VISIBLE);
                cardLayout.setEnabled(false);
                mobilePaymentLayout.setEnabled(false);
                dialogListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mobileAdapter = new UpgradeMobileSelectedAdapter(this, mobPosition, dialogCards, mobileClickListener);
                dialogListView.setAdapter(mobileAdapter);
                cardListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                cardAdapter = new UpgradeCardSelectedAdapter(this, cardPosition, creditCards, cardClickListener);
                cardListView.setAdapter(cardAdapter);
                // Each list is sized to the table_width dimension times its entry count, so 3
                // entries give three rows' height with no inner scrolling.
                dialogListView.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.table_width) * dialogCards.size();
                cardListView.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.table_width) * creditCards.size();
            }

        }
    }

    @Override
    public void onOptionButtonClick(DialogFragment dialog) {
        // Notifies every registered package change listener before closing this screen.
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }

    @Override
    public void onPackageChange() {
        // Clears the choice so submit needs a new selection until the reloaded info preselects the
        // preferred entry again.
        isSelected = false;
        value = 0;
        infoPresenter.getPaymentInfo();
    }

    @Override
    public void displaySelectionPackaged(APIPaymentResponse apiPaymentResponse, String errorMsg) {
        // Dismissed before any branch, so the spinner closes on success, a rejected payment or a
        // failed call.
        progressDialog.dismiss();
        if (apiPaymentResponse != null) {
            if (apiPaymentResponse.paymentStatus.equals("ACCEPTED")) {

                // The same preferences file holds nextBillingDate, packageName and the two premium
                // flags.
                SharedPreferences packages = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                packages.edit().putString("nextBillingDate", apiPaymentResponse.next_billing_date).apply();

                String tempPackage = packages.getString("packageName", "");
                boolean isPremiumPackage = packages.getBoolean("isPremiumUser", false);
                boolean isAnnualPremiumPackage = packages.getBoolean("isAnnualPremiumUser", false);
                int premiumPackageId = Objects.requireNonNull(getIntent().getExtras()).getInt("premiumPackageId", 2);

                // A success dialog is shown only for package ids 2 and 4; any other id updates
                // storage silently.
                if (premiumPackageId == 2) {
                    PaymentSuccessDialog paymentSuccessDialog = new PaymentSuccessDialog(PaymentMethodsActivity.this, "Package successfully changed!", "Package: Monthly PREMIUM");
                    paymentSuccessDialog.setCancelable(false);
                    paymentSuccessDialog.show(getSupportFragmentManager(), "dialog");
                } else if (premiumPackageId == 4) {
                    PaymentSuccessDialog paymentSuccessDialog = new PaymentSuccessDialog(PaymentMethodsActivity.this, "Package successfully changed!", "Package: Annual PREMIUM");
                    paymentSuccessDialog.setCancelable(false);
                    paymentSuccessDialog.show(getSupportFragmentManager(), "dialog");
                }

                if (!isAnnualPremiumPackage && !isPremiumPackage) {
                    if (tempPackage.equals(PackageType.ANNUAL_PREMIUM.getValue())) {
                        packages.edit().putBoolean("isPremiumUser", false).apply();
                        packages.edit().putBoolean("isAnnualPremiumUser", true).apply();
                    } else if (tempPackage.equals(PackageType.PREMIUM.getValue())) {
                        packages.edit().putBoolean("isPremiumUser", true).apply();
                        packages.edit().putBoolean("isAnnualPremiumUser", false).apply();
                    } else {
                        packages.edit().putBoolean("isPremiumUser", false).apply();
                        packages.edit().putBoolean("isAnnualPremiumUser", false).apply();
                    }
                }

                // The packageName preference follows the package id, 4 for annual and anything
                // else for premium. The stored user always gets the PREMIUM value.
                User user = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0);
                if (premiumPackageId == 4) {
                    packages.edit().putString("packageName", PackageType.ANNUAL_PREMIUM.getValue()).apply();
                } else {
                    packages.edit().putString("packageName", PackageType.PREMIUM.getValue()).apply();
                }

                user.packageName = PackageType.PREMIUM.getValue();
                DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

            } else {
                // A response that is not ACCEPTED shows the server's error_msg; a null response
                // shows the presenter's errorMsg.
                Toast.makeText(this, apiPaymentResponse.error_msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed activity gets no further package
        // change callbacks.
        ListenerManagerUtil.getInstance().unregisterForPackageChangeListener(this);
    }

}
