/*
 * Shows the account's profiles in a grid and lets the user pick, edit or add one. The presenter is
 * asked for all profiles on creation, on every resume, when edit mode is toggled, and when the
 * error dialog's button is pressed. It answers through displayData, onError or onServerIssue.
 * displayData rebuilds the list from the response, appends "Add New" placeholders based on the
 * plan stored in "MyPrefsForPayment", and installs a new ProfileSelectorAdapter. The progress
 * dialog shown on creation and resume is dismissed by whichever callback answers.
 */
package com.calvinia.ott_android.activity.SelectProfile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileAdapterModel;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SelectProfileActivity extends AppCompatActivity implements FindAllProfilesPresenterContractor.View {

    public GridView gridView;
    public ArrayList<ProfileAdapterModel> list;
    public ProgressDialog progressDialog;
    public FindAllProfilesPresenterContractor.Presenter presenter;
    /**
     * Copied into every model built by displayData, so a change only shows once the next response
     * arrives and the grid is rebuilt.
     */
    public boolean isEditEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profile);

        progressDialog = new ProgressDialog(SelectProfileActivity.this);
        progressDialog.setMessage("One moment please ....");
        progressDialog.setCancelable(false);
        // Not cancelable, so the screen stays covered until a presenter callback dismisses it.
        progressDialog.show();

        list = new ArrayList<>();

        gridView = findViewById(R.id.gridView);
        TextView tvProfileSelectEnableEdit = findViewById(R.id.tvProfileSelectEnableEdit);

        presenter = new FindAllProfilesPresenter(SelectProfileActivity.this);
        presenter.findAllProfiles();

        tvProfileSelectEnableEdit.setOnClickListener(v -> {
            // Flips the mode and fetches again; the existing cells are not updated in place.
            isEditEnabled = !isEditEnabled;

            presenter.findAllProfiles();
        });


    }

    @Override
    public void displayData(List<APIFindAllResponse> findAllResponse) {

        // A new list replaces the old one, so repeated fetches do not pile up duplicate entries.
        list = new ArrayList<>();

        for (int j = 0; j < findAllResponse.size(); j++) {

            // Null name and gender become empty strings; age, avatar fields and maturity rating
            // are passed on as received.
            String nameVal = "";
            if (findAllResponse.get(j).name != null)
                nameVal =  findAllResponse.get(j).name;

            String genderVal = "";
            if (findAllResponse.get(j).genderType != null)
                genderVal =  findAllResponse.get(j).genderType;

            list.add(new ProfileAdapterModel(nameVal, genderVal, findAllResponse.get(j).id,
                    false, false, findAllResponse.get(j).age, findAllResponse.get(j).avatar.avatarUrl,
                    findAllResponse.get(j).avatar.avatarId, findAllResponse.get(j).maturityRating,isEditEnabled)
            );
        }

        SharedPreferences prefsForPayment = getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
        final String packageName = prefsForPayment.getString("packageName", "");
        final boolean isPremiumUser = prefsForPayment.getBoolean("isPremiumUser", false);
        final boolean isAnnualPremiumUser = prefsForPayment.getBoolean("isAnnualPremiumUser", false);
        final String nextBillingDate = prefsForPayment.getString("nextBillingDate","");
        boolean isFree = false;

        // Three cases. With no stored billing date, the user is free only if the package name
        // equals the free value. If the date has passed, the same test applies, and the stored
        // date is cleared so later calls take the first case. If the date is still ahead, both
        // premium flags must also be false.
        if (nextBillingDate.isEmpty()){
            if (PackageType.FREE.getValue().equals(Objects.requireNonNull(packageName)))
                isFree = true;
        }else {
            if(isOutDated(nextBillingDate)) {
                isFree = PackageType.FREE.getValue().equals(Objects.requireNonNull(packageName));

                //reset nextBillingDate
                getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE).edit().putString("nextBillingDate","").apply();
            }else {
                if (PackageType.FREE.getValue().equals(Objects.requireNonNull(packageName)) && !isAnnualPremiumUser && !isPremiumUser)
                    isFree = true;
            }
        }

        // Example: a free user with 1 or 0 profiles gets one placeholder, and with 2 gets none; a
        // paid user with 1 profile gets 4 - 1 = 3 placeholders, and with 4 or more gets none.
        final int allProfileSize = findAllResponse.size();

        // Fill the grid with "Add New" slots: free users get up to 2 profiles, others up to 4
        if (isFree && allProfileSize < 2) {
            // Name "Add New", id -1 and a null avatar are the values the adapter uses to draw the
            // add cell and open the create screen.
            list.add(new ProfileAdapterModel("Add New", "", -1, false, false, null, null, 0,null,isEditEnabled));
        } else if (!isFree && allProfileSize < 4) {
            final int remainingButtonTimes = 4 - allProfileSize;
            for (int j = 0; j < remainingButtonTimes; ++j) {
                list.add(new ProfileAdapterModel("Add New", "", -1, false, false, null, null, 0,null,isEditEnabled));
            }
        }

        // The application context is passed, which is why the adapter starts its activities with
        // the NEW_TASK flag.
        ProfileSelectorAdapter profileSelectorAdapter = new ProfileSelectorAdapter(getApplicationContext(), list);

        gridView.setAdapter(profileSelectorAdapter);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(Exception e) {
        // Both failure callbacks hide the progress dialog and then show the same retry dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        new ViewDialog().showDialog(SelectProfileActivity.this, "Oops! Error");
    }

    @Override
    public void onServerIssue() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        new ViewDialog().showDialog(SelectProfileActivity.this, "Oops! Error");
    }

    /**
     * Inner, non-static class, so the retry button can reach this activity's list and presenter.
     */
    public class ViewDialog {
        public void showDialog(final Activity activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_server_error_dialog);
            TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
            text.setText(msg);
            Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(v -> {
                // Retry clears the list, binds a new presenter to this activity and fetches again
                // before closing the dialog.
                list.clear();
                presenter = new FindAllProfilesPresenter(SelectProfileActivity.this);
                presenter.findAllProfiles();
                dialog.dismiss();
            });

            dialog.show();

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first start sends a second request; it
        // also refreshes the grid on return from the create or edit screens.
        progressDialog.show();
        presenter.findAllProfiles();

    }

    /**
     * Returns true when the current time is after the billing time, and false when it is before or
     * equal to it.
     */
    private boolean isOutDated(String futureDate) {

        boolean outDated = true;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // Formatting the current time and parsing it back drops the milliseconds, so a billing
            // time in the same second counts as equal and therefore not outdated.
            String CurrentDate = formatter.format(new Date());

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date currentTime = inputFormat.parse(CurrentDate);
            Date nextBillingTime = inputFormat.parse(futureDate);

            if (currentTime.after(nextBillingTime)) {
                outDated = true;
                return outDated;
            } else if (currentTime.before(nextBillingTime)) {
                outDated = false;
                return outDated;
            } else {
                outDated = !currentTime.equals(nextBillingTime);
            }

        } catch (ParseException e) {
            // An unparsable date leaves outDated at true, so the caller treats it as expired and
            // clears the stored date.
            e.printStackTrace();
        }
        return outDated;

    }
}
