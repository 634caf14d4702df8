/*
 * Collects a new profile's name, gender, age and avatar and submits them as an
 * APICreateProfileRequest through CreateProfilePresenter, which answers through displayData or
 * onError. onCreate requests the avatar list from ListAvatarPresenter, which is shown when
 * displayAvatarList is called. The gender buttons, the ruler picker and the avatar choice fill
 * shared fields: selectedGender, progressChangedValue, selectedMaturity and the static
 * NameSubmissionActivity.avatar_id. The save button validates these in order. A successful
 * response closes the screen and, unless it was opened from profile selection, starts
 * MainHomeActivity with a profile id.
 */
package com.calvinia.ott_android.activity.Profiles;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.login.NameSubmissionActivity;
import com.calvinia.ott_android.activity.login.adapters.AvatarAdapterModel;
import com.calvinia.ott_android.activity.login.adapters.AvatarRecycleAdapter;
import com.calvinia.ott_android.api.models.request.APICreateProfileRequest;
import com.calvinia.ott_android.api.models.response.APIAvatarResponse;
import com.calvinia.ott_android.api.models.response.APICreateProfileResponse;
import com.calvinia.ott_android.contractor.CreateProfilePresenterContractor;
import com.calvinia.ott_android.contractor.ListAvatarPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.CreateProfilePresenter;
import com.calvinia.ott_android.presenter.ListAvatarPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreateProfileActivity extends AppCompatActivity implements CreateProfilePresenterContractor.View, ListAvatarPresenterContractor.View {

    public static final String currentProfileId = "currentProfileId";
    public static final String currentProfileName = "currentProfileName";
    public static final String currentAvatarId = "currentAvatarId";
    public static final String currentProfileGender = "currentProfileGender";
    public static final String currentProfileAge = "currentProfileAge";
    public static final String currentMaturity = "currentMaturity";
    public static final String selectedAvatarImage = "selectedAvatarImage";
    /**
     * Read from the "profileId" extra with default 0; only whether it is zero matters, deciding
     * which id is sent to MainHomeActivity after success.
     */
    public Long profileId;
    /**
     * Sent as the "profileId" extra when this screen was opened with a non-zero profileId.
     */
    public final int AddNewProfileId = -1;
    public CreateProfilePresenterContractor.Presenter presenter;
    public EditText username;
    public ArrayList<AvatarAdapterModel> avatarList;
    public String selectedGender = "";
    public ProgressDialog progressDialog;
    /**
     * Age from the ruler; it stays 0 until the picker listener reports a value, and a 0 here makes
     * the save fall through to the generic error toast.
     */
    public int progressChangedValue = 0;
    public TextView tvAgeSelectedValue;
    public String selectedMaturity = "";
    public boolean isFromSelection ;
    public LinearLayout btnMaleIcon, btnFemaleIcon, btnOtherIcon;

    public CreateProfileActivity() {
        // The true set here is overwritten in onCreate by the "isFromSelection" extra, whose
        // default is false, so a missing extra leads to MainHomeActivity after success.
        this.isFromSelection = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile_new);
        profileId = getIntent().getLongExtra("profileId",0);
        isFromSelection = getIntent().getBooleanExtra("isFromSelection", false);
        progressDialog = new ProgressDialog(this);
        presenter = new CreateProfilePresenter(this);
        ListAvatarPresenter avatarPresenter = new ListAvatarPresenter(this);
        // requestAvatarList must deliver its result after this call returns, since avatarList is
        // assigned only on the next line and displayAvatarList appends to it.
        avatarPresenter.requestAvatarList();
        avatarList = new ArrayList<>();

        username = findViewById(R.id.editTextUnameNameSubmit);
        RulerValuePicker rulerValuePicker = findViewById(R.id.ruler_picker);
        tvAgeSelectedValue = findViewById(R.id.tvAgeSelectedValue);
        btnMaleIcon = findViewById(R.id.buttonMaleIcon);
        btnFemaleIcon = findViewById(R.id.buttonFemaleIcon);
        btnOtherIcon = findViewById(R.id.buttonOtherIcon);


        // The three gender buttons act as one choice: each sets selectedGender, gives itself the
        // coloured background and gives the other two the blank one.
        btnMaleIcon.setOnClickListener(view -> {
            selectedGender = "MALE";
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        });

        btnFemaleIcon.setOnClickListener(view -> {
            selectedGender = "FEMALE";
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);


        });

        btnOtherIcon.setOnClickListener(view -> {
            selectedGender = "OTHER";
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_colored);

        });

        // One Toast is made up front and reused, so each new ruler value replaces the shown
        // message instead of queueing more toasts; its empty initial text is replaced before it is
        // first shown.
        @SuppressLint("ShowToast") Toast toast = Toast.makeText(this, "" + selectedMaturity, Toast.LENGTH_SHORT);

        rulerValuePicker.selectValue(25);
        rulerValuePicker.setValuePickerListener(new RulerValuePickerListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onValueChange(int selectedValue) {
                try {
                    tvAgeSelectedValue.setText(String.valueOf(selectedValue));
                    progressChangedValue = selectedValue;
                    //check selected age value and set maturity
                    if (selectedValue >= 7 && selectedValue < 12) {
                        // Ranges: 7 to 11 is KID, 12 to 17 is STANDARD, and every other age, for
                        // example 5 or 25, is MATURE.
                        selectedMaturity = "KID";
                    } else if (selectedValue >= 12 && selectedValue <= 17) {
                        selectedMaturity = "STANDARD";
                    } else {
                        selectedMaturity = "MATURE";
                    }
                    toast.setText("Your maturity is set to " + selectedMaturity);
                    toast.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                // Intermediate values update the shown age and progressChangedValue but not
                // selectedMaturity, which changes only in onValueChange.
                try {
                    tvAgeSelectedValue.setText(String.valueOf(selectedValue));
                    progressChangedValue = selectedValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView backBtn = findViewById(R.id.backBtn);
        Button saveBtn = findViewById(R.id.save_btn);
        backBtn.setOnClickListener(v -> finish());

        saveBtn.setOnClickListener(v -> {
            // Users and profiles are read from the local database on each click; the request uses
            // the first profile's id and the first user's id, so a non-empty profile list assumes
            // at least one stored user.
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            List<Profile> profiles = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();

            // Checks run in order and only the first failure is reported: gender, empty name, a
            // name shorter than 3 characters (for example "Al"), avatar still 77, then the
            // combined guard, which also needs a non-zero age and a presenter.
            if (!selectedGender.isEmpty()) {
                //validations; an avatar id of 77 means no avatar has been selected
                if ((Objects.requireNonNull(username.getText()).toString().isEmpty())) {
                    Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();

                } else if (username.getText().length() < 3) {
                    Toast.makeText(this, "You can't use less than 3 characters for name", Toast.LENGTH_SHORT).show();

                } else if (NameSubmissionActivity.avatar_id.intValue() == 77) {
                    Toast.makeText(this, "Please select an avatar", Toast.LENGTH_SHORT).show();

                } else if ((username.getText() != null) && !username.getText().toString().isEmpty() && (progressChangedValue != 0 && presenter != null && NameSubmissionActivity.avatar_id.intValue() != 77)) {

                    progressDialog.setMessage("Submitting details");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // With no stored profile, nothing is sent and the dialog closes again without
                    // a message.
                    if (profiles.size() > 0) {
                        presenter.createProfile(new APICreateProfileRequest(true, progressChangedValue,
                                selectedGender, username.getText().toString(),
                                selectedMaturity, NameSubmissionActivity.avatar_id), profiles.get(0).profileId, users.get(0).userId);
                    } else {
                        progressDialog.dismiss();
                    }
                    // The avatar id is reset right after submitting, before any response, so a
                    // retry after a failure needs the avatar chosen again.
                    NameSubmissionActivity.avatar_id = 77;
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please select the gender", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void onError(Exception e) {
        // Errors only close the progress dialog; no message is shown and the typed fields stay as
        // they are.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayData(APICreateProfileResponse response, String error) {

        if (response != null) {

            // The executor task only posts back to the main looper, so the dialog, toast and
            // navigation calls all run on the main thread.
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                try {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "Successfully created", Toast.LENGTH_SHORT) .show();
                        NameSubmissionActivity.avatar_id = 77;
                        finish();
                        // Navigation happens only when not opened from profile selection: a
                        // non-zero incoming profileId sends -1 (AddNewProfileId); otherwise the
                        // new response.id is sent, so opening with profileId 0 and getting id 5
                        // sends 5.
                        if (!isFromSelection) {
                            if (0 != profileId){
                                Intent profileSelection = new Intent(getApplicationContext(), MainHomeActivity.class);
                                int value = AddNewProfileId;
                                profileSelection.putExtra("profileId",value);
                                startActivity(profileSelection);}
                            else {
                                Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
                                intent.putExtra("profileId", response.id);
                                startActivity(intent);
                            }
                        } })
                    ;
                    } catch (Exception e){
                        // Reached only if posting itself throws; a second posted task then closes
                        // the dialog and shows a generic error.
                        e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT) .show();

                    });
                }


            });

        } else {
            // A null response carries its reason in error, which is shown as is after the dialog
            // closes.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this,error, Toast.LENGTH_SHORT) .show();

        }
    }



    @Override
    public void displayAvatarList(ArrayList<APIAvatarResponse> journalList, String message) {
        // A null list leaves the avatar strip empty. Each item is appended to avatarList, which is
        // not cleared here, so a second call would list the earlier avatars again.
        if (journalList != null) {
            RecyclerView recycleView = findViewById(R.id.rvAvatarList);
            for (int i = 0; i < journalList.size(); i++) {
                avatarList.add(new AvatarAdapterModel(journalList.get(i).avatar_url, journalList.get(i).avatar_id));
            }
            // The adapter gets the built list together with the "CREATE" string; the chosen avatar
            // is read back from NameSubmissionActivity.avatar_id at save time.
            AvatarRecycleAdapter avatarRecycleAdapter = new AvatarRecycleAdapter(getApplicationContext(), avatarList,"CREATE");
            recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recycleView.setAdapter(avatarRecycleAdapter);

        }

    }

}
