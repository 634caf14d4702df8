/*
 * Lets the user pick a free or a premium package (monthly or annual, chosen with a two-segment
 * control) and then acts on that choice. onCreate builds five presenters with this activity as
 * their view, shows a loading dialog, starts a background public-IP lookup and wires the card,
 * tick and button listeners. The country result in displayCountryCode sets isStripe, which decides
 * whether displayData shows USD or LKR prices. The free button subscribes directly, and the
 * premium button hands off to PaymentMethodsActivity with the chosen id and price. Response
 * callbacks update the stored user and the "MyPrefsForPayment" preferences, then show
 * PaymentSuccessDialog, whose button callback closes the screen.
 */
package com.calvinia.ott_android.activity.Payments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alanvan.segmented_control.SegmentedControlButton;
import com.alanvan.segmented_control.SegmentedControlGroup;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIChangePackageResponse;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.api.models.response.APIPackageResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PaymentStatus;
import com.calvinia.ott_android.contractor.FreePackageSelectionPresenterContractor;
import com.calvinia.ott_android.contractor.GetCountryPresenterContractor;
import com.calvinia.ott_android.contractor.PackageDetailPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.presenter.FreePackageSelectionPresenter;
import com.calvinia.ott_android.presenter.GetCountryPresenter;
import com.calvinia.ott_android.presenter.PackageDetailPresenter;
import com.calvinia.ott_android.presenter.PaymentSelectedConformPresenter;
import com.calvinia.ott_android.presenter.SubscribePaymentPresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

/**
 * Implementing the five view contracts lets each presenter created in onCreate report back to this
 * one activity. All of those callbacks share the single progressDialog field.
 */
public class PackageSelectorActivity extends AppCompatActivity implements
        PaymentSuccessDialog.PaymentSuccessDialogListener, PaymentSubscribePresenterContractor.View, PackageDetailPresenterContractor.View, GetCountryPresenterContractor.View, FreePackageSelectionPresenterContractor.View {

    public static final String REGISTRATION = "registration";
    /**
     * Extra key read into isFirstTime. When true, the free button calls the free-selection
     * presenter and skips the "already subscribed to FREE" check.
     */
    public static final String FirstTime = "firstTime";
    public boolean isFirstTime=false;

    /**
     * The free and premium widgets come in pairs, and every selection handler restyles both
     * members of each pair together so that exactly one card looks selected.
     */
    public TextView freeBtn, vipBtn;
    public ImageView freeTick, vipTick;
    public ImageView freeTopIcon, vipTopIcon;
    public LinearLayout freeContent, vipContent;

    /**
     * callToast gives this layout a red border when the terms checkbox is not ticked.
     */
    public LinearLayout bottomLinearLayout;
    public SegmentedControlButton segmentedControlButton1;
    public SegmentedControlButton segmentedControlButton2;
    public SegmentedControlGroup segmentedControlGroup;
    public CheckBox check_box;
    public ProgressDialog progressDialog;
    public PaymentSubscribePresenterContractor.Presenter paymentSubPresenter;
    /**
     * Declared with the subscribe contract type but only used for paymentPackageSelect with the
     * stored user's id, before either package action.
     */
    public PaymentSubscribePresenterContractor.Presenter paymentSelectedConformPresenter;
    public FreePackageSelectionPresenterContractor.Presenter freePackageSelect;
    public GetCountryPresenterContractor.Presenter getCountryPresenter;
    public PackageDetailPresenterContractor.Presenter packagePresenter;
    public TextView vipTopTxt, freeTopTxt;
    /**
     * Filled in onCreate from the "packageName" preference with "" as default, so after that load
     * it is never null. The free and premium buttons compare it with the PackageType values to
     * refuse re-subscribing to the same package.
     */
    public String currentPackage = null;
    /**
     * Both prices stay null until displayData has run. The premium button forwards whichever one
     * matches premiumPackageId, so a tap before the prices arrive forwards null.
     */
    public String monthlyPrice;
    public String annualPrice;
    /**
     * 2 pairs with segment index 0 and monthlyPrice, and 4 pairs with segment index 1 and
     * annualPrice. It is set by the segment touch listeners and by the stored-package switch, and
     * sent to PaymentMethodsActivity.
     */
    public int premiumPackageId = 2;
    /**
     * Turned true only by displayCountryCode for a country code other than "LK". It selects the
     * USD price fields in displayData and is forwarded to the payment screen.
     */
    public boolean isStripe = false;

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_selector);

        // This first dialog is dismissed either by displayCountryCode or by the IP-lookup failure
        // path. The free button later replaces the field with a new "Processing" dialog.
        progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        progressDialog.setCancelable(false);
        paymentSubPresenter = new SubscribePaymentPresenter(this);
        paymentSelectedConformPresenter = new PaymentSelectedConformPresenter(this);
        freePackageSelect = new FreePackageSelectionPresenter(this);
        packagePresenter = new PackageDetailPresenter(this);
        getCountryPresenter = new GetCountryPresenter(this);

        ImageView backButton = findViewById(R.id.paymentSelectorBack);
        TextView warningMsg = findViewById(R.id.warning_msg);
        check_box = findViewById(R.id.check_box);
        TextView privacyText = findViewById(R.id.privacyText);

        // Started before the views are looked up. The thread only uses progressDialog and
        // getCountryPresenter, both already assigned above.
        getPublicIP();

        segmentedControlGroup = findViewById(R.id.segmented_control_group);
        segmentedControlButton1 = findViewById(R.id.segmentedControlButton1);
        // Returning false leaves the touch unconsumed, so the segmented control still handles it
        // and moves its selection. performClick runs vipContent's listener to highlight the
        // premium card. The listener runs for every touch event, and each one sets the same id.
        segmentedControlButton1.setOnTouchListener((v, event) -> {
            vipContent.performClick();
            premiumPackageId = 2;
            return false;
        });

        segmentedControlButton2 = findViewById(R.id.segmentedControlButton2);
        segmentedControlButton2.setOnTouchListener((v, event) -> {
            vipContent.performClick();
            premiumPackageId = 4;
            return false;
        });

        freeTick = findViewById(R.id.free_tick);
        RelativeLayout freeTopBar = findViewById(R.id.free_top_bar);
        freeContent = findViewById(R.id.free_content);
        freeTopIcon = findViewById(R.id.free_top_icon);
        freeBtn = findViewById(R.id.selectFreeBtn);
        freeTopTxt = findViewById(R.id.free_top_txt);

        vipTick = findViewById(R.id.vip_tick);
        RelativeLayout vipTopBar = findViewById(R.id.vip_top_bar);
        vipContent = findViewById(R.id.vip_content);
        vipTopIcon = findViewById(R.id.vip_top_icon);
        vipBtn = findViewById(R.id.selectVipBtn);
        vipTopTxt = findViewById(R.id.vip_top_txt);

        LinearLayout selectPackageFree = findViewById(R.id.select_package_free);
        LinearLayout selectPackagePremium = findViewById(R.id.select_package_premium);

        bottomLinearLayout = findViewById(R.id.bottomLinearLayout);

        // getBoolean returns false for a missing key, so an intent carrying extras but neither key
        // leaves both flags false.
        Boolean isPremiumSelected = false;
        if (getIntent().getExtras() != null) {
            isPremiumSelected = (boolean) getIntent().getExtras().getBoolean("PREMIUM");
            isFirstTime=(boolean) getIntent().getExtras().getBoolean(FirstTime);
        }

        // Read once, synchronously, and captured by both button listeners. Those listeners call
        // userList.get(0), so they require at least one stored user.
        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        // A missing "packageName" yields "", which the switch below sends to its default case and
        // so highlights the free card.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
        this.currentPackage = sharedPreferences.getString("packageName", "");

        // When the caller passes PREMIUM, the premium card is highlighted and the warning message
        // is shown. Otherwise the free card is highlighted. The segmented control and
        // premiumPackageId are left at their defaults here.
        if (isPremiumSelected.equals(true)) {

            vipTick.setImageResource(R.drawable.icon_selected_green);
            freeTick.setImageResource(R.drawable.icon_not_selected_white);
            warningMsg.setVisibility(View.VISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            freeTopTxt.setTextColor(Color.BLACK);
            vipTopTxt.setTextColor(Color.BLACK);

            freeBtn.setVisibility(View.GONE);
            vipBtn.setVisibility(View.VISIBLE);
        } else {
            vipTick.setImageResource(R.drawable.icon_not_selected_white);
            freeTick.setImageResource(R.drawable.icon_selected_green);
            freeBtn.setVisibility(View.VISIBLE);
            vipBtn.setVisibility(View.GONE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            freeTopTxt.setTextColor(Color.BLACK);
            vipTopTxt.setTextColor(Color.BLUE);
        }
        // Without extras, preselect the package the user currently has.
        if (getIntent().getExtras() == null && currentPackage != null) {
            // The two premium cases also move the segmented control and set premiumPackageId. This
            // keeps the premium button's already-subscribed check in step with the segment shown.
            // For example, a stored "ANNUAL_PREMIUM" gives index 1 and id 4.
            switch (this.currentPackage) {
                case "PREMIUM":
                    vipTick.setImageResource(R.drawable.icon_selected_green);
                    freeTick.setImageResource(R.drawable.icon_not_selected_white);
                    vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
                    freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
                    freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
                    vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
                    freeTopTxt.setTextColor(Color.BLUE);
                    vipTopTxt.setTextColor(Color.BLACK);
                    freeBtn.setVisibility(View.GONE);
                    vipBtn.setVisibility(View.VISIBLE);
                    segmentedControlGroup.setEnabled(true);
                    segmentedControlGroup.setSelectedIndex(0, false);
                    premiumPackageId = 2;
                    break;

                case "ANNUAL_PREMIUM":
                    vipTick.setImageResource(R.drawable.icon_selected_green);
                    freeTick.setImageResource(R.drawable.icon_not_selected_white);
                    vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
                    freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
                    freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
                    vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
                    freeTopTxt.setTextColor(Color.BLUE);
                    vipTopTxt.setTextColor(Color.BLACK);
                    freeBtn.setVisibility(View.GONE);
                    vipBtn.setVisibility(View.VISIBLE);
                    segmentedControlGroup.setEnabled(true);
                    segmentedControlGroup.setSelectedIndex(1, false);
                    premiumPackageId = 4;
                    break;

                // FREE and default differ only in hiding vipBtn with INVISIBLE, which keeps its
                // layout space, rather than GONE.
                case "FREE":
                    vipTick.setImageResource(R.drawable.icon_not_selected_white);
                    freeTick.setImageResource(R.drawable.icon_selected_green);
                    freeBtn.setVisibility(View.VISIBLE);
                    vipBtn.setVisibility(View.INVISIBLE);
                    vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
                    freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
                    freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
                    vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
                    freeTopTxt.setTextColor(Color.BLACK);
                    vipTopTxt.setTextColor(Color.BLUE);
                    break;

                default:
                    vipTick.setImageResource(R.drawable.icon_not_selected_white);
                    freeTick.setImageResource(R.drawable.icon_selected_green);
                    freeBtn.setVisibility(View.VISIBLE);
                    vipBtn.setVisibility(View.GONE);
                    vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
                    freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
                    freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
                    vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
                    freeTopTxt.setTextColor(Color.BLACK);
                    vipTopTxt.setTextColor(Color.BLUE);
            }
        }
        /**
         * Link the buttons
         */
        freeTopBar.setOnClickListener(v -> {
            // The same free-card styling is repeated in the freeContent, freeTick and
            // selectPackageFree handlers and in the onCreate branches, so a change to the look
            // must be made in every copy. Selecting free does not reset premiumPackageId.
            vipTick.setImageResource(R.drawable.icon_not_selected_white);
            freeTick.setImageResource(R.drawable.icon_selected_green);
            freeBtn.setVisibility(View.VISIBLE);
            vipBtn.setVisibility(View.INVISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            freeTopTxt.setTextColor(Color.BLACK);
            vipTopTxt.setTextColor(Color.BLUE);
        });

        vipTopBar.setOnClickListener(v -> {
            // Each premium handler also re-enables the segmented control. None of them changes
            // premiumPackageId, so the last segment chosen still decides monthly or annual.
            vipTick.setImageResource(R.drawable.icon_selected_green);
            freeTick.setImageResource(R.drawable.icon_not_selected_white);
            freeBtn.setVisibility(View.GONE);
            vipBtn.setVisibility(View.VISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            freeTopTxt.setTextColor(Color.BLUE);
            vipTopTxt.setTextColor(Color.BLACK);
            segmentedControlGroup.setEnabled(true);
        });

        vipContent.setOnClickListener(v -> {
            // Also run indirectly by both segment touch listeners through performClick.
            vipTick.setImageResource(R.drawable.icon_selected_green);
            freeTick.setImageResource(R.drawable.icon_not_selected_white);
            freeBtn.setVisibility(View.GONE);
            vipBtn.setVisibility(View.VISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            freeTopTxt.setTextColor(Color.BLUE);
            vipTopTxt.setTextColor(Color.BLACK);
            segmentedControlGroup.setEnabled(true);
        });

        freeContent.setOnClickListener(v -> {
            vipTick.setImageResource(R.drawable.icon_not_selected_white);
            freeTick.setImageResource(R.drawable.icon_selected_green);
            freeBtn.setVisibility(View.VISIBLE);
            vipBtn.setVisibility(View.INVISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            freeTopTxt.setTextColor(Color.BLACK);
            vipTopTxt.setTextColor(Color.BLUE);
        });

        vipTick.setOnClickListener(v -> {
            vipTick.setImageResource(R.drawable.icon_selected_green);
            freeTick.setImageResource(R.drawable.icon_not_selected_white);
            freeBtn.setVisibility(View.GONE);
            vipBtn.setVisibility(View.VISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            freeTopTxt.setTextColor(Color.BLUE);
            vipTopTxt.setTextColor(Color.BLACK);
            segmentedControlGroup.setEnabled(true);
        });

        freeTick.setOnClickListener(v -> {
            vipTick.setImageResource(R.drawable.icon_not_selected_white);
            freeTick.setImageResource(R.drawable.icon_selected_green);
            freeBtn.setVisibility(View.VISIBLE);
            vipBtn.setVisibility(View.INVISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            freeTopTxt.setTextColor(Color.BLACK);
            vipTopTxt.setTextColor(Color.BLUE);
        });

        selectPackagePremium.setOnClickListener(v -> {
            vipTick.setImageResource(R.drawable.icon_selected_green);
            freeTick.setImageResource(R.drawable.icon_not_selected_white);
            freeBtn.setVisibility(View.GONE);
            vipBtn.setVisibility(View.VISIBLE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            freeTopTxt.setTextColor(Color.BLUE);
            vipTopTxt.setTextColor(Color.BLACK);
            segmentedControlGroup.setEnabled(true);
        });

        selectPackageFree.setOnClickListener(v -> {
            vipTick.setImageResource(R.drawable.icon_not_selected_white);
            freeTick.setImageResource(R.drawable.icon_selected_green);
            freeBtn.setVisibility(View.VISIBLE);
            vipBtn.setVisibility(View.GONE);
            vipTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_not_selected_white));
            freeTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_selected_green));
            freeContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_green));
            vipContent.setBackground(ContextCompat.getDrawable(this, R.drawable.package_border_layout_blue));
            freeTopTxt.setTextColor(Color.BLACK);
            vipTopTxt.setTextColor(Color.BLUE);
        });

        // The on-screen back arrow only finishes the screen. Unlike onBackPressed, it never checks
        // for an empty package or signs out.
        backButton.setOnClickListener(v -> finish());

        if (privacyText != null) {
            // LinkMovementMethod makes links in the privacy text respond to taps.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        freeBtn.setOnClickListener(v ->
        {
            // Both package buttons do nothing except callToast until the terms checkbox is ticked.
            if (check_box.isChecked()) {
                // Subscribing is refused only when the stored package is FREE and this is not a
                // first-time visit. A first-time user can select FREE even if it is already
                // stored.
                if (PackageType.FREE.getValue().equals(this.currentPackage) && isFirstTime==false) {

                    Toast.makeText(this, "You have already subscribed to FREE package", Toast.LENGTH_SHORT).show();

                } else {
                    if(isFirstTime){
                        // A fresh "Processing" dialog replaces the field before each request, so
                        // the response callbacks below dismiss this one.
                        progressDialog = ProgressDialog.show(this, "Processing", "Please wait...", true);
                        progressDialog.setCancelable(false);
                        freePackageSelect.selectFreePackage();
                    } else {
                        progressDialog = ProgressDialog.show(this, "Processing", "Please wait...", true);
                        progressDialog.setCancelable(false);
                        // Two presenter calls are made back to back for the first stored user, and
                        // nothing here orders their responses.
                        paymentSelectedConformPresenter.paymentPackageSelect(userList.get(0).userId);
                        paymentSubPresenter.paymentSubscribe(new APISubscribePaymentRequest(1, "IPG", "SUBSCRIPTION", 0, (int) userList.get(0).userId, "LKR", DeviceType.MOBILE.getValue()));
                    }
                }
            } else {
                callToast();
            }
        });

        vipBtn.setOnClickListener(v ->
        {
            if (check_box.isChecked()) {
                // The duplicate check applies only when the stored user's packageName is the
                // PREMIUM value. With currentPackage PREMIUM, id 2 is refused but id 4 continues
                // to the payment screen, and the reverse holds for ANNUAL_PREMIUM.
                if (userList != null && !userList.isEmpty() && userList.get(0).packageName.equals(PackageType.PREMIUM.getValue())) {
                    if (premiumPackageId == 2 && PackageType.PREMIUM.getValue().equals(this.currentPackage)) {
                        Toast.makeText(this, "You have already subscribed to PREMIUM package", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (premiumPackageId == 4 && PackageType.ANNUAL_PREMIUM.getValue().equals(this.currentPackage)) {
                        Toast.makeText(this, "You have already subscribed to ANNUAL_PREMIUM package", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                paymentSelectedConformPresenter.paymentPackageSelect(userList.get(0).userId);
                Intent paymentMethodIntent = new Intent(PackageSelectorActivity.this, PaymentMethodsActivity.class);


                paymentMethodIntent.putExtra("package", PackageType.PREMIUM.getValue());
                paymentMethodIntent.putExtra("premiumPackageId", premiumPackageId);
                paymentMethodIntent.putExtra("isStripe", isStripe);
                paymentMethodIntent.putExtra("userId", userList.get(0).userId);
                paymentMethodIntent.putExtra("package", PackageType.PREMIUM.getValue());

                // Only ids 2 and 4 attach a "price" extra. Any other id would start the payment
                // screen without one.
                if (premiumPackageId == 2) {
                    paymentMethodIntent.putExtra("price", monthlyPrice);

                } else if (premiumPackageId == 4) {
                    paymentMethodIntent.putExtra("price", annualPrice);

                }

                startActivity(paymentMethodIntent);

            } else {
                callToast();
            }
        });
    } //--------------------------end of onCreate()

    /**
     * Shows the reminder and marks the terms area with a red rounded border.
     */
    private void callToast() {
        Toast.makeText(this, "Please agree to the Terms of Use and Privacy Policy", Toast.LENGTH_SHORT).show();
        bottomLinearLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.border_red_round));
    }


    /**
     * The success dialog's button callback. It notifies every listener registered for package
     * changes, then closes this screen.
     */
    public void onOptionButtonClick(DialogFragment dialog) {
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();

    }

    public void displayPaymentSubscribeData(APIPaymentResponse response, String message) {
        // A null response is treated as a failure: the presenter's message is shown and the screen
        // closes. A non-null response is checked against the ACCEPTED status.
        if (response != null) {
            if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                progressDialog.dismiss();

                // The user list is read again here rather than reusing the list captured in
                // onCreate, so the record updated reflects the current database contents.
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if (userList != null && !userList.isEmpty()) {
                    User user = userList.get(0);
                    user.packageName = PackageType.FREE.getValue();
                    DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                    // next_billing_date is stored as received, including when it is null.
                    sharedPreferences.edit().putString("nextBillingDate", response.next_billing_date).apply();

                    String packageName = sharedPreferences.getString("packageName", "");
                    boolean isPremiumUser = sharedPreferences.getBoolean("isPremiumUser", false);
                    boolean isAnnualPremiumUser = sharedPreferences.getBoolean("isAnnualPremiumUser", false);

                    // When either premium flag is already true, both flags are left unchanged.
                    // Otherwise they are derived from the stored packageName. For example, a
                    // stored ANNUAL_PREMIUM value gives isAnnualPremiumUser true and isPremiumUser
                    // false, and any other value clears both.
                    if (isAnnualPremiumUser || isPremiumUser) {

                    } else {
                        if (packageName.equals(PackageType.ANNUAL_PREMIUM.getValue())) {
                            sharedPreferences.edit().putBoolean("isPremiumUser", false).apply();
                            sharedPreferences.edit().putBoolean("isAnnualPremiumUser", true).apply();
                        } else if (packageName.equals(PackageType.PREMIUM.getValue())) {
                            sharedPreferences.edit().putBoolean("isPremiumUser", true).apply();
                            sharedPreferences.edit().putBoolean("isAnnualPremiumUser", false).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("isPremiumUser", false).apply();
                            sharedPreferences.edit().putBoolean("isAnnualPremiumUser", false).apply();
                        }
                    }

                    sharedPreferences.edit().putString("packageName", PackageType.PREMIUM.getValue()).apply();

                    // The dialog is shown from a runnable posted to the main looper. Its "FREE"
                    // write therefore runs after the PREMIUM write above and is the value left in
                    // "packageName".
                    Handler handler = new Handler(getMainLooper());
                    handler.post(() -> {
                        DialogFragment dialog = new PaymentSuccessDialog(this, "Package successfully changed!", "Package: FREE");
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "dialog");
                        sharedPreferences.edit().putString("packageName", "FREE").apply();
                    });
                }
            } else {
                // Any other status leaves the package as it was and says so.
                progressDialog.dismiss();
                Toast.makeText(this, "Payment " + response.paymentStatus, Toast.LENGTH_LONG).show();
            }


        } else {

            progressDialog.dismiss();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * super.onBackPressed runs first. Afterwards, an empty stored package, as on a first run with
     * nothing chosen yet, signs the user out and opens the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "MyPrefsForPayment", Context.MODE_PRIVATE);
        String currentPackage = sharedPreferences.getString("packageName", "");
        if (currentPackage.isEmpty()) {
            signOutWithContent();
        }
    }

    /**
     * Deletes the first stored user, every profile and every watch-list entry, then clears the
     * "MyPrefs" preferences; "MyPrefsForPayment" is not touched. An exception at any step is
     * printed, and the remaining steps, including navigation, are skipped.
     */
    public void signOutWithContent() {
        try {
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            if (users != null && !users.isEmpty()) {
                DBManager.getInstance().getMainDB().getUserDao().deleteAllSync(users.get(0));
            }

            List<Profile> profiles = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();
            if (profiles != null && !profiles.isEmpty()) {
                for (Profile profile : profiles) {
                    DBManager.getInstance().getMainDB().getProfileDao().deleteAllSync(profile);
                }
            }

            List<WatchList> watchList = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();
            if (watchList != null && !watchList.isEmpty()) {
                for (WatchList watchList1 : watchList) {
                    DBManager.getInstance().getMainDB().getWatchListDao().deleteAllSync(watchList1);
                }
            }

            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
            editor.clear().apply();

            // Posted to the main looper so that navigating to MainHomeActivity and finishing
            // happen as a separate main-thread task after the deletions.
            new Handler(getMainLooper()).post(() -> {
                Intent intent = new Intent(this, MainHomeActivity.class);
                startActivity(intent);
                finish();
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the monthly price from list index 1 and the annual price from index 3, so the list
     * needs at least four entries. The currency follows isStripe. For example, with isStripe true
     * and a usd value of 5 at index 1, the first segment reads " USD 5 Monthly" and monthlyPrice
     * becomes "5".
     */
    public void displayData(APIPackageResponse response) {
        List<APIPackageResponse.Data> data = response.dataList;
        if (data != null && !data.isEmpty()) {
            if (isStripe) {
                if (segmentedControlButton1 != null && response.dataList.get(1).usd != null) {
                    segmentedControlButton1.setText(" USD " + response.dataList.get(1).usd + " Monthly");
                    monthlyPrice = String.valueOf(response.dataList.get(1).usd);
                }
                if (segmentedControlButton2 != null && response.dataList != null && response.dataList.get(3).usd != null) {
                    segmentedControlButton2.setText(" USD " + response.dataList.get(3).usd + " Annually");
                    annualPrice = String.valueOf(response.dataList.get(3).usd);
                }
            } else {
                if (segmentedControlButton1 != null && response.dataList.get(1).lkr != null) {
                    segmentedControlButton1.setText(" LKR " + response.dataList.get(1).lkr + " Monthly");
                    monthlyPrice = String.valueOf(response.dataList.get(1).lkr);
                }
                if (segmentedControlButton2 != null && response.dataList != null && response.dataList.get(3).lkr != null) {
                    segmentedControlButton2.setText(" LKR " + response.dataList.get(3).lkr + " Annually");
                    annualPrice = String.valueOf(response.dataList.get(3).lkr);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Package details are requested each time the screen starts. A non-LK country result
        // requests them again, so the later response can overwrite the labels and prices.
        super.onStart();
        packagePresenter.getPackageDetails();
    }

    @Override
    public void displayCountryCode(APICountryResponse response, String errorMsg) {
        // This closes the initial loading dialog whatever the result. A null response or an "LK"
        // code leaves isStripe false, so prices stay in LKR.
        progressDialog.dismiss();
        if (response != null) {
            if (!"LK".equals(response.iso_code)) {
                isStripe = true;
                // Prices already shown in LKR are requested again, to show them in USD.
                packagePresenter.getPackageDetails();
            }
        }
    }

    /**
     * Blocks on a network read, so it must be called off the main thread, as getPublicIP does. It
     * returns the first line from the address in the "ott.api.url" system property or the built-in
     * default. It returns null for an empty body, and errors while opening or reading are thrown
     * to the caller.
     */
    public String getExternalIpAddress() throws Exception {
        URL url = new URL(System.getProperty("ott.api.url", "http://checkip.amazonaws.com"));
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String ipAddress = br.readLine();
            return ipAddress;
        } finally {
            // The reader is closed even when reading throws. A failure while closing is only
            // printed, so it neither hides the returned value nor replaces the original exception.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getPublicIP() {
        // Android does not allow network access on the main thread, which is why this runs on its
        // own thread. requestCountryCode is therefore called from this background thread. Any
        // failure is printed and closes the loading dialog, so isStripe stays false and prices
        // stay in LKR.
        new Thread(() -> {
            try {
                String ipAddress = getExternalIpAddress();
                getCountryPresenter.requestCountryCode(ipAddress);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(progressDialog::dismiss);
            }
        }).start();
    }



    public void notifyUiWithPackageChangeResponse(APIChangePackageResponse response, String message) {

    }

    /**
     * Works like displayPaymentSubscribeData but without any status check: every non-null response
     * is handled as a success. The dialog is dismissed before the try, so a database or preference
     * failure is only printed and no success dialog appears.
     */
    public void displayPackageResponse(APIPaymentResponse response, String errorMsg) {

        if (response != null) {
            progressDialog.dismiss();
            try {
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                if (userList != null && !userList.isEmpty()) {
                    User user = userList.get(0);
                    user.packageName = PackageType.FREE.getValue();
                    DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("nextBillingDate", response.next_billing_date).apply();

                    // The premium flags follow the same rule as in displayPaymentSubscribeData:
                    // they are only derived from packageName when neither flag is already set.
                    String packageName = sharedPreferences.getString("packageName", "");
                    boolean isPremiumUser = sharedPreferences.getBoolean("isPremiumUser", false);
                    boolean isAnnualPremiumUser = sharedPreferences.getBoolean("isAnnualPremiumUser", false);

                    if (isAnnualPremiumUser || isPremiumUser) {

                    } else {
                        if (packageName.equals(PackageType.ANNUAL_PREMIUM.getValue())) {
                            sharedPreferences.edit().putBoolean("isPremiumUser", false).apply();
                            sharedPreferences.edit().putBoolean("isAnnualPremiumUser", true).apply();
                        } else if (packageName.equals(PackageType.PREMIUM.getValue())) {
                            sharedPreferences.edit().putBoolean("isPremiumUser", true).apply();
                            sharedPreferences.edit().putBoolean("isAnnualPremiumUser", false).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("isPremiumUser", false).apply();
                            sharedPreferences.edit().putBoolean("isAnnualPremiumUser", false).apply();
                        }
                    }

                    sharedPreferences.edit().putString("packageName", PackageType.PREMIUM.getValue()).apply();

                    Handler handler = new Handler(getMainLooper());
                    // As in displayPaymentSubscribeData, the posted runnable's "FREE" write runs
                    // after the PREMIUM write above and is the value that remains.
                    handler.post(() -> {
                        DialogFragment dialog = new PaymentSuccessDialog(this, "Package successfully changed!", "Package: FREE");
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "dialog");
                        sharedPreferences.edit().putString("packageName", "FREE").apply();
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // A null response shows the error text and closes the screen without touching stored
            // data.
            progressDialog.dismiss();
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
